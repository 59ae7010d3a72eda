/*
 * Robolectric tests for the sign-in path and what follows it: Splash routing, Login validation and
 * saving, the device token, push notifications, menu navigation, language switching and logout.
 * Each test drives real activities and then reads the results in several places. These are
 * SharedPrefManager state, the started-activity intents, toasts, view errors and notifications,
 * plus what the AppTest server recorded. Steps that wait on the server use waitFor. Steps asserted
 * right after a click rely on that result being set synchronously.
 */
package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.velleren.user.brokerdriver.activities.activities.Admin;
import com.velleren.user.brokerdriver.activities.activities.Login;
import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.velleren.user.brokerdriver.activities.activities.Splash;
import com.velleren.user.brokerdriver.fragments.About;
import com.velleren.user.brokerdriver.fragments.Add_Order;
import com.velleren.user.brokerdriver.fragments.Add_To_Store;
import com.velleren.user.brokerdriver.fragments.Admin_home;
import com.velleren.user.brokerdriver.fragments.Current_orders;
import com.velleren.user.brokerdriver.fragments.Daily_Reports;
import com.velleren.user.brokerdriver.fragments.Past_orders;
import com.velleren.user.brokerdriver.fragments.Reports;
import com.velleren.user.brokerdriver.fragments.Strore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Splash, Login, the device token, push messages, the home screens, language and logout. */
public class SignInTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This builds a fresh Login each call, fills both fields and clicks login. The caller waits
     * for any server-dependent result itself.
     */
    private Login loginWith(String name, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void splashOpensLoginAfterItsWaitWhenNobodyIsLoggedIn() {
        Robolectric.buildActivity(Splash.class).setup();
        // At 1.9 seconds nothing has started, and at 2.0 seconds Login has. The splash wait
        // therefore ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(Login.class);
    }

    @Test
    public void aSplashLeftBeforeItsWaitOpensNothingUntilItIsBack() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After one second the splash is paused and stopped. Three further seconds start nothing,
        // and Login only opens within two seconds of the restart.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(Login.class);
    }

    @Test
    public void theAdvertAndUpdateFlagsAreKeptApart() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app());
        // The advert and update flags are written one after the other. Reading back both values
        // shows that neither write overwrote the other.
        prefs.Adv_Cancel("adv");
        prefs.update_cancel("update");
        assertEquals("adv", prefs.Adv_Check());
        assertEquals("update", prefs.update_check());
    }

    @Test
    public void splashRoutesALoggedInUserByType() {
        logIn("driver1", "2", "1");
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The driver's MainActivity intent carries FLAG_ACTIVITY_CLEAR_TASK, so the splash is not
        // left underneath it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        logIn("admin", "1", "2");
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(Admin.class);
    }

    @Test
    public void loginSavesTheUserAndOpensTheScreenOfItsType() {
        loginWith("driver1", "pass1");
        // Login answers from the server, so the test waits for the saved login before reading the
        // user.
        waitFor(() -> SharedPrefManager.getInstance(app()).isLoggedIn());
        assertEquals("2", SharedPrefManager.getInstance(app()).getUser().getStaff_id());
        // The saved user in "pref1" must not keep a password entry.
        assertFalse(app().getSharedPreferences("pref1", Context.MODE_PRIVATE).contains("password"));
        next(MainActivity.class);

        loginWith("admin", "admin123");
        // Waiting for type "2" rather than isLoggedIn is needed because the driver's login already
        // made isLoggedIn true.
        waitFor(() -> "2".equals(SharedPrefManager.getInstance(app()).getUser().getType()));
        next(Admin.class);
    }

    @Test
    public void loginShowsEachError() {
        Login login = loginWith("", "pass1");
        EditText name = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        assertEquals(app().getString(R.string.enter_name), name.getError());

        login = loginWith("driver1", "");
        assertEquals(app().getString(R.string.enter_password), ((EditText) login.findViewById(R.id.password)).getError());
        // With only the password empty, just the password field gets an error.
        assertNull(((EditText) login.findViewById(R.id.username)).getError());

        login = loginWith("driver1", "wrong");
        Button button = login.findViewById(R.id.login);
        // The test waits for the login button to be enabled before reading the toast, which then
        // holds the login_error text.
        waitFor(button::isEnabled);
        assertEquals(app().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!SharedPrefManager.getInstance(app()).isLoggedIn());

        // With no active network, the network_error toast is checked straight after the click,
        // without waiting.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loginWith("driver1", "pass1");
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheDeviceTokenAndSendsIt() {
        String token = FirebaseInstanceId.getInstance().getToken();
        loginWith("driver2", "pass2");
        // The token is stored in preferences by the time the click returns, before the login
        // answer. The server records it for driver2 only after the login completes.
        assertEquals(token, SharedPrefManager.getInstance(app()).get_token());
        waitFor(() -> SharedPrefManager.getInstance(app()).isLoggedIn());
        assertEquals(token, server.deviceToken("driver2"));
    }

    private static List<Notification> pushed(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        // This returns every notification posted so far, so the count grows across calls within
        // one test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensMainActivity() {
        Bundle data = new Bundle();
        data.putString("message", "New order 8");
        Notification notification = pushed(data).get(0);
        assertEquals("New order 8", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNotificationMessageNeedsAJsonBody() {
        Bundle notJson = new Bundle();
        notJson.putString("gcm.n.e", "1");
        notJson.putString("gcm.n.body", "plain text");
        // The gcm.n. keys make the bundle a notification message. A body that is not JSON posts
        // nothing, which keeps the next call's get(0) pointing at the JSON message's notification.
        assertEquals(0, pushed(notJson).size());

        Bundle json = new Bundle();
        json.putString("gcm.n.e", "1");
        json.putString("gcm.n.body", "{\"message\": \"Order 3 is paid\"}");
        assertEquals("Order 3 is paid", pushed(json).get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        logIn("driver1", "2", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof Current_orders);
        assertEquals(app().getString(R.string.current_orders),
                ((android.widget.TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // items and screens are parallel arrays, so entry i of each must match. The home entry
        // comes last and returns to Current_orders.
        int[] items = {R.id.past_orders, R.id.reports, R.id.daily_reports, R.id.pull_store, R.id.add_store, R.id.about, R.id.home};
        Class<?>[] screens = {Past_orders.class, Reports.class, Daily_Reports.class, Strore.class, Add_To_Store.class, About.class, Current_orders.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i], shown(main).getClass());
        }

        logIn("admin", "1", "2");
        Admin admin = Robolectric.buildActivity(Admin.class).setup().get();
        assertTrue(shown(admin) instanceof Admin_home);
        shadowOf(admin).clickMenuItem(R.id.add_order);
        assertTrue(shown(admin) instanceof Add_Order);
    }

    @Test
    public void languageSwitchesBetweenArabicAndEnglish() {
        logIn("driver1", "2", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click on language toggles the stored "lang" value: "en" becomes "ar", and the next
        // click makes it "en" again.
        shadowOf(main).clickMenuItem(R.id.language);
        assertEquals("ar", app().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", ""));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Only the horizontal gravity bits are compared, so the Arabic field must be right-aligned
        // whatever its vertical gravity is.
        assertEquals(Gravity.RIGHT, ((EditText) login.findViewById(R.id.username)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("تسجيل الدخول", ((Button) login.findViewById(R.id.login)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.language);
        assertEquals("en", app().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", ""));
        login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("Login", ((Button) login.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        loginWith("driver1", "pass1");
        waitFor(() -> SharedPrefManager.getInstance(app()).isLoggedIn());
        MainActivity main = next(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.logout);
        // Logout clears the saved login before the click returns, and it starts Login with
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(!SharedPrefManager.getInstance(app()).isLoggedIn());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server drops driver1's device token after logout, so the test waits until the token
        // reads null.
        waitFor(() -> server.deviceToken("driver1") == null);
    }
}
