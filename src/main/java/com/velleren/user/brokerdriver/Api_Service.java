/*
 * Retrofit service contract for the backend's PHP endpoints; Retrofit generates the implementation
 * and resolves each path against the base URL of the Retrofit instance that creates it. Each
 * method returns an unstarted Call that the caller must execute or enqueue, and a Call can run
 * only once. Data goes out in three ways: query parameters on GET, an object body on POST
 * serialized by the instance's converter, and form fields on the two FormUrlEncoded posts. Most
 * calls carry staff_id as a string, and Activation_Check is the reply type shared by most
 * state-changing calls.
 */
package com.velleren.user.brokerdriver;

import com.velleren.user.brokerdriver.Models.About_Response;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.Models.Bill_Response;
import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.Models.Client_type_Response;
import com.velleren.user.brokerdriver.Models.Clients_Response;
import com.velleren.user.brokerdriver.Models.Con_Tact;
import com.velleren.user.brokerdriver.Models.Device_data;
import com.velleren.user.brokerdriver.Models.Notifications_Response;
import com.velleren.user.brokerdriver.Models.Order_post;
import com.velleren.user.brokerdriver.Models.Order_source_Response;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.Models.Report_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.Models.User;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api_Service {

    @GET("get-about.php")
    Call<About_Response> get_about();

    /**
     * Sends the whole User_model as the request body and gets a User in reply, while most other
     * calls send only plain string ids.
     */
    @POST("login.php?")
    Call<User> login_(@Body User.User_model user_m);

    @GET("logout.php?")
    Call<Activation_Check> logout
            (@Query("staff_id") String staff_id);

    @POST("refuse-order.php?")
    Call<Activation_Check> refuse_order(@Body Order_post o);

    @POST("confirm-order.php?")
    Call<Activation_Check> confirm_order(@Body Order_post o);

    /**
     * This GET changes state, yet it sends only the staff and order ids and no target status, so
     * which change is applied is decided outside this client.
     */
    @GET("change-status.php?")
    Call<Activation_Check> change_order_status
            (@Query("staff_id") String staff_id,
             @Query("order_id") String order_id);

    @GET("get-orders-report.php?")
    Call<Report_Response> get_reports
            (@Query("staff_id") String staff_id,
             @Query("date_now") String date_now);

    /**
     * Same shape as add_to_store below, but with its own path and an extra type parameter;
     * quantity travels as a string, so callers format numbers themselves.
     */
    @GET("add-store.php?")
    Call<Activation_Check> send_store
            (@Query("staff_id") String staff_id,
             @Query("cat_id") String cat_id,
             @Query("quantity") String quantity,
             @Query("type") String type);

    @GET("add-to-store.php?")
    Call<Activation_Check> add_to_store
            (@Query("staff_id") String staff_id,
             @Query("cat_id") String cat_id,
             @Query("quantity") String quantity);

    @GET("get-paid-orders-report.php?")
    Call<Report_Response> get_paid_reports(@Query("staff_id") String staff_id);


    @GET("get-order.php?")
    Call<Orders_Response> getOrders
            (@Query("staff_id") String staff_id
            );

    @GET("get-bill.php?")
    Call<Bill_Response> get_bill
            (@Query("order_id") String order_id
            );

    @POST("change-order-follow.php")
    Call<Activation_Check> change_follow
            (
                    @Body Order_post o
            );

    @GET("get-cats.php")
    Call<Categories_Response> getCategories();

    /**
     * Each Field becomes a name=value pair in the form body, and a null argument leaves that pair
     * out. cat_prices is a single string, so any set of categories and prices must be packed into
     * it by the caller.
     */
    @FormUrlEncoded
    @POST("add-new-order.php")
    Call<About_Response> add_new_order
            (
                    @Field("client_id") String client_id,
                    @Field("client_address_id") String client_address_id,
                    @Field("cat_prices") String cat_prices,
                    @Field("source_id") String source_id,
                    @Field("staff_id") String staff_id,
                    @Field("paid_or_no") String paid_or_no,
                    @Field("discount_percentage") String discount_percentage,
                    @Field("show_date") String show_date,
                    @Field("show_time") String show_time,
                    @Field("note") String note
            );

    /**
     * Takes the same fields as add_new_order with order_id first; all arguments are positional
     * Strings, so swapping two of them at a call site still compiles but sends the wrong values.
     */
    @FormUrlEncoded
    @POST("edit-order.php")
    Call<About_Response> edit_order
            (
                    @Field("order_id") String order_id,
                    @Field("client_id") String client_id,
                    @Field("client_address_id") String client_address_id,
                    @Field("cat_prices") String cat_prices,
                    @Field("source_id") String source_id,
                    @Field("staff_id") String staff_id,
                    @Field("paid_or_no") String paid_or_no,
                    @Field("discount_percentage") String discount_percentage,
                    @Field("show_date") String show_date,
                    @Field("show_time") String show_time,
                    @Field("note") String note
            );

    /**
     * Posts a raw Gson JsonObject, so the caller chooses the body keys and nothing in this
     * interface checks them.
     */
    @POST("get-clients.php?")
    Call<Clients_Response> get_Clients(
            @Body JsonObject user);

    @GET("get-notify.php?")
    Call<Notifications_Response> get_notifications(
            @Query("staff_id") String staff_id);

    @GET("get-staff.php")
    Call<Staff_Model> getStaff();

    @GET("get-client-type.php")
    Call<Client_type_Response> get_Client_Type();

    @GET("get-order-source.php")
    Call<Order_source_Response> get_Order_Source();

    @POST("add-client-contact.php")
    Call<Activation_Check> send_contacts(

            @Body  Con_Tact c);

    /**
     * Coordinates and place names go out as strings in the query of a GET, and a null argument
     * omits that parameter.
     */
    @GET("add-device-details.php?")
    Call<Device_data> send_data(
            @Query("location_lat") String location_lat,
            @Query("location_long") String location_long,
            @Query("country_name") String country_name,
            @Query("city_name") String city_name,
            @Query("device_type") String device_type);


}
