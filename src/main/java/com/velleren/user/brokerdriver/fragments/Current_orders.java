/*
 * Loads the logged-in driver's orders from the server each time the view is created, keeps those
 * whose order_follow is not "3", and hands them to Past_Adapter in driver/current mode. The
 * message and image show only when nothing is left. The staff id comes from the user stored by
 * SharedPrefManager, and the toolbar title is set here because the fragment shares the activity's
 * toolbar.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.adapters.Past_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's home: the logged-in driver's orders that are not finished (order_follow other than
 * "3"). A tap opens Order_details; decline refuses the order.
 */
public class Current_orders extends Fragment {
    View view;
    Context context;
    RecyclerView recyclerView;
    TextView message;
    ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_orders_admin, container, false);
        context = getContext();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar belongs to the activity, so this needs an AppCompatActivity host with an
        // R.id.toolbar view, as MainActivity provides.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        TextView title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.current_orders));
        image = view.findViewById(R.id.image);
        recyclerView = view.findViewById(R.id.recycler);
        message = view.findViewById(R.id.message);
        // Runs from onCreateView, so coming back to this screen from the back stack rebuilds the
        // view and reloads the list.
        get_orders();
        return view;
    }

    private void get_orders() {
        if (!new ConnectionDetection(context).isConnected()) {
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            // When offline nothing is set: the list keeps no adapter, and the message and image
            // keep their layout visibility.
            return;
        }
        Config.getClient().create(Api_Service.class)
                .getOrders(SharedPrefManager.getInstance(context).getUser().getStaff_id())
                .enqueue(new Callback<Orders_Response>() {
                    @Override
                    public void onResponse(Call<Orders_Response> call, Response<Orders_Response> response) {
                        ArrayList<Orders_Response.Orders_Model> orders = new ArrayList<>();
                        Orders_Response data = response.body();
                        // A null body, as an error status gives, or a success other than 1 leaves
                        // the list empty, so the empty message shows rather than an error.
                        if (data != null && data.getSuccess() == 1) {
                            for (Orders_Response.Orders_Model order : data.getProduct()) {
                                // An order at "3" is finished and left out; any other value, such
                                // as "1" or "2", counts as current.
                                if (!order.getOrder_follow().equals("3")) {
                                    orders.add(order);
                                }
                            }
                        }
                        // A new adapter replaces any earlier one; the "driver" and "current"
                        // strings tell Past_Adapter how to show each row.
                        recyclerView.setAdapter(new Past_Adapter(context, orders, "driver", "current"));
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        message.setVisibility(orders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                        image.setVisibility(orders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<Orders_Response> call, Throwable t) {
                        // Only a toast is shown: the list keeps what it had, so a failed first
                        // load shows no rows and leaves the message unchanged.
                        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
