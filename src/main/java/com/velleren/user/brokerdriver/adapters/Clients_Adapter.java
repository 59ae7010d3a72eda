/*
 * Lists clients as 'name : phone' rows and passes the tapped client to Get_Client.get_Client. It
 * follows the same holder pattern as the address list: one text view per row, a click listener set
 * once per holder, and the caller's list read live. The context must be an AppCompatActivity,
 * since each holder casts it.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Get_Client;
import com.velleren.user.brokerdriver.Models.Clients_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

public class Clients_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Clients_Response.Client_Model> clients;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Get_Client get_client;
    PopupWindow popupWindow;
    String type;
    public Clients_Adapter(Context activity, ArrayList<Clients_Response.Client_Model> clients,Get_Client get_client) {
        this.clients = clients;
        this.mContext = activity;
        this.get_client=get_client;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Clients_Response.Client_Model client = clients.get(position);


        ((MyViewHolder) holder).text.setText(client.getClient_name()
        +" : "+client.getClient_phone());


    }

    @Override
    public int getItemCount() {
        return clients.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;

        private final TextView text;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            text = this.view.findViewById(R.id.name);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The client is looked up by its current layout position, so a reused holder
                    // reports the client it now displays.
                    get_client.get_Client( clients.get(getLayoutPosition()));
                }
            });


        }
    }
}
