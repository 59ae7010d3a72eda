/*
 * Shows a full-screen splash layout, then after 2000 ms routes to MainActivity, Admin or Login
 * based on stored login state and user type. The routing Runnable is kept in route so onStop can
 * cancel it and onRestart can post it again with the full delay. Each destination is started with
 * flags that clear the existing task.
 */
package com.velleren.user.brokerdriver.activities.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;

public class Splash extends Activity {
    Context context;
    /**
     * Delay in milliseconds before route runs.
     */
    private static int SPLASH_TIME_OUT = 2000;
    ConnectionDetection connectionDetection;
    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the activity.
     */
    Handler handler = new Handler();
    Runnable route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        // Lets the layout draw behind the status bar while keeping insets stable.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_splash);
        context = getApplicationContext();
        // setNavigationBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.text));
        }

        connectionDetection = new ConnectionDetection(context);

        handler.postDelayed(route = new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {

                if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // A user type of exactly "1" opens MainActivity; any other type opens Admin.
                    if( SharedPrefManager.getInstance(getApplicationContext()).getUser().getType().equals("1")) {
                        Intent i = new Intent(Splash.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task, so pressing back from the
                        // destination cannot return to the splash.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }else {
                        Intent i = new Intent(Splash.this, Admin.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                } else {

                    Intent i = new Intent(Splash.this, Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                }



            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash before its wait ends cancels the routing; coming back waits again.
        handler.removeCallbacks(route);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(route, SPLASH_TIME_OUT);
    }

}
