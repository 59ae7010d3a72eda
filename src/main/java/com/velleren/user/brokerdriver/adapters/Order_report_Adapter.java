/*
 * Shows one text row per report order, built at bind time from the order id, the client name, the
 * net price and the coin string resource. Each row hides its arrow, and no click listener is set,
 * so tapping a row does nothing.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Models.Report_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

/**
 * Lists the orders of a day's report as "order id: <id> - <client> - <net price>". The report's
 * last row carries the day's totals and is not an order, so it is not listed.
 */
public class Order_report_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Report_Response.Order_report> reports;

    public Order_report_Adapter(Context context, ArrayList<Report_Response.Order_report> reports) {
        this.reports = reports;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "order id: " prefix is fixed English, while the coin suffix comes from resources and
        // follows the locale.
        Report_Response.Order_report order = reports.get(position);
        ((MyViewHolder) holder).name.setText("order id: " + order.getOrder_id() + " - " + order.getClient_name()
                + " - " + order.getNet_price() + mContext.getResources().getString(R.string.coin));
    }

    @Override
    public int getItemCount() {
        // Counts one fewer than the list so the totals row is never bound, and max keeps it at 0
        // for an empty list: 4 rows show 3 orders, and 0 rows show none.
        return Math.max(reports.size() - 1, 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            view.findViewById(R.id.arrow).setVisibility(View.GONE);
        }
    }
}
