/*
 * Lists client types by name and passes the tapped type to Get_Client.get_Type. Binding either
 * writes the name or clears the text, so a recycled holder never keeps an earlier type's name. The
 * caller's list is read live, and the context must be an AppCompatActivity because binding and
 * holder creation cast it.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.velleren.user.brokerdriver.Models.Client_type_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

public class Client_Type_Recycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Client_type_Response.Client_Type_Model> client_types;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
        Get_Client get_client;
    PopupWindow popupWindow;
    public Client_Type_Recycler(Context activity, ArrayList<Client_type_Response.Client_Type_Model> client_types,Get_Client get_client) {
        this.client_types = client_types;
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
        final Client_type_Response.Client_Type_Model client_type = client_types.get(position);
        // Reads the stored lang value from the private pref file, which is empty when none is
        // saved. The row text does not depend on it.
        SharedPreferences pref = ((AppCompatActivity) mContext).getSharedPreferences("pref", Context.MODE_PRIVATE);
        String language = pref.getString("lang", "");
        // A null type name leaves the row blank; otherwise the name is shown alone.
        if (client_type.getName()!= null){
            ((MyViewHolder) holder).name.setText(client_type.getName());
        } else {
            ((MyViewHolder) holder).name.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return client_types.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;

        private final TextView name;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            name = this.view.findViewById(R.id.name);
            // Each new holder replaces the adapter's shared fragment manager and connection
            // checker, so these fields hold the ones set by the latest holder.
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the reported type matches the row the
                    // holder currently shows.
                    get_client.get_Type( client_types.get(getLayoutPosition()));
                }
            });


        }
    }
}
