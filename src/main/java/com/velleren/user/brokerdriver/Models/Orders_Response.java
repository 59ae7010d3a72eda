/*
 * Models an orders reply: a success code and a list of Orders_Model entries, each of which carries
 * its own list of Items_model lines. Both nested types implement Parcelable and Serializable, so
 * one order with its lines can travel through an Android Parcel or through plain Java
 * serialization, while the outer Orders_Response can do neither. On the Parcel path,
 * Orders_Model.writeToParcel writes its strings and then hands each line to
 * Items_model.writeToParcel. The Parcel constructors read everything back in the same sequence
 * through the two CREATOR objects. Amounts, counts and ids are all kept as strings, so nothing in
 * this file does arithmetic or checks formats.
 */
package com.velleren.user.brokerdriver.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not Parcelable or Serializable, so it cannot go into a Parcel or Bundle as a whole; its
 * Orders_Model entries from getProduct can.
 */
public class Orders_Response {
    /**
     * Null until setProduct is called; the getter and the setter share the same list object rather
     * than copying it.
     */
    ArrayList<Orders_Model> product;
    /**
     * A primitive int, so it reads 0 rather than null when it was never set.
     */
    int success;

    public ArrayList<Orders_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Orders_Model> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * One line of an order: quantity, cat_price_id, price and cat_name, all strings. The only
     * constructor takes a Parcel and is protected, so code outside this package gets lines from
     * CREATOR rather than from new.
     */
    public static class Items_model implements Parcelable, Serializable {
        String quantity;

        /**
         * Reads the four strings in the order writeToParcel writes them. Swapping the cat_price_id
         * and price reads, for example, would put the written price into cat_price_id and the id
         * into price, with no error raised.
         */
        protected Items_model(Parcel in) {
            quantity = in.readString();
            cat_price_id = in.readString();
            price = in.readString();
            cat_name = in.readString();
        }

        /**
         * Orders_Model's Parcel constructor passes this to createTypedArrayList to rebuild each
         * line; newArray only allocates an array of the requested size, filled with nulls.
         */
        public static final Creator<Items_model> CREATOR = new Creator<Items_model>() {
            @Override
            public Items_model createFromParcel(Parcel in) {
                return new Items_model(in);
            }

            @Override
            public Items_model[] newArray(int size) {
                return new Items_model[size];
            }
        };

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getCat_price_id() {
            return cat_price_id;
        }

        public void setCat_price_id(String cat_price_id) {
            this.cat_price_id = cat_price_id;
        }

        String cat_price_id;
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        String price;

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        String cat_name;

        /**
         * Returns 0 because the object holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(quantity);
            parcel.writeString(cat_price_id);
            parcel.writeString(price);
            parcel.writeString(cat_name);
        }
    }
    /**
     * A full order made of ids, status fields, address parts, client details, price fields kept as
     * strings, schedule strings and a list of Items_model lines. Serializable also covers the
     * lines, because ArrayList and Items_model are both Serializable. Java deserialization does
     * not run the Parcel constructor, since the first non-serializable superclass is Object.
     */
    public static class Orders_Model implements Serializable, Parcelable {
        public String getPaid_or_no() {
            return paid_or_no;
        }



        public void setPaid_or_no(String paid_or_no) {
            this.paid_or_no = paid_or_no;
        }

        /**
         * This is the only declared constructor and it needs a Parcel, so there is no no-argument
         * constructor. It reads 33 strings and then the item lines in exactly the order
         * writeToParcel writes them. A new field needs a read here and a write there at the same
         * position; otherwise every later field gets its neighbour's value.
         */
        protected Orders_Model(Parcel in) {
            order_id = in.readString();
            client_id = in.readString();
            charge_cost=in.readString();
            staff_id = in.readString();
            paid_or_no = in.readString();
            order_status = in.readString();
            order_follow = in.readString();
            quantity = in.readString();
            cat_price_id = in.readString();
            cat_name = in.readString();
            delivered_name = in.readString();
            date = in.readString();
            villa = in.readString();
            road = in.readString();
            block = in.readString();
            building = in.readString();
            flat = in.readString();
            description = in.readString();
            client_name = in.readString();
            client_phone = in.readString();
            region_name = in.readString();
            region_name_en=in.readString();
            note=in.readString();
            user_name=in.readString();
            client_address_id=in.readString();
            on_date=in.readString();

            total_order_price=in.readString();
            discount_percentage=in.readString();
            net_price=in.readString();
            show_date=in.readString();
            show_time=in.readString();
            source_name=in.readString();
            source_id=in.readString();
            // Must stay after all 33 string reads because writeToParcel writes the list last.
            // createTypedArrayList reads the element count and then builds each line with
            // Items_model.CREATOR; a list written as null comes back as null, and an empty list
            // comes back as an empty ArrayList.
            items=in.createTypedArrayList(Items_model.CREATOR);
        }



        public String getRegion_name_en() {
            return region_name_en;
        }

        public void setRegion_name_en(String region_name_en) {
            this.region_name_en = region_name_en;
        }

        /**
         * Rebuilds an Orders_Model from a Parcel through the protected constructor; this is how an
         * order stored in a Bundle is read back.
         */
        public static final Creator<Orders_Model> CREATOR = new Creator<Orders_Model>() {
            @Override
            public Orders_Model createFromParcel(Parcel in) {
                return new Orders_Model(in);
            }

            @Override
            public Orders_Model[] newArray(int size) {
                return new Orders_Model[size];
            }
        };

        String order_id;
        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        String note;
        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        String source_name;
        String source_id;
        String client_id;

        /**
         * charge_cost, like total_order_price, discount_percentage and net_price, is kept as text
         * exactly as received or set; any sum or percentage has to parse it first, and a
         * non-numeric value is not caught here.
         */
        String charge_cost;
        String staff_id;
        String order_status;
        String order_follow;
        /**
         * The order-level quantity, cat_price_id and cat_name sit beside the per-line values in
         * items; they are separate fields, and nothing here keeps the two in step.
         */
        String quantity;



        public String getShow_time() {
            return show_time;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        String show_time;
        public String getClient_address_id() {
            return client_address_id;
        }

        public void setClient_address_id(String client_address_id) {
            this.client_address_id = client_address_id;
        }

        String client_address_id;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        String user_name;

        public String getTotal_order_price() {
            return total_order_price;
        }

        public void setTotal_order_price(String total_order_price) {
            this.total_order_price = total_order_price;
        }

        String total_order_price;


        String cat_price_id;
        String cat_name;
        String delivered_name;
        String date;
        String villa;
        String road;
        String block;
        String building;
        String paid_or_no;
        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getFlat() {
            return flat;
        }

        public String getOn_date() {
            return on_date;
        }

        public void setOn_date(String on_date) {
            this.on_date = on_date;
        }

        String on_date;

        public void setFlat(String flat) {
            this.flat = flat;
        }

        String flat;
        String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ArrayList<Items_model> getItems() {
            return items;
        }

        public void setItems(ArrayList<Items_model> items) {
            this.items = items;
        }

        /**
         * Null until it is set or read from a Parcel; getItems returns this same list, so changes
         * a caller makes to it show up in the next writeToParcel.
         */
        ArrayList<Items_model> items;

        String discount_percentage;
        String net_price;

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public void setDiscount_percentage(String discount_percentage) {
            this.discount_percentage = discount_percentage;
        }

        public String getCharge_cost() {
            return charge_cost;
        }

        public void setCharge_cost(String charge_cost) {
            this.charge_cost = charge_cost;
        }

        public String getNet_price() {
            return net_price;
        }

        public void setNet_price(String net_price) {
            this.net_price = net_price;
        }



        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getRoad() {
            return road;
        }

        public void setRoad(String road) {
            this.road = road;
        }

        public String getVilla() {
            return villa;
        }

        public void setVilla(String villa) {
            this.villa = villa;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        String region_name;
        String region_name_en;
        public String getClient_phone() {
            return client_phone;
        }

        public void setClient_phone(String client_phone) {
            this.client_phone = client_phone;
        }

        String client_phone;
        public String getClient_name() {
            return client_name;

        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        String client_name;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
        public String getShow_date() {
            return show_date;
        }

        public void setShow_date(String show_date) {
            this.show_date = show_date;
        }

        String show_date;

        public String getDelivered_name() {
            return delivered_name;
        }

        public void setDelivered_name(String delivered_name) {
            this.delivered_name = delivered_name;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCat_price_id() {
            return cat_price_id;
        }

        public void setCat_price_id(String cat_price_id) {
            this.cat_price_id = cat_price_id;
        }

        public String getOrder_follow() {
            return order_follow;
        }

        public void setOrder_follow(String order_follow) {
            this.order_follow = order_follow;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Returns 0 because only strings and the item list are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // Must write in the same order the Parcel constructor reads.
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Example of the shift: if a new string were written here, before order_id, with no
            // matching read, the rebuilt order_id would hold the new value, client_id would hold
            // the old order_id, and so on down to source_id. createTypedArrayList would then start
            // reading at source_id's bytes instead of at the item count.
            parcel.writeString(order_id);
            parcel.writeString(client_id);
            parcel.writeString(charge_cost);
            parcel.writeString(staff_id);
            parcel.writeString(paid_or_no);
            parcel.writeString(order_status);
            parcel.writeString(order_follow);
            parcel.writeString(quantity);
            parcel.writeString(cat_price_id);
            parcel.writeString(cat_name);
            parcel.writeString(delivered_name);
            parcel.writeString(date);
            parcel.writeString(villa);
            parcel.writeString(road);
            parcel.writeString(block);
            parcel.writeString(building);
            parcel.writeString(flat);
            parcel.writeString(description);
            parcel.writeString(client_name);
            parcel.writeString(client_phone);
            parcel.writeString(region_name);
            parcel.writeString(region_name_en);
            parcel.writeString(note);
            parcel.writeString(user_name);
            parcel.writeString(client_address_id);
            parcel.writeString(on_date);
            parcel.writeString(total_order_price);
            parcel.writeString(discount_percentage);
            parcel.writeString(net_price);
            parcel.writeString(show_date);
            parcel.writeString(show_time);
            parcel.writeString(source_name);
            parcel.writeString(source_id);
            // Written after all 33 strings; writeTypedList records the list size, or a null
            // marker, and then writes each line through Items_model.writeToParcel.
            parcel.writeTypedList(items);



        }
    }
}
