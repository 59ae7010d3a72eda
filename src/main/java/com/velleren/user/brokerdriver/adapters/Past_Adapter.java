package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.Models.Order_post;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.fragments.Add_Order;
import com.velleren.user.brokerdriver.fragments.Order_details;
import com.velleren.user.brokerdriver.fragments.Past_order_details;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists orders as cards with address, dates, a nested item list and the net total. When type is
 * "past" the decline and edit controls are hidden; otherwise edit is shown only when admin is
 * "admin".
 */
public class Past_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ConnectionDetection connectionDetection;
    AppCompatActivity activity;
    Fragment fragment;
    String address , admin , type;
    PopupWindow popupWindow;
    FragmentManager fragmentManager ;
    private ArrayList<Orders_Response.Orders_Model> orders;
    private final Context mContext;

    /**
     * The context must be an AppCompatActivity, because it is cast to reach the support
     * FragmentManager; any other Context throws ClassCastException here. admin and type are later
     * compared with equals, so neither may be null.
     */
    public Past_Adapter(Context context, ArrayList<Orders_Response.Orders_Model> orders, String admin,String type) {
        this.orders =orders;
        this.mContext = context ;
        this.admin = admin ;
        this.type = type ;
        activity = (AppCompatActivity) mContext;
        fragmentManager = activity.getSupportFragmentManager();
        connectionDetection = new ConnectionDetection(mContext);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_recycler_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Orders_Response.Orders_Model order = orders.get(position);
        // Parts are joined with " - " and each null part is skipped. For example, region A and
        // road 5 give "<region>: A - <road>: 5". Without a region the text starts with " - ".
        String address = "" ;
        if(order.getRegion_name_en()!=null){
            address+=mContext.getResources().getString(R.string.region)+": "+order.getRegion_name_en();
        }
        if(order.getRoad()!=null){
            address+=" - "+mContext.getResources().getString(R.string.road)+": "+order.getRoad();
        }

        if(order.getVilla()!=null){
            address+=" - "+mContext.getResources().getString(R.string.villa)+": "+order.getVilla();
        }

        if(order.getBlock()!=null){
            address+=" - "+mContext.getResources().getString(R.string.block)+": "+order.getBlock();
        }
        if (order.getBuilding()!=null){
            address+=" - "+mContext.getResources().getString(R.string.building)+": "+order.getBuilding();
        }

        // getItems must not be null. An empty item list clears the nested list.
        if (order.getItems().size()>0){
            items_recycler_adapter adapter = new items_recycler_adapter(mContext, order.getItems());
            ((MyViewHolder)holder).recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            ((MyViewHolder)holder).recyclerView.setLayoutManager(layoutManager);
        } else {
            ((MyViewHolder)holder).recyclerView.setAdapter(null);
        }



        ((MyViewHolder)holder).address.setText(address);

        if (order.getDate()!=null){
            ((MyViewHolder)holder).date.setText(order.getDate());
        }

        if (order.getOrder_id()!=null){
            ((MyViewHolder)holder).id.setText("order id: "+order.getOrder_id());
        }

        if (order.getShow_date()!=null){
            ((MyViewHolder)holder).deliver_date.setText(order.getShow_date());
        }


        if (order.getCharge_cost()!=null){
            ((MyViewHolder)holder).charge_cost.setText(mContext.getResources().getString(R.string.charge_cost)+" "+order.getCharge_cost()+mContext.getResources().getString(R.string.coin));
        }

        ((MyViewHolder)holder).accept.setVisibility(View.GONE);
        // type must not be null. Any value other than "past" is treated as an active list.
        if (type.equals("past")){
            ((MyViewHolder)holder).decline.setVisibility(View.GONE);
            ((MyViewHolder)holder).edit.setVisibility(View.GONE);
        }else {
            if (admin.equals("admin")){
                ((MyViewHolder)holder).edit.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder)holder).edit.setVisibility(View.GONE);
            }
        }




        ((MyViewHolder)holder).edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen for the position captured at bind time. It is added to the
                // back stack so Back returns to this list.
                fragment = Add_Order.newInstance(orders.get(position));
                fragmentManager.beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();

            }
        });

        ((MyViewHolder)holder).decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse_order(order);
            }
        });

        // Net price must be numeric text, since null or non-numeric text makes parseFloat throw
        // and aborts the bind. It is shown with three decimals in the default locale, so 12.5
        // shows "12.500".
        float total_f = Float.parseFloat(order.getNet_price());
        String total =String.format("%.03f" , total_f);
        ((MyViewHolder)holder).total.setText(total+" "+mContext.getResources().getString(R.string.coin));


    }

    /**
     * Declines the order for the driver it is assigned to (the admin declines for that driver);
     * once the server agrees it leaves this list.
     */
    private void refuse_order(final Orders_Response.Orders_Model order) {
        if (connectionDetection.isConnected()) {
            Order_post orderPost = new Order_post();
            orderPost.setOrder_id(order.getOrder_id());
            orderPost.setStaff_id(order.getStaff_id());
            Config.getClient().create(Api_Service.class).refuse_order(orderPost).enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        orders.remove(order);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount()
    {
        return orders.size();
    }






    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View view;

        private final TextView id  ,address,date, charge_cost , total , deliver_date ;
        private final Button accept , decline ;
        private final ImageView edit ;
        private final RecyclerView recyclerView ;
        public MyViewHolder(final View itemView) {
            super(itemView);

            this.view = itemView;

            id = view.findViewById(R.id.id);
            address = view.findViewById(R.id.address);
            date = view.findViewById(R.id.date);
            charge_cost = view.findViewById(R.id.charge_cost);
            edit = view.findViewById(R.id.edit);
            accept = view.findViewById(R.id.accept);
            decline = view.findViewById(R.id.decline);
            total = view.findViewById(R.id.total);
            deliver_date = view.findViewById(R.id.deliver_date_txt);
            recyclerView = view.findViewById(R.id.recycler);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so the order opened is the one the
                    // tapped row currently shows.
                    Fragment fragment = Past_order_details.newInstance(orders.get(getLayoutPosition()),admin);
                    // A driver's list of orders still under way opens them to be followed.
                    if (!type.equals("past") && !admin.equals("admin")) {
                        fragment = Order_details.newInstance(orders.get(getLayoutPosition()));
                    }
                    fragmentManager.beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack("xyz").commit();
                }
            });
        }
    }
}
