/*
 * Lists categories as 'name - price' rows and passes the tapped category to the Get_Client
 * callback. Rows use the shared list-item layout, and every holder hides its arrow image. The
 * adapter reads the caller's list live. The context must be an AppCompatActivity, because both
 * binding and holder creation cast it.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Get_Client;
import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

public class Categories_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Categories_Response.Categories_model> categories;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Get_Client get_client;
    PopupWindow popupWindow;
    public Categories_Adapter(Context activity, ArrayList<Categories_Response.Categories_model> categories,Get_Client get_client) {
        this.categories = categories;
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
        final Categories_Response.Categories_model categories_model = categories.get(position);
        // Reads the stored lang value from the private pref file and falls back to an empty string
        // when none is saved.
        SharedPreferences pref = ((AppCompatActivity) mContext).getSharedPreferences("pref", Context.MODE_PRIVATE);
        String language = pref.getString("lang", "");
        // Only a named category gets text: name Wash and price 5 show as 'Wash - 5'. When the name
        // is null, the text is not written.
        if (categories_model.getCat_name()!= null){
            ((MyViewHolder) holder).name.setText(categories_model.getCat_name()+" - "+categories_model.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        ImageView image;
        private final TextView name;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            name = this.view.findViewById(R.id.name);
            image= this.view.findViewById(R.id.arrow);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the category by its current layout position, so a recycled holder
                    // reports the row it now shows.
                    get_client.get_cat( categories.get(getLayoutPosition()));
                }
            });
            // Hidden once per holder. No bind makes it visible again, so it stays hidden after
            // recycling.
            image.setVisibility(View.GONE);


        }
    }
}
