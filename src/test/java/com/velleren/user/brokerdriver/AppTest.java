package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velleren.user.brokerdriver.Models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Runs each test against a fresh stand-in server, with the app pointed at it and nobody logged
 * in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    /**
     * Records what the app hands to the PrintManager (Robolectric has no print service); a test
     * class turns it on with @Config(shadows = AppTest.Printer.class).
     */
    @Implements(PrintManager.class)
    public static class Printer {
        static final List<String> jobs = new ArrayList<>();
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobs.add(name);
            adapter = documentAdapter;
            return null;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("base_url", server.baseUrl());
        // SharedPrefManager keeps the context of the first application it saw; each test has its own.
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Printer.jobs.clear();
        Printer.adapter = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void logIn(String userName, String staffId, String type) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User.User_model(userName, "", staffId, "", "", userName, type));
    }

    /** Runs the main looper until the condition holds, while the server's answers come in. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Starts the activity that the app asked for last, after checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Fragment shown(AppCompatActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Points the app at a path that the server lacks, so that each answer is an error status with no body. */
    protected void answerWithErrors() {
        System.setProperty("base_url", server.baseUrl() + "missing/");
    }

    /**
     * Waits, without running the main looper, until the app's calls to the server are done: their
     * answers then wait on the main looper, as when the user moves on before they arrive.
     */
    protected static void answersWaiting() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) Config.getClient().callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Takes the steps while the stand-in holds back its answers: it answers one call at a time, under its lock. */
    protected void beforeTheAnswers(Runnable steps) {
        synchronized (server) {
            steps.run();
        }
    }

    /** Goes back from the shown screen once its calls are answered, then lets the answers reach the app. */
    protected static void leaveBeforeTheAnswers(AppCompatActivity activity) {
        answersWaiting();
        activity.onBackPressed();
        shown(activity);
        answersArrive();
    }

    /** Lets the answers that have come in reach the app. */
    protected static void answersArrive() {
        answersWaiting();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Api_Service api() {
        return Config.getClient().create(Api_Service.class);
    }
}
