/*
 * Drives MainActivity's store, about and print screens as the logged-in driver "driver1" (staff id
 * 2, type 1) and checks their effect on the test server, whose private movements list it reads by
 * reflection. The helpers follow a user's steps: open picks a menu item, pickCategory and
 * pickSource fill the form, and save types the quantity and taps save. A test then waits on a
 * toast or a view, since the server's answers reach the app through the main looper. Other tests
 * build fragments or the category adapter directly, with data fetched synchronously through api().
 */
package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.velleren.user.brokerdriver.adapters.Category_Adapter;
import com.velleren.user.brokerdriver.fragments.Past_Order_Tab;
import com.velleren.user.brokerdriver.fragments.Print;
import com.velleren.user.brokerdriver.fragments.Staff_details;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen 2400dp high, plus the Printer shadow, so that the print test can read the jobs that
 * reach PrintManager.
 */
@Config(qualifiers = "h2400dp", shadows = AppTest.Printer.class)
public class StoreAboutTest extends AppTest {

    /**
     * The login comes before the build, so the activity starts with that user saved in
     * SharedPrefManager; shown() runs the transaction that the menu click queued, so the chosen
     * screen's views can be found.
     */
    MainActivity open(int menuItem) {
        logIn("driver1", "2", "1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).clickMenuItem(menuItem);
        shown(a);
        return a;
    }

    /** Opens the category popup (once the categories have come) and picks a row, by the row or its checkbox. */
    static void pickCategory(MainActivity a, int row, boolean byCheckbox) {
        // A one-element array, because the lambda cannot assign to a local variable.
        PopupWindow[] popup = new PopupWindow[1];
        // The click on cat repeats on each round of waitFor until the latest popup is showing, and
        // the test fails after five seconds.
        waitFor(() -> {
            a.findViewById(R.id.cat).performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup[0] != null && popup[0].isShowing();
        });
        RecyclerView list = popup[0].getContentView().findViewById(R.id.recycler);
        // A RecyclerView makes its row views during layout, so this measures the list 1000 pixels
        // wide and up to 2000 high and lays it out, letting getChildAt(row) return the row's view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        View item = list.getChildAt(row);
        (byCheckbox ? item.findViewById(R.id.cb) : item).performClick();
        // Both ways of picking must also close the popup.
        assertTrue(!popup[0].isShowing());
    }

    /** Touches the source spinner as a finger does before its list opens, then picks the position. */
    static void pickSource(MainActivity a, int position) {
        Spinner source = a.findViewById(R.id.source);
        long now = SystemClock.uptimeMillis();
        source.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        source.setSelection(position);
        // Idling runs whatever the selection posted to the main looper before the next step
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(MainActivity a, String quantity) {
        ((EditText) a.findViewById(R.id.quan)).setText(quantity);
        a.findViewById(R.id.save).performClick();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The stand-in server's stock movements, as "staff cat quantity kind". */
    List<String> movements() throws Exception {
        // movements is a private field of the server, read by reflection; each entry's staff_id,
        // cat_id, quantity and kind are joined with single spaces, so staff 2, category 2 and
        // quantity 3 give "2 2 3 pull-from-supplier".
        Field field = server.getClass().getDeclaredField("movements");
        field.setAccessible(true);
        List<String> list = new ArrayList<>();
        for (Object m : (List<?>) field.get(server)) {
            StringBuilder s = new StringBuilder();
            for (String name : new String[]{"staff_id", "cat_id", "quantity", "kind"}) {
                Field f = m.getClass().getDeclaredField(name);
                f.setAccessible(true);
                s.append(s.length() > 0 ? " " : "").append(f.get(m));
            }
            list.add(s.toString());
        }
        return list;
    }

    static void waitForToast(String toast) {
        // Only the latest toast is compared, so a test that expects the same text twice resets
        // ShadowToast between the waits.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Row 1 is Gallons, which the server saves as category 2, and source position 1 gives
     * pull-from-supplier; after success, the category and the quantity are both cleared.
     */
    @Test
    public void pullFromStoreSendsThePickedCategoryQuantityAndSource() throws Exception {
        MainActivity a = open(R.id.pull_store);
        pickCategory(a, 1, false);
        assertEquals("Gallons", text(a, R.id.cat));
        pickSource(a, 1);
        save(a, "3");
        waitForToast("Sent successfully");
        assertEquals(List.of("2 2 3 pull-from-supplier"), movements());
        assertEquals("", text(a, R.id.cat));
        assertEquals("", text(a, R.id.quan));
    }

    /**
     * Row 2 is picked by its checkbox and gives Cups, category 3; add-to-store takes no source,
     * and the quantity is cleared on success.
     */
    @Test
    public void addToStoreSendsThePickedCategoryAndQuantity() throws Exception {
        MainActivity a = open(R.id.add_store);
        pickCategory(a, 2, true);
        assertEquals("Cups", text(a, R.id.cat));
        save(a, "2");
        waitForToast("Sent successfully");
        assertEquals(List.of("2 3 2 add-to-store"), movements());
        assertEquals("", text(a, R.id.quan));
    }

    /**
     * The text appears only after the server's answer, hence waitFor; the typeface is compared
     * with a fresh one made from the same asset.
     */
    @Test
    public void aboutShowsTheServersTextInRoboto() {
        MainActivity a = open(R.id.about);
        TextView text = a.findViewById(R.id.text);
        waitFor(() -> text.getText().toString().equals("Water delivery: bottles, gallons and cups brought to your door."));
        assertEquals(Typeface.createFromAsset(a.getAssets(), "fonts/Roboto-Regular.ttf"), text.getTypeface());
    }

    /**
     * The order comes synchronously from getOrders for staff 2 before Print is built, and jobs is
     * cleared so that only this fragment's printing counts. The page is loaded at commit but
     * printed only when onPageFinished is called by hand, giving one job named "Broker Driver
     * Document". Staff_details with an empty Staff must still set the Home title, and
     * Past_Order_Tab must show its message view.
     */
    @Test
    public void printStaffDetailsAndAPastOrderTabWorkWhenCalled() throws Exception {
        MainActivity a = open(R.id.home);
        Print print = Print.newInstance(api().getOrders("2").execute().body().getProduct().get(0));
        AppTest.Printer.jobs.clear();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, print).commitNow();
        Field field = Print.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(print);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<html>"));
        assertEquals(List.of(), AppTest.Printer.jobs);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals(List.of("Broker Driver Document"), AppTest.Printer.jobs);

        Fragment details = Staff_details.newInstance(new Staff_Model.Staff());
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, details).commitNow();
        assertEquals("Home", text(a, R.id.toolbar_title));

        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, Past_Order_Tab.newInstance("1", "past")).commitNow();
        assertEquals(View.VISIBLE, a.findViewById(R.id.message).getVisibility());
    }

    /**
     * For each screen, the server answers the call, the screen is left, and only then do the
     * answers reach the app; the test passes when nothing throws. Both movements are still saved.
     * The about call, made after server.stop(), fails, and that failure also arrives after the
     * screen is left.
     */
    @Test
    public void screensLeftBeforeTheirAnswerLetItPass() throws Exception {
        MainActivity a = open(R.id.pull_store);
        pickCategory(a, 1, false);
        pickSource(a, 1);
        save(a, "3");
        leaveBeforeTheAnswers(a);

        shadowOf(a).clickMenuItem(R.id.add_store);
        shown(a);
        pickCategory(a, 2, true);
        save(a, "2");
        leaveBeforeTheAnswers(a);
        assertEquals(List.of("2 2 3 pull-from-supplier", "2 3 2 add-to-store"), movements());

        server.stop();
        shadowOf(a).clickMenuItem(R.id.about);
        shown(a);
        leaveBeforeTheAnswers(a);
    }

    /**
     * One view holder is bound to position 0, clicked, rebound to 1 and then back to 0. The
     * checkbox must follow each position's own choice, not the view's last state, and the click
     * must report row 0's id, "1", exactly once.
     */
    @Test
    public void aRecycledCategoryBoxShowsOnlyItsOwnChoice() throws Exception {
        MainActivity a = open(R.id.home);
        List<String> picked = new ArrayList<>();
        Category_Adapter categories = new Category_Adapter(a, api().getCategories().execute().body().getProduct(), (name, id) -> picked.add(id));
        RecyclerView.ViewHolder row = categories.onCreateViewHolder(new FrameLayout(a), 0);
        CheckBox box = row.itemView.findViewById(R.id.cb);
        categories.onBindViewHolder(row, 0);
        box.performClick();
        categories.onBindViewHolder(row, 1);
        assertFalse(box.isChecked());
        categories.onBindViewHolder(row, 0);
        assertTrue(box.isChecked());
        assertEquals(List.of("1"), picked);
    }

    /**
     * With a quantity but no category, only cat gets an error; with a category but no quantity,
     * only quan does; with both, a missing source gives a toast. Save stays enabled after each
     * refusal. Add_To_Store, reached next, runs the first two checks only.
     */
    @Test
    public void saveChecksCategoryThenQuantityThenSource() {
        MainActivity a = open(R.id.pull_store);
        TextView cat = a.findViewById(R.id.cat);
        EditText quan = a.findViewById(R.id.quan);
        save(a, "3");
        assertTrue(cat.getError() != null);
        assertNull(quan.getError());
        pickCategory(a, 0, false);
        save(a, "");
        assertNull(cat.getError());
        assertTrue(quan.getError() != null);
        save(a, "3");
        assertNull(quan.getError());
        assertEquals("Please select the source", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.save).isEnabled());

        // Add_To_Store checks the category, then the quantity, and then sends.
        shadowOf(a).clickMenuItem(R.id.add_store);
        shown(a);
        save(a, "");
        assertTrue(((TextView) a.findViewById(R.id.cat)).getError() != null);
        pickCategory(a, 0, false);
        save(a, "");
        assertTrue(((EditText) a.findViewById(R.id.quan)).getError() != null);
        assertTrue(a.findViewById(R.id.save).isEnabled());
    }

    /**
     * The server refuses "abc" on both screens: the toast comes, and the typed quantity and the
     * picked category stay. ShadowToast.reset() before the second save makes the wait need a new
     * toast rather than the first one, and no movement is saved.
     */
    @Test
    public void aQuantityTheServerRefusesShowsTheErrorAndKeepsTheFields() throws Exception {
        MainActivity a = open(R.id.pull_store);
        pickCategory(a, 0, false);
        pickSource(a, 0);
        save(a, "abc");
        waitForToast("Something went wrong, please try again");
        assertEquals("abc", text(a, R.id.quan));
        assertEquals("Water bottles", text(a, R.id.cat));

        shadowOf(a).clickMenuItem(R.id.add_store);
        shown(a);
        pickCategory(a, 0, false);
        ShadowToast.reset();
        save(a, "abc");
        waitForToast("Something went wrong, please try again");
        assertEquals(List.of(), movements());
    }

    /**
     * The spinner starts with 3 entries, the placeholder first, and ends with 2. Positions 0, 1
     * and 0 gave pull-from-store, pull-from-supplier and pull-from-store, so position 0 reaches
     * the first real source, not the placeholder. Each round needs a fresh "Sent successfully"
     * toast after the reset.
     */
    @Test
    public void theSourcePositionAfterThePlaceholderGivesTheTypeCode() throws Exception {
        MainActivity a = open(R.id.pull_store);
        Spinner source = a.findViewById(R.id.source);
        assertEquals(3, source.getCount());
        assertEquals("Select source", source.getSelectedItem());
        String[] picks = {"0", "1", "0"};
        for (String position : picks) {
            pickCategory(a, 0, false);
            pickSource(a, Integer.parseInt(position));
            ShadowToast.reset();
            save(a, "1");
            waitForToast("Sent successfully");
        }
        assertEquals(2, source.getCount());
        assertEquals(List.of("2 1 1 pull-from-store", "2 1 1 pull-from-supplier", "2 1 1 pull-from-store"), movements());
    }
}
