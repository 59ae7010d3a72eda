/*
 * Lists client addresses as single text rows and passes the tapped address to the Get_Client
 * callback. The list is the caller's own, read live when rows are bound, counted and tapped. Each
 * holder casts the context to AppCompatActivity, so the adapter must be built with one.
 * onCreateViewHolder inflates a row, onBindViewHolder writes its text, and the holder's click
 * listener reports taps.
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

public class Address_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Clients_Response.Address_Model> addresses;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Get_Client get_client;
    PopupWindow popupWindow;
    String type;
    public Address_Adapter(Context activity, ArrayList<Clients_Response.Address_Model> addresses,Get_Client get_client) {
        this.addresses = addresses;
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
        // Writes label:value pairs for region, block and road, then adds the building with no
        // label, so region 4, block 12, road 7 and building 20 end as ...:7,20. A null value
        // prints as the word null.
        final Clients_Response.Address_Model address = addresses.get(position);


        ((MyViewHolder) holder).text.setText(mContext.getResources().getString(R.string.region)+":"+address.getRegion_id()+" , "+
                mContext.getResources().getString(R.string.block)+":"+address.getBlock()
                +" , "+mContext.getResources().getString(R.string.road)+":"+address.getRoad()+","+
                address.getBuilding());


    }

    @Override
    public int getItemCount() {
        return addresses.size();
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
                    // The position is read at tap time, so a reused holder reports the address of
                    // the row it now shows.
                    get_client.get_Address( addresses.get(getLayoutPosition()));
                }
            });


        }
    }
}
