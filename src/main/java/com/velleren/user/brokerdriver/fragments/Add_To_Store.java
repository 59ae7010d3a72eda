/*
 * Lets a staff user record a quantity for a chosen category. Categories are loaded from the server
 * when the view is created. The user picks one from a full-screen popup list whose adapter reports
 * the choice back through get_id. The save button sends the logged-in staff id, the chosen
 * category id and the typed quantity, but only once both the category name and the quantity are
 * non-empty. On success the quantity, the category label and the stored selection are cleared, so
 * the next entry starts from scratch.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import retrofit2.Response;

/**
 * Implementing Cat_interface lets Category_Adapter hand the tapped category back through get_id.
 */
public class Add_To_Store extends Fragment implements Cat_interface {
    View view;
    TextView title;
    Toolbar toolbar;
    Context context;
    AppCompatActivity activity;
    ConnectionDetection connectionDetection;
    TextView txt1,txt2;
    /**
     * Set only by get_id and reset to empty strings after a successful save; both are null until
     * the first pick.
     */
    String cat_name,cat_id;
    EditText quan;
    TextView cat;
    /**
     * Kept in a field so get_id can dismiss it; a new popup is built on every tap of the category
     * field.
     */
    PopupWindow popupWindow;
    /**
     * Starts empty and is replaced by the server's list once getCategories succeeds.
     */
    ArrayList<Categories_Response.Categories_model> product;
    Button save;
    ProgressBar progressBar;
    public Add_To_Store() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public static Add_To_Store newInstance(String param1, String param2) {
        Add_To_Store fragment = new Add_To_Store();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add__to__store, container, false);
        context=getContext();
        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.add_store));
        connectionDetection=new ConnectionDetection(context);
        txt1=view.findViewById(R.id.txt1);
        txt2=view.findViewById(R.id.txt2);
        quan=view.findViewById(R.id.quan);
        cat=view.findViewById(R.id.cat);
        progressBar=view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        save=view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is checked first, and the quantity is checked only when a category
                // is chosen. Example: category picked but quantity blank puts the error on the
                // quantity field and sends nothing.
                if(cat_name!=null&&!cat_name.equals("")){
                    cat.setError(null);
                    if(quan.getText().toString()!=null&&!quan.getText().toString().equals("")){
                        quan.setError(null);
                        send();

                    }else {
                        quan.setError("");
                    }
                }else {
                    cat.setError("");
                }
            }
        });
        // Initialised before the request so a tap that comes before the response finds an empty
        // list and shows no popup.
        product=new ArrayList<>();
        getCategories();
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Inflate the Popup using XML file
                LayoutInflater layoutInflater
                        = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The popup fills the screen and is focusable, so it takes touches and the back
                // key while open.
                View popupView = layoutInflater.inflate(R.layout.cat_popup, null);
                // create the popup window
                popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                Category_Adapter category_adapter;
                // A new adapter is built on each open from the current list, so categories that
                // arrived after the view was created are picked up.
                category_adapter = new Category_Adapter(context, product,Add_To_Store.this);

                RecyclerView recyclerView = popupView.findViewById(R.id.recycler);
                recyclerView.setAdapter(category_adapter);
                LinearLayoutManager layoutManager=new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                // Shown only when categories are loaded; with zero categories a tap does nothing.
                if(product.size()>0)
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            }
        });

        return view;

    }
    /**
     * Fetches the category list asynchronously; failure or a missing connection only shows a toast
     * and leaves the list empty.
     */
    private void getCategories() {
        if (connectionDetection.isConnected()) {
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.getCategories().enqueue(new Callback<Categories_Response>() {
                @Override
                public void onResponse(Call<Categories_Response> call, Response<Categories_Response> response) {
                    Categories_Response categories_response = response.body();
                    if (categories_response != null && categories_response.getSuccess() == 1) {
                        // Replaces the list reference rather than its contents; a popup already
                        // open keeps the list its adapter was given.
                        product = categories_response.getProduct();
                        product.size();
                    }
                }

                @Override
                public void onFailure(Call<Categories_Response> call, Throwable t) {
                    Toast.makeText(Add_To_Store.this.context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Submits the entry. It disables save and shows progress so the user cannot send twice while a
     * request is in flight, and it hides the keyboard first.
     */
    public void send() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            save.setEnabled(false);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Log.d("jjjjj",cat_id+"/"+cat_name+"/"+quan.getText().toString());

            // The staff id comes from the stored user, and the quantity is sent as the raw text
            // typed.
            api_service.add_to_store(SharedPrefManager.getInstance(context).getUser().getStaff_id(),cat_id,quan.getText().toString()).enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                    // Re-enabled in both callbacks so the form never stays locked after a reply.
                    save.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() != null && response.body().getSuccess() == 1) {

                        Toast.makeText(context, context.getResources().getString(R.string.send_message), Toast.LENGTH_SHORT).show();
                        quan.setText("");
                        cat.setText("");
                        // Cleared to empty strings, which fail the check in the save handler until
                        // a new category is picked.
                        cat_id="";
                        cat_name="";
                    } else {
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
            // Offline: no request is made, the button stays usable and only a network error toast
            // is shown.
            progressBar.setVisibility(View.INVISIBLE);
            save.setEnabled(true);
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the adapter when a category row is tapped. It stores the name and id, shows the
     * name, and closes the popup created by the category field's click.
     */
    @Override
    public void get_id(String name, String id) {
        cat_name=name;
        cat_id=id;
        cat.setText(cat_name);
        popupWindow.dismiss();
    }
}
