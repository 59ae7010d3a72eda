/*
 * Models a report reply: a success code and a list of Order_report rows. Each row holds 30
 * strings, covering order, client, staff and address fields together with paid_count, order_count,
 * sum_total_price_before_desc and sum_total_price_after_desc. Each row also holds an items list
 * typed with Orders_Response.Items_model. Order_report is Parcelable and Serializable; its Parcel
 * constructor and writeToParcel move the 30 strings in one fixed sequence, and CREATOR connects
 * the two. As in the other models, amounts and counts are strings, and no value is checked or
 * computed.
 */
package com.velleren.user.brokerdriver.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not Parcelable, so only its Order_report rows can go into a Parcel or Bundle; product stays null
 * and success stays 0 until they are set.
 */
public class Report_Response {
    ArrayList<Order_report> product;
    int success;

    public ArrayList<Order_report> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Order_report> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * One report row. Many of its fields share names with Orders_Model, but the Parcel layout is
     * its own: region_name_ar stands where Orders_Model has region_name, and the field sequences
     * differ. Data written by one type must therefore be read back with that same type's CREATOR.
     */
    public static class Order_report implements Serializable, Parcelable {


        /**
         * Reads the 30 strings in writeToParcel's order, from paid_count to
         * sum_total_price_after_desc. As the only constructor, it requires a Parcel; Java
         * deserialization through Serializable skips it and restores the fields directly.
         */
        protected Order_report(Parcel in) {
            paid_count = in.readString();
            order_id = in.readString();
            client_id = in.readString();
            client_name = in.readString();
            staff_id = in.readString();
            show_date = in.readString();
            total_order_price = in.readString();
            discount_percentage = in.readString();
            net_price = in.readString();
            on_date = in.readString();
            order_status = in.readString();
            order_follow = in.readString();
            charge_cost = in.readString();
            date = in.readString();
            note = in.readString();
            paid_or_no = in.readString();
            user_id = in.readString();
            user_name = in.readString();
            villa = in.readString();
            road = in.readString();
            block = in.readString();
            building = in.readString();
            flat = in.readString();
            description = in.readString();
            client_phone = in.readString();
            region_name_ar = in.readString();
            region_name_en = in.readString();
            order_count = in.readString();
            sum_total_price_before_desc = in.readString();
            sum_total_price_after_desc = in.readString();
        }

        /**
         * Rebuilds a row through the protected constructor when it is read from a Parcel or
         * Bundle; newArray only allocates an array of nulls of the given size.
         */
        public static final Creator<Order_report> CREATOR = new Creator<Order_report>() {
            @Override
            public Order_report createFromParcel(Parcel in) {
                return new Order_report(in);
            }

            @Override
            public Order_report[] newArray(int size) {
                return new Order_report[size];
            }
        };

        public String getPaid_count() {
            return paid_count;
        }

        public void setPaid_count(String paid_count) {
            this.paid_count = paid_count;
        }

        /**
         * First string in the Parcel, ahead of order_id; moving it means making the same move in
         * both the constructor and writeToParcel.
         */
        String paid_count;

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        String order_count;

        public String getSum_total_price_before_desc() {
            return sum_total_price_before_desc;
        }

        public void setSum_total_price_before_desc(String sum_total_price_before_desc) {
            this.sum_total_price_before_desc = sum_total_price_before_desc;
        }

        public String getSum_total_price_after_desc() {
            return sum_total_price_after_desc;
        }

        public void setSum_total_price_after_desc(String sum_total_price_after_desc) {
            this.sum_total_price_after_desc = sum_total_price_after_desc;
        }

        /**
         * Two independent strings; neither is worked out from the other or from
         * discount_percentage here, so a caller that shows both takes them exactly as stored.
         */
        String sum_total_price_before_desc;
        String sum_total_price_after_desc;
        String order_id;
        String client_id;
        String client_name;
        String staff_id;
        String show_date;
        String total_order_price;
        String discount_percentage;
        String net_price;
        String on_date;
        String order_status;
        String order_follow;
        String charge_cost;
        String date;
        String note;
        String paid_or_no;
        String user_id;
        String user_name;
        String villa;
        String road;
        String block;
        String building;
        String flat;
        String description;
        String client_phone;
        /**
         * Parcelled just before region_name_en, in slots 26 and 27 of the 30.
         */
        String region_name_ar;
        String region_name_en;
        /**
         * Uses Orders_Response's Items_model, so each line has the same four fields as an order
         * line; it is set only through setItems, and getItems returns that same list object.
         */
        ArrayList<Orders_Response.Items_model> items;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getShow_date() {
            return show_date;
        }

        public void setShow_date(String show_date) {
            this.show_date = show_date;
        }

        public String getTotal_order_price() {
            return total_order_price;
        }

        public void setTotal_order_price(String total_order_price) {
            this.total_order_price = total_order_price;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public void setDiscount_percentage(String discount_percentage) {
            this.discount_percentage = discount_percentage;
        }

        public String getNet_price() {
            return net_price;
        }

        public void setNet_price(String net_price) {
            this.net_price = net_price;
        }

        public String getOn_date() {
            return on_date;
        }

        public void setOn_date(String on_date) {
            this.on_date = on_date;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_follow() {
            return order_follow;
        }

        public void setOrder_follow(String order_follow) {
            this.order_follow = order_follow;
        }

        public String getCharge_cost() {
            return charge_cost;
        }

        public void setCharge_cost(String charge_cost) {
            this.charge_cost = charge_cost;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPaid_or_no() {
            return paid_or_no;
        }

        public void setPaid_or_no(String paid_or_no) {
            this.paid_or_no = paid_or_no;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getVilla() {
            return villa;
        }

        public void setVilla(String villa) {
            this.villa = villa;
        }

        public String getRoad() {
            return road;
        }

        public void setRoad(String road) {
            this.road = road;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getFlat() {
            return flat;
        }

        public void setFlat(String flat) {
            this.flat = flat;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getClient_phone() {
            return client_phone;
        }

        public void setClient_phone(String client_phone) {
            this.client_phone = client_phone;
        }

        public String getRegion_name_ar() {
            return region_name_ar;
        }

        public void setRegion_name_ar(String region_name_ar) {
            this.region_name_ar = region_name_ar;
        }

        public String getRegion_name_en() {
            return region_name_en;
        }

        public void setRegion_name_en(String region_name_en) {
            this.region_name_en = region_name_en;
        }

        public ArrayList<Orders_Response.Items_model> getItems() {
            return items;
        }

        public void setItems(ArrayList<Orders_Response.Items_model> items) {
            this.items = items;
        }

        /**
         * Returns 0 because the row holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // Must write in the same order the Parcel constructor reads.
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Example: if a string were written between paid_count and order_id with no matching
            // read, the rebuilt order_id would get that string and client_id would get the old
            // order_id. Each later field would take its predecessor's value, so
            // sum_total_price_after_desc would end up holding the old sum_total_price_before_desc.
            parcel.writeString(paid_count);
            parcel.writeString(order_id);
            parcel.writeString(client_id);
            parcel.writeString(client_name);
            parcel.writeString(staff_id);
            parcel.writeString(show_date);
            parcel.writeString(total_order_price);
            parcel.writeString(discount_percentage);
            parcel.writeString(net_price);
            parcel.writeString(on_date);
            parcel.writeString(order_status);
            parcel.writeString(order_follow);
            parcel.writeString(charge_cost);
            parcel.writeString(date);
            parcel.writeString(note);
            parcel.writeString(paid_or_no);
            parcel.writeString(user_id);
            parcel.writeString(user_name);
            parcel.writeString(villa);
            parcel.writeString(road);
            parcel.writeString(block);
            parcel.writeString(building);
            parcel.writeString(flat);
            parcel.writeString(description);
            parcel.writeString(client_phone);
            parcel.writeString(region_name_ar);
            parcel.writeString(region_name_en);
            parcel.writeString(order_count);
            parcel.writeString(sum_total_price_before_desc);
            // Last of the 30 writes; a new string field goes after this line and after the
            // constructor's last read, or at the same position in both.
            parcel.writeString(sum_total_price_after_desc);
        }
    }
}
