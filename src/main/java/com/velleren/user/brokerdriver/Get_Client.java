/*
 * Callback contract that passes a selection back to an implementer. It has one method per model
 * kind (staff member, client, address, client type, order source and category), and each receives
 * the chosen object. remove_cat identifies the category to drop only by its list position.
 */
package com.velleren.user.brokerdriver;

import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.Models.Client_type_Response;
import com.velleren.user.brokerdriver.Models.Clients_Response;
import com.velleren.user.brokerdriver.Models.Order_source_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;

public interface Get_Client {

    void get_Staff(Staff_Model.Staff staff);
    void get_Client(Clients_Response.Client_Model client);
    void get_Address(Clients_Response.Address_Model address);
    void get_Type(Client_type_Response.Client_Type_Model type);
    void get_Source(Order_source_Response.Order_Source source);
    void get_cat(Categories_Response.Categories_model category);
    void remove_cat(int position);
}
