/*
 * Binds each source's English name into a drawer_list_item row and reports taps back through the
 * Get_Client given at construction. The list is held by reference, so rows read it as it stands
 * when they are bound and when they are tapped.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Get_Client;
import com.velleren.user.brokerdriver.Models.Order_source_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

/**
 * Lists order sources by English name; a tap passes the chosen source to Get_Client.get_Source.
 */
public class Order_Source_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Order_source_Response.Order_Source> sources;
    Get_Client get_client;

    public Order_Source_Adapter(Context activity, ArrayList<Order_source_Response.Order_Source> sources, Get_Client get_client) {
        this.sources = sources;
        this.mContext = activity;
        this.get_client = get_client;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).name.setText(sources.get(position).getName_en());
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so callers must pass a list, an empty one for no rows.
        return sources.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position in the latest layout, so the
                    // tapped source is read from the list at tap time rather than at bind time.
                    get_client.get_Source(sources.get(getLayoutPosition()));
                }
            });
        }
    }
}
