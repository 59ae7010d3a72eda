/*
 * Shows one order's details: total, payment status, source, discount, line items, client and
 * delivery address. newInstance passes the order and an admin marker through the arguments,
 * onCreate reads them back, and onCreateView fills every view from the order. The cost button
 * opens a bill-print screen, and for an unpaid order a popup first asks whether it has been paid.
 * Tapping the address starts a location lookup after permission and connectivity checks.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.GPSTracer;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.activities.activities.Bill_Print;
import com.velleren.user.brokerdriver.adapters.items_recycler_adapter;

public class Past_order_details extends Fragment {
    View view;
    Orders_Response.Orders_Model order;
    TextView total, title, note_txt,discount,after_discount;
    TextView order_by, txt9, txt10,order_source;
    TextView status_;
    String status;
    Context context;
    AppCompatActivity activity;
    Toolbar toolbar;
    ConnectionDetection connectionDetection;
    RecyclerView recyclerView;
    PopupWindow popupWindow;
    Button cost;
    String admin;
    TextView note;
    GPSTracer gps;
    /**
     * Address text handed to GPSTracer; onCreateView builds it from the order's region and road.
     */
    String address_txt;

    /**
     * admin may be null; only the exact value "admin" changes behaviour, by hiding the cost
     * button.
     */
    public static Past_order_details newInstance(Orders_Response.Orders_Model order, String admin) {
        Past_order_details fragment = new Past_order_details();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putString("admin", admin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (Orders_Response.Orders_Model) getArguments().getSerializable("order");
            admin = getArguments().getString("admin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_past_order_details, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();

        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);

        title.setText(getResources().getString(R.string.details));

        connectionDetection = new ConnectionDetection(context);

        TextView id = view.findViewById(R.id.id);
        TextView quantity = view.findViewById(R.id.quantity);
        TextView date = view.findViewById(R.id.date);
        TextView client_name = view.findViewById(R.id.client_name);
        TextView client_phone = view.findViewById(R.id.client_phone);
        note_txt = view.findViewById(R.id.note_txt);

        cost = view.findViewById(R.id.cost);
        total = view.findViewById(R.id.total);
        order_by = view.findViewById(R.id.order_by);
        status_ = view.findViewById(R.id.status_);
        txt9 = view.findViewById(R.id.txt9);
        txt10 = view.findViewById(R.id.txt10);
        discount = view.findViewById(R.id.discount);
        after_discount = view.findViewById(R.id.after_discount);
        order_source = view.findViewById(R.id.order_source);


        // Float.parseFloat throws on a null or non-numeric total, so the order must carry a
        // numeric price. The result has three decimals, formatted in the device's default locale:
        // "12.5" becomes "12.500".
        String final_total = String.format("%.03f", Float.parseFloat(order.getTotal_order_price()));

        total.setText(final_total+" "+context.getResources().getString(R.string.coin));
        order_by.setText(order.getUser_name());
        // Only "0" and "1" set a status and a colour; any other non-null value reuses the status
        // field's current value, which is null on a fresh fragment.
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

        order_source.setText(order.getSource_name());


        if (admin != null) {
            if (admin.equals("admin")) {
                // INVISIBLE keeps the button's space in the layout while preventing taps on it.
                cost.setVisibility(View.INVISIBLE);
            }
        }

        // Discount rows are revealed only for a percentage above zero, and, like the total, this
        // parse needs a numeric string. The values are joined to the currency label with no space
        // between them.
        if (Float.parseFloat(order.getDiscount_percentage()) > 0) {
            txt9.setVisibility(View.VISIBLE);
            txt10.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
            after_discount.setVisibility(View.VISIBLE);

            discount.setText(order.getDiscount_percentage()+getResources().getString(R.string.coin));
            after_discount.setText(order.getNet_price()+getResources().getString(R.string.coin));

        }
        cost.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The literal comes first, so a null paid flag falls to the else branch and the
                // bill prints as paid.
                if ("0".equals(order.getPaid_or_no())){
                    // unpaid: ask whether the order was paid before printing the bill
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.alert_popup, null);
                    // Full-screen and focusable, so the popup takes touches until one of its
                    // buttons dismisses it.
                    popupWindow = new PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, true
                    );

                    Button yes = popupView.findViewById(R.id.yes);
                    yes.setText(getResources().getString(R.string.paid_yes));
                    Button no = popupView.findViewById(R.id.no);
                    no.setText(getResources().getString(R.string.paid_no));
                    TextView text = popupView.findViewById(R.id.text);
                    text.setText(getResources().getString(R.string.paid_txt));
                    // Answering no prints the bill with status "0" and leaves the order's paid
                    // flag unchanged, so the next tap on cost asks again.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Intent intent = new Intent(activity, Bill_Print.class);
                            intent.putExtra("order", order.getOrder_id());
                            intent.putExtra("status", "0");
                            intent.putExtra("user_name", order.getUser_name());
                            startActivity(intent);
                        }
                    });
                    // Answering yes also marks the in-memory order as paid, so a later tap on cost
                    // skips the popup and prints with status "1" directly.
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Intent intent = new Intent(activity, Bill_Print.class);
                            intent.putExtra("order", order.getOrder_id());
                            intent.putExtra("status", "1");
                            intent.putExtra("user_name", order.getUser_name());
                            order.setPaid_or_no("1");
                            startActivity(intent);
                        }
                    });
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                }else {
                    // Paid flag set to anything other than "0", or null: the bill opens directly
                    // with status "1".
                    Intent intent = new Intent(activity, Bill_Print.class);
                    intent.putExtra("order", order.getOrder_id());
                    intent.putExtra("user_name", order.getUser_name());
                    intent.putExtra("status", "1");
                    startActivity(intent);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycler);

        // getItems must not return null; an empty list leaves the recycler without an adapter.
        if (order.getItems().size() > 0) {
            items_recycler_adapter adapter = new items_recycler_adapter(context, order.getItems());
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

        }

        // The label prefix is a fixed English string rather than a resource.
        quantity.setText("order id: " + order.getOrder_id());
        date.setText(order.getShow_date());
        client_name.setText(order.getClient_name());
        client_phone.setText(order.getClient_phone());

        RelativeLayout regionlayout = view.findViewById(R.id.region);
        RelativeLayout roadlayout = view.findViewById(R.id.road);
        RelativeLayout blocklayout = view.findViewById(R.id.block);
        RelativeLayout buildinglayout = view.findViewById(R.id.building);
        RelativeLayout villalayout = view.findViewById(R.id.villa);
        RelativeLayout flatlayout = view.findViewById(R.id.flat);
        RelativeLayout addresslayout = view.findViewById(R.id.address);

        TextView region_ = view.findViewById(R.id.region_txt);
        TextView road_ = view.findViewById(R.id.road_txt);
        TextView block_ = view.findViewById(R.id.block_txt);
        TextView building_ = view.findViewById(R.id.building_txt);
        TextView villa_ = view.findViewById(R.id.villa_txt);
        TextView flat_ = view.findViewById(R.id.flat_txt);

        region_.setText(order.getRegion_name_en());
        road_.setText(order.getRoad());
        // For block only the text view is hidden when the value is missing or empty; its row
        // layout keeps the visibility the layout defines.
        if (order.getBlock() != null) {
            if (!order.getBlock().equals("")) {
                block_.setText(order.getBlock());
            } else {
                block_.setVisibility(View.INVISIBLE);
            }

        } else {
            block_.setVisibility(View.INVISIBLE);
        }

        // The building, villa and flat rows are made visible only when their value is non-empty;
        // otherwise each row keeps the visibility the layout defines.
        if (order.getBuilding() != null) {
            if (!order.getBuilding().equals("")) {
                buildinglayout.setVisibility(View.VISIBLE);
                building_.setText(order.getBuilding());
            }
        }
        if (order.getVilla() != null) {
            if (!order.getVilla().equals("")) {
                villalayout.setVisibility(View.VISIBLE);
                villa_.setText(order.getVilla());
            }

        }

        if (order.getFlat() != null) {
            if (!order.getFlat().equals("")) {
                flatlayout.setVisibility(View.VISIBLE);
                flat_.setText(order.getFlat());
            }

        }
        // A missing or empty note leaves note_txt with whatever text the layout gives it.
        if (order.getNote() != null){
            if (!order.getNote().equals("")){
                note_txt.setText(order.getNote());
            }
        }

        // Example: region "A" and road "12" give "Bahrain,A,Rd No 12". Through string
        // concatenation a null region or road appears as the word null.
        address_txt = "Bahrain,"+order.getRegion_name_en()+",Rd No "+order.getRoad();
        addresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is requested only when neither fine nor coarse location is granted,
                // with request code 1, and this tap then ends without a lookup. Holding either
                // permission is enough to go on.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    if (connectionDetection.isConnected()) {
                        // A new tracer is created on each tap from the address text and replaces
                        // the previous one in gps.
                        gps = new GPSTracer(context, activity, address_txt);
                        gps.getLocation();
                    } else {
                        // Offline: a fixed long toast is shown, with no resource lookup and no
                        // location request.
                        Toast.makeText(getContext(), "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        return view;

    }


}
