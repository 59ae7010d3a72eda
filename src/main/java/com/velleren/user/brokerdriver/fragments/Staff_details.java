/*
 * Screen fragment for a single staff member, built from a "staff" argument passed through
 * newInstance. onCreate reads that argument before the view exists. onCreateView then inflates the
 * layout and runs init, which titles the shared activity toolbar with the home string and prepares
 * the progress bar and connection checker.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;

public class Staff_details extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity;

    Toolbar toolbar;
    TextView title;


    ProgressBar progressBar;
    ConnectionDetection connectionDetection;

    Staff_Model.Staff staff;


    /**
     * The staff object travels as a Serializable argument, so it stays available when the fragment
     * is recreated from its arguments.
     */
    public static Staff_details newInstance(Staff_Model.Staff staff) {
        Staff_details fragment = new Staff_details();
        Bundle args = new Bundle();
        args.putSerializable("staff",staff);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            staff=(Staff_Model.Staff) getArguments().getSerializable("staff");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        view = inflater.inflate(R.layout.fragment_staff_details, container, false);

        init();

        return view;
    }

    /**
     * Must run after the layout is inflated, because it looks up the progress bar in view. The
     * toolbar is found through the activity because it lives in the host layout.
     */
    private void init(){
        context=getContext();
        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.home));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
        connectionDetection =new ConnectionDetection(context);
    }

}
