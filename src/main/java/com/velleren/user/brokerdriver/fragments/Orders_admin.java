/*
 * Shows an admin's orders split into current and past tabs of a ViewPager, loaded from the orders
 * endpoint for one staff member. newInstance stores the staff object in the arguments, onCreate
 * copies it into a static field, and onCreateView wires the toolbar, progress bar and tabs, builds
 * a pager with empty lists, then calls get_orders. Nearly all state is static and shared across
 * instances, so setupViewPager and get_orders depend on onCreateView having filled those fields
 * first. When a successful response arrives, the two lists are filled and the pager is rebuilt
 * with flag "1".
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.adapters.Meat_Chick_Tab_Adapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Orders_admin extends Fragment {
    View view;
    static FragmentManager fragmentManager;
    static ViewPager vpPager;
    static ArrayList<Orders_Response.Orders_Model> current_order;
    static ArrayList<Orders_Response.Orders_Model> past_order;
    /**
     * Stays null until a response with at least one order has been split, then becomes "1"; each
     * tab page receives the current value in its arguments.
     */
    static String flag;
    static Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    static ConnectionDetection connectionDetection;
    static TabLayout tabLayout;
    static String id;
    static Context context;
    static Toolbar toolbar;
    TextView title;
    static AppCompatActivity activity;
    SharedPreferences preferences;
    /**
     * The saved "lang" preference, or "" when none is stored; "ar" makes the pager select tab
     * index 1 after setup.
     */
    static String restoredText;
    static ProgressBar progressBar;
    static Staff_Model.Staff staff;

    /**
     * The staff object travels through the arguments bundle so onCreate can read it back; a null
     * staff leads onCreateView to query orders with an empty id.
     */
    public static Orders_admin newInstance(Staff_Model.Staff staff) {
        Orders_admin fragment = new Orders_admin();
        Bundle args = new Bundle();
        args.putSerializable("staff", staff);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Kept in a static field, where onCreateView reads it to pick the staff id for the
            // request.
            staff = (Staff_Model.Staff) getArguments().getSerializable("staff");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_orders_admin, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.orders));
        progressBar = view.findViewById(R.id.progressBar);
        // Tints only the spinner drawable; the bar itself is made visible only while a request is
        // in flight.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        connectionDetection = new ConnectionDetection(context);

        // Child manager, because the tab pages are nested inside this fragment; setupViewPager
        // builds its adapter on it.
        fragmentManager = getChildFragmentManager();
        // Fresh empty lists before the first setupViewPager call, so the initial tabs are created
        // with no orders and a null flag; get_orders later fills these same list objects.
        current_order = new ArrayList<Orders_Response.Orders_Model>();
        past_order = new ArrayList<Orders_Response.Orders_Model>();
        preferences =context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");

        if (staff != null){
            id = staff.getStaff_id();
        }else {
            id = "";
        }
        flag = null;
        // First pass of the pager, with empty lists; it is rebuilt once orders arrive.
        vpPager = view.findViewById(R.id.pager);
        setupViewPager(vpPager);
        tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(vpPager);
        // Both branches force a left-to-right tab layout and differ only in the selected index:
        // for "ar" the second page added (past orders) starts selected, otherwise the first
        // (current orders).
        if (restoredText.equals("ar")) {
            tabLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.select();

        }else {
            tabLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();

        }

        // Selecting a tab only calls select() on it again; page switching comes from the link made
        // by setupWithViewPager.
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

        // Must come after the lists, progress bar, connection helper and pager are set, since
        // get_orders reads them all from static fields.
        get_orders(id);

        return view;
    }

    /**
     * Builds a new adapter on the static child manager on each call, so it must follow
     * onCreateView. The loop counts down from 2: index 2 adds nothing, index 1 adds the
     * current-orders page first, and index 0 adds the past-orders page second, giving tab 0 =
     * current and tab 1 = past. Both pages are the same fragment class, told apart by the "type"
     * argument. Each page receives the matching static list and the present flag.
     */
    public static void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(fragmentManager);

        for (int i = 2; i>-1; i--){
            if (i == 0){
                Current_orders_admin current_orders_admin = new Current_orders_admin();
                Bundle args = new Bundle();
                args.putSerializable("orders",past_order);
                args.putString("flag",flag);
                args.putString("type","past");
                current_orders_admin.setArguments(args);
                meat_chick_tab_adapter.addFrag(current_orders_admin, context.getResources().getString(R.string.past_order));

            }
            if (i == 1){
                Current_orders_admin current_orders_admin = new Current_orders_admin();
                Bundle args = new Bundle();
                args.putSerializable("orders",current_order);
                args.putString("flag",flag);
                args.putString("type","current");
                current_orders_admin.setArguments(args);
                meat_chick_tab_adapter.addFrag(current_orders_admin, context.getResources().getString(R.string.current_orders));

            }


        }

        // Setting a new adapter replaces the pages the pager showed before.
        viewPager.setAdapter(meat_chick_tab_adapter);

    }

    /**
     * Both lists are emptied before the connectivity check, so an offline call also leaves them
     * empty. The request runs asynchronously, and its callback fills the static lists and rebuilds
     * the pager.
     */
    public static void get_orders(String id) {
        current_order.clear();
        past_order.clear();
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Call<Orders_Response> call = api_service.getOrders(id);
            call.enqueue(new Callback<Orders_Response>() {
                @Override
                public void onResponse(Call<Orders_Response> call, final Response<Orders_Response> response) {
                    progressBar.setVisibility(View.GONE);

                    Orders_Response data = response.body();

                    // A null body, a success code other than 1, or an empty product list leaves
                    // the pager as it was built earlier, with empty lists and a null flag.
                    if (data != null && data.getSuccess() == 1) {
                        final ArrayList<Orders_Response.Orders_Model> responses = data.getProduct();
                        final ArrayList<Orders_Response> header_text = new ArrayList<>();

                        if (responses.size() > 0) {
                            // order_follow "3" marks a finished order
                            for (int i = 0; i < responses.size(); i++) {
                                // Example: orders with order_follow "3", "1", "3" put two into
                                // past_order and one into current_order. A null order_follow would
                                // throw here, so every order needs one.
                                if (responses.get(i).getOrder_follow().equals("3")){
                                    past_order.add(responses.get(i));
                                }else {
                                    current_order.add(responses.get(i));
                                }
                            }
                            flag = "1";
                            // Rebuilding the adapter is what hands the filled lists and flag "1"
                            // to new tab pages; the tabs must then be linked to the pager again.
                            setupViewPager(vpPager);
                            tabLayout.setupWithViewPager(vpPager);
                            // Only the "ar" case reselects tab 1 after the rebuild; other
                            // languages keep whichever tab the new adapter starts on.
                            if (restoredText.equals("ar")) {
                                tabLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
                                TabLayout.Tab tab = tabLayout.getTabAt(1);
                                tab.select();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Orders_Response> call, Throwable t) {
                    // On failure the spinner is hidden, but the lists stay empty and the pager is
                    // left unchanged.
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
        }else {
            // Offline: no spinner is shown and no request is made.
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
