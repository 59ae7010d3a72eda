/*
 * The app's start here: its host is Robolectric, which stands in for an Android device. This
 * starts the stand-in server (stubs.server.StubServer), launches the app from its launcher
 * activity as the manifest declares it, prints the screen it reaches, and then takes commands on
 * standard input, as a person would tap and type on a phone (type "help" for the list).
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("base_url", server.baseUrl());
        System.out.println("Stand-in server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "h2400dp")
    public static class Phone {
        private final List<ActivityController<? extends Activity>> tasks = new ArrayList<>();
        private String lastToast;

        @Test
        public void run() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle();
                if (tasks.isEmpty()) {
                    System.out.println("(the app closed)");
                    break;
                }
                show();
            }
        }

        private void command(String line) {
            String[] words = line.split(" ", 3);
            Activity activity = current();
            switch (words[0]) {
                case "show":
                    break;
                case "type":
                    ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "tap":
                    tap(find(line.substring(4).trim()));
                    break;
                case "select":
                    View choice = find(words[1]);
                    if (choice instanceof NumberPicker) ((NumberPicker) choice).setValue(Integer.parseInt(words[2]));
                    else {
                        // A person opens the spinner (a touch) before picking from its list.
                        long now = SystemClock.uptimeMillis();
                        choice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                        choice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
                        ((Spinner) choice).setSelection(Integer.parseInt(words[2]));
                    }
                    break;
                case "menu":
                    shadowOf(activity).clickMenuItem(id(words[1]));
                    break;
                case "pick":
                    pick(words[1]);
                    break;
                case "allow":
                    // The person answers "Allow" to the app's permission requests.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case "location":
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(Double.parseDouble(words[1].split(",")[0]));
                    location.setLongitude(Double.parseDouble(words[1].split(",")[1]));
                    location.setTime(System.currentTimeMillis());
                    LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                    break;
                default:
                    System.out.println("commands: show | type <id> <text> | tap <id or shown text> | select <spinner id> <position> or <number picker id> <value>"
                            + " | menu <item id> | allow (permissions) | location <lat>,<lng> | pick <yyyy-MM-dd or HH:mm> (date or time dialog) | back | wait <seconds> | quit");
            }
        }

        private void open(Intent intent) throws Exception {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                tasks.clear();
            }
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            tasks.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup());
            settle();
        }

        private Activity current() {
            // A recreated activity (a new language) is a new instance under the same controller.
            return tasks.get(tasks.size() - 1).get();
        }

        /** Lets the clock run (the splash waits 2 s) and the server's answers arrive. */
        private void settle() throws RuntimeException {
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            tasks.removeIf(task -> task.get().isFinishing());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    open(next);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else if (next != null) {
                System.out.println("(the app asks another app to open " + next.getAction() + " " + next.getData() + ")");
            }
        }

        private void tap(View view) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            if (view.isClickable()) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            }
        }

        private void pick(String value) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            String[] parts = value.split("[-:]");
            if (dialog instanceof DatePickerDialog) {
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                ((DatePickerDialog) dialog).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            } else if (dialog instanceof TimePickerDialog) {
                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                ((TimePickerDialog) dialog).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            } else {
                throw new IllegalStateException("no date or time dialog is open");
            }
        }

        private int id(String name) {
            return RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        }

        /** Finds a shown view by its id, or else by the text it shows: an open popup first. */
        private View find(String key) {
            for (View root : roots()) {
                View view = id(key) != 0 ? root.findViewById(id(key)) : null;
                if (view == null || !view.isShown()) view = byText(root, key);
                if (view != null) return view;
            }
            throw new IllegalArgumentException("nothing shown is called " + key);
        }

        private View byText(View view, String text) {
            if (!view.isShown()) return null;
            if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                return target.isClickable() ? target : view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = byText(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
            roots.add(current().getWindow().getDecorView());
            return roots;
        }

        /** Prints the screen: each shown view that has an id or a text. */
        private void show() {
            Activity activity = current();
            System.out.println("== " + activity.getClass().getSimpleName());
            for (View root : roots()) print(root);
            RoboMenu menu = new RoboMenu(activity);
            if (activity.onCreateOptionsMenu(menu) && menu.size() > 0) {
                StringBuilder items = new StringBuilder("   menu:");
                for (int i = 0; i < menu.size(); i++) {
                    items.append(' ').append(activity.getResources().getResourceEntryName(menu.getItem(i).getItemId()));
                }
                System.out.println(items);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("   toast: " + toast);
            lastToast = toast;
        }

        private void print(View view) {
            if (!view.isShown()) return;
            String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : "";
            String text = null;
            if (view instanceof CheckBox) text = (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText();
            else if (view instanceof EditText) text = "\"" + ((EditText) view).getText() + "\""
                    + (((EditText) view).getError() != null ? " error: " + ((EditText) view).getError() : "");
            else if (view instanceof TextView) text = ((TextView) view).getText().toString()
                    + (((TextView) view).getError() != null ? " error: " + ((TextView) view).getError() : "");
            else if (view instanceof ImageView && !name.isEmpty()) text = "(image)";
            else if (view instanceof RecyclerView) text = "(list)";
            if (text != null && (!name.isEmpty() || !text.isEmpty())) {
                System.out.println("   " + (name.isEmpty() ? "" : name + ": ") + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
