/*
 * Displays an order list handed in through the fragment arguments instead of fetching one.
 * onCreate reads the serialized orders, a flag and a type, and onCreateView then shows the orders
 * through Past_Adapter in "admin" mode. When there are no orders, the empty message and image are
 * shown only if a flag argument was supplied. Otherwise those views keep the visibility set in the
 * layout.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.adapters.Past_Adapter;

import java.util.ArrayList;

public class Current_orders_admin extends Fragment {
    View view;
    TextView title;
    Toolbar toolbar;
    Context context;
    AppCompatActivity activity;
    RecyclerView recyclerView;

    ArrayList<Orders_Response.Orders_Model> orders;
    String flag;
    ProgressBar progressBar;
    TextView message;
    ImageView image;
    ConnectionDetection connectionDetection;
    String type;

    public Current_orders_admin() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "orders" entry must be a serialized ArrayList of Orders_Model, or this cast
            // throws; with the bundle from newInstance, which has none of these keys, all three
            // fields stay null.
            orders=(ArrayList<Orders_Response.Orders_Model>)getArguments().getSerializable("orders");
            flag=getArguments().getString("flag");
            type=getArguments().getString("type");


        }
    }

    public static Current_orders_admin newInstance() {
        Current_orders_admin fragment = new Current_orders_admin();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_current_orders_admin, container, false);
        image=view.findViewById(R.id.image);
        recyclerView=view.findViewById(R.id.recycler);
        message=view.findViewById(R.id.message);
        context=getContext();


        // Null and empty lists both take the empty-state branch.
        if(orders!=null&&orders.size()>0) {
            // The "admin" mode and the type argument are passed straight to the adapter.
            Past_Adapter order_Adapter = new Past_Adapter(context, orders,"admin",type);
            recyclerView.setAdapter(order_Adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // INVISIBLE hides the empty-state views but keeps their layout space.
            message.setVisibility(View.INVISIBLE);
            image.setVisibility(View.INVISIBLE);

        }else {
            // Only the presence of flag matters here; its value is never read.
            if(flag!=null) {


                message.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
            }

        }


        return view;
    }






}
