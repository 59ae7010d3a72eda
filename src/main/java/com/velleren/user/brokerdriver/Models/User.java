/*
 * One model class both reads the login reply and is built as the login request: the seven-argument
 * constructor or the setters fill a User_model to send, and Gson fills the same fields, plus
 * success and product, when it parses. The stored user's staff_id is what MainActivity and
 * Current_orders later read back through SharedPrefManager to fetch orders or log out.
 */
package com.velleren.user.brokerdriver.Models;

import java.util.ArrayList;

/**
 * Reply of login.php: success 1 and the user in product. User_model is also the login request,
 * where type carries the device type.
 */
public class User {
    int success;
    ArrayList<User_model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<User_model> getProduct() {
        return product;
    }

    public static class User_model {
        String user_name;
        String password;
        String staff_id;
        String phone;
        String email;
        String full_name;
        String type;
        String device_token;

        /**
         * Leaves every field null, so a request built this way sends only what its setters fill,
         * since Gson leaves null fields out by default.
         */
        public User_model() {
        }

        public User_model(String user_name, String password, String staff_id, String phone, String email, String full_name, String type) {
            this.user_name = user_name;
            this.password = password;
            this.staff_id = staff_id;
            this.phone = phone;
            this.email = email;
            this.full_name = full_name;
            this.type = type;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * device_token has a setter but no getter, so it only travels outward in a request.
         */
        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }
    }
}
