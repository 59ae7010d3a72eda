/*
 * One model class carries three roles: the fields a get-cats.php category fills (id, name), those
 * of a priced category (cat_prices_id, cat_name, price), and the quantity an order line adds. A
 * parsed object keeps null in any field its reply leaves out.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-cats.php. Categories_model also serves as one priced category of a client type
 * (cat_prices_id, cat_name, price) and as an order line once a quantity is set.
 */
public class Categories_Response {
    int success;
    ArrayList<Categories_model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Categories_model> getProduct() {
        return product;
    }

    public static class Categories_model {
        String id;
        String name;
        String cat_prices_id;
        String cat_name;
        String price;
        /**
         * Set when a category becomes an order line; it stays null in a parsed reply that does not
         * send it.
         */
        String quantity;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCat_prices_id() {
            return cat_prices_id;
        }

        /**
         * The setters on the priced fields let code fill a category as well as Gson.
         */
        public void setCat_prices_id(String cat_prices_id) {
            this.cat_prices_id = cat_prices_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
