package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

/**
 * Rows of an order's items showing name, quantity, unit price and line total. Both prices use
 * three decimals, and the currency word follows the total.
 */
public class items_recycler_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    FragmentManager fragmentManager ;
    private ArrayList<Orders_Response.Items_model> items;
    private final Context mContext;

    public items_recycler_adapter(Context context, ArrayList<Orders_Response.Items_model> items) {
        this.items =items;
        this.mContext = context ;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_recycler, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Orders_Response.Items_model item = items.get(position);
        // The context must be an AppCompatActivity, because this cast and the one in the holder
        // throw otherwise.
        String lang = ((AppCompatActivity)mContext).getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "");

        if (item.getCat_name()!=null){
            ((MyViewHolder)holder).name.setText(item.getCat_name());
        }
        if (item.getQuantity()!=null){
            ((MyViewHolder)holder).quantity.setText(item.getQuantity());
        }


        Log.d("pricee" ,item.getPrice()+"   ");
        // A recycled row must not keep the previous item's prices.
        ((MyViewHolder)holder).unit.setText("");
        ((MyViewHolder)holder).price.setText("");
        if (item.getPrice()!=null){
            // Price must be numeric text, since parseFloat throws on anything else. For example,
            // 2.5 shows "2.500".
            String unit_f = String.format("%.03f" , Float.parseFloat(item.getPrice()));
            ((MyViewHolder)holder).unit.setText(unit_f);
        }

        if (item.getPrice()!=null && item.getQuantity()!=null){
            // The line total is price times quantity, so quantity must also be numeric whenever
            // both are set. For example, 1.25 × 3 shows "3.750 <coin>".
            float total_f = Float.parseFloat(item.getPrice())*Float.parseFloat(item.getQuantity());
            String total = String.format("%.03f",total_f );
            ((MyViewHolder)holder).price.setText(total+" "+mContext.getResources().getString(R.string.coin));
        }


    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }






    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View view;

        private final TextView name  ,quantity,unit , price ;
        public MyViewHolder(final View itemView) {
            super(itemView);

            this.view = itemView;

            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            quantity = view.findViewById(R.id.quantity);
            unit  = view.findViewById(R.id.unit);
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);
        }
    }
}
