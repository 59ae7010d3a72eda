/*
 * Parses each client type's name with its cat_prices list, reusing Categories_model, so a chosen
 * type's priced categories can be listed the way categories are.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-client-type.php: each client type with the prices of its categories.
 */
public class Client_type_Response {
    int success;
    ArrayList<Client_Type_Model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Client_Type_Model> getProduct() {
        return product;
    }

    public static class Client_Type_Model {
        String name;
        /**
         * Null when a type's JSON has no cat_prices key.
         */
        ArrayList<Categories_Response.Categories_model> cat_prices;

        public String getName() {
            return name;
        }

        public ArrayList<Categories_Response.Categories_model> getCat_prices() {
            return cat_prices;
        }
    }
}
