/*
 * Shows a list of orders taken from the arguments, using Past_Adapter in "past" mode, or an
 * empty-state message and image when there are none. onCreate reads the orders and flag from the
 * arguments, and onCreateView chooses between the list and the empty state.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.adapters.Past_Adapter;

import java.util.ArrayList;

public class Past_Order_Tab extends Fragment {
    View view;
    Context context;
    ArrayList<Orders_Response.Orders_Model> orders;
    RecyclerView recyclerView;
    TextView message;
    String flag;
    ImageView image;

    /**
     * The bundle built here carries only flag and type, so orders appear only when a caller also
     * puts an "orders" entry into the arguments.
     */
    public static Past_Order_Tab newInstance(String flag, String type) {
        Past_Order_Tab fragment = new Past_Order_Tab();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an "orders" list in the arguments, onCreateView shows the tab as empty.
        if (getArguments() != null) {
            orders = (ArrayList<Orders_Response.Orders_Model>) getArguments().getSerializable("orders");
            flag = getArguments().getString("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_past__order__tab, container, false);

        image = view.findViewById(R.id.image);
        recyclerView = view.findViewById(R.id.recycler);
        message = view.findViewById(R.id.message);
        context  = getContext();

        // A null or empty list skips the adapter. The empty state is then shown only when a flag
        // was given; with a null flag the message and image keep the visibility the layout
        // defines.
        if (orders != null && orders.size() > 0 ){
            Past_Adapter adapter = new Past_Adapter(context,orders,null,"past");
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // INVISIBLE rather than GONE, so the hidden views still take up their space in the
            // layout.
            message.setVisibility(View.INVISIBLE);
            image.setVisibility(View.INVISIBLE);
        }else {
            if (flag != null){
                message.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
            }
        }

        return  view;
    }
}
