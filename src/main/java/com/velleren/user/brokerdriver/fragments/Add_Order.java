/*
 * Lets the user build a new order or edit an existing one, then posts it to the server. The order
 * comes from a client, one of its addresses, a staff member, a client type, priced categories with
 * quantities, an order source, a paid state, a date and a time. onCreate reads an optional order
 * from the arguments. onCreateView inflates the layout and wires the views through init, pre-fills
 * the form when an order was given, starts three background loads and attaches every listener.
 * Arrow icons open six dropdown lists whose adapters receive this fragment and report choices
 * through the Get_Client methods at the bottom, which store them in shared fields. The total and
 * confirm buttons read those fields; confirm sends an edit when an order was passed in and an add
 * otherwise.
 */
package com.velleren.user.brokerdriver.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Get_Client;
import com.velleren.user.brokerdriver.Models.About_Response;
import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.Models.Client_type_Response;
import com.velleren.user.brokerdriver.Models.Clients_Response;
import com.velleren.user.brokerdriver.Models.Data_Post;
import com.velleren.user.brokerdriver.Models.Order_source_Response;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.adapters.Address_Adapter;
import com.velleren.user.brokerdriver.adapters.Categories_Adapter;
import com.velleren.user.brokerdriver.adapters.Categories_Adapter2;
import com.velleren.user.brokerdriver.adapters.Client_Type_Recycler;
import com.velleren.user.brokerdriver.adapters.Clients_Adapter;
import com.velleren.user.brokerdriver.adapters.Order_Source_Adapter;
import com.velleren.user.brokerdriver.adapters.Staff_Adapter2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Get_Client so the list adapters built below can hand chosen rows back to this
 * fragment. Nearly all form state lives in these fields: the callbacks and pickers write them, and
 * the total and confirm buttons read them.
 */
public class Add_Order extends Fragment implements Get_Client {
    AutoCompleteTextView client_name, dest_name;
    RecyclerView client_recycler, address_recycler, dest_recycler, type_recycler, categories_recycler, cats_recycler, source_recycler;
    TextView client_address, client_type, category, order_source;
    EditText quantity;
    /**
     * clients is the full list from get_Clients. suggested is one reused list, cleared on every
     * keystroke, that holds the filtered matches shown in client_recycler.
     */
    ArrayList<Clients_Response.Client_Model> clients, suggested;
    ArrayList<Order_source_Response.Order_Source> sources;
    ArrayList<Client_type_Response.Client_Type_Model> types;
    ArrayList<String> cat_dat2;
    /**
     * Items already added to the order, each carrying the quantity it had when added. Edit mode
     * replaces it with the order's items, add and confirm append to it, and remove_cat shrinks it.
     */
    ArrayList<Categories_Response.Categories_model> cats;
    /**
     * Chosen address, required by confirm. In edit mode it starts as a stub holding only the
     * address id and is swapped for the full address once get_Clients returns.
     */
    Clients_Response.Address_Model address_model;
    /**
     * Category picked from the list but not yet added. add and confirm move it into cats with the
     * quantity field's value and then null it. The total button counts it without adding it.
     */
    Categories_Response.Categories_model category_model;
    /**
     * Order being edited, or null when adding. On confirm this decides between edit_order and
     * add_new_order.
     */
    Orders_Response.Orders_Model order;
    Button total_button,confirm;
    RelativeLayout add;
    Context context;
    /**
     * staff_list comes from the get_Clients reply. staff_suggested_list is reused on each
     * keystroke in dest_name for the name matches.
     */
    ArrayList<Staff_Model.Staff> staff_list, staff_suggested_list;
    AppCompatActivity activity;
    /**
     * Client type set by get_Type. Its category prices feed the category list, so arrow5 will not
     * open until a type is chosen.
     */
    Client_type_Response.Client_Type_Model type;
    /**
     * Chosen client. Confirm sends its id, and arrow2 lists its addresses.
     */
    Clients_Response.Client_Model client;
    View view;
    Toolbar toolbar;
    TextView title, date, time, charge, total, total_before, total_after;
    /**
     * String state read by confirm. dest_id is the chosen staff id. paid_status is "1", "0" or
     * empty. date_ is yyyy-MM-dd from the picker or the order's show date. time_ is hour:minute:00
     * from the picker (e.g. "9:5:00") or the order's show time. charge_txt is the charge cost from
     * get_Clients that the total button needs.
     */
    String dest_id, dest_name_txt, order_source_id, charge_txt, paid_status, discount_txt,date_,time_,notes;
    ImageView arrow1, arrow2, arrow3, arrow4, arrow5, arrow6;
    ConnectionDetection connectionDetection;
    CheckBox paid, not_paid;
    EditText discount, notes_txt;
    ProgressBar progressBar;

    public Add_Order() {
        // Required empty public constructor
    }

    /**
     * Stores the order in the arguments bundle under "order". A null order still creates the
     * bundle but leaves the order field null in onCreate, which gives add mode.
     */
    public static Add_Order newInstance(Orders_Response.Orders_Model order) {
        Add_Order fragment = new Add_Order();
        Bundle args = new Bundle();
        args.putParcelable("order", order);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is made with the empty constructor there are no arguments, so order
        // stays null and the form starts blank.
        if (getArguments() != null) {
            order = getArguments().getParcelable("order");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add__order, container, false);
        context = getContext();
        activity = ((AppCompatActivity) getActivity());
        // The toolbar belongs to the host activity, so this cast and lookup assume an
        // AppCompatActivity whose layout has R.id.toolbar and a toolbar_title view; the title is
        // then set for this screen.
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.add_order));
        // init has to run before everything below: it assigns every view field, the client and
        // staff lists, cats and connectionDetection that the pre-fill and the listeners use.
        init();
        // Edit mode: copies the order into the form and the state fields so that confirm can send
        // it back without any field being re-picked.
        if (order != null)
        {
            client_name.setText(order.getClient_name() + " " + order.getClient_phone());
            // Only the id and name are known here. get_Clients later replaces this stub with the
            // full client from the server list, which gives arrow2 the client's addresses.
            client = new Clients_Response.Client_Model();
            client.setClient_id(order.getClient_id());
            client.setClient_name(order.getClient_name());
            address_model = new Clients_Response.Address_Model();
            address_model.setClient_address_id(order.getClient_address_id());
            // Only the staff id is known at this point. get_Clients resolves it to a name when the
            // staff list arrives, so dest_name stays blank until then.
            dest_id = order.getStaff_id();
            // A paid value of "1" checks paid; any other value checks not_paid. The checkbox
            // listeners are attached further down, so these calls do not touch paid_status, which
            // is set directly a few lines later.
            if (order.getPaid_or_no().equals("1")) {
                paid.setChecked(true);
                not_paid.setChecked(false);
            } else {
                paid.setChecked(false);
                not_paid.setChecked(true);
            }
            if (order.getItems() != null && order.getItems().size() > 0)
            {
                // Rebuilds cats from the order's items and keeps each price, so the total button
                // can recompute a sum. The cat_price_id is kept as cat_prices_id, which confirm
                // sends back.
                cats =  new ArrayList<>();
                for (int i=0;i<order.getItems().size();i++)
                {
                    Categories_Response.Categories_model  cat = new Categories_Response.Categories_model();
                    cat.setQuantity(order.getItems().get(i).getQuantity());
                    cat.setPrice(order.getItems().get(i).getPrice());
                    cat.setCat_prices_id(order.getItems().get(i).getCat_price_id());
                    cat.setCat_name(order.getItems().get(i).getCat_name());
                    cats.add(cat);
                }
                Categories_Adapter2 cats_adapter = new Categories_Adapter2(context, cats, Add_Order.this);
                LinearLayoutManager cat_manager = new LinearLayoutManager(context);
                cats_recycler.setLayoutManager(cat_manager);
                cats_recycler.setAdapter(cats_adapter);
                cats_recycler.setVisibility(View.VISIBLE);
            }
            // The discount is shown in the editable field, and discount_txt takes the same value.
            discount.setText(order.getDiscount_percentage());
            date.setText(order.getShow_date());
            time.setText(order.getShow_time());
            time_ = order.getShow_time();
            date_= order.getShow_date();
            discount_txt = order.getDiscount_percentage();
            // Every dropdown list starts hidden when editing.
            type_recycler.setVisibility(View.GONE);
            dest_recycler.setVisibility(View.GONE);
            address_recycler.setVisibility(View.GONE);
            source_recycler.setVisibility(View.GONE);
            categories_recycler.setVisibility(View.GONE);
            client_recycler.setVisibility(View.GONE);
            notes_txt.setText(order.getNote());
            notes = order.getNote();
            order_source.setText(order.getSource_name());
            order_source_id = order.getSource_id();
            paid_status = order.getPaid_or_no();
            // Shows the server's own totals instead of a local sum. The total button overwrites
            // them only when it computes a nonzero sum and charge_txt is known.
            total_before.setText(context.getResources().getString(R.string.total_before)+""+order.getTotal_order_price()+" "+context.getResources().getString(R.string.coin));
            total_after.setVisibility(View.VISIBLE);
            total_before.setVisibility(View.VISIBLE);
            total_after.setText(context.getResources().getString(R.string.total_after) + "" + order.getNet_price() + " " + context.getResources().getString(R.string.coin));
            total.setText(context.getResources().getString(R.string.total_after_cost) + "" + order.getNet_price() + " " + context.getResources().getString(R.string.coin));
            charge.setText(context.getResources().getString(R.string.charge_cost)+""+order.getCharge_cost()+" "+context.getResources().getString(R.string.coin));
            charge.setVisibility(View.VISIBLE);
            total.setVisibility(View.VISIBLE);
        }
        // The three loads run at the same time and share one progress bar; whichever reply arrives
        // first hides it. Without a connection the client, staff and source lists stay empty and
        // only a toast is shown.
        if (connectionDetection.isConnected()) {
            get_Clients();
            get_Clients_types();
            get_Order_Source();
        } else
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        // arrow1 toggles the full client list. Opening it hides the other five lists, so only one
        // dropdown shows at a time. Returning false leaves the touch event unconsumed.
        arrow1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (client_recycler.getVisibility() == View.VISIBLE) {
                    client_recycler.setVisibility(View.GONE);
                } else {
                    Clients_Adapter adapter = new Clients_Adapter(context, clients, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    client_recycler.setLayoutManager(manager);
                    client_recycler.setAdapter(adapter);
                    client_recycler.setVisibility(View.VISIBLE);
                    address_recycler.setVisibility(View.GONE);
                    type_recycler.setVisibility(View.GONE);
                    source_recycler.setVisibility(View.GONE);
                    categories_recycler.setVisibility(View.GONE);
                    dest_recycler.setVisibility(View.GONE);
                    // The AutoCompleteTextView's own dropdown is dismissed here and in the
                    // watchers, so matches appear only in the custom recycler.
                    client_name.dismissDropDown();
                }
                return false;
            }
        });

        // If the lang value in the pref preferences is "ar", the text fields are right-aligned.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("lang", "").equals("ar")) {
            client_type.setGravity(Gravity.RIGHT);
            client_type.setGravity(Gravity.RIGHT);
            client_name.setGravity(Gravity.RIGHT);
            client_address.setGravity(Gravity.RIGHT);
            order_source.setGravity(Gravity.RIGHT);
            dest_name.setGravity(Gravity.RIGHT);
            category.setGravity(Gravity.RIGHT);
            discount.setGravity(Gravity.RIGHT);
            notes_txt.setGravity(Gravity.RIGHT);
            date.setGravity(Gravity.RIGHT);
            time.setGravity(Gravity.RIGHT);
            quantity.setGravity(Gravity.RIGHT);
        }
        client_name.dismissDropDown();
        // Filters clients by a case-insensitive substring of either name or phone. Example: typing
        // "05" keeps every client whose phone or name contains 05.
        client_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("jjjjjj", String.valueOf(count) + "" + s);
                suggested.clear();
                // count is the number of characters just inserted, so a deletion gives 0 and shows
                // the full list here. afterTextChanged runs next and filters again on the whole
                // text.
                if (count > 0) {
                    for (int i = 0; i < clients.size(); i++) {
                        if (clients.get(i).getClient_name().toLowerCase().contains(s.toString().toLowerCase()) || clients.get(i).getClient_phone().toLowerCase().contains(s.toString().toLowerCase())) {
                            suggested.add(clients.get(i));
                            Log.d("jjjjjj", String.valueOf(count) + "" + s);
                        }
                    }
                    if (suggested.size() > 0) {
                        Clients_Adapter adapter = new Clients_Adapter(context, suggested, Add_Order.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        client_recycler.setLayoutManager(manager);
                        client_recycler.setAdapter(adapter);
                        client_recycler.setVisibility(View.VISIBLE);
                        client_name.dismissDropDown();
                    } else {
                        client_recycler.setVisibility(View.GONE);
                        client_name.dismissDropDown();
                    }

                } else {
                    Clients_Adapter adapter = new Clients_Adapter(context, clients, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    client_recycler.setLayoutManager(manager);
                    client_recycler.setAdapter(adapter);
                    client_recycler.setVisibility(View.VISIBLE);
                    client_name.dismissDropDown();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so its result decides what stays
                // visible. An empty text matches every client because every string contains "", so
                // clearing the field lists everyone. Text set by get_Client ("name : phone")
                // normally matches neither field alone, which hides the list after a choice.
                suggested.clear();
                client_name.dismissDropDown();
                for (int i = 0; i < clients.size(); i++) {
                    if (clients.get(i).getClient_name().toLowerCase().contains(s.toString().toLowerCase())||clients.get(i).getClient_phone().toLowerCase().contains(s.toString().toLowerCase())) {
                        suggested.add(clients.get(i));

                    }
                }
                if (suggested.size() > 0) {
                    Clients_Adapter adapter = new Clients_Adapter(context, suggested, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    client_recycler.setLayoutManager(manager);
                    client_recycler.setAdapter(adapter);
                    client_recycler.setVisibility(View.VISIBLE);
                    client_name.dismissDropDown();
                } else {
                    client_recycler.setVisibility(View.GONE);
                    client_name.dismissDropDown();
                }
            }
        });
        // arrow3 toggles the full staff list and hides the other lists, the same way arrow1 does
        // for clients.
        arrow3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dest_recycler.getVisibility() == View.VISIBLE) {
                    dest_recycler.setVisibility(View.GONE);
                } else {
                    Staff_Adapter2 adapter = new Staff_Adapter2(context, staff_list, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    dest_recycler.setLayoutManager(manager);
                    dest_recycler.setAdapter(adapter);
                    dest_recycler.setVisibility(View.VISIBLE);
                    address_recycler.setVisibility(View.GONE);
                    type_recycler.setVisibility(View.GONE);
                    source_recycler.setVisibility(View.GONE);
                    categories_recycler.setVisibility(View.GONE);
                    client_recycler.setVisibility(View.GONE);
                    dest_name.dismissDropDown();
                }
                return false;
            }
        });
        dest_name.dismissDropDown();
        // Staff search matches only the full name, case-insensitively, with the same onTextChanged
        // then afterTextChanged sequence as the client search.
        dest_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                staff_suggested_list.clear();
                if (count > 0) {
                    for (int i = 0; i < staff_list.size(); i++) {
                        if (staff_list.get(i).getFull_name().toLowerCase().contains(s.toString().toLowerCase())) {
                            staff_suggested_list.add(staff_list.get(i));
                            Log.d("jjjjjj", String.valueOf(count) + "" + s);
                        }
                    }
                    if (staff_suggested_list.size() > 0) {
                        Staff_Adapter2 adapter = new Staff_Adapter2(context, staff_suggested_list, Add_Order.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        dest_recycler.setLayoutManager(manager);
                        dest_recycler.setAdapter(adapter);
                        dest_recycler.setVisibility(View.VISIBLE);
                        dest_name.dismissDropDown();
                    } else {
                        dest_recycler.setVisibility(View.GONE);
                        dest_name.dismissDropDown();
                    }


                } else {
                    Staff_Adapter2 adapter = new Staff_Adapter2(context, staff_list, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    dest_recycler.setLayoutManager(manager);
                    dest_recycler.setAdapter(adapter);
                    dest_recycler.setVisibility(View.VISIBLE);
                    dest_name.dismissDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                staff_suggested_list.clear();
                dest_name.dismissDropDown();
                for (int i = 0; i < staff_list.size(); i++) {
                    if (staff_list.get(i).getFull_name().toLowerCase().contains(s.toString().toLowerCase())) {
                        staff_suggested_list.add(staff_list.get(i));
                    }
                }
                if (staff_suggested_list.size() > 0) {
                    Staff_Adapter2 adapter = new Staff_Adapter2(context, staff_suggested_list, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    dest_recycler.setLayoutManager(manager);
                    dest_recycler.setAdapter(adapter);
                    dest_recycler.setVisibility(View.VISIBLE);
                    dest_name.dismissDropDown();
                } else {
                    dest_recycler.setVisibility(View.GONE);
                    dest_name.dismissDropDown();
                }
            }
        });
        // Addresses come from the chosen client, so the list opens only once get_Client (or edit
        // mode) has set a client. Opening it hides the other five lists.
        arrow2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (client != null) {
                    if (address_recycler.getVisibility() == View.VISIBLE) {
                        address_recycler.setVisibility(View.GONE);
                    } else {
                        Address_Adapter adapter = new Address_Adapter(context, client.getAddresses(), Add_Order.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        address_recycler.setLayoutManager(manager);
                        address_recycler.setAdapter(adapter);
                        address_recycler.setVisibility(View.VISIBLE);
                        dest_recycler.setVisibility(View.GONE);
                        type_recycler.setVisibility(View.GONE);
                        source_recycler.setVisibility(View.GONE);
                        categories_recycler.setVisibility(View.GONE);
                        client_recycler.setVisibility(View.GONE);
                    }

                }
                return false;
            }
        });
        // arrow4 lists the client types loaded by get_Clients_types.
        arrow4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (type_recycler.getVisibility() == View.VISIBLE) {
                    type_recycler.setVisibility(View.GONE);
                } else {
                    Client_Type_Recycler adapter = new Client_Type_Recycler(context, types, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    type_recycler.setLayoutManager(manager);
                    type_recycler.setAdapter(adapter);
                    type_recycler.setVisibility(View.VISIBLE);
                    dest_recycler.setVisibility(View.GONE);
                    address_recycler.setVisibility(View.GONE);
                    source_recycler.setVisibility(View.GONE);
                    categories_recycler.setVisibility(View.GONE);
                    client_recycler.setVisibility(View.GONE);
                }
                return false;
            }
        });
        arrow5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Categories and their prices come from the chosen client type, so the list opens
                // only after get_Type and only when that type has at least one price. Otherwise a
                // toast asks for the type first.
                if (type != null && type.getCat_prices().size() > 0) {


                    if (categories_recycler.getVisibility() == View.VISIBLE) {
                        categories_recycler.setVisibility(View.GONE);
                    } else {
                        Categories_Adapter adapter = new Categories_Adapter(context, type.getCat_prices(), Add_Order.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        categories_recycler.setLayoutManager(manager);
                        categories_recycler.setAdapter(adapter);
                        categories_recycler.setVisibility(View.VISIBLE);
                        dest_recycler.setVisibility(View.GONE);
                        address_recycler.setVisibility(View.GONE);
                        type_recycler.setVisibility(View.GONE);
                        source_recycler.setVisibility(View.GONE);
                        client_recycler.setVisibility(View.GONE);
                    }
                } else
                    Toast.makeText(context, "Please select client type first ", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // arrow6 lists the order sources loaded by get_Order_Source.
        arrow6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (source_recycler.getVisibility() == View.VISIBLE) {
                    source_recycler.setVisibility(View.GONE);
                } else {
                    Order_Source_Adapter adapter = new Order_Source_Adapter(context, sources, Add_Order.this);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    source_recycler.setLayoutManager(manager);
                    source_recycler.setAdapter(adapter);
                    source_recycler.setVisibility(View.VISIBLE);
                    dest_recycler.setVisibility(View.GONE);
                    address_recycler.setVisibility(View.GONE);
                    type_recycler.setVisibility(View.GONE);
                    categories_recycler.setVisibility(View.GONE);
                    client_recycler.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // paid and not_paid act as one exclusive choice. Checking paid unchecks not_paid, whose
        // listener first sets paid_status to "", and then this listener sets "1". Unchecking a box
        // directly leaves paid_status empty, and confirm then refuses to send.
        paid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    not_paid.setChecked(false);
                    paid_status = "1";
                } else
                    paid_status = "";
            }
        });
        not_paid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paid.setChecked(false);
                    paid_status = "0";
                } else
                    paid_status = "";
            }
        });
        // Adds the picked category to cats at the quantity typed. This needs both a pick and a
        // non-empty quantity; otherwise nothing happens.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_model != null&&quantity.getText().toString().length()>0) {
                    category_model.setQuantity(quantity.getText().toString());
                    // The quantity is written onto the picked object before the contains check.
                    // Re-adding an object already in cats therefore only updates its quantity
                    // instead of duplicating it, assuming the model's equals matches the same
                    // object.
                    if (!cats.contains(category_model)) cats.add(category_model);
                    category_model = null;
                    Categories_Adapter2 cats_adapter = new Categories_Adapter2(context, cats, Add_Order.this);
                    LinearLayoutManager cat_manager = new LinearLayoutManager(context);
                    cats_recycler.setLayoutManager(cat_manager);
                    cats_recycler.setAdapter(cats_adapter);
                    cats_recycler.setVisibility(View.VISIBLE);
                    category.setText("");
                    // Resets the quantity to the default of 1 set in init, ready for the next
                    // pick.
                    quantity.setText("1");
                }

            }
        });
        // myCalendar is shared by the date callback and the click listener, so the dialog reopens
        // on the last chosen day; it starts at today.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH. A value of 2 is stored as is and
                // formatted by yyyy-MM-dd as month 03.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                date.setText(sdf.format(myCalendar.getTime()));
                date_ = sdf.format(myCalendar.getTime());
            }
        };
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening starts at the current clock time rather than the last time chosen.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog;

                        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Display is 12-hour without zero padding: 15:05 shows as "3:5
                                // PM", noon as "12:0 PM" and midnight as "12:0 AM". time_ below
                                // keeps the 24-hour value, "15:5:00".
                                if (hour >= 12) {
                                    time.setText((hour > 12 ? hour-12 : hour) + ":" + minute + "  PM");
                                } else {
                                    time.setText((hour == 0 ? 12 : hour) + ":" + minute+"  AM");

                                }
                                time_ = hour + ":" + minute+":00";
                                // Hides the soft keyboard once a time is set.
                                InputMethodManager inputManager = (InputMethodManager)
                                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                            }
                        };
                        // false selects the 12-hour picker, which matches the AM/PM text written
                        // in the callback.
                        timePickerDialog = new TimePickerDialog(context, myTimeListener, hour, minute, false);
                        timePickerDialog.setTitle("Select Time");
                        timePickerDialog.show();


            }
        });
        // Recomputes the totals locally as the sum of price times quantity over cats, plus the
        // picked but not yet added category at the quantity field's value. Example: items 2.5 x 2
        // and 1.0 x 3 give 8.0. A discount field of 1 gives a total after of 7.000, and a charge
        // cost of 0.5 gives a final total of 7.500.
        total_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cats.size()>=0||category_model != null) {
                    Double sum = 0.0;
                    Log.d("llll",String.valueOf(cats.size()));
                    if (cats.size() > 0) {
                        for (int i = 0; i < cats.size(); i++) {
                            // Price and quantity are strings parsed here; a non-numeric value
                            // throws NumberFormatException.
                            sum = sum + (Double.parseDouble(cats.get(i).getPrice())*Double.parseDouble(cats.get(i).getQuantity()));
                        }
                        // The pending pick is counted too, so the total can be previewed before
                        // pressing add.
                        if(category_model != null&&quantity.getText().length()>0&&!quantity.getText().equals("")) {
                            sum = sum + (Double.parseDouble(category_model.getPrice())*Double.parseDouble(quantity.getText().toString()));
                        }
                    } else if(category_model != null&&quantity.getText().length()>0&&!quantity.getText().equals("")) {
                        sum = sum+(Double.parseDouble(category_model.getPrice())*Double.parseDouble(quantity.getText().toString()));
                    }
                    // A zero sum, or a charge cost not yet known, leaves the earlier totals on
                    // screen untouched, including the server values shown in edit mode.
                    if (sum != 0.0 && charge_txt != null) {
                        // %.3f prints three decimals in the default locale, so 8.0 shows as 8.000.
                        total_before.setText(context.getResources().getString(R.string.total_before) + "" + String.format("%.3f", sum) + " " + context.getResources().getString(R.string.coin));
                        total_after.setVisibility(View.VISIBLE);
                        total_before.setVisibility(View.VISIBLE);
                        // A non-empty discount is parsed and subtracted as a plain amount from the
                        // sum. The charge cost is then added on top for the final total.
                        if (discount.getText().length() > 0&&!discount.getText().equals("")&&!discount.getText().equals(" ")) {
                            total_after.setText(context.getResources().getString(R.string.total_after)+ "" + String.format("%.3f",(sum-Double.parseDouble(discount.getText().toString()))) +" "+context.getResources().getString(R.string.coin));
                            total.setText(context.getResources().getString(R.string.total_after_cost) + "" + String.format("%.3f", ((sum-Double.parseDouble(discount.getText().toString())) + Double.parseDouble(charge_txt)))+" "+ context.getResources().getString(R.string.coin));
                        } else {
                            total_after.setText(context.getResources().getString(R.string.total_after) + "" + String.format("%.3f", sum)+" "+context.getResources().getString(R.string.coin));
                            total.setText(context.getResources().getString(R.string.total_after_cost) + "" + String.format("%.3f", (sum + Double.parseDouble(charge_txt)))+" "+context.getResources().getString(R.string.coin));
                        }
                        charge.setVisibility(View.VISIBLE);
                        total.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        // Confirm first folds a pending category into cats exactly as add does, so the last item
        // need not be added by hand. It then validates the state fields and sends an add or an
        // edit.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_model != null&&quantity.getText().toString().length()>0) {
                    category_model.setQuantity(quantity.getText().toString());
                    if (!cats.contains(category_model)) cats.add(category_model);
                    category_model = null;
                    Categories_Adapter2 cats_adapter = new Categories_Adapter2(context, cats, Add_Order.this);
                    LinearLayoutManager cat_manager = new LinearLayoutManager(context);
                    cats_recycler.setLayoutManager(cat_manager);
                    cats_recycler.setAdapter(cats_adapter);
                    cats_recycler.setVisibility(View.VISIBLE);
                    category.setText("");
                    quantity.setText("1");
                    Log.d("lllll","log1");
                }
                // Converts each item to Data_Post.Cat_Data with only its price id and quantity.
                // The price is not sent.
                ArrayList<Data_Post.Cat_Data> items = new ArrayList<>();
                cat_dat2 = new ArrayList<>();
                if (cats.size() > 0) {
                    for (int i = 0; i < cats.size(); i++) {
                        Data_Post.Cat_Data item = new Data_Post.Cat_Data();
                        item.setCat_price_id(cats.get(i).getCat_prices_id());
                        item.setQuantity(cats.get(i).getQuantity());
                        items.add(item);
                    }
                    Log.d("lllll","log2");
                }
                // Client, staff id, order source, paid state, date, time and address are all
                // required. The item list, discount and notes are not, so an empty cats list still
                // passes and is sent as an empty JSON array.
                if (client != null && dest_id != null && dest_id.length() > 0 && !dest_id.equals("")
                        && order_source_id != null && order_source_id.length() > 0 && !order_source_id.equals("")
                        && paid_status != null && paid_status.length() > 0 && !paid_status.equals("")
                        && date_ != null && date_.length() > 0 && !date_.equals("")
                        && time_ != null && time_.length() > 0 && !time_.equals("")
                        &&address_model != null) {
                    Log.d("lllll",client.getClient_id());
                    Log.d("lllll",dest_id);
                    Log.d("lllll",order_source_id);
                    Log.d("lllll",paid_status);
                    Log.d("lllll",date_);
                    Log.d("lllll",time_);
                    Log.d("lllll",address_model.getClient_address_id());
                    Gson gson = new Gson();
                    // Gson serialises the item list into one JSON array string, with one object
                    // per Cat_Data, which travels as a single request parameter.
                    String data = gson.toJson(items);
                    Api_Service api_service = Config.getClient().create(Api_Service.class);

                    if (connectionDetection.isConnected()) {
                        // A passed-in order means edit_order with its order id, followed by the
                        // same fields add_new_order takes.
                        if (order != null) {
                            api_service.edit_order(order.getOrder_id(),client.getClient_id(),address_model.getClient_address_id(),
                                    data,order_source_id,dest_id,paid_status,discount.getText().toString(),date_,time_,notes_txt.getText().toString())
                                    .enqueue(new Callback<About_Response>() {
                                        @Override
                                        public void onResponse(Call<About_Response> call, Response<About_Response> response) {
                                            About_Response successModel = response.body();
                                            // A null body gives no feedback at all; only a success
                                            // value of 1 leaves the screen, and any other value
                                            // shows the server's message.
                                            if (successModel != null) {
                                                Log.d("lllll","log4");
                                                if (successModel.getSuccess() == 1) {
                                                    Toast.makeText(context, successModel.getMessage(), Toast.LENGTH_SHORT).show();
                                                    // Pops the back stack twice after a successful edit,
                                                    // whereas a successful add pops it once.
                                                    activity.getSupportFragmentManager().popBackStack();
                                                    activity.getSupportFragmentManager().popBackStack();

                                                } else
                                                    Toast.makeText(context, successModel.getMessage(), Toast.LENGTH_SHORT).show();

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<About_Response> call, Throwable t) {
                                            // Network or parsing failures show the throwable's
                                            // message and keep the form as it is, so the user can
                                            // retry.
                                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            api_service.add_new_order(client.getClient_id(),address_model.getClient_address_id(),
                                    data,order_source_id,dest_id,paid_status,discount.getText().toString(),date_,time_,notes_txt.getText().toString())
                                    .enqueue(new Callback<About_Response>() {
                                        @Override
                                        public void onResponse(Call<About_Response> call, Response<About_Response> response) {
                                            About_Response successModel = response.body();
                                            if (successModel != null) {
                                                Log.d("lllll","log4");
                                                if (successModel.getSuccess() == 1) {
                                                    Toast.makeText(context, successModel.getMessage(), Toast.LENGTH_SHORT).show();
                                                    activity.getSupportFragmentManager().popBackStack();
                                                } else
                                                    Toast.makeText(context, successModel.getMessage(), Toast.LENGTH_SHORT).show();

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<About_Response> call, Throwable t) {
                                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        }
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.please_complete_data), Toast.LENGTH_SHORT).show();


            }
        });
        return view;
    }

    /**
     * Loads clients, staff and the charge cost in one request, then, in edit mode, resolves the
     * stub client, address and staff id into full objects from the reply.
     */
    private void get_Clients() {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api_service = Config.getClient().create(Api_Service.class);
        JsonObject object = new JsonObject();
        // Sends empty name and phone values. The reply also carries the staff list and charge cost
        // used elsewhere in this class.
        object.addProperty("client_name", "");
        object.addProperty("client_phone", "");
        Call<Clients_Response> call = api_service.get_Clients(object);
        call.enqueue(new Callback<Clients_Response>() {
            @Override
            public void onResponse(Call<Clients_Response> call, Response<Clients_Response> response) {
                progressBar.setVisibility(View.GONE);
                Clients_Response clients_response = response.body();
                if (clients_response != null && clients_response.getSuccess() == 1) {
                    // Replaces the lists made in init. The watchers and arrows read these fields
                    // each time they run, so they see the new lists.
                    clients = clients_response.getProduct();
                    staff_list = clients_response.getStaff();
                    charge.setText(context.getResources().getString(R.string.charge_cost)+response.body().getCharge_cost()+context.getResources().getString(R.string.coin));
                    // charge_txt is set only here, so the total button computes nothing until this
                    // reply arrives.
                    charge_txt = response.body().getCharge_cost();

                    // Edit mode: looks up the order's staff id, client id and address id in the
                    // fresh lists, so the form shows names and confirm sends the server's own
                    // objects.
                    if (order != null)
                    {
                        if (staff_list != null && staff_list.size() > 0) {
                            for (int i = 0; i < staff_list.size(); i++) {
                                // Matches staff by id; when one matches, dest_id is set to the
                                // same value and the name is shown.
                                if (staff_list.get(i).getId().equals(dest_id)) {
                                    dest_name_txt = staff_list.get(i).getFull_name();
                                    dest_id = staff_list.get(i).getId();
                                    dest_name.setText(staff_list.get(i).getFull_name());
                                    dest_recycler.setVisibility(View.GONE);

                                }
                            }
                        }
                        if(client!=null)
                        {
                            for (int i=0;i<clients.size();i++)
                            {
                                // Swaps the stub client for the full client, then looks through
                                // its addresses for the stored address id and swaps that stub too.
                                if(clients.get(i).getClient_id().equals(client.getClient_id()))
                                    {
                                        client = clients.get(i);
                                        if(client.getAddresses() != null&&client.getAddresses().size()>0)
                                        {
                                            for (int j=0;j<client.getAddresses().size();j++)
                                            {
                                                if(client.getAddresses().get(j).getClient_address_id().equals(address_model.getClient_address_id()))
                                                    {
                                                        address_model = client.getAddresses().get(j);
                                                        // The address text is region id, road, block and
                                                        // building joined by commas, the same format
                                                        // get_Address uses.
                                                        client_address.setText(address_model.getRegion_id() + "," + address_model.getRoad() + "," + address_model.getBlock() + "," + address_model.getBuilding());
                                                    }
                                            }
                                        }
                                    }
                            }
                        }
                    }
                } else
                    Toast.makeText(context, "errooooor",
                            Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Clients_Response> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Loads the client types that arrow4 lists. types stays null until this succeeds.
     */
    private void get_Clients_types() {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api_service = Config.getClient().create(Api_Service.class);

        Call<Client_type_Response> call = api_service.get_Client_Type();
        call.enqueue(new Callback<Client_type_Response>() {
            @Override
            public void onResponse(Call<Client_type_Response> call, Response<Client_type_Response> response) {
                progressBar.setVisibility(View.GONE);
                Client_type_Response client_type_response = response.body();
                if (client_type_response != null && client_type_response.getSuccess() == 1) {
                    types = client_type_response.getProduct();

                } else
                    Toast.makeText(context, "errooooor",
                            Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Client_type_Response> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Loads the order sources that arrow6 lists, replacing the empty list made in init.
     */
    private void get_Order_Source() {
        progressBar.setVisibility(View.VISIBLE);
        Api_Service api_service = Config.getClient().create(Api_Service.class);

        Call<Order_source_Response> call = api_service.get_Order_Source();
        call.enqueue(new Callback<Order_source_Response>() {
            @Override
            public void onResponse(Call<Order_source_Response> call, Response<Order_source_Response> response) {
                progressBar.setVisibility(View.GONE);
                Order_source_Response order_source_response = response.body();
                if (order_source_response != null && order_source_response.getSuccess() == 1) {
                    sources = order_source_response.getProduct();

                } else
                    Toast.makeText(context, "errooooor",
                            Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Order_source_Response> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Binds every view from the inflated layout and creates the working lists. onCreateView calls
     * it before any listener or pre-fill.
     */
    private void init() {
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the primary dark colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        connectionDetection = new ConnectionDetection(context);
        clients = new ArrayList<>();
        suggested = new ArrayList<>();
        staff_list = new ArrayList<>();
        staff_suggested_list = new ArrayList<>();
        arrow1 = view.findViewById(R.id.arrow1);
        arrow2 = view.findViewById(R.id.arrow2);
        arrow3 = view.findViewById(R.id.arrow3);
        arrow4 = view.findViewById(R.id.arrow4);
        arrow5 = view.findViewById(R.id.arrow5);
        arrow6 = view.findViewById(R.id.arrow6);

        client_name = view.findViewById(R.id.client_name);
        client_recycler = view.findViewById(R.id.clients_recycler);
        client_address = view.findViewById(R.id.client_address);
        address_recycler = view.findViewById(R.id.address_recycler);
        dest_name = view.findViewById(R.id.dest_name);
        dest_recycler = view.findViewById(R.id.dest_recycler);
        type_recycler = view.findViewById(R.id.type_recycler);
        client_type = view.findViewById(R.id.client_tpe);
        categories_recycler = view.findViewById(R.id.cat_recycler);
        category = view.findViewById(R.id.category);
        cats_recycler = view.findViewById(R.id.cats_recycler);
        charge = view.findViewById(R.id.charge_cost);
        total = view.findViewById(R.id.total_after_cost);
        order_source = view.findViewById(R.id.order_source);
        source_recycler = view.findViewById(R.id.source_recycler);
        quantity = view.findViewById(R.id.quantity);
        discount = view.findViewById(R.id.discount);
        // The quantity field starts at 1, and add and confirm reset it to 1 after each item.
        quantity.setText("1");
        add = view.findViewById(R.id.add);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        total_button = view.findViewById(R.id.total);
        total_after = view.findViewById(R.id.total_after);
        total_before = view.findViewById(R.id.total_before);
        confirm = view.findViewById(R.id.confirm);
        notes_txt = view.findViewById(R.id.notes);
        paid = view.findViewById(R.id.paid);
        not_paid = view.findViewById(R.id.no_paid);
        // cats and sources start empty, so the total button and arrow6 have a list before any data
        // arrives.
        cats = new ArrayList<>();
        sources = new ArrayList<>();
    }
    /**
     * Receives a client chosen in a list whose adapter was given this fragment. It shows the
     * client as "name : phone" and closes the list.
     */
    @Override
    public void get_Client(Clients_Response.Client_Model client) {
        this.client = client;
        client_name.setText(client.getClient_name() + " : " + client.getClient_phone());
        client_recycler.setVisibility(View.GONE);
        // Clears the address because addresses belong to the previous client, so confirm requires
        // a new address pick.
        address_model = null;
        client_address.setText("");

    }

    /**
     * Receives the chosen address and shows it as region id, road, block and building.
     */
    @Override
    public void get_Address(Clients_Response.Address_Model address) {
        address_model = address;
        client_address.setText(address_model.getRegion_id() + "," + address_model.getRoad() + "," + address_model.getBlock() + "," + address_model.getBuilding());
        address_recycler.setVisibility(View.GONE);
        // An address that carries both a staff id and a staff name pre-selects that staff member.
        // Otherwise the current staff choice is kept.
        if(address_model.getStaff_id()!=null&&address_model.getStaff_name()!=null)
        {
            dest_name_txt = address_model.getStaff_name();
            dest_id = address_model.getStaff_id();
            dest_name.setText(address_model.getStaff_name());
        }
    }

    /**
     * Receives the chosen staff member, storing the id for confirm and showing the full name.
     */
    @Override
    public void get_Staff(Staff_Model.Staff staff) {
        dest_name_txt = staff.getFull_name();
        dest_id = staff.getId();
        dest_name.setText(staff.getFull_name());
        dest_recycler.setVisibility(View.GONE);

    }

    /**
     * Receives the chosen client type, which sets the categories arrow5 will list. cats and any
     * pending pick are left as they are.
     */
    @Override
    public void get_Type(Client_type_Response.Client_Type_Model type) {
        this.type = type;
        type_recycler.setVisibility(View.GONE);
        client_type.setText(type.getName());

    }

    /**
     * Only stores the pick and shows "name - price". It joins cats when add or confirm runs.
     */
    @Override
    public void get_cat(Categories_Response.Categories_model category_model) {
        this.category_model = category_model;
        categories_recycler.setVisibility(View.GONE);
        category.setText(category_model.getCat_name()+" - "+category_model.getPrice());
    }

    /**
     * pos indexes into cats. The adapter is rebuilt so row positions match the shortened list.
     */
    @Override
    public void remove_cat(int pos) {
        cats.remove(pos);
        Categories_Adapter2 cats_adapter = new Categories_Adapter2(context, cats, Add_Order.this);
        LinearLayoutManager cat_manager = new LinearLayoutManager(context);
        cats_recycler.setLayoutManager(cat_manager);
        cats_recycler.setAdapter(cats_adapter);
        cats_recycler.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the source id for confirm and shows the source's English name.
     */
    @Override
    public void get_Source(Order_source_Response.Order_Source source) {
        order_source_id = source.getId();
        order_source.setText(source.getName_en());
        source_recycler.setVisibility(View.GONE);
    }
}
