/*
 * Shows the admin home screen by setting the toolbar title and loading the staff list from the
 * server into a recycler view. The list starts with an "all" row whose staff id is empty, followed
 * by every returned staff member in server order. init must run before get_staff, because
 * get_staff uses the views and the connection checker that init assigns. A null body, a success
 * flag other than 1, or a network failure shows the image view instead of the list. Offline, only
 * a toast appears.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.adapters.Staff_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Admin_home extends Fragment {
    View view;
    TextView title;
    Toolbar toolbar;
    Context context;
    AppCompatActivity activity;
    RecyclerView recyclerView;
    ConnectionDetection cd;
    /**
     * Rebuilt from scratch on each successful response.
     */
    ArrayList<Staff_Model.Staff> product;
    TextView textView;
    ProgressBar progressBar;
    ImageView image;
    public Admin_home() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public static Admin_home newInstance(String param1, String param2) {
        Admin_home fragment = new Admin_home();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_home, container, false);
        // init assigns the views and cd, which get_staff needs, so it must come first.
        init();
        get_staff();
        return view;
    }
    /**
     * Looks up the toolbar in the host activity, which must be an AppCompatActivity, and looks up
     * this screen's own views in the inflated layout.
     */
    private void init() {
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.home));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        recyclerView=view.findViewById(R.id.recycler);
        cd=new ConnectionDetection(context);
        image=view.findViewById(R.id.image);
        // Heading over the list, shown only together with the list.
        textView=view.findViewById(R.id.title);
    }
    /**
     * Requests the staff list asynchronously; the progress bar shows until either callback hides
     * it.
     */
    private void get_staff() {
        if(cd.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service= Config.getClient().create(Api_Service.class);
            api_service.getStaff().enqueue(new Callback<Staff_Model>() {
                @Override
                public void onResponse(Call<Staff_Model> call, Response<Staff_Model> response) {
                    // Hidden before the result is checked so every response path stops the
                    // spinner.
                    progressBar.setVisibility(View.GONE);
                    Staff_Model staff_model=response.body();
                    if(staff_model!=null) {
                        if (staff_model.getSuccess() == 1) {

                            // A new list per response, so a repeated call does not append to
                            // earlier rows.
                            product=new ArrayList<>();
                            // first entry stands for all staff members
                            Staff_Model.Staff staff1=new Staff_Model.Staff();
                            staff1.setUser_name(context.getResources().getString(R.string.all));
                            staff1.setStaff_id("");
                            product.add(staff1);
                            // Copies the server's staff after the "all" row. Example: 3 returned
                            // staff give 4 rows, and zero give 1 row, the "all" entry.
                            for(int i=0;i<staff_model.getProduct().size();i++){
                                product.add(staff_model.getProduct().get(i));
                            }
                            if(product.size()>0) {
                                Staff_Adapter order_Adapter = new Staff_Adapter(context, product);
                                recyclerView.setAdapter(order_Adapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(layoutManager);
                                // The heading and list become visible only on this path.
                                textView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else {
                                image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            image.setVisibility(View.VISIBLE);

                        }
                    }else {
                        image.setVisibility(View.VISIBLE);

                    }
                }
                @Override
                public void onFailure(Call<Staff_Model> call, Throwable t) {
                    // Transport or parsing failure hides the spinner and shows the image view.
                    progressBar.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);

                }
            });

        }else {
            // No request is sent offline, so the progress bar is never shown and the list stays as
            // in the layout.
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
