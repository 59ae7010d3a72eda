package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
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
import com.velleren.user.brokerdriver.Get_Client;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

/**
 * Lists staff by full name using the drawer row layout. A tap hands the chosen staff entry to
 * get_client instead of navigating.
 */
public class Staff_Adapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ConnectionDetection connectionDetection;
    String type;
    PopupWindow popupWindow;
    FragmentManager fragmentManager;
    Get_Client get_client ;
    private ArrayList<Staff_Model.Staff> staff_list;
    private final Context mContext;

    /**
     * get_client must not be null, because every row tap calls it.
     */
    public Staff_Adapter2(Context context, ArrayList<Staff_Model.Staff> staff_list,Get_Client get_client) {
        this.staff_list = staff_list;
        this.mContext = context;
        this.get_client = get_client ;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Staff_Model.Staff staff = staff_list.get(position);
        ((MyViewHolder)holder).text.setText(staff.getFull_name());


    }

    @Override
    public int getItemCount() {
        return staff_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;

        private final TextView text;

        public MyViewHolder(final View itemView) {
            super(itemView);

            this.view = itemView;


            text = view.findViewById(R.id.name);

            // The context must be an AppCompatActivity, or this cast throws ClassCastException
            // when the first holder is created.
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at tap time, so the entry passed is the one the row
                    // shows now.
                    get_client.get_Staff( staff_list.get(getLayoutPosition()) );
                }
            });
        }
    }
}
