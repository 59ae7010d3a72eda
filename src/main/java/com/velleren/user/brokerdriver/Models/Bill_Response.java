/*
 * Gson fills this reply by field name: success and a product list whose Bill_Model entries hold
 * the order's client, place, date and money values as strings, with items typed as
 * Orders_Response.Items_model so a bill lists its lines the same way an order does. Only getters
 * are declared, so these values come solely from the parsed JSON.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-bill.php: one Bill_Model in product for the asked order.
 */
public class Bill_Response {
    /**
     * Stays at the int default of 0 when the JSON has no success key.
     */
    int success;
    ArrayList<Bill_Model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Bill_Model> getProduct() {
        return product;
    }

    /**
     * One bill. Like the orders, every value is text, and the items share Orders_Response's
     * Items_model.
     */
    public static class Bill_Model {
        String order_id;
        String client_name;
        String region_name_en;
        String road;
        String block;
        String show_date;
        /**
         * The money values below are text, so a caller must parse them before any arithmetic.
         */
        String total_price;
        String discount_percentage;
        String net_price;
        String charge_cost;
        String paid_or_no;
        ArrayList<Orders_Response.Items_model> items;

        public String getOrder_id() {
            return order_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getRegion_name_en() {
            return region_name_en;
        }

        public String getRoad() {
            return road;
        }

        public String getBlock() {
            return block;
        }

        public String getShow_date() {
            return show_date;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public String getNet_price() {
            return net_price;
        }

        public String getCharge_cost() {
            return charge_cost;
        }

        public String getPaid_or_no() {
            return paid_or_no;
        }

        public ArrayList<Orders_Response.Items_model> getItems() {
            return items;
        }
    }
}
