/*
 * Shows one day's order report for a staff member: orders, counts and price totals, fetched from
 * the server with Retrofit. The staff id comes from the "staff" argument when one is given,
 * otherwise from the logged-in user, and the day starts as today in yyyy-MM-dd form. Tapping the
 * date opens a day/month/year picker popup, and its save button rebuilds date_txt through
 * save_date. update sends id and date_txt to get_reports and fills the list and totals from the
 * response. The print button hands the last response's list and totals to Print_report, so
 * date_txt, product and the total strings are shared state between these steps.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Report_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.activities.activities.Print_report;
import com.velleren.user.brokerdriver.adapters.Order_report_Adapter;
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment that shows a report for either a passed-in staff member or the current user. When
 * staff is set, the print button is kept hidden.
 */
public class Daily_Reports extends Fragment {
    View view;
    /**
     * Only date, total, total_cost, paid, no_paid and title are written in this class; init looks
     * up the other numbered labels but does not change them.
     */
    TextView date, txt1, txt2, txt3, txt4, txt8, txt9, total, total_cost, paid, no_paid, paid_cost, title;
    AppCompatActivity activity;
    TextView after1, after2;
    Toolbar toolbar;
    Context context;
    ProgressBar progressBar;
    String restoredText;
    SharedPreferences preferences;
    FragmentManager fragmentManager;
    /**
     * Staff id sent with every report request; it is fixed once in onCreateView and does not
     * change when the date does.
     */
    String id;
    TextView message;
    /**
     * Orders from the latest successful response, replaced on every response; the last element
     * also carries the day's totals.
     */
    ArrayList<Report_Response.Order_report> product;
    RecyclerView recycler_all;
    ConnectionDetection connectionDetection;
    /**
     * Selected day as yyyy-MM-dd; update sends it to the server and print passes it on.
     */
    String date_txt;
    RelativeLayout total_rel, paid_rel;
    PopupWindow popupWindow_date;
    /**
     * Month names for the picker in the current language; index 0 is the first month, matching the
     * picker value and Calendar's month numbering.
     */
    String[] arrayString;
    View date_view;
    Button print;
    MaterialNumberPicker day_picker;
    NumberPicker month_picker, year_picker;
    /**
     * The *_cut values hold today's parts and seed the pickers; total_txt, after1_txt,
     * total_count, paid_count and not_paid_count are filled by update and read by print.
     */
    String day, month, year, day_cut, month_cut, year_cut, total_txt, after1_txt, paid_txt, total_count, paid_count, not_paid_count, after2_txt;
    /**
     * flag is set to 3 when the date popup opens and back to 0 in save_date.
     */
    int flag = 0, flag1 = 0;
    /**
     * Staff whose report is shown; null means the logged-in user.
     */
    Staff_Model.Staff staff;
    RecyclerView recycler_paid;
    ArrayList<Report_Response.Order_report> product_paid;

    public Daily_Reports() {
        // Required empty public constructor
    }

    /**
     * Stores staff as a Serializable under "staff", the key onCreate reads back.
     */
    public static Daily_Reports newInstance(Staff_Model.Staff staff) {
        Daily_Reports fragment = new Daily_Reports();
        Bundle args = new Bundle();
        args.putSerializable("staff", staff);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, staff stays null and the report falls back to the logged-in user.
        if (getArguments() != null) {
            staff = (Staff_Model.Staff) getArguments().getSerializable("staff");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_daily__reports, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        // The toolbar and its title view come from the host activity's layout, so that layout must
        // contain both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.report));

        // init reads context and activity, so it must run after both are assigned above.
        init();
        // A passed staff member takes priority over the stored user.
        if (staff != null) {
            id = staff.getStaff_id();
        } else
            id = SharedPrefManager.getInstance(context).getUser().getStaff_id();
        final Calendar calendar = Calendar.getInstance();
        // Splitting the formatted date gives year, month and day, for example "<year>-03-05" gives
        // month_cut "03" and day_cut "05", which parse to 3 and 5 for the pickers.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        Log.d("jjj", currentDateTimeString);
        date_txt = currentDateTimeString;
        String[] date_arr = currentDateTimeString.split("-");
        day_cut = date_arr[2];
        month_cut = date_arr[1];
        Log.d("jjjjjjj", month_cut);
        year_cut = date_arr[0];
        date.setText(currentDateTimeString);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                // Hides the soft keyboard before the popup covers the screen.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A new PopupWindow is built on every tap around the single date_view inflated in
                // init, and the pickers are seeded from the *_cut values, which are set only once,
                // so they always open on today's date.
                popupWindow_date = new PopupWindow(
                        date_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                day_picker = date_view.findViewById(R.id.day);
                day_picker.setMaxValue(31);
                day_picker.setMinValue(1);
                day_picker.setWrapSelectorWheel(true);
                day_picker.setValue(Integer.parseInt(day_cut));

                day_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                        // save_date reads the picker directly and overwrites day, so this value
                        // only lasts until save.
                        day = String.valueOf(newVal);
                    }
                });

                month_picker = date_view.findViewById(R.id.month);
                // Only the stored language "en" gives English names; any other value, including
                // the "" default when nothing is stored, gives the Arabic names.
                if (getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "").equals("en")) {
                    arrayString = new String[]{"January", "February", "March", "April",
                            "May", "June", "July", "August", "September",
                            "October", "November", "December"};
                } else {
                    arrayString = new String[]{"يناير", "فبراير", "مارس", "ابريل", "مايو", "يونيو", "يوليو", "اغسطس", "سبتمبر", "اكتوبر", "نوفمبر", "ديسمبر"};
                }

                month_picker.setMinValue(0);
                month_picker.setMaxValue(arrayString.length - 1);
                month_picker.setWrapSelectorWheel(true);
                month_picker.setDisplayedValues(arrayString);
                // Month "03" parses to 3 and becomes index 2, the third name in arrayString.
                month_picker.setValue(Integer.parseInt(month_cut) - 1);
                Log.d("jjjjjj", String.valueOf(Integer.parseInt(month_cut) - 1));

                month_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                        month = arrayString[month_picker.getValue()];
                    }
                });


                year_picker = date_view.findViewById(R.id.year);
                // The year wheel covers 2017 to 2030.
                year_picker.setMaxValue(2030);
                year_picker.setMinValue(2017);
                year_picker.setWrapSelectorWheel(true);
                year_picker.setValue(Integer.parseInt(year_cut));
                year_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                        year = String.valueOf(newVal);
                    }
                });

                RelativeLayout save = date_view.findViewById(R.id.save);
                // Only this save button calls save_date; closing the popup any other way leaves
                // date_txt and the report unchanged.
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save_date();
                    }
                });
                popupWindow_date.setOutsideTouchable(true);
                popupWindow_date.setFocusable(true);

                popupWindow_date.setAnimationStyle(R.style.popup_window_animation_phone);

                // Shown centred over the tapped date view and filling the screen.
                popupWindow_date.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        // First fetch, for today's date.
        update();
        if (staff != null) {
            print.setVisibility(View.INVISIBLE);
        }

        // The extras come from the most recent successful update; product is sent as a JSON string
        // built by Gson.
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Print_report.class);
                intent.putExtra("total", total_txt);
                intent.putExtra("all", new Gson().toJson(product));
                intent.putExtra("total_count", total_count);
                intent.putExtra("after1", after1_txt);
                intent.putExtra("date", date_txt);
                intent.putExtra("paid_count", paid_count);
                intent.putExtra("not_paid_count", not_paid_count);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Looks up the views in the inflated layout, so it must run after view is set in onCreateView.
     * It also creates empty lists so print has a list before any response, and inflates the date
     * popup content once for reuse.
     */
    private void init() {
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner's drawable with colorPrimaryDark.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), android.graphics.PorterDuff.Mode.SRC_IN);

        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity.getSupportFragmentManager();
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        message = view.findViewById(R.id.message);
        message.setVisibility(View.INVISIBLE);
        date = view.findViewById(R.id.date);
        total_rel = view.findViewById(R.id.total_rel);
        paid_rel = view.findViewById(R.id.paid_rel);

        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        txt4 = view.findViewById(R.id.txt4);
        txt8 = view.findViewById(R.id.txt8);
        txt9 = view.findViewById(R.id.txt9);
        after1 = view.findViewById(R.id.after1);
        after2 = view.findViewById(R.id.after2);
        total = view.findViewById(R.id.total);
        total_cost = view.findViewById(R.id.total_cost);
        paid = view.findViewById(R.id.paid);
        no_paid = view.findViewById(R.id.no_paid);
        paid_cost = view.findViewById(R.id.paid_cost);
        product = new ArrayList<>();
        product_paid = new ArrayList<>();
        recycler_all = view.findViewById(R.id.recycler_all);

        // Inflated with no parent so it can be handed to a PopupWindow as its content.
        date_view = LayoutInflater.from(getContext()).inflate(R.layout.date_popup, null);
        print = view.findViewById(R.id.print);

    }

    /**
     * Maps an English or Arabic month name to its two-digit number, for example "March" or "مارس"
     * gives "03". Only the January check trims spaces, and any text that matches no month returns
     * null.
     */
    public String return_month(String txt) {
        String month_str = null;
        if (txt.trim().equals("January") || txt.trim().equals("يناير")) {
            month_str = "01";
        }
        if (txt.equals("February") || txt.equals("فبراير")) {
            month_str = "02";
        }
        if (txt.equals("March") || txt.equals("مارس")) {
            month_str = "03";
        }
        if (txt.equals("April") || txt.equals("ابريل")) {
            month_str = "04";
        }
        if (txt.equals("May") || txt.equals("مايو")) {
            month_str = "05";
        }
        if (txt.equals("June") || txt.equals("يونيو")) {
            month_str = "06";
        }if (txt.equals("July") || txt.equals("يوليو")) {
            month_str = "07";
        }
        if (txt.equals("August") || txt.equals("اغسطس")) {
            month_str = "08";
        }
        if (txt.equals("September") || txt.equals("سبتمبر")) {
            month_str = "09";
        }
        if (txt.equals("October") || txt.equals("اكتوبر")) {
            month_str = "10";
        }
        if (txt.equals("November") || txt.equals("نوفمبر")) {
            month_str = "11";
        }
        if (txt.equals("December") || txt.equals("ديسمبر")) {
            month_str = "12";
        }
        return month_str;
    }

    /**
     * Closes the popup, builds date_txt from the three pickers and refetches the report for the
     * new day.
     */
    private void save_date() {
        popupWindow_date.dismiss();
        flag = 0;
        // The day wheel runs to 31 in every month, so a day past the month's end becomes its last
        // day. Both month and day are two digits: day 5 in March gives "<year>-03-05".
        Calendar picked = Calendar.getInstance();
        // Fixing the day to the first makes getActualMaximum report the length of the picked
        // month. For example, with February picked in a non-leap year, day 31 gives "28".
        picked.set(year_picker.getValue(), month_picker.getValue(), 1);
        day = String.format(Locale.US, "%02d", Math.min(day_picker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // The month goes from picker index to name here and back to a number through return_month.
        month = arrayString[month_picker.getValue()];
        year = String.valueOf(year_picker.getValue());

        date.setText(year + "-" + return_month(month) + "-" + day);
        date_txt = year + "-" + return_month(month) + "-" + day;
        // Totals are hidden until the new response arrives.
        total_rel.setVisibility(View.INVISIBLE);
        update();

    }

    /**
     * Fetches the report for id and date_txt and updates the list, totals and print button.
     * Without a connection it only shows a toast.
     */
    private void update() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service apiService = Config.getClient().create(Api_Service.class);
            // The call is asynchronous; Retrofit delivers onResponse and onFailure on Android's
            // main thread, so the views can be changed inside them.
            Call<Report_Response> call = apiService.get_reports(id, date_txt);
            call.enqueue(new Callback<Report_Response>() {
                @Override
                public void onResponse(Call<Report_Response> call, Response<Report_Response> response) {

                    progressBar.setVisibility(View.GONE);
                    // A day without orders must not keep listing or printing the previous day's.
                    product = new ArrayList<>();
                    recycler_all.setAdapter(null);
                    print.setVisibility(View.INVISIBLE);
                    Report_Response response1 = response.body();
                    // A missing body, as with an error status, is handled the same as a success
                    // value other than 1: the "no data" message is shown.
                    if (response1 != null && response1.getSuccess() == 1) {
                        product = response1.getProduct();
                        if (product.size() > 0) {
                            message.setVisibility(View.INVISIBLE);
                            Order_report_Adapter adapter = new Order_report_Adapter(context, product);
                            recycler_all.setAdapter(adapter);
                            // A new layout manager is attached with each non-empty response.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            recycler_all.setLayoutManager(linearLayoutManager);
                            // The last entry carries the day's totals
                            total_txt = product.get(product.size() - 1).getSum_total_price_before_desc();
                            after1_txt = product.get(product.size() - 1).getSum_total_price_after_desc();

                            total_count = product.get(product.size() - 1).getOrder_count();
                            total_rel.setVisibility(View.VISIBLE);
                            // Viewing another staff member's report never shows print.
                            if (staff != null) {
                                print.setVisibility(View.INVISIBLE);
                            } else {
                                print.setVisibility(View.VISIBLE);
                            }

                            paid_count = product.get(product.size() - 1).getPaid_count();
                            // Unpaid orders are the order count minus the paid count, for example
                            // 10 orders with 4 paid gives "6". Both counts are strings, so a value
                            // that is not a number makes parseInt throw.
                            not_paid_count = String.valueOf(Integer.parseInt(product.get(product.size() - 1).getOrder_count()) - Integer.parseInt(product.get(product.size() - 1).getPaid_count()));


                            paid.setText(product.get(product.size() - 1).getPaid_count());
                            no_paid.setText(String.valueOf(Integer.parseInt(product.get(product.size() - 1).getOrder_count()) - Integer.parseInt(product.get(product.size() - 1).getPaid_count())));
                            total.setText(product.get(product.size() - 1).getOrder_count());
                            // Prices are shown with the currency text from the coin string
                            // appended.
                            total_cost.setText(product.get(product.size() - 1).getSum_total_price_before_desc() + " " + activity.getResources().getString(R.string.coin));
                            after1.setText(product.get(product.size() - 1).getSum_total_price_after_desc() + " " + activity.getResources().getString(R.string.coin));

                        } else {
                            // The server succeeded but returned no orders, so only the message
                            // shows.
                            message.setVisibility(View.VISIBLE);
                            total_rel.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        message.setVisibility(View.VISIBLE);
                        total_rel.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Report_Response> call, Throwable t) {
                    // On failure the network error text is shown and the totals and print are
                    // hidden. The list adapter keeps whatever it showed before.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    message.setVisibility(View.VISIBLE);
                    total_rel.setVisibility(View.INVISIBLE);
                    print.setVisibility(View.INVISIBLE);
                }


            });
        } else {
            // When this runs from save_date, the date label already shows the new day and the
            // totals are already hidden, but the list still holds the earlier orders.
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }





}
