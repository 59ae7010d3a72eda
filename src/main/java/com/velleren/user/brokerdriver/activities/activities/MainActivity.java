/*
 * Hosts one fragment at a time in R.id.container. onCreate sets the locale from the "lang"
 * preference, inflates the layout and places home() only on a fresh start; the options menu then
 * swaps the container through screen(). Subclasses change three hooks, home(), menu() and
 * screen(), and the language and logout entries are handled before screen() is asked, so no
 * subclass can take them over there. A language switch stores the other code and recreates the
 * activity, which runs onCreate again in the new locale.
 */
package com.velleren.user.brokerdriver.activities.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.velleren.user.brokerdriver.fragments.About;
import com.velleren.user.brokerdriver.fragments.Add_To_Store;
import com.velleren.user.brokerdriver.fragments.Current_orders;
import com.velleren.user.brokerdriver.fragments.Daily_Reports;
import com.velleren.user.brokerdriver.fragments.Past_orders;
import com.velleren.user.brokerdriver.fragments.Reports;
import com.velleren.user.brokerdriver.fragments.Strore;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's screen: the toolbar, the current orders as home, and the options menu that opens
 * every other screen in the container. Admin reuses it with its own home and menu.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale follows the "lang" preference before the layout inflates, as on every screen.
        String lang = getSharedPreferences("pref", MODE_PRIVATE).getString("lang", "");
        Resources res = getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // Any stored value other than "ar", including the empty default, falls back to English.
        conf.setLocale(new Locale(lang.equals("ar") ? "ar" : "en"));
        res.updateConfiguration(conf, dm);

        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.toolbar_title);
        // A restored activity gets its fragment back from the saved state, so placing home() again
        // would throw away the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, home()).commit();
        }
    }

    protected Fragment home() {
        return new Current_orders();
    }

    protected int menu() {
        return R.menu.main_menu;
    }

    /**
     * The screen a menu entry opens, or null for entries that are not screens.
     */
    protected Fragment screen(int id) {
        // Builds a fresh home(), so in Admin this entry reopens Admin's own home.
        if (id == R.id.home) return home();
        if (id == R.id.past_orders) return Past_orders.newInstance();
        if (id == R.id.reports) return new Reports();
        if (id == R.id.daily_reports) return new Daily_Reports();
        if (id == R.id.pull_store) return Strore.newInstance();
        if (id == R.id.add_store) return new Add_To_Store();
        if (id == R.id.about) return new About();
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu() is read here, so a subclass's menu resource replaces this one entirely.
        getMenuInflater().inflate(menu(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.language) {
            // Switches between Arabic and English and rebuilds the screen in the new language.
            SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
            // A toggle: "ar" becomes "en", and anything else becomes "ar", so the first tap with
            // no preference stored picks Arabic.
            String lang = preferences.getString("lang", "").equals("ar") ? "en" : "ar";
            preferences.edit().putString("lang", lang).apply();
            // apply() updates the in-memory preferences at once, so the onCreate that recreate()
            // reruns already reads the new language.
            recreate();
            return true;
        }
        if (item.getItemId() == R.id.logout) {
            logout();
            return true;
        }
        Fragment fragment = screen(item.getItemId());
        // Entries that are neither handled above nor known to screen() fall through to the
        // platform's handling.
        if (fragment == null) {
            return super.onOptionsItemSelected(item);
        }
        // Added to the back stack, so Back returns to the previous screen instead of leaving the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
        return true;
    }

    /**
     * Tells the server, forgets the user and opens Login on a new task. The user is logged out
     * here whether or not the server answers.
     */
    private void logout() {
        // When offline the server call is skipped, but the local logout below still runs.
        if (new ConnectionDetection(this).isConnected()) {
            Config.getClient().create(Api_Service.class)
                    .logout(SharedPrefManager.getInstance(getApplicationContext()).getUser().getStaff_id())
                    .enqueue(new Callback<Activation_Check>() {
                        // Both callbacks are empty: the answer is ignored, because the user is
                        // already logged out locally by then.
                        @Override
                        public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                        }

                        @Override
                        public void onFailure(Call<Activation_Check> call, Throwable t) {
                        }
                    });
        }
        // Cleared only after the call is built, because getUser() above still reads the staff id
        // from the stored user.
        SharedPrefManager.getInstance(getApplicationContext()).logout();
        Intent intent = new Intent(getApplicationContext(), Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK with CLEAR_TASK drops this activity and everything under it, so Back from Login
        // cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
