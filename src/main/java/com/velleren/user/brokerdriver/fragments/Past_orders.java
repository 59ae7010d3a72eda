/*
 * Shows a driver's past orders in two swiped tabs, one for unpaid orders and one for paid orders.
 * onCreateView builds the pager with empty lists. onResume then clears both lists and calls
 * get_past_orders, whose Retrofit callback sorts the server's orders into them and rebuilds the
 * pager so the tab fragments get fresh arguments. The two lists, flag and the saved language code
 * are fields shared between the view setup and that callback.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.adapters.Meat_Chick_Tab_Adapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Past_orders extends Fragment {

    View view;
    Context context;
    AppCompatActivity activity;
    FragmentManager fragmentManager;

    Toolbar toolbar;
    TextView title;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    /**
     * Filled only by get_past_orders, and only from orders whose order_follow is "3". Each list is
     * handed to its tab fragment as the "orders" argument when setupViewPager runs.
     */
    ArrayList<Orders_Response.Orders_Model> paid,not_paid;

    ViewPager vpPager;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    TabLayout tabLayout;
    SharedPreferences preferences;
    /**
     * restoredText holds the saved "lang" preference, or an empty string when none is stored. flag
     * is null for the first, empty pager and becomes "1" once a server response has been sorted;
     * it is passed to each tab under "flag".
     */
    String restoredText,flag;

    /**
     * Returns a fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static Past_orders newInstance() {
        Past_orders fragment = new Past_orders();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateView, so the lists and views already exist. Each return to the screen
     * empties both lists and fetches the orders again.
     */
    @Override
    public void onResume() {
        paid.clear();
        not_paid.clear();
        get_past_orders();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_past_orders, container, false);

        context = getContext();
        activity = (AppCompatActivity) getActivity();
        // The toolbar belongs to the host activity, not to this fragment's layout. It is looked up
        // through getActivity and made the support action bar before its title text is changed.
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.past_order));

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);
        connectionDetection =new ConnectionDetection(context);

        fragmentManager =getChildFragmentManager();

        paid =new ArrayList<>();
        not_paid =new ArrayList<>();

        preferences=context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        restoredText=preferences.getString("lang","");



        // The first pager is built before any data arrives, with a null flag and empty lists.
        flag=null;
        vpPager =  view.findViewById(R.id.pager);
        setupViewPager(vpPager);
        tabLayout =view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(vpPager);

        // Both branches force left-to-right tabs; only the selected tab differs. setupViewPager
        // puts unpaid at position 0 and paid at position 1, so Arabic starts on paid and other
        // languages start on unpaid.
        if (restoredText.equals("ar")){
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(1).select();
        }else {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(0).select();
        }


        // Selecting a tab calls select on it again; unselect and reselect do nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.select();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }


    /**
     * Builds a new adapter on the child fragment manager on every call. Calling it again therefore
     * replaces all tab fragments with ones that carry the current lists and flag.
     */
    private void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(fragmentManager);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Counts down from 2. i == 2 adds nothing, i == 1 adds the not-paid tab first and i == 0
        // adds the paid tab second, so position 0 is unpaid and position 1 is paid.
        for (int i = 2; i > -1; i--){
            if (i==0){

                Past_Order_Tab tab=new Past_Order_Tab();
                Bundle bundle =new Bundle();
                bundle.putSerializable("orders",paid);
                bundle.putString("flag",flag);
                tab.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(tab,context.getResources().getString(R.string.paid));
            }


            if (i==1){

                Past_Order_Tab tab=new Past_Order_Tab();
                Bundle bundle =new Bundle();
                bundle.putSerializable("orders",not_paid);
                bundle.putString("flag",flag);
                tab.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(tab,context.getResources().getString(R.string.not_paid));
            }
        }

        viewPager.setAdapter(meat_chick_tab_adapter);

    }

    /**
     * Fetches the logged-in user's orders by their staff id and sorts them into the two lists.
     * Without a connection it makes no request and only shows a network toast.
     */
    private void get_past_orders(){
        paid.clear();
        not_paid.clear();
        if (connectionDetection.isConnected()) {
            // The progress bar shows only while a request is running; both callbacks hide it
            // again.
            progressBar.setVisibility(View.VISIBLE);
            Config.getClient()
                    .create(Api_Service.class)
                    .getOrders(SharedPrefManager.getInstance(context).getUser().getStaff_id())
                    .enqueue(new Callback<Orders_Response>() {
                        @Override
                        public void onResponse(Call<Orders_Response> call, Response<Orders_Response> response) {
                            progressBar.setVisibility(View.GONE);
                            Orders_Response orders_response = response.body();
                            // A null body, or a success value other than 1, ends here. The lists
                            // stay empty after the clear above and the pager is not rebuilt.
                            if (orders_response != null && orders_response.getSuccess() == 1) {
                                ArrayList<Orders_Response.Orders_Model> products = orders_response.getProduct();


                                ArrayList<String> imgs = new ArrayList<>();
                                // An empty product list also skips the pager rebuild below.
                                if (products.size() > 0) {
                                    for (int i = 0; i < products.size(); i++) {

                                        // Only orders whose order_follow is "3" are kept. Among
                                        // them, paid_or_no "0" goes to not_paid, "1" goes to paid,
                                        // and any other value is dropped. For example, orders with
                                        // follow/paid values 3/0, 3/1 and 2/1 give one unpaid
                                        // order, one paid order and one skipped order.
                                        if (products.get(i).getOrder_follow().equals("3")){
                                            if (products.get(i).getPaid_or_no().equals("0")) {
                                                not_paid.add(products.get(i));
                                            } else if (products.get(i).getPaid_or_no().equals("1")){
                                                paid.add(products.get(i));
                                            }
                                        }

                                    }


                                    // The pager is rebuilt rather than notified, so the new tab
                                    // fragments read the filled lists and flag "1" from their
                                    // arguments. The tab layout is linked to the pager again after
                                    // its adapter changes.
                                    flag="1";
                                    setupViewPager(vpPager);
                                    tabLayout.setupWithViewPager(vpPager);
                                    // Only Arabic explicitly re-selects the paid tab here; other
                                    // languages get no explicit selection after the rebuild.
                                    if (restoredText.equals("ar")){
                                        tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                        tabLayout.getTabAt(1).select();
                                    }


                                }
                            }
                        }

                        // A failed call keeps the cleared, empty lists and shows a generic error
                        // toast.
                        @Override
                        public void onFailure(Call<Orders_Response> call, Throwable t) {
                            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

}
