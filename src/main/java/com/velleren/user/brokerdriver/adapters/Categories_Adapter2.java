/*
 * Lists chosen categories as 'quantity X name - price' rows, each with a delete icon. A tap on the
 * row passes the category to Get_Client.get_cat. A tap on the icon passes the row's index to
 * remove_cat, which leaves any change to the list to the callback. The caller's list is read live,
 * and the context must be an AppCompatActivity, since binding and holder creation both cast it.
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

public class Categories_Adapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Categories_Response.Categories_model> categories;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Get_Client get_client;
    PopupWindow popupWindow;

    public Categories_Adapter2(Context activity, ArrayList<Categories_Response.Categories_model> categories, Get_Client get_client) {
        this.categories = categories;
        this.mContext = activity;
        this.get_client = get_client;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Categories_Response.Categories_model categories_model = categories.get(position);
        SharedPreferences pref = ((AppCompatActivity) mContext).getSharedPreferences("pref", Context.MODE_PRIVATE);
        String language = pref.getString("lang", "");
        // With quantity 2, name Oil and price 4, the row reads '2X Oil - 4'. When the name is
        // null, the text is not written, even if quantity and price are set.
        if (categories_model.getCat_name() != null) {
            ((MyViewHolder) holder).name.setText(categories_model.getQuantity() + "X " + categories_model.getCat_name() + " - " + categories_model.getPrice());
        }
        ((MyViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_client.remove_cat(position);
            }
        });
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
            image = this.view.findViewById(R.id.icon);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the icon, the row looks up its position when it is tapped.
                    get_client.get_cat(categories.get(getLayoutPosition()));
                }
            });
            // The icon slot is found by R.id.icon, not the arrow id, and gets the delete drawable
            // once per holder.
            image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete));


        }
    }
}
