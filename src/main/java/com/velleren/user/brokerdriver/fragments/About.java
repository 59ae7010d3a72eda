/*
 * Shows the about screen by setting the host activity's toolbar title, then fetching the about
 * text from the server and putting it into the text view. While the request runs a tinted progress
 * bar is visible; the response and failure callbacks both hide it again. Only the first returned
 * entry's text is used. Without a connection no request is made, only a network error toast
 * appears, and the text view's content is left unchanged.
 */
package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.About_Response;
import com.velleren.user.brokerdriver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class About extends Fragment {
    TextView title;
    AppCompatActivity activity;
    Toolbar toolbar;
    Context context;
    public About() {
        // Required empty public constructor
    }
    /**
     * Builds the view, points the activity toolbar's title at this screen, starts the asynchronous
     * request and returns at once; the text arrives later through the callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        context=getContext();
        // The cast requires the host to be an AppCompatActivity, and the toolbar must live in the
        // activity's layout, not in this fragment's.
        activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.about));
        ConnectionDetection connectionDetection=new ConnectionDetection(context);
        TextView text=view.findViewById(R.id.text);
        ProgressBar progressBar=view.findViewById(R.id.progressBar);
        // Tints the spinner with the primary dark color so it matches the app theme.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        if(connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            // A fresh service proxy is created from the shared client for each request.
            Api_Service api_service= Config.getClient().create(Api_Service.class);
            api_service.get_about().enqueue(new Callback<About_Response>() {
                @Override
                public void onResponse(Call<About_Response> call, Response<About_Response> response) {
                    // Hidden before the body is checked so the spinner disappears whatever the
                    // result.
                    progressBar.setVisibility(View.GONE);
                    About_Response about_response=response.body();
                    // Retrofit gives a null body for non-2xx responses, and the server must also
                    // report a success flag of exactly 1.
                    if(about_response!=null&&about_response.getSuccess()==1){
                        ArrayList<About_Response.About_Model> product=about_response.getProduct();
                        // An empty list leaves the text as it was; with several entries only index
                        // 0 is shown.
                        if(product.size()>0){
                            text.setText(product.get(0).getText());
                        }
                    }
                }

                @Override
                public void onFailure(Call<About_Response> call, Throwable t) {
                    // Network or parsing failure: show a generic error toast, then stop the
                    // spinner.
                    Toast.makeText(About.this.context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else {
            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
        // Runs synchronously in both branches, so the font is set before any response arrives and
        // the later setText keeps it.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

        return view;

    }
}
