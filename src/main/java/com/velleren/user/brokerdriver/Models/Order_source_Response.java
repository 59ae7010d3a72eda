/*
 * Gson fills the sources list from the reply; each Order_Source has an id and an English name,
 * which Order_Source_Adapter shows and hands back on a tap.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-order-source.php: where orders come from.
 */
public class Order_source_Response {
    int success;
    ArrayList<Order_Source> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Order_Source> getProduct() {
        return product;
    }

    public static class Order_Source {
        String id;
        String name_en;

        public String getId() {
            return id;
        }

        public String getName_en() {
            return name_en;
        }
    }
}
