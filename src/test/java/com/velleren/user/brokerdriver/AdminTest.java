/*
 * Drives the admin's screens under Robolectric against the server that the app's Config points at,
 * then checks what the screens show and, through api(), what the server stored. Each test starts
 * from openAdmin or logIn, and after any action that calls the server it runs settle(), which
 * waits until OkHttp has no running call and then idles the main looper so the callbacks draw.
 * Lists are read by laying out the whole RecyclerView at a fixed width so every row has a view
 * holder, and the h2400dp qualifier makes the screen tall. In the data, driver1 is staff 2 and
 * driver2 is staff 3.
 */
package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.velleren.user.brokerdriver.adapters.Meat_Chick_Tab_Adapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.brokerdriver.Models.Order_post;
import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.activities.activities.Admin;
import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.velleren.user.brokerdriver.fragments.Add_Order;
import com.velleren.user.brokerdriver.fragments.Admin_home;
import com.velleren.user.brokerdriver.fragments.Daily_Reports;
import com.velleren.user.brokerdriver.fragments.Orders_admin;
import com.velleren.user.brokerdriver.fragments.Past_order_details;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/** The admin's screens: the staff list, a staff member's orders, and the order form. */
@Config(qualifiers = "h2400dp")
public class AdminTest extends AppTest {
    /**
     * The activity under test; openAdmin and currentOrdersOf replace it, and view() searches it.
     */
    private AppCompatActivity activity;

    // ---- helpers ----

    private void openAdmin() {
        logIn("admin", "1", "2");
        // setup() drives the activity through create, start and resume, so the home fragment is
        // placed and its first server call has started before settle().
        activity = Robolectric.buildActivity(Admin.class).setup().get();
        settle();
    }

    /** Lets every call the app made to the server answer, and the screen draw what came back. */
    private static void settle() {
        // Retrofit builds on an OkHttpClient when it is given no other client, so this dispatcher
        // counts the calls still in flight. The fully qualified name keeps the app's Config apart
        // from the Robolectric @Config annotation imported here.
        okhttp3.Dispatcher calls = ((OkHttpClient) com.velleren.user.brokerdriver.Config.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // Retrofit delivers its callbacks on the main looper, so they run only when it is idled
        // here; the 100 ms also covers short delayed posts after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** A finger down on the view, which is what Add_Order's arrows answer. */
    private void touch(int id) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) with no matching up event, so it reaches touch listeners
        // but not click listeners.
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The list with all its rows laid out. */
    private static RecyclerView list(RecyclerView list) {
        // The width is exactly 1080 px and the height unspecified, so the list measures to the
        // full height of its rows and layout binds every one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws when the position has no holder, for example when the adapter has fewer rows than
        // asked.
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads one TextView per row in adapter order; an empty adapter gives an empty list.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(list).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private void pick(int listId, int position) {
        row(view(listId), position).performClick();
    }

    private static PopupWindow popup() {
        // Robolectric records the last popup the app showed, so this reads whichever popup the
        // latest tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a staff row on the home screen and then one of the popup's buttons. */
    private void staffPopup(int position, int button) {
        // The row tap opens the popup at once; only the button's action may call the server, so
        // settle runs after it.
        row(view(R.id.recycler), position).performClick();
        popup().getContentView().findViewById(button).performClick();
        settle();
    }

    /** The list on a tab of Orders_admin: 0 current, 1 past. */
    private RecyclerView tab(int index) {
        ViewPager pager = view(R.id.pager);
        // Asks the adapter for the fragment at that index and reads its view, so that fragment's
        // view must already exist.
        return ((Meat_Chick_Tab_Adapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler);
    }

    private View tabView(int index, int id) {
        // The message and the other tab views sit beside the list in the same parent, so they are
        // looked up from there.
        return ((View) tab(index).getParent()).findViewById(id);
    }

    private void pickCategory(int position, String quantity) {
        // The arrow opens the category list, picking a row fills the pending category, and the
        // quantity is typed last.
        touch(R.id.arrow5);
        pick(R.id.cat_recycler, position);
        type(R.id.quantity, quantity);
    }

    private void pickTime(int hour, int minute) {
        view(R.id.time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime and then the positive button act as a user picking a time; idle runs the
        // listener that writes the time text.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the form from the menu and fills in everything but the time: Ahmed Salman at his
     * first address (which brings driver1), 3 water bottles added, 2 gallons picked and not yet
     * added, WhatsApp, not paid, 2031-05-20, discount 0.5 and a note.
     */
    private void fillNewOrder() {
        shadowOf(activity).clickMenuItem(R.id.add_order);
        settle();
        // Typing "ahm" narrows the clients so that row 0 is the client wanted, whatever his place
        // in the full list.
        type(R.id.client_name, "ahm");
        pick(R.id.clients_recycler, 0);
        touch(R.id.arrow2);
        pick(R.id.address_recycler, 0);
        touch(R.id.arrow4);
        pick(R.id.type_recycler, 0);
        pickCategory(0, "3");
        // Add moves the first category into the listed items; the second pick stays pending until
        // confirm or another Add.
        view(R.id.add).performClick();
        pickCategory(1, "2");
        touch(R.id.arrow6);
        pick(R.id.source_recycler, 1);
        view(R.id.no_paid).performClick();
        view(R.id.date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here, so 4 is the fifth month, as the show_date sent later confirms.
        dialog.updateDate(2031, 4, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.discount, "0.5");
        type(R.id.notes, "Ring twice");
    }

    private Orders_Response.Orders_Model order(String staffId, String orderId) throws IOException {
        // Asks the server directly, bypassing the screens, and returns null when that staff member
        // has no order with that id.
        for (Orders_Response.Orders_Model o : api().getOrders(staffId).execute().body().getProduct()) {
            if (o.getOrder_id().equals(orderId)) return o;
        }
        return null;
    }

    private static List<String> items(Orders_Response.Orders_Model order) {
        List<String> items = new ArrayList<>();
        // Each item becomes "<cat_price_id>x<quantity>", so three items of price id 1 read "1x3".
        for (Orders_Response.Items_model i : order.getItems()) items.add(i.getCat_price_id() + "x" + i.getQuantity());
        return items;
    }

    /** The order ids on the driver's own current orders, as the driver sees them. */
    private List<String> currentOrdersOf(String userName, String staffId) {
        // Logs in as that driver and opens MainActivity, whose home lists the driver's unfinished
        // orders.
        logIn(userName, staffId, "1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return rows(view(R.id.recycler), R.id.id);
    }

    // ---- Admin_home ----

    @Test
    public void homeListsAllThenTheStaffAndOpensAStaffsOrders() {
        openAdmin();
        // Row 0 is the All entry ahead of the staff; its orders_number stays empty while each
        // driver shows a count.
        assertEquals(List.of("All", "driver1", "driver2"), rows(view(R.id.recycler), R.id.name));
        assertEquals(List.of("", "4 orders", "3 orders"), rows(view(R.id.recycler), R.id.orders_number));
        // Row 1 is driver1, whose staff_id 2 the opened Orders_admin receives as its "staff"
        // argument.
        staffPopup(1, R.id.orders);
        assertFalse(popup().isShowing());
        Fragment shown = shown(activity);
        assertTrue(shown instanceof Orders_admin);
        assertEquals("2", ((Staff_Model.Staff) shown.getArguments().getSerializable("staff")).getStaff_id());
    }

    @Test
    public void popupOfAllOpensEveryOrderWithoutReportsAndAStaffsOpensItsDailyReport() {
        openAdmin();
        // The All popup hides the reports button, and out closes the popup without opening
        // anything.
        row(view(R.id.recycler), 0).performClick();
        View content = popup().getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.reports).getVisibility());
        content.findViewById(R.id.out).performClick();
        assertFalse(popup().isShowing());

        staffPopup(0, R.id.orders);
        // All combines both drivers: current 1, 2, 5 and 6 and past 3, 4 and 7, the union of the
        // per-driver lists in the tests below.
        assertEquals(List.of("order id: 1", "order id: 2", "order id: 5", "order id: 6"), rows(tab(0), R.id.id));
        assertEquals(List.of("order id: 3", "order id: 4", "order id: 7"), rows(tab(1), R.id.id));

        // Back to Admin_home; settle lets any reload finish before the next tap.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Row 2 is driver2, staff_id 3, whose daily report the popup opens.
        row(view(R.id.recycler), 2).performClick();
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.reports).getVisibility());
        popup().getContentView().findViewById(R.id.reports).performClick();
        settle();
        Fragment shown = shown(activity);
        assertTrue(shown instanceof Daily_Reports);
        assertEquals("3", ((Staff_Model.Staff) shown.getArguments().getSerializable("staff")).getStaff_id());
    }

    @Test
    public void aFailedStaffLoadShowsTheImage() {
        // Config.getClient rebuilds its Retrofit because base_url has changed, so the staff
        // request goes to an address with no server and fails.
        System.setProperty("base_url", "http://127.0.0.1:1/");
        openAdmin();
        assertEquals(View.VISIBLE, view(R.id.image).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.recycler).getVisibility());
    }

    @Test
    public void staffThatComeAfterTheAdminLeftAreLeftAlone() {
        logIn("admin", "1", "2");
        // The activity is created and destroyed inside beforeTheAnswers, and the test has no
        // assertion, so it passes when answersArrive throws nothing.
        beforeTheAnswers(() -> Robolectric.buildActivity(Admin.class).setup().pause().stop().destroy());
        answersArrive();
    }

    // ---- Orders_admin ----

    @Test
    public void ordersSplitIntoCurrentAndPastAndOpenDetailsOrTheForm() {
        openAdmin();
        staffPopup(1, R.id.orders);
        // driver1's current orders are 1 and 2 and his past ones 3 and 4; past rows hide the edit
        // button.
        assertEquals(List.of("order id: 1", "order id: 2"), rows(tab(0), R.id.id));
        assertEquals(List.of("order id: 3", "order id: 4"), rows(tab(1), R.id.id));
        assertEquals(View.GONE, row(tab(1), 0).findViewById(R.id.edit).getVisibility());

        // Tapping a past row opens Past_order_details, whose quantity field shows the order id and
        // whose cost stays invisible.
        row(tab(1), 0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof Past_order_details);
        assertEquals("order id: 3", text(R.id.quantity));
        assertEquals(View.INVISIBLE, view(R.id.cost).getVisibility());

        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Edit on current order 2 opens Add_Order filled with that order's client.
        row(tab(0), 1).findViewById(R.id.edit).performClick();
        settle();
        assertTrue(shown(activity) instanceof Add_Order);
        assertEquals("Fatima Ali 39445566", text(R.id.client_name));
    }

    @Test
    public void aTabWithoutOrdersShowsTheEmptyMessage() throws IOException {
        // Moving order 7 to follow "1" leaves driver2 with three current orders and no past one.
        Order_post follow = new Order_post();
        follow.setOrder_id("7");
        follow.setOrder_follow("1");
        api().change_follow(follow).execute();
        openAdmin();
        staffPopup(2, R.id.orders);
        assertEquals(3, list(tab(0)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, tabView(0, R.id.message).getVisibility());
        // An empty tab gets no adapter at all and shows its message instead.
        assertEquals(null, tab(1).getAdapter());
        assertEquals(View.VISIBLE, tabView(1, R.id.message).getVisibility());
    }

    @Test
    public void theAdminDeclinesACurrentOrderForItsDriver() throws IOException {
        openAdmin();
        staffPopup(2, R.id.orders);
        assertEquals(List.of("order id: 5", "order id: 6"), rows(tab(0), R.id.id));
        // After the answer, declining order 5 removes it from the tab, and the server holds it
        // with an empty staff_id; getOrders("") lists every order, which is how it is still found.
        row(tab(0), 0).findViewById(R.id.decline).performClick();
        settle();
        assertEquals(List.of("order id: 6"), rows(tab(0), R.id.id));
        assertEquals("", order("", "5").getStaff_id());
    }

    // ---- Add_Order, new ----

    @Test
    public void aNewOrderIsSentAndShowsForItsDriver() throws IOException {
        openAdmin();
        fillNewOrder();
        // 15:05 shows as "3:5  PM": the minutes are not zero-padded, and two spaces come before
        // the period.
        pickTime(15, 5);
        assertEquals("3:5  PM", text(R.id.time));
        view(R.id.confirm).performClick();
        settle();
        // A successful add toasts and goes back to Admin_home.
        assertEquals("Order added", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof Admin_home);

        // The new order gets id 8, after the seven already stored, and belongs to driver1 (staff
        // 2) through the chosen address.
        Orders_Response.Orders_Model sent = order("2", "8");
        // Both items are sent: 3 of price id 1 added with Add, and 2 of price id 2 still pending
        // at confirm.
        assertEquals(List.of("1x3", "2x2"), items(sent));
        // The minutes are sent unpadded too ("15:5:00"); paid_or_no 0 means not paid, and
        // source_id 2 is the source picked at row 1.
        assertEquals("2031-05-20 15:5:00 0.5 0 2 Ring twice", sent.getShow_date() + " " + sent.getShow_time() + " "
                + sent.getDiscount_percentage() + " " + sent.getPaid_or_no() + " " + sent.getSource_id() + " " + sent.getNote());
        staffPopup(1, R.id.orders);
        assertEquals(List.of("order id: 1", "order id: 2", "order id: 8"), rows(tab(0), R.id.id));
        // The driver sees the same current orders as the admin's tab for him.
        assertEquals(List.of("order id: 1", "order id: 2", "order id: 8"), currentOrdersOf("driver1", "2"));
    }

    @Test
    public void confirmRefusesWhileARequiredValueIsMissing() throws IOException {
        openAdmin();
        fillNewOrder();
        // With no time set, confirm only toasts the missing-data message.
        view(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.please_complete_data), ShadowToast.getTextOfLatestToast());

        pickTime(9, 30);
        // A second tap unchecks not paid, so neither paid box is checked, and that also counts as
        // missing.
        view(R.id.no_paid).performClick();
        assertFalse(((CheckBox) view(R.id.no_paid)).isChecked());
        view(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.please_complete_data), ShadowToast.getTextOfLatestToast());

        view(R.id.paid).performClick();
        // Choosing another client clears the address, so confirm still refuses and no order
        // reaches the server: the count stays 7.
        type(R.id.client_name, "fatima");
        pick(R.id.clients_recycler, 0);
        assertEquals("", text(R.id.client_address));
        view(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.please_complete_data), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(7, api().getOrders("").execute().body().getProduct().size());

        // Once an address is picked, the order goes through as paid, for client 2.
        touch(R.id.arrow2);
        pick(R.id.address_recycler, 0);
        view(R.id.confirm).performClick();
        settle();
        assertEquals("Order added", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("2", "8").getPaid_or_no());
        assertEquals("2", order("2", "8").getClient_id());
    }

    @Test
    public void totalsAddItemsAndThePendingCategoryLessTheDiscountPlusTheCharge() {
        openAdmin();
        shadowOf(activity).clickMenuItem(R.id.add_order);
        settle();
        // Only a client type is chosen, so the total has no items and total_before stays hidden.
        touch(R.id.arrow4);
        pick(R.id.type_recycler, 0);
        view(R.id.total).performClick();
        assertEquals(View.GONE, view(R.id.total_before).getVisibility());

        pickCategory(0, "3");
        view(R.id.total).performClick();
        // 3 at 0.500 is 1.500, and the delivery brings it to 2.500, so the charge cost from the
        // server is 1.000.
        assertEquals("Total before discount: 1.500  BD", text(R.id.total_before));
        assertEquals("Total with delivery: 2.500  BD", text(R.id.total_after_cost));

        view(R.id.add).performClick();
        pickCategory(1, "2");
        view(R.id.total).performClick();
        // Adding 2 gallons at 1.200 (2.400) gives 3.900; with no discount yet, the total after
        // discount is the same.
        assertEquals("Total before discount: 3.900  BD", text(R.id.total_before));
        assertEquals("Total after discount: 3.900  BD", text(R.id.total_after));
        assertEquals("Total with delivery: 4.900  BD", text(R.id.total_after_cost));

        type(R.id.discount, "0.5");
        view(R.id.total).performClick();
        // The discount is subtracted as an amount, not a percentage: 3.900 − 0.5 = 3.400, and
        // 1.000 delivery makes 4.400.
        assertEquals("Total after discount: 3.400  BD", text(R.id.total_after));
        assertEquals("Total with delivery: 4.400  BD", text(R.id.total_after_cost));
    }

    @Test
    public void clientAndDriverNamesFilterInAnyCase() {
        openAdmin();
        shadowOf(activity).clickMenuItem(R.id.add_order);
        settle();
        // The filter matches the name or the phone in any case: "3944" finds a client by number,
        // and "CO." matches "Co.".
        type(R.id.client_name, "Ahmed");
        assertEquals(List.of("Ahmed Salman : 33112233"), rows(view(R.id.clients_recycler), R.id.name));
        type(R.id.client_name, "3944");
        assertEquals(List.of("Fatima Ali : 39445566"), rows(view(R.id.clients_recycler), R.id.name));
        type(R.id.client_name, "CO.");
        assertEquals(List.of("Gulf Trading Co. : 17001122"), rows(view(R.id.clients_recycler), R.id.name));
        // No match hides the list, and empty text lists all three clients.
        type(R.id.client_name, "zzz");
        assertEquals(View.GONE, view(R.id.clients_recycler).getVisibility());
        type(R.id.client_name, "");
        assertEquals(3, rows(view(R.id.clients_recycler), R.id.name).size());

        // Picking fills the field with "name : phone" and hides the list.
        pick(R.id.clients_recycler, 2);
        assertEquals("Gulf Trading Co. : 17001122", text(R.id.client_name));
        assertEquals(View.GONE, view(R.id.clients_recycler).getVisibility());

        // The driver field filters the same way.
        type(R.id.dest_name, "Ali");
        assertEquals(List.of("Ali Hassan"), rows(view(R.id.dest_recycler), R.id.name));
    }

    @Test
    public void eachListedItemIsSentOnceInTheJson() throws IOException {
        openAdmin();
        fillNewOrder();
        view(R.id.add).performClick();
        pickCategory(2, "1");
        view(R.id.add).performClick();
        // Rows read "<qty>X <name> - <unit price>".
        assertEquals(List.of("3X Water bottles - 0.500", "2X Gallons - 1.200", "1X Cups - 0.250"),
                rows(view(R.id.cats_recycler), R.id.name));
        // The icon on row 2 removes that item. Tapping row 0 loads it back into the pending
        // fields, and Add with 4 replaces its quantity rather than listing it twice.
        row(view(R.id.cats_recycler), 2).findViewById(R.id.icon).performClick();
        pick(R.id.cats_recycler, 0);
        type(R.id.quantity, "4");
        view(R.id.add).performClick();
        assertEquals(List.of("4X Water bottles - 0.500", "2X Gallons - 1.200"), rows(view(R.id.cats_recycler), R.id.name));
        pickTime(8, 0);
        view(R.id.confirm).performClick();
        settle();
        // The JSON carries each category once, with the updated quantity 4.
        assertEquals(List.of("1x4", "2x2"), items(order("2", "8")));
    }

    @Test
    public void errorAnswersLeaveTheOrdersAndTheFormEmpty() {
        openAdmin();
        // From here the server answers with errors: the orders tab gets no adapter, and the form
        // toasts the error text it gets back.
        answerWithErrors();
        staffPopup(1, R.id.orders);
        assertTrue(shown(activity) instanceof Orders_admin);
        assertEquals(null, tab(0).getAdapter());

        shadowOf(activity).clickMenuItem(R.id.add_order);
        settle();
        assertEquals("errooooor", ShadowToast.getTextOfLatestToast());
    }

    // ---- Add_Order, edit ----

    @Test
    public void anEditedOrderIsSentAndShowsForItsNewDriver() throws IOException {
        openAdmin();
        staffPopup(1, R.id.orders);
        row(tab(0), 0).findViewById(R.id.edit).performClick();
        settle();
        // Order 1 was not paid, so the edit form opens with not paid checked.
        assertTrue(((CheckBox) view(R.id.no_paid)).isChecked());
        // Tapping a listed item and Add with 5 changes its quantity in place.
        pick(R.id.cats_recycler, 0);
        type(R.id.quantity, "5");
        view(R.id.add).performClick();
        // Row 1 of the driver list is driver2, so the order moves to staff 3.
        touch(R.id.arrow3);
        pick(R.id.dest_recycler, 1);
        assertEquals("Yousif Ahmed", text(R.id.dest_name));
        view(R.id.confirm).performClick();
        settle();
        assertEquals("Order updated", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof Admin_home);

        assertEquals(List.of("1x5", "2x2"), items(order("3", "1")));
        // driver2 now sees order 1 ahead of his own orders 5 and 6.
        assertEquals(List.of("order id: 1", "order id: 5", "order id: 6"), currentOrdersOf("driver2", "3"));
    }

    @Test
    public void totalWaitsForTheChargeCost() throws IOException {
        openAdmin();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Add_Order.newInstance(order("2", "4"))).commitNow();
        view(R.id.total).performClick();
        // Right after opening, total_after is 8.600; once the answers arrive it is 7.600, one
        // less, matching the discount of 1 that the edit test shows for this order.
        assertEquals("Total after discount: 8.600  BD", text(R.id.total_after));
        settle();
        view(R.id.total).performClick();
        assertEquals("Total after discount: 7.600  BD", text(R.id.total_after));
    }

    @Test
    public void theOrderToEditKeepsItsItemsThroughAParcel() throws IOException {
        Bundle arguments = Add_Order.newInstance(order("2", "4")).getArguments();
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading it back with the model's class loader rebuilds the Parcelable order with its
        // items, as happens when the arguments are restored.
        Bundle copy = parcel.readBundle(Orders_Response.Orders_Model.class.getClassLoader());
        assertEquals(List.of("2x3", "3x20"), items(copy.getParcelable("order")));
    }

    @Test
    public void theEditFormOpensFilledFromTheOrderAndSendsItsId() throws IOException {
        openAdmin();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Add_Order.newInstance(order("2", "4"))).commitNow();
        settle();
        assertEquals("Fatima Ali 39445566", text(R.id.client_name));
        // The address text joins its parts with commas, so a missing part shows as null.
        assertEquals("3,25,905,null", text(R.id.client_address));
        assertEquals("Ali Hassan", text(R.id.dest_name));
        assertEquals(List.of("3X Gallons - 1.200", "20X Cups - 0.250"), rows(view(R.id.cats_recycler), R.id.name));
        assertEquals("1 2026-12-11 16:00:00 Leave at the gate Walk-in", text(R.id.discount) + " " + text(R.id.date)
                + " " + text(R.id.time) + " " + text(R.id.notes) + " " + text(R.id.order_source));
        assertTrue(((CheckBox) view(R.id.paid)).isChecked());
        assertFalse(((CheckBox) view(R.id.no_paid)).isChecked());
        assertEquals("Total before discount: 8.600  BD", text(R.id.total_before));
        // The total with delivery equals the total before discount, 8.600, because a discount of 1
        // and a charge of 1 cancel out.
        assertEquals("Total with delivery: 8.600  BD", text(R.id.total_after_cost));

        type(R.id.notes, "Back door");
        view(R.id.confirm).performClick();
        settle();
        assertEquals("Order updated", ShadowToast.getTextOfLatestToast());
        Orders_Response.Orders_Model saved = order("2", "4");
        // Only the note changed; the rest goes back as loaded, and source_id 3 is this order's
        // source.
        assertEquals("Back door 1 1 3 2026-12-11 16:00:00", saved.getNote() + " " + saved.getDiscount_percentage() + " "
                + saved.getPaid_or_no() + " " + saved.getSource_id() + " " + saved.getShow_date() + " " + saved.getShow_time());
        assertEquals(List.of("2x3", "3x20"), items(saved));
        // Still 7 orders: an edit updates order 4 rather than adding a new one.
        assertEquals(7, api().getOrders("").execute().body().getProduct().size());
    }
}
