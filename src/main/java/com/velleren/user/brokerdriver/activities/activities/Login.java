/*
 * Login screen that applies the stored language, collects a user name and password, and sends them
 * with a device token to the login endpoint. On success, the first returned user is saved through
 * SharedPrefManager. Users of type "1" go to MainActivity and all others go to Admin, in a new
 * task that removes this screen. The static token and context fields let set_token be called
 * without an instance. A token arriving after onCreate has set context is saved through
 * SharedPrefManager, and login() prefers that saved token over the static one.
 */
package com.velleren.user.brokerdriver.activities.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.FirebaseIDService;
import com.velleren.user.brokerdriver.Models.User;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login  extends Activity {

    /**
     * Last value passed to set_token. login() sends it only when SharedPrefManager holds no token.
     */
    static String token;
    /**
     * Application context set in onCreate. set_token saves a token only once this is non-null.
     */
    static Context context;
    EditText username;
    EditText password;
    Button login;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    Typeface m_typeFace;

    String name;
    String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // "ar" switches the base context's resources to Arabic, and anything else switches them to
        // English. This must happen before setContentView so the layout uses the chosen strings.
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String restoredText = preferences.getString("lang", "");

        if (restoredText.equals("ar")) {
            Resources res = getBaseContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);

        }else {


            Resources res = getBaseContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);


        }

        setContentView(R.layout.activity_login);

        // Setting the navigation bar color needs API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().
                    setNavigationBarColor(ContextCompat.getColor(this, R.color.text));
        }

        // init binds the views, so it must run before the typeface, gravity and click listener
        // below touch them.
        init();

        // Assigned before FirebaseIDService runs, so a token passed to set_token from here on can
        // be stored.
        context=getApplicationContext();
        connectionDetection = new ConnectionDetection(context);

        if (connectionDetection.isConnected()) {
            FirebaseIDService firebaseIDService = new FirebaseIDService(Login.this);
            firebaseIDService.onTokenRefresh();
        }

        // Arabic uses the Cairo font with right-aligned input. Every other language uses Roboto
        // with left-aligned input.
        if (restoredText.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(getAssets(),
                    "fonts/cairo.ttf");


            username.setGravity(Gravity.RIGHT);
            password.setGravity(Gravity.RIGHT);


        } else {
            m_typeFace = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Regular.ttf");

            username.setGravity(Gravity.LEFT);
            password.setGravity(Gravity.LEFT);
        }
        username.setTypeface(m_typeFace);
        password.setTypeface(m_typeFace);
        login.setTypeface(m_typeFace);


        // An empty name shows an error and stops, and so does an empty password. Each field's
        // error is cleared once it passes, and login() runs only when both are filled.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = username.getText().toString();

                if (name.equals("")||name.length()<1){
                    username.setError(getResources().getString(R.string.enter_name));
                }else {

                    username.setError(null);

                    pass = password.getText().toString();

                    if (pass.equals("")||pass.length()<1){
                        password.setError(getResources().getString(R.string.enter_password));
                    }else {

                        password.setError(null);
                        login();
                    }
                }
            }
        });
    }

        /**
         * Binds the progress bar, button and input fields and tints the spinner. onCreate later
         * replaces this connectionDetection with one built on the application context.
         */
        private void init() {

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        login = findViewById(R.id.login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);

            connectionDetection = new ConnectionDetection(Login.this);

    }

        /**
         * Sends the login request when connected, and otherwise shows a network error toast.
         */
        private void login() {
        if (connectionDetection.isConnected()) {

            InputMethodManager inputManager = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard so it does not cover the progress bar or the result.
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            // The button stays disabled until a callback re-enables it, so repeated taps cannot
            // send parallel requests.
            login.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            //creating api
            Api_Service apiService = Config.getClient().create(Api_Service.class);

            String retrivedToken = SharedPrefManager.getInstance(getApplicationContext()).get_token();

            User.User_model loginRequest=new User.User_model();
            loginRequest.setUser_name(name);
            loginRequest.setPassword(pass);

            // A stored token is preferred. Without one, the static token is sent, which may still
            // be null.
            if (retrivedToken!=null) {
                loginRequest.setDevice_token(retrivedToken);

            }else {
                loginRequest.setDevice_token(token);
            }
            // Identifies the client platform to the server along with the credentials and token.
            loginRequest.setType("android");
            Call<User> call = apiService.login_(loginRequest);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    // Both callbacks hide the progress bar and re-enable the button, so a failed
                    // attempt can be retried.
                    progressBar.setVisibility(View.GONE);
                    login.setEnabled(true);

                    User user = response.body();
                    if (user != null && user.getSuccess() == 1) {
                        ArrayList<User.User_model> user_modelArrayList = user.getProduct();
                        if (user_modelArrayList.get(0) != null) {

                            User.User_model user_model = user_modelArrayList.get(0);

                            Log.d("lllllllllllllllll",user_model.getType());
                            // The user is saved before navigating, so the next screen can read it
                            // through SharedPrefManager.
                            SharedPrefManager.getInstance(getApplicationContext()).userLogin(user_model);

                            // Type "1" opens MainActivity, and every other type value opens Admin.
                            if (user_model.getType().equals("1")) {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // NEW_TASK with CLEAR_TASK clears the back stack, so Back from the
                                // next screen does not return to login.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();

                            } else {

                                Intent intent = new Intent(getApplicationContext(), Admin.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }else {
                        // A null body or a success value other than 1 is treated as wrong
                        // credentials.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // A transport or parsing failure shows the exception's own message rather than
                    // a localized string.
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    login.setEnabled(true);
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so callers without a Login instance can pass a new device token.
     */
    public static  void set_token(String Retrived_token){
        // token is overwritten even with null. Only a non-null token is saved, and only after
        // context is set.
        token = Retrived_token;
        if (token!=null) {
            if (context!=null) {
                SharedPrefManager.getInstance(context).set_token(Retrived_token);
            }
        }
    }
}
