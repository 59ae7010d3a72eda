package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of get-about.php, add-new-order.php and edit-order.php: a success flag, the server's
 * message and, for the about text, one entry in product.
 */
public class About_Response {
    int success;
    String message;
    ArrayList<About_Model> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<About_Model> getProduct() {
        return product;
    }

    public static class About_Model {
        String text;

        public String getText() {
            return text;
        }
    }
}
