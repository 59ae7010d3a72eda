/*
 * Shows an order report for one staff member as two summary blocks: totals for all orders and
 * figures for paid orders. The staff member comes from the "staff" argument when given, otherwise
 * from the logged-in user. onCreateView sends two independent Retrofit requests with that id, and
 * their callbacks fill the blocks and store the values in fields. The print button reads those
 * fields later and hands them to the Print_report activity, so it only carries figures from
 * responses that have already arrived. init must run before the requests because it creates the
 * views and the connection checker they use.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Report_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.activities.activities.Print_report;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Reports extends Fragment {
    View view;
    Context context;
    AppCompatActivity activity;
    FragmentManager fragmentManager;
    Staff_Model.Staff staff;
    String id;

    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    Toolbar toolbar;
    TextView title;
    SharedPreferences preferences;
    String restoredText;
    TextView message;

    TextView total,total_cost,paid,not_paid,paid_cost,txt1,txt2,txt3,txt4,after1,after2,txt8,txt9;
    RelativeLayout total_rel,paid_rel;
    Button print;
    /**
     * Both start at 0. The totals callback sets flag to 1, and the paid callback sets flag1 to 1,
     * when their response holds at least one report row.
     */
    int flag=0,flag1=0;
    /**
     * Text values copied from the first report row of each response for the print intent. Any
     * value whose response has not arrived, or came back empty, stays null.
     */
    String total_txt,after1_txt,total_count,paid_txt,after2_txt,paid_count,not_paid_count;
    ArrayList<Report_Response.Order_report> all;

    /**
     * A null staff makes the screen report on the logged-in user and keeps the print button
     * available.
     */
    public static Reports newInstance(Staff_Model.Staff staff) {
        Reports fragment = new Reports();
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

        view = inflater.inflate(R.layout.fragment_reports, container, false);
        context=getContext();

        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.report));

        init();

        // id decides whose report is fetched; both requests below use it.
        if (staff!=null){
            id=staff.getStaff_id();
        }else {
            id=SharedPrefManager.getInstance(context).getUser().getStaff_id();
        }

        // The totals request, sent with an empty second argument. Each request checks the
        // connection on its own, so without a network two toasts appear.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Config.getClient()
                    .create(Api_Service.class)
                    .get_reports(id,"")
                    .enqueue(new Callback<Report_Response>() {
                        @Override
                        public void onResponse(Call<Report_Response> call, Response<Report_Response> response) {
                            progressBar.setVisibility(View.GONE);
                            Report_Response report_response = response.body();
                            // Only the first row is read. A null body, a success value other than
                            // 1 or an empty list leaves the totals block and its fields untouched.
                            if (report_response != null && report_response.getSuccess() == 1) {
                                ArrayList<Report_Response.Order_report> products = report_response.getProduct();
                                if (products.size() > 0) {


                                    flag=1;
                                    total_txt  =products.get(0).getSum_total_price_before_desc();
                                    after1_txt =products.get(0).getSum_total_price_after_desc();
                                    total_count=products.get(0).getOrder_count();
                                    // all keeps the whole row list, which the print screen
                                    // receives as JSON.
                                    all=products;


                                    total_rel.setVisibility(View.VISIBLE);
                                    // Print is offered only when viewing the logged-in user's own
                                    // report, that is, when no staff argument was given.
                                    print.setVisibility(staff!=null ? View.INVISIBLE : View.VISIBLE);
                                    total.setText(products.get(0).getOrder_count());
                                    // Amounts are shown as the server value, a space, then the
                                    // currency string.
                                    total_cost.setText(products.get(0).getSum_total_price_before_desc()+" "+ activity.getResources().getString(R.string.coin));
                                    after1.setText(products.get(0).getSum_total_price_after_desc()+" "+ activity.getResources().getString(R.string.coin));

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Report_Response> call, Throwable t) {
                            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();


        // Both requests run at the same time and share one progress bar. Whichever answers first
        // hides it, while the other may still be loading.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Config.getClient()
                    .create(Api_Service.class)
                    .get_paid_reports(id)
                    .enqueue(new Callback<Report_Response>() {
                        @Override
                        public void onResponse(Call<Report_Response> call, Response<Report_Response> response) {
                            progressBar.setVisibility(View.GONE);
                            Report_Response report_response = response.body();
                            if (report_response != null && report_response.getSuccess() == 1) {
                                ArrayList<Report_Response.Order_report> products = report_response.getProduct();
                                if (products.size() > 0) {

                                    flag1=1;

                                    paid_txt  =products.get(0).getSum_total_price_before_desc();
                                    after2_txt =products.get(0).getSum_total_price_after_desc();
                                    paid_count=products.get(0).getPaid_count();
                                    // The unpaid count is derived as order_count minus paid_count
                                    // from the same row. Both must be integer strings, or parseInt
                                    // throws inside the callback. For example, order_count "10"
                                    // and paid_count "7" give "3".
                                    not_paid_count=String.valueOf( Integer.parseInt(products.get(0).getOrder_count()) - Integer.parseInt(products.get(0).getPaid_count()));


                                    paid_rel.setVisibility(View.VISIBLE);
                                    print.setVisibility(staff!=null ? View.INVISIBLE : View.VISIBLE);
                                    paid.setText(products.get(0).getPaid_count());
                                    not_paid.setText(not_paid_count);
                                    paid_cost.setText(products.get(0).getSum_total_price_before_desc()+" "+ activity.getResources().getString(R.string.coin));
                                    after2.setText(products.get(0).getSum_total_price_after_desc()+" "+ activity.getResources().getString(R.string.coin));

                                    // Decides the message visibility from both flags. This check
                                    // runs only in the paid callback, and only when its list is
                                    // non-empty.
                                    if (flag==0 && flag1==0){
                                        message.setVisibility(View.VISIBLE);
                                    }else {
                                        message.setVisibility(View.INVISIBLE);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Report_Response> call, Throwable t) {
                            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();


        // Hides print at once for another staff member's report, before either callback runs.
        if (staff!=null){
            print.setVisibility(View.INVISIBLE);
        }

        // The click sends whatever the fields hold at that moment; values from a response that has
        // not arrived yet are sent as null.
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent( activity , Print_report.class);
                intent.putExtra("total",total_txt);
                intent.putExtra("total_count",total_count);
                intent.putExtra("after1",after1_txt);

                intent.putExtra("after2",after2_txt);
                intent.putExtra("paid",paid_txt);
                intent.putExtra("paid_count",paid_count);
                intent.putExtra("not_paid_count",not_paid_count);
                // Gson serialises the stored row list for the extra. The date extra is always an
                // empty string here.
                intent.putExtra("all",new Gson().toJson(all));
                intent.putExtra("date","");
                startActivity(intent);
            }
        });



        return view;
    }


    /**
     * Must run after view, context and activity are set. It reads views from view and gets the
     * fragment manager from activity. message starts hidden.
     */
    private void init() {
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
        connectionDetection =new ConnectionDetection(context);

        // Takes the activity's fragment manager rather than this fragment's child manager.
        fragmentManager =activity.getSupportFragmentManager();
        preferences=context.getSharedPreferences("pref",Context.MODE_PRIVATE);

        // Empty string when no language has been saved.
        restoredText=preferences.getString("lang","");
        message=view.findViewById(R.id.message);
        message.setVisibility(View.INVISIBLE);
        total_rel=view.findViewById(R.id.total_rel);
        paid_rel=view.findViewById(R.id.paid_rel);

        txt1=view.findViewById(R.id.txt1);
        txt2=view.findViewById(R.id.txt2);
        txt3=view.findViewById(R.id.txt3);
        txt4=view.findViewById(R.id.txt4);
        txt8=view.findViewById(R.id.txt8);
        txt9=view.findViewById(R.id.txt9);
        after1=view.findViewById(R.id.after1);
        after2=view.findViewById(R.id.after2);



        total=view.findViewById(R.id.total);
        total_cost=view.findViewById(R.id.total_cost);


        paid=view.findViewById(R.id.paid);
        not_paid=view.findViewById(R.id.no_paid);
        paid_cost=view.findViewById(R.id.paid_cost);

        print=view.findViewById(R.id.print);

    }

}
