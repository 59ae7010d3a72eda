package com.velleren.user.brokerdriver.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of get-staff.php. Staff is also a driver in get-clients.php's staff list, where it
 * carries id and full_name.
 */
public class Staff_Model {
    int success;
    ArrayList<Staff> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Staff> getProduct() {
        return product;
    }

    /**
     * Serializable, since screens hand it on in their arguments.
     */
    public static class Staff implements Serializable {
        String id;
        String staff_id;
        String user_name;
        String full_name;
        String orders_number;

        public String getId() {
            return id;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getOrders_number() {
            return orders_number;
        }
    }
}
