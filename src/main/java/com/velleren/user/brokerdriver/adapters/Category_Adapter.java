/*
 * Lets the user pick one category from a list of names with checkboxes and reports the pick's name
 * and id to Cat_interface.get_id. The adapter remembers the picked row in checked, and binding
 * ticks only the box whose position equals it. Ticking a box, or tapping its row, sets checked and
 * reports the pick. The caller's list is read live, and the context must be an AppCompatActivity
 * because each holder casts it.
 */
package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Cat_interface;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

public class Category_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Categories_Response.Categories_model> categories;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Cat_interface cat_interface;
    PopupWindow popupWindow;
    /**
     * Index of the picked row. It starts at -1, which matches no position, so no box is ticked
     * until the user picks one.
     */
    int checked = -1;
    public Category_Adapter(Context activity, ArrayList<Categories_Response.Categories_model> categories,Cat_interface cat_interface) {
        this.categories = categories;
        this.mContext = activity;
        this.cat_interface=cat_interface;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the checkbox layout rather than the drawer list item used by the other lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Categories_Response.Categories_model categories_model = categories.get(position);


        ((MyViewHolder) holder).text.setText(categories_model.getName());

        // A recycled box shows whether its new row is the chosen one, without reporting it.
        ((MyViewHolder) holder).cb.setOnCheckedChangeListener(null);
        ((MyViewHolder) holder).cb.setChecked(position == checked);
        ((MyViewHolder) holder).cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // Stores and reports the position captured when this row was bound.
                    checked = position;
                    cat_interface.get_id( categories.get(position).getName(),categories.get(position).getId());

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;

        private final TextView text;
        private final CheckBox cb;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            text = this.view.findViewById(R.id.text);
            cb= this.view.findViewById(R.id.cb);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Tapping anywhere on the row ticks the box, whose listener reports the id, so the
                // row and the checkbox select alike; an already ticked box is reported here.
                if (cb.isChecked()) {
                    cat_interface.get_id( categories.get(getLayoutPosition()).getName(),categories.get(getLayoutPosition()).getId());
                } else {
                    cb.setChecked(true);
                }
                }
            });


        }
    }
}
