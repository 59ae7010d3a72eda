/*
 * Shows one delivery order to a driver and lets the driver move it through its life cycle:
 * confirming it, ticking off follow-up steps and opening the bill screen. newInstance stores the
 * order as a serializable argument, onCreate reads it back into the order field, and onCreateView
 * fills the views from it and wires every click handler. confirm_order and change_status send
 * Retrofit requests with the order id and the logged-in staff id, and on success they update both
 * the shared order object and the same views that onCreateView set up. Tapping the phone number or
 * the address first checks runtime permissions before dialling or starting location lookup.
 */
package com.velleren.user.brokerdriver.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.GPSTracer;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.Models.Order_post;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.activities.activities.Bill_Print;
import com.velleren.user.brokerdriver.adapters.items_recycler_adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field is assigned in onCreateView, so the network callbacks and click handlers only
 * work once that method has run for the current view.
 */
public class Order_details extends Fragment {
    /**
     * Holds the order from the fragment arguments; it is read everywhere, and change_status and
     * the "yes" popup button also change it in place so that later taps see the new follow step or
     * paid flag.
     */
    Orders_Response.Orders_Model order;
    TextView txt9, txt10,txt;
    TextView title, discount, after_discount, total, order_by, note_txt;
    View view;
    Context context;
    AppCompatActivity activity;
    Toolbar toolbar;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    RecyclerView recyclerView;
    Button confirm,cost;
    TextView status_txt, status_;
    CheckBox checkBox;
    TextView order_source;
    /**
     * Label for the paid state; it is set only when paid_or_no is "0" or "1".
     */
    String status;
    RelativeLayout follow;
    ScrollView scrollView;
    ImageView status_image;
    /**
     * Kept as a field so the popup's own buttons can dismiss the window that contains them.
     */
    PopupWindow popupWindow;

    /**
     * Pairs with onCreate through the "order" key; the model must be Serializable for
     * putSerializable to accept it.
     */
    public static Order_details newInstance(Orders_Response.Orders_Model orders_model) {
        Order_details order_details = new Order_details();
        Bundle args = new Bundle();
        args.putSerializable("order", orders_model);
        order_details.setArguments(args);
        return order_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, order stays null and onCreateView fails on its first use of
        // it, so the fragment should be created through newInstance.
        if (getArguments() != null) {
            order = (Orders_Response.Orders_Model) this.getArguments().getSerializable("order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_details, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        // The toolbar belongs to the host activity's layout, not to this fragment, so the host
        // must contain R.id.toolbar and be an AppCompatActivity for the cast above to succeed.
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.details));

        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable with the primary dark colour by drawing it
        // with SRC_IN.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        connectionDetection = new ConnectionDetection(context);
        TextView id = view.findViewById(R.id.id);
        TextView quantity = view.findViewById(R.id.quantity);
        TextView date = view.findViewById(R.id.date);
        TextView client_name = view.findViewById(R.id.client_name);
        TextView client_phone = view.findViewById(R.id.client_phone);
        TextView quantity_txt = view.findViewById(R.id.quantity_txt);
        order_source = view.findViewById(R.id.order_source);
        total = view.findViewById(R.id.total);
        order_by = view.findViewById(R.id.order_by);
        note_txt = view.findViewById(R.id.note_txt);
        confirm = view.findViewById(R.id.accept);
        status_ = view.findViewById(R.id.status_);
        txt9 = view.findViewById(R.id.txt9);
        txt10 = view.findViewById(R.id.txt10);
        discount = view.findViewById(R.id.discount);
        after_discount = view.findViewById(R.id.after_discount);
        // The total arrives as a string and must parse as a float; for example "12.5" becomes
        // "12.500" and then "12.500 " plus the currency string. String.format without a locale
        // uses the device's default locale, so the decimal separator follows that locale.
        String formatted = String.format("%.03f", Float.parseFloat(order.getTotal_order_price()));
        total.setText(formatted + ' ' + context.getResources().getString(R.string.coin));
        order_by.setText(order.getUser_name());
        // The discount rows stay as the layout defines them unless the percentage parses above
        // zero. For example, "0" leaves them alone and "10" shows the discount and the net price,
        // each followed directly by the currency string with no space.
        if (Float.parseFloat(order.getDiscount_percentage()) > 0) {
            txt9.setVisibility(View.VISIBLE);
            txt10.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
            after_discount.setVisibility(View.VISIBLE);
            discount.setText(order.getDiscount_percentage() + getResources().getString(R.string.coin));
            after_discount.setText(order.getNet_price() + getResources().getString(R.string.coin));
        }
        // Only "0" (red, not paid) and "1" (green, paid) choose a label and colour. A null value
        // skips this whole block, so the status view keeps its layout text.
        if (order.getPaid_or_no() != null) {
            if (order.getPaid_or_no().equals("0")) {
                status = getResources().getString(R.string.paid_no);
                status_.setTextColor(context.getResources().getColor(R.color.red));
            } else if (order.getPaid_or_no().equals("1")) {
                status = getResources().getString(R.string.paid_yes);
                status_.setTextColor(context.getResources().getColor(R.color.green));
            }
            status_.setText(status);
        }
        client_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap without the CALL_PHONE grant only raises the permission request,
                // and the driver has to tap again after granting it to reach the dialler.
                if (isPermissionGranted())
                    call_action(order.getClient_phone());
            }
        });
        RelativeLayout region, road, block, building, villa, flat;
        region = view.findViewById(R.id.region);
        road = view.findViewById(R.id.road);
        block = view.findViewById(R.id.block);
        building = view.findViewById(R.id.building);
        villa = view.findViewById(R.id.villa);
        flat = view.findViewById(R.id.flat);
        RelativeLayout address = view.findViewById(R.id.address);
        TextView region_txt = view.findViewById(R.id.region_txt);
        TextView road_txt = view.findViewById(R.id.road_txt);
        TextView block_txt = view.findViewById(R.id.block_txt);
        TextView building_txt = view.findViewById(R.id.building_txt);
        TextView villa_txt = view.findViewById(R.id.villa_txt);
        TextView flat_txt = view.findViewById(R.id.flat_txt);

        region_txt.setText(order.getRegion_name_en());
        road_txt.setText(order.getRoad());
        // block, building, villa, flat
        if (order.getBlock() != null && !order.getBlock().equals("")) {
            block_txt.setText(order.getBlock());
        } else {
            block_txt.setVisibility(View.INVISIBLE);
        }
        if (order.getBuilding() != null && !order.getBuilding().equals("")) {
            building.setVisibility(View.VISIBLE);
            building_txt.setText(order.getBuilding());
        }
        if (order.getVilla() != null && !order.getVilla().equals("")) {
            villa.setVisibility(View.VISIBLE);
            villa_txt.setText(order.getVilla());
        }
        if (order.getFlat() != null && !order.getFlat().equals("")) {
            flat.setVisibility(View.VISIBLE);
            flat_txt.setText(order.getFlat());
        }
        recyclerView = view.findViewById(R.id.recycler);

        // The adapter and layout manager are attached only when there is at least one item; an
        // empty list leaves the RecyclerView with no adapter. getItems() must not return null.
        if (order.getItems().size() > 0) {
            items_recycler_adapter itemsRecyclerAdapter = new items_recycler_adapter(context, order.getItems());
            recyclerView.setAdapter(itemsRecyclerAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        quantity.setText("order id: " + order.getOrder_id());
        if (order.getNote() != null && !order.getNote().equals(""))
            note_txt.setText(order.getNote());
        order_source.setText(order.getSource_name());
        // Builds the text that GPSTracer receives, e.g. region "Riffa" and road "12" give
        // "Bahrain,Riffa,Rd No 12".
        address_txt = "Bahrain," + order.getRegion_name_en() + ",Rd No " + order.getRoad();

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The request is made only when neither fine nor coarse location is granted, so
                // holding either one is enough to go on. It shares request code 1 with the call
                // permission request.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
                else {
                    // Without a connection, a fixed no-connection toast is shown and no location
                    // lookup starts.
                    if (connectionDetection.isConnected()) {
                        gps = new GPSTracer(context, activity, address_txt);
                        gps.getLocation();
                    } else {
                        Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        status_txt = view.findViewById(R.id.status_txt);
        status_image = view.findViewById(R.id.follow_status);
        checkBox = view.findViewById(R.id.cb);
        follow = view.findViewById(R.id.follow);
        txt=view.findViewById(R.id.txt);

        cost=view.findViewById(R.id.cost);

        quantity_txt.setText(order.getQuantity());
        id.setText(order.getDescription());
        date.setText(order.getShow_date());
        client_name.setText(order.getClient_name());
        client_phone.setText(order.getClient_phone());

        // Order status "1" means the order is already confirmed, so the confirm button is swapped
        // for the follow panel. The follow value "0", "1" or "2" chooses the matching image and
        // text. Any other status keeps the confirm button.
        if (order.getOrder_status().equals("1")) {
            confirm.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
            if (order.getOrder_follow().equals("0")) {
                status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_1));
                status_txt.setText(context.getResources().getString(R.string.follow1));
            }
            if (order.getOrder_follow().equals("1")) {
                status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_2));
                status_txt.setText(context.getResources().getString(R.string.follow2));
            }
            if (order.getOrder_follow().equals("2")) {
                status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_3));
                status_txt.setText(context.getResources().getString(R.string.follow3));
            }
         // Step "3" is the last step: the bill button appears, and the box is shown ticked and
         // locked with the same image and text as step "2".
         if (order.getOrder_follow().equals("3")) {

                cost.setVisibility(View.VISIBLE);
             // This runs before the change listener is attached further down, so ticking the box
             // here does not send a request.
             checkBox.setChecked(true);
             checkBox.setEnabled(false);

             status_txt.setText(context.getResources().getString(R.string.follow3));
             status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_3));
         }

        }
        // The button becomes visible only at follow step "3", either at load or after
        // change_status reaches it.
        cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting the literal first means a null paid flag takes the else branch instead
                // of throwing. Only an unpaid order ("0") asks whether payment was received before
                // the bill opens.
                if("0".equals(order.getPaid_or_no())){

                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                   popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                    Button yes = popupView.findViewById(R.id.yes);
                    yes.setText(getResources().getString(R.string.paid_yes));
                    Button no = popupView.findViewById(R.id.no);
                    no.setText(getResources().getString(R.string.paid_no));
                    TextView textView = popupView.findViewById(R.id.text);
                    textView.setText(getResources().getString(R.string.paid_txt));
                    // "No" opens the bill with status "0" and leaves the order's paid flag
                    // unchanged, so the next tap asks again.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            Intent i = new Intent(activity, Bill_Print.class);
                            i.putExtra("order", order.getOrder_id());
                            i.putExtra("user_name", order.getUser_name());
                            i.putExtra("status", "0");

                            startActivity(i);
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            Intent i = new Intent(activity, Bill_Print.class);
                            i.putExtra("order", order.getOrder_id());
                            i.putExtra("user_name", order.getUser_name());
                            i.putExtra("status", "1");
                            // Marking the order paid here only changes the in-memory order, so
                            // later taps in this fragment skip the popup and open the bill
                            // directly with status "1".
                            order.setPaid_or_no("1");
                            startActivity(i);
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                }
                else {
                    // Any paid flag other than "0", including null, opens the bill as paid.
                    Intent i=new Intent(activity, Bill_Print.class);
                    i.putExtra("order", order.getOrder_id());
                    i.putExtra("user_name", order.getUser_name());
                    i.putExtra("status", "1");
                    startActivity(i);}
            }
        });

        // Only a change to ticked starts a request. The callbacks in change_status untick the box
        // themselves, and those programmatic unticks reach this listener with b false and do
        // nothing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    change_status();

                }
            }
        });
        // Shown only while the order status is not "1"; the actual work is in confirm_order.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_order();
            }
        });
        return view;
    }

    /**
     * Sends the order id and the logged-in staff id to the confirm endpoint. While the request
     * runs, the button is disabled and the spinner shown, which stops a second tap from sending a
     * duplicate.
     */
    private void confirm_order() {
        if (connectionDetection.isConnected()) {
            confirm.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Order_post orderPost = new Order_post();
            orderPost.setOrder_id(order.getOrder_id());
            orderPost.setStaff_id(SharedPrefManager.getInstance(context).getUser().getStaff_id());

            api_service.confirm_order(orderPost).enqueue(new Callback<Activation_Check>() {

                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {

                    // The button and spinner are restored on any HTTP response, including an error
                    // whose body is null.
                    confirm.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    Activation_Check activation_check = response.body();

                    if (activation_check != null) {

                        // On success, the view switches to the same state onCreateView builds for
                        // a confirmed order at follow step "0": the follow panel with the first
                        // image and text. Any other outcome leaves the confirm button for another
                        // try.
                        if (activation_check.getSuccess() == 1) {
                            confirm.setVisibility(View.GONE);
                            follow.setVisibility(View.VISIBLE);
                            txt.setVisibility(View.GONE);
                            status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_1));
                            status_txt.setText(context.getResources().getString(R.string.follow1));
                            Toast.makeText(context, context.getResources().getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    // On a network or parsing failure, the throwable's message is shown and the
                    // button is restored for another try.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    confirm.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);

                }
            });

        } else {
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Advances the follow step by one: the request carries the step after the order's current one
     * ("0" to "1", "1" to "2", "2" to "3"). The box stays disabled until the callback decides
     * whether another step may follow.
     */
    private void change_status() {
        if (connectionDetection.isConnected()) {
            checkBox.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Order_post orderPost = new Order_post();
            orderPost.setOrder_id(order.getOrder_id());
            // These checks read the unchanged order, so at most one of them matches. For example,
            // a current step "1" sends "2". A step of "3" or any other value leaves the
            // order_follow field unset.
            if (order.getOrder_follow().equals("0")) {
                orderPost.setOrder_follow("1");
            }
            if (order.getOrder_follow().equals("1")) {
                orderPost.setOrder_follow("2");
            }

            if (order.getOrder_follow().equals("2")) {

                orderPost.setOrder_follow("3");

                        }

            // The staff id comes from the user saved by SharedPrefManager, so a logged-in user
            // must be stored there.
            orderPost.setStaff_id(SharedPrefManager.getInstance(context).getUser().getStaff_id());
            api_service.change_follow(orderPost).enqueue(new Callback<Activation_Check>() {

                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {

                    // The progress bar is hidden once any response arrives, whatever its outcome.
                    // A step the server did not take unticks the box so that it can be retried.
                    progressBar.setVisibility(View.INVISIBLE);
                    Activation_Check activation_check = response.body();
                    if (activation_check == null || activation_check.getSuccess() != 1) {
                        checkBox.setChecked(false);
                        checkBox.setEnabled(true);
                    }
                    // The order object is updated only after the server confirms. This keeps the
                    // local step in line with what was accepted, and it means the next tick sends
                    // the step after this one.
                    if (activation_check != null) {
                        if (activation_check.getSuccess() == 1) {

                            if (order.getOrder_follow().equals("0")) {
                                order.setOrder_follow("1");
                                status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_2));
                                status_txt.setText(context.getResources().getString(R.string.follow2));
                                // Unticking here is ignored by the listener because b is false, so
                                // the driver can tick again for the next step without a request
                                // going out now.
                                checkBox.setEnabled(true);
                                checkBox.setChecked(false);

                            } else if (order.getOrder_follow().equals("1")) {
                                order.setOrder_follow("2");
                                status_image.setImageDrawable(context.getResources().getDrawable(R.drawable.group_3));
                                status_txt.setText(context.getResources().getString(R.string.follow3));
                                checkBox.setEnabled(true);
                                checkBox.setChecked(false);

                            }
                          else if (order.getOrder_follow().equals("2")) {
                                // Reaching step "3" leaves the box ticked and disabled from the
                                // start of change_status, so no further step can be sent, and it
                                // reveals the bill button.
                                order.setOrder_follow("3");
                                cost.setVisibility(View.VISIBLE);

                                scrollView = view.findViewById(R.id.scroll);

                                   // Posting the scroll makes it run after the newly visible
                                   // button has been laid out, so fullScroll reaches the real
                                   // bottom.
                                   scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });

                            }

                        } else {
                            // A body with a success value other than 1 shows the server's message;
                            // the box has already been unticked above.
                            Toast.makeText(context, activation_check.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }

                }

                // Without a usable response, the box is unticked and re-enabled so the same step
                // can be tried again; the order object keeps its old step.
                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);

                }
            });

        } else {
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created again on each address tap that has permission and a connection; the newest instance
     * replaces the earlier one.
     */
    GPSTracer gps;
    /**
     * Set once in onCreateView from the region and road and passed to GPSTracer.
     */
    String address_txt;

    /**
     * ACTION_DIAL only opens the dialler with the number filled in, so the driver still has to
     * place the call.
     */
    void call_action(String phone_number) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
        startActivity(callIntent);
    }

    /**
     * Returns true only when the call can go ahead right away. When the CALL_PHONE grant is
     * missing, it starts the request with code 1 and returns false without waiting for the answer.
     * Below API 23, permissions are granted at install time, so it returns true.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }
}
