package com.velleren.user.brokerdriver.Models;

/**
 * Body of confirm-order.php, refuse-order.php and change-order-follow.php. Unset fields are left
 * out of the JSON.
 */
public class Order_post {
    String order_id;
    String staff_id;
    String order_follow;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public void setOrder_follow(String order_follow) {
        this.order_follow = order_follow;
    }
}
