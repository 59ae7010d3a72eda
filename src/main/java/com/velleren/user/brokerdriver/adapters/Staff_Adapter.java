package com.velleren.user.brokerdriver.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.fragments.Daily_Reports;
import com.velleren.user.brokerdriver.fragments.Orders_admin;

import java.util.ArrayList;

/**
 * Lists staff members. Tapping a row opens a full-screen popup with links to that member's orders
 * and, except on the first row, to daily reports.
 */
public class Staff_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    FragmentManager fragmentManager ;
    private ArrayList<Staff_Model.Staff> staff_list;
    private final Context mContext;

    /**
     * The context must be an AppCompatActivity, because each holder casts it to reach the support
     * FragmentManager.
     */
    public Staff_Adapter(Context context, ArrayList<Staff_Model.Staff> staff_list) {
        this.staff_list =staff_list;
        this.mContext = context ;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Staff_Model.Staff staff = staff_list.get(position);

        // Shown as the count followed by the localized order word, for example "3 <order>".
        if (staff.getOrders_number()!=null){
            ((MyViewHolder)holder).orders_number.setText(staff.getOrders_number()+" "+mContext.getResources().getString(R.string.order));
        }
        if (staff.getUser_name()!=null){
            ((MyViewHolder)holder).name.setText(staff.getUser_name());
        }




    }

    @Override
    public int getItemCount()
    {
        return staff_list.size();
    }






    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View view;

        private final TextView orders_number  ,name;
        public MyViewHolder(final View itemView) {
            super(itemView);

            this.view = itemView;

            name = view.findViewById(R.id.name);
            orders_number = view.findViewById(R.id.orders_number);


            // Every holder reassigns these shared fields, using the same activity's manager and a
            // new ConnectionDetection.
            fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            connectionDetection = new ConnectionDetection(mContext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = inflater.inflate(R.layout.staff_details_popup, null);
                    // The popup fills the screen and is focusable, so it takes input until
                    // dismissed. Tapping the "out" area closes it.
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    RelativeLayout out = popupView.findViewById(R.id.out);
                    out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });


                    // Each action replaces the container with the chosen screen, adds it to the
                    // back stack under "xyz", then closes the popup.
                    Button orders = popupView.findViewById(R.id.orders);
                    Button reports = popupView.findViewById(R.id.reports);

                    orders.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Fragment fragment = Orders_admin.newInstance(staff_list.get(getLayoutPosition()));
                            fragmentManager.beginTransaction().replace(R.id.container, fragment)
                                    .addToBackStack("xyz").commit();
                            popupWindow.dismiss();
                        }
                    });

                    // The first row never offers daily reports. The position is read when the
                    // popup opens, and read again inside the button handlers at tap time.
                    if (getLayoutPosition()==0){ reports.setVisibility(View.GONE);}
                    reports.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Fragment fragment = Daily_Reports.newInstance(staff_list.get(getLayoutPosition()));
                            fragmentManager.beginTransaction().replace(R.id.container, fragment)
                                    .addToBackStack("xyz").commit();
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);


                }
            });
        }
    }
}
