/*
 * Holds the values for one order as plain mutable strings, plus a list of Cat_Data rows that each
 * pair a cat_price_id with a quantity. Nothing here validates, parses or fills in a default: every
 * field starts as null and keeps whatever a setter last stored, and numeric-looking values such as
 * the discount stay as text.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

public class Data_Post {
    String client_id;
    String note;
    String source_id;
    String discount_percentage;

    public String getStaff_id() {
        return staff_id;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    String staff_id;

    /**
     * Stays null until setCat_prices is called; the setter keeps the caller's list object itself,
     * so items added to that list afterwards also show up through getCat_prices.
     */
    ArrayList<Cat_Data> cat_prices;

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    String client_address_id;

    String paid_or_no;
    String show_date;
    String show_time;

    public String getPaid_or_no() {
        return paid_or_no;
    }

    public void setPaid_or_no(String paid_or_no) {
        this.paid_or_no = paid_or_no;
    }

    public String getShow_date() {
        return show_date;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_address_id() {
        return client_address_id;
    }

    public void setClient_address_id(String client_address_id) {
        this.client_address_id = client_address_id;
    }

    public ArrayList<Cat_Data> getCat_prices() {
        return cat_prices;
    }

    public void setCat_prices(ArrayList<Cat_Data> cat_prices) {
        this.cat_prices = cat_prices;
    }

    /**
     * Static, so a row needs no Data_Post instance and can be built on its own before it is added
     * to the list given to setCat_prices; quantity is a String, so a value such as "3" is not
     * checked as a number here.
     */
    public static class Cat_Data{
        String cat_price_id;
        String quantity;

        public String getCat_price_id() {
            return cat_price_id;
        }

        public void setCat_price_id(String cat_price_id) {
            this.cat_price_id = cat_price_id;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
