/*
 * Builds a form for sending a quantity of one category from a chosen source. When the view is
 * created it loads the category list through Retrofit and stores it in `product`. Tapping the
 * category field opens a full-screen popup of that list through `Category_Adapter`, which reports
 * the pick back through `get_id`. Save checks `cat_name`, the quantity text and `type` in that
 * order, then `send` posts them with the staff id. These fields are shared between the listeners
 * and the async callbacks.
 */
package com.velleren.user.brokerdriver.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Cat_interface;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.Models.Categories_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.adapters.Category_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class Strore extends Fragment implements Cat_interface {
    View view;
    TextView title;
    Toolbar toolbar;
    AppCompatActivity activity;
    Context context;
    /**
     * `type` stays null until the source spinner is first touched, and null is what blocks saving.
     * After that it holds the selected position plus one, as text: "1" or "2".
     */
    String cat_id,cat_name,type=null;
    TextView txt1,txt2,cat;
    EditText quan;
    Button save;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    /**
     * Starts empty and is replaced as a whole by `getCategories` on a successful response. The
     * popup adapter is built from whatever list is here at click time.
     */
    ArrayList<Categories_Response.Categories_model> product;
    Spinner source;
    ArrayAdapter<String> dataAdapter_type;

    /**
     * Attaches an empty argument bundle, so `getArguments()` in `onCreate` returns a bundle that
     * carries no keys.
     */
    public static Strore newInstance() {
        Strore fragment = new Strore();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_strore, container, false);
        context = getContext();
        activity = (AppCompatActivity) getActivity();
        // The toolbar and its title are looked up in the host activity's layout. The host must be
        // an `AppCompatActivity` (cast just above) and must contain both `R.id.toolbar` and
        // `R.id.toolbar_title`.
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.pull_store));
        connectionDetection = new ConnectionDetection(context);
        txt1=view.findViewById(R.id.txt1);
        txt2=view.findViewById(R.id.txt2);
        quan=view.findViewById(R.id.quan);
        cat=view.findViewById(R.id.cat);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        save=view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check is flagged: category, then quantity, then source.
                // `setError("")` marks the field without any message text.
                if (cat_name == null||cat_name.equals("")){
                    cat.setError("");
                }
                else{
                    cat.setError(null);
                    if (quan.getText().toString() == null||quan.getText().toString().equals("")){
                        quan.setError("");
                    }
                    else{
                        quan.setError(null);
                        // A null `type` means the spinner was never touched, so no real source was
                        // picked. A toast is shown instead of an inline error.
                        if (type == null||type.equals("")){
                            Toast.makeText(getContext(), getResources().getString(R.string.finish), Toast.LENGTH_SHORT).show();
                        }else {
                            send();}
                    }}

            }
        });
        product = new ArrayList<>();
        source = view.findViewById(R.id.source);
        // The order here is placeholder, store, supplier. Once the placeholder is removed,
        // positions 0 and 1 become "1" and "2" through `i + 1`.
        final ArrayList<String> source_type = new ArrayList<String>();
        source_type.add(getResources().getString(R.string.select_source));
        source_type.add(getResources().getString(R.string.store));
        source_type.add(getResources().getString(R.string.supplier));
        dataAdapter_type = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item, source_type);
        dataAdapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setAdapter(dataAdapter_type);
        dataAdapter_type.notifyDataSetChanged();

        // On first touch the placeholder entry is removed and the first real source is chosen
        source.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After this block `type` is non-null, so the removal happens at most once.
                // Returning false lets the spinner still handle the touch and open its dropdown.
                if (type == null && source_type.size()>1) {
                    source_type.remove(0);
                    dataAdapter_type.notifyDataSetChanged();
                    type = "1";
                    Log.d("jjjjjjjjjj",type);
                }
                return false;
            }
        });
        source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Selection callbacks that arrive before the first touch, such as the one fired
                // when the adapter is set, leave `type` null. This keeps the placeholder from
                // counting as a source. After the touch, picking supplier at position 1 gives
                // `type` = "2".
                if (type==null){
                    type=null;
                }
                else {
                    type = String.valueOf(i + 1);
                    Log.d("jjjjjjjjjj",type);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The request is asynchronous. A tap on the category field before the response arrives
        // finds `product` empty, and no popup is shown.
        getCategories();
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View container = inflater.inflate(R.layout.cat_popup, null);
                // A new focusable popup is created on every tap and kept in the field so `get_id`
                // can dismiss it.
                popupWindow = new PopupWindow(container, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                // The fragment itself is passed as the `Cat_interface` callback, which is how a
                // pick reaches `get_id`.
                final Category_Adapter adapter = new Category_Adapter(context,product, Strore.this);
                RecyclerView rv =  container.findViewById(R.id.recycler);
                rv.setAdapter(adapter);
                rv.setLayoutManager(new LinearLayoutManager(context));
                if (product.size()>0){
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

            }
        });

        return view;
    }

    private void getCategories() {
        // When offline, only a toast is shown and `product` stays the empty list set in
        // `onCreateView`.
        if (connectionDetection.isConnected()) {
            Api_Service apiService =
                    Config.getClient().create(Api_Service.class);
            Call<Categories_Response> call = apiService.getCategories();
            call.enqueue(new Callback<Categories_Response>() {
                @Override
                public void onResponse(Call<Categories_Response> call, retrofit2.Response<Categories_Response> response) {
                    Categories_Response categories = response.body();
                    // Only a non-null body with success 1 replaces the list. Any other response
                    // leaves the previous list without a message.
                    if (categories != null && categories.getSuccess() == 1) {

                        product = categories.getProduct();
                        int txt=product.size();

                    }
                }
                @Override
                public void onFailure(Call<Categories_Response> call, Throwable t) {
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress bar and disables Save while the request is in flight, so a second tap
     * cannot submit twice. Both callbacks re-enable Save.
     */
    public void send() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            save.setEnabled(false);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            Api_Service apiService = Config.getClient().create(Api_Service.class);
            Log.d("jjjjj",cat_id+"/"+quan.getText().toString());
            // Sends the logged-in user's staff id, the picked `cat_id`, the raw quantity text and
            // `type`. The quantity is not parsed here, so any non-empty text is sent as is.
            Call<Activation_Check> call = apiService.send_store(SharedPrefManager.getInstance(context).getUser().getStaff_id(),cat_id,quan.getText().toString(),type);
            call.enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, retrofit2.Response<Activation_Check> response) {
                    save.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    Activation_Check model = response.body();
                    // On success the quantity, category text, `cat_id` and `cat_name` are cleared.
                    // The next Save then stops at the category check until another pick is made.
                    // `type` and the spinner keep their value.
                    if (model != null && model.getSuccess() == 1) {
                        Toast.makeText(context, context.getResources().getString(R.string.send_message), Toast.LENGTH_SHORT).show();
                        quan.setText("");
                        cat.setText("");
                        cat_id="";
                        cat_name="";
                    }
                    else {
                        // A body that is null or has a success value other than 1 only shows the
                        // generic error toast. The form keeps its values, so the same data can be
                        // resent.
                        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    save.setEnabled(true);
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Nothing was changed in this branch, but progress and Save are still reset to their
            // idle state.
            progressBar.setVisibility(View.INVISIBLE);
            save.setEnabled(true);
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void get_id(String name, String id) {
        cat_name = name;
        cat_id = id;
        cat.setText(cat_name);
        popupWindow.dismiss();
    }

}
