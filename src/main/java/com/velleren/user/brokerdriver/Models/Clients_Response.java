/*
 * Gson parses one reply that carries three things together: the clients, each with its own list of
 * Address_Model entries, the drivers as Staff_Model.Staff, and a single charge_cost string.
 * Because an address names its driver through staff_id and staff_name, picking an address can
 * bring with it the driver who serves it.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-clients.php: the clients with their addresses, the drivers (staff) and the charge
 * cost added to every order.
 */
public class Clients_Response {
    int success;
    ArrayList<Client_Model> product;
    ArrayList<Staff_Model.Staff> staff;
    /**
     * One charge for the whole reply, not one per client; as text it must be parsed before it is
     * added to a total.
     */
    String charge_cost;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Client_Model> getProduct() {
        return product;
    }

    public ArrayList<Staff_Model.Staff> getStaff() {
        return staff;
    }

    public String getCharge_cost() {
        return charge_cost;
    }

    public static class Client_Model {
        String client_id;
        String client_name;
        String client_phone;
        /**
         * Null, not empty, when the JSON has no addresses key.
         */
        ArrayList<Address_Model> addresses;

        public String getClient_id() {
            return client_id;
        }

        /**
         * The setters on id and name let a client be built or changed in code, not only parsed.
         */
        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getClient_phone() {
            return client_phone;
        }

        public ArrayList<Address_Model> getAddresses() {
            return addresses;
        }
    }

    /**
     * One address of a client. staff_id and staff_name name the driver who serves it, when one
     * does.
     */
    public static class Address_Model {
        String client_address_id;
        String region_id;
        String road;
        String block;
        String building;
        String staff_id;
        String staff_name;

        public String getClient_address_id() {
            return client_address_id;
        }

        /**
         * Only the address id has a setter; the other address parts come from the JSON alone.
         */
        public void setClient_address_id(String client_address_id) {
            this.client_address_id = client_address_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getRoad() {
            return road;
        }

        public String getBlock() {
            return block;
        }

        public String getBuilding() {
            return building;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }
    }
}
