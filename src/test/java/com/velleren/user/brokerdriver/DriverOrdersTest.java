/*
 * Robolectric tests that run MainActivity as a logged-in driver against AppTest's stub server and
 * check both the screens and what the server recorded. The helpers find the fragment in the
 * activity's container, measure and lay out lists and the pager by hand so their cards exist, and
 * read back orders through api() to check server state. The tests cover the current and past order
 * lists, the two details screens, the follow steps, the paid question, the bill, printing and
 * permission requests. The system property base_url is switched, or the server stopped, to produce
 * error answers and failed connections.
 */
package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.activities.activities.Bill_Print;
import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.velleren.user.brokerdriver.adapters.Past_Adapter;
import com.velleren.user.brokerdriver.adapters.items_recycler_adapter;
import com.velleren.user.brokerdriver.fragments.Current_orders;
import com.velleren.user.brokerdriver.fragments.Order_details;
import com.velleren.user.brokerdriver.fragments.Past_order_details;
import com.velleren.user.brokerdriver.fragments.Past_orders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/**
 * The screen is 2400dp tall. The two shadows record print jobs and give each WebView a print
 * adapter that remembers which WebView made it.
 */
@Config(qualifiers = "h2400dp", shadows = {AppTest.Printer.class, DriverOrdersTest.PrintableWebView.class})
public class DriverOrdersTest extends AppTest {
    // A fresh activity for each test; the helpers read whatever fragment it currently shows in
    // R.id.container.
    private MainActivity main;

    /** A WebView's print adapter, which remembers the WebView it prints. */
    public static class WebViewPrint extends PrintDocumentAdapter {
        /**
         * The print test compares this with assertSame against the bill's own WebView.
         */
        final WebView webView;

        WebViewPrint(WebView webView) {
            this.webView = webView;
        }

        /**
         * The print shadow only stores the adapter and calls neither method, so both can stay
         * empty.
         */
        @Override
        public void onLayout(PrintAttributes a, PrintAttributes b, android.os.CancellationSignal c, LayoutResultCallback d, android.os.Bundle e) {
        }

        @Override
        public void onWrite(android.print.PageRange[] a, android.os.ParcelFileDescriptor b, android.os.CancellationSignal c, WriteResultCallback d) {
        }
    }

    // This extends ShadowWebView rather than replacing it, so getLastLoadDataWithBaseURL, which
    // the bill tests read, still records loaded pages.
    @Implements(WebView.class)
    public static class PrintableWebView extends ShadowWebView {
        /**
         * Robolectric injects the WebView that this shadow stands behind.
         */
        @RealObject WebView real;

        /**
         * The adapter carries its WebView, so a test can tell which page was sent to print.
         */
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            return new WebViewPrint(real);
        }
    }

    // JUnit runs AppTest's startServer first, so the server is up and base_url is set before the
    // activity loads. The login must come before the build so MainActivity starts as driver1 with
    // staff id 2.
    @Before
    public void driverAtHome() {
        logIn("driver1", "2", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // ---- helpers ----

    /** The order ids of the cards a list shows, top to bottom ([] before it has any). */
    private static List<String> ids(View root) {
        // A null root gives [] because tab() returns null before the pager has made a page.
        List<String> ids = new ArrayList<>();
        if (root == null) return ids;
        RecyclerView list = root.findViewById(R.id.recycler);
        // An exact 1080 width and a 20000 AT_MOST height let the RecyclerView lay out every card,
        // not just a screenful, so child index equals list position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // The card text "order id: 2" becomes "2".
            ids.add(text(list.getChildAt(i), R.id.id).replace("order id: ", ""));
        }
        return ids;
    }

    private static View card(View root, String id) {
        RecyclerView list = root.findViewById(R.id.recycler);
        // An id that is not listed gives index -1, and getChildAt(-1) returns null.
        return list.getChildAt(ids(root).indexOf(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The current orders, once loaded. */
    private View home() {
        // This is AppTest.shown(activity), which flushes pending fragment transactions; the
        // shown(View, int) overload below it checks one view's visibility.
        Fragment home = shown(main);
        assertTrue(home instanceof Current_orders);
        waitFor(() -> !ids(home.getView()).isEmpty());
        return home.getView();
    }

    /** Taps an order's card in a list and returns the screen it opens. */
    private View open(View list, String id) {
        // The click replaces the container's fragment, and shown() runs that transaction so the
        // new screen's view is returned.
        card(list, id).performClick();
        return shown(main).getView();
    }

    /** The page Past_orders' pager shows at a tab: 0 not paid, 1 paid (pages lie side by side). */
    private View tab(int position) {
        // The pager is given a fixed 1080x2000 size. Its pages then sit side by side at left =
        // position × 1080, so tab 1 is the child whose left edge is at 1080.
        ViewPager pager = shown(main).getView().findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 2000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * 1080) return pager.getChildAt(i);
        }
        // The page has not been created yet; ids() turns this into [].
        return null;
    }

    private void pastOrders() {
        // This taps the navigation menu item, as the user would.
        shadowOf(main).clickMenuItem(R.id.past_orders);
        assertTrue(shown(main) instanceof Past_orders);
        // Only the paid tab is awaited. In the data, order 4 always lands there, so an empty tab
        // means the list has not loaded yet.
        waitFor(() -> !ids(tab(1)).isEmpty());
    }

    private Orders_Response.Orders_Model order(String id) throws Exception {
        // This asks the server directly, synchronously, for every order and picks one by id. It
        // shows what the app recorded rather than what it displays.
        for (Orders_Response.Orders_Model o : api().getOrders("").execute().body().getProduct()) {
            if (o.getOrder_id().equals(id)) return o;
        }
        throw new AssertionError("no order " + id);
    }

    private boolean paid(String id) {
        // The checked exception is wrapped so this can run inside waitFor's BooleanSupplier, as in
        // waitFor(() -> paid("3")).
        try {
            return order(id).getPaid_or_no().equals("1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String follow(String id) throws Exception {
        // The server's follow step as a string; the tests expect "1" to "3", with "3" meaning
        // delivered.
        return order(id).getOrder_follow();
    }

    /** Taps the cost button and, for an unpaid order, answers the paid question; returns the intent. */
    private Intent bill(View details, Integer answer) {
        // answer is the id of the popup's yes or no view, or null when the app should not ask.
        details.findViewById(R.id.cost).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (answer != null) {
            assertTrue(popup.isShowing());
            assertEquals("Has this order been paid?", text(popup.getContentView(), R.id.text));
            popup.getContentView().findViewById(answer).performClick();
            assertFalse(popup.isShowing());
        } else {
            // getLatestPopupWindow can still return a popup from an earlier tap, so a closed one
            // is accepted as "no question".
            assertTrue(popup == null || !popup.isShowing());
        }
        // peek leaves the intent queued, so receipt() or next() can still start that Bill_Print.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the Bill_Print the app asked for and returns its receipt, once loaded, as text. */
    private String receipt() {
        Bill_Print bill = next(Bill_Print.class);
        WebView page = bill.findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // Turning &nbsp; into spaces and collapsing whitespace runs lets checks like "Gallons 3
        // 1.200 3.600 BD" match however the HTML splits its cells.
        return shadowOf(page).getLastLoadDataWithBaseURL().data.replace("&nbsp;", " ").replaceAll("\\s+", " ");
    }

    private void tick(View details, String shows) {
        ((CheckBox) details.findViewById(R.id.cb)).performClick();
        // The wait ends only once the server's answer has been handled: the status text shows the
        // next step and the spinner has gone.
        waitFor(() -> text(details, R.id.status_txt).equals(shows) && details.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    private static int image(View details) {
        // This returns the drawable resource the image was created from, so it can be compared
        // with R.drawable.group_2 and group_3.
        return shadowOf(((ImageView) details.findViewById(R.id.follow_status)).getDrawable()).getCreatedFromResId();
    }

    // ---- the driver's orders, the bill and the print ----

    @Test
    public void currentOrdersListTheDriversOpenOrdersOpenOneAndDeclineAnother() throws Exception {
        // The stub data gives driver1 orders 1 to 4, but only those not yet at follow step 3 are
        // listed here.
        View home = home();
        // orders 3 and 4 are finished (follow 3); 5 to 7 are driver2's
        assertEquals(Arrays.asList("1", "2"), ids(home));
        // The card shows two spaces before BD, while the details screen shows one.
        assertEquals("6.500  BD", text(card(home, "2"), R.id.total));

        // Declining removes the card and clears the staff id on the server, which hands the order
        // back.
        card(home, "1").findViewById(R.id.decline).performClick();
        waitFor(() -> ids(home).equals(Arrays.asList("2")));
        assertEquals("", order("1").getStaff_id());

        View details = open(home, "2");
        assertTrue(shown(main) instanceof Order_details);
        // The quantity view on the details screen holds the order id text.
        assertEquals("order id: 2", text(details, R.id.quantity));
    }

    @Test
    public void orderDetailsConfirmsTheOrderFollowsItToDeliveredAndOpensTheBill() throws Exception {
        View details = open(home(), "1");
        // The 4.400 is the item sum: 4 × 0.500 + 2 × 1.200. The receipt test shows the same lines.
        assertEquals("4.400  BD", text(details, R.id.total));
        assertEquals("Not paid", text(details, R.id.status_));
        assertEquals("Call before arriving", text(details, R.id.note_txt));
        assertEquals("Phone", text(details, R.id.order_source));
        assertEquals("45", text(details, R.id.building_txt));
        assertTrue(shown(details, R.id.flat) && !shown(details, R.id.villa) && !shown(details, R.id.discount));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // An order that is not yet confirmed hides the follow row until accept succeeds.
        assertFalse(shown(details, R.id.follow));

        details.findViewById(R.id.accept).performClick();
        waitFor(() -> shown(details, R.id.follow));
        assertFalse(shown(details, R.id.accept));
        assertEquals("Order confirmed", ShadowToast.getTextOfLatestToast());
        // Accepting sets the server's order_status to "1".
        assertEquals("1", order("1").getOrder_status());

        // Two ticks move the order from 0 to 1 and then 2. The third tick is waited on through the
        // cost button instead, since step 3 is where the bill becomes reachable.
        tick(details, "On the way");
        tick(details, "Delivered");
        ((CheckBox) details.findViewById(R.id.cb)).performClick();
        waitFor(() -> shown(details, R.id.cost));
        assertEquals("3", follow("1"));

        // The order is unpaid, so the question appears; answering yes sends status "1" to the
        // bill.
        Intent intent = bill(details, R.id.yes);
        assertEquals(Bill_Print.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("order"));
        assertEquals("1", intent.getStringExtra("status"));
    }

    @Test
    public void billPrintShowsTheReceiptAndPrintsItsWebView() {
        pastOrders();
        View details = open(tab(1), "4");
        assertTrue(shown(main) instanceof Past_order_details);
        // Order 4 is already paid, so no question is asked.
        bill(details, null);
        Bill_Print bill = next(Bill_Print.class);
        WebView page = bill.findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Bill no: 4"));

        // The Printer shadow records the job name, and the adapter is the WebViewPrint made by the
        // PrintableWebView shadow.
        bill.findViewById(R.id.print).performClick();
        assertEquals(List.of("Broker Driver Document"), Printer.jobs);
        assertSame(page, ((WebViewPrint) Printer.adapter).webView);
    }

    @Test
    public void pastOrdersShowFinishedOrdersAndOpenOneWhoseAddressOpensTheMap() {
        pastOrders();
        // Finished orders are split by paid state: 3 is unpaid and goes to tab 0, 4 is paid and
        // goes to tab 1.
        assertEquals(Arrays.asList("3"), ids(tab(0)));
        assertEquals(Arrays.asList("4"), ids(tab(1)));

        View details = open(tab(1), "4");
        assertTrue(shown(main) instanceof Past_order_details);
        assertEquals("order id: 4", text(details, R.id.quantity));
        assertEquals("Paid", text(details, R.id.status_));
        assertTrue(shown(details, R.id.cost) && shown(details, R.id.discount));

        // Only coarse location is granted and no last known location is set, so the map intent
        // starts from 0,0. The last test sets a location and gets real coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        details.findViewById(R.id.address).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=Bahrain%2CRiffa%2CRd%20No%2025", map.getDataString());
    }

    // ---- the rules they rest on ----

    @Test
    public void followStepsStartFromTheOrdersOwnStepGoOneAtATimeAndStopAtThree() throws Exception {
        // Order 2 is already confirmed at step 1, so it opens on that step with no accept button
        // and with its discount rows.
        View details = open(home(), "2");
        // a confirmed order at step 1 opens on its step, with its discount rows
        assertFalse(shown(details, R.id.accept));
        assertEquals("On the way", text(details, R.id.status_txt));
        assertEquals(R.drawable.group_2, image(details));
        assertEquals("0.500 BD", text(details, R.id.discount));
        assertEquals("6.500 BD", text(details, R.id.after_discount));

        tick(details, "Delivered");
        assertEquals("2", follow("2"));
        assertEquals(R.drawable.group_3, image(details));
        CheckBox box = details.findViewById(R.id.cb);
        // After step 2 the box resets to unchecked and enabled, ready for the next step.
        assertTrue(box.isEnabled() && !box.isChecked());
        assertFalse(shown(details, R.id.cost));

        box.performClick();
        waitFor(() -> shown(details, R.id.cost));
        assertEquals("3", follow("2"));
        // locked: no further step can be sent
        assertTrue(box.isChecked() && !box.isEnabled());
    }

    @Test
    public void aFailedFollowStepCanBeTickedAgain() throws Exception {
        View details = open(home(), "2");
        CheckBox box = details.findViewById(R.id.cb);
        // The error answer must leave the box unchecked and enabled with no spinner, and the
        // server still at step 1.
        answerWithErrors();
        box.performClick();
        waitFor(box::isEnabled);
        assertFalse(box.isChecked() || shown(details, R.id.progressBar));
        System.setProperty("base_url", server.baseUrl());
        assertEquals("1", follow("2"));

        tick(details, "Delivered");
        assertEquals("2", follow("2"));

        // A stopped server tests a failed connection, which is a different path from an error
        // status.
        server.stop();
        box.performClick();
        waitFor(box::isEnabled);
        assertFalse(box.isChecked() || shown(details, R.id.progressBar));
        // The new server listens on a new port, so base_url is set again. The server field now
        // holds it, so AppTest's stopServer stops this one.
        server = StubServer.start(0);
        System.setProperty("base_url", server.baseUrl());
        box.performClick();
        waitFor(() -> shown(details, R.id.cost));
        assertEquals("3", follow("2"));
    }

    @Test
    public void pastOrdersSurviveAnErrorAnswerAndALeaveBeforeTheAnswer() {
        // An error status with no body must still leave both tabs empty rather than failing.
        answerWithErrors();
        shadowOf(main).clickMenuItem(R.id.past_orders);
        assertTrue(shown(main) instanceof Past_orders);
        answersArrive();
        assertEquals(Arrays.asList(), ids(tab(0)));
        assertEquals(Arrays.asList(), ids(tab(1)));

        System.setProperty("base_url", server.baseUrl());
        // The connection failure is delivered only after the user has gone back, and it must still
        // show the toast without the screen.
        server.stop();
        shadowOf(main).clickMenuItem(R.id.past_orders);
        assertTrue(shown(main) instanceof Past_orders);
        leaveBeforeTheAnswers(main);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithNoPaidStateOpensItsBillStraightAway() throws Exception {
        Orders_Response.Orders_Model order = order("4");
        // With a null paid state, both details screens skip the question and start the bill with
        // status "1".
        order.setPaid_or_no(null);
        // commitNow swaps the fragment synchronously, so shown() returns it at once.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, Past_order_details.newInstance(order, null)).commitNow();
        assertEquals("1", bill(shown(main).getView(), null).getStringExtra("status"));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, Order_details.newInstance(order)).commitNow();
        assertEquals("1", bill(shown(main).getView(), null).getStringExtra("status"));
    }

    @Test
    public void aRecycledCardShowsOnlyItsOwnItems() throws Exception {
        Orders_Response.Orders_Model withItems = order("1"), withoutItems = order("2");
        withoutItems.setItems(new ArrayList<>());
        // One holder is bound to order 1 and then to order 2, as a RecyclerView reuses a card. The
        // inner item list must not keep order 1's two lines.
        Past_Adapter cards = new Past_Adapter(main, new ArrayList<>(Arrays.asList(withItems, withoutItems)), "driver", "past");
        RecyclerView.ViewHolder card = cards.onCreateViewHolder(new FrameLayout(main), 0);
        RecyclerView items = card.itemView.findViewById(R.id.recycler);
        cards.onBindViewHolder(card, 0);
        assertEquals(2, items.getAdapter().getItemCount());
        cards.onBindViewHolder(card, 1);
        assertTrue(items.getAdapter() == null || items.getAdapter().getItemCount() == 0);

        // an item line with a price but no quantity
        withItems.getItems().get(1).setQuantity(null);
        items_recycler_adapter lines = new items_recycler_adapter(main, withItems.getItems());
        RecyclerView.ViewHolder line = lines.onCreateViewHolder(new FrameLayout(main), 0);
        lines.onBindViewHolder(line, 1);
        // The unit price is still shown when the quantity is missing.
        assertEquals("1.200", text(line.itemView, R.id.unit));
    }

    @Test
    public void thePaidAnswerReachesTheBillAndTheServerAndTheOrderMovesToThePaidTab() {
        pastOrders();
        View details = open(tab(0), "3");
        // Answering no passes status "0", and the server is not marked paid.
        assertEquals("0", bill(details, R.id.no).getStringExtra("status"));
        assertTrue(receipt().contains("'3'>Not paid<"));
        assertFalse(paid("3"));

        assertEquals("1", bill(details, R.id.yes).getStringExtra("status"));
        assertTrue(receipt().contains("'3'>Paid<"));
        // Recording the payment is asynchronous, hence the wait.
        waitFor(() -> paid("3"));
        // answered yes: the next bill needs no question
        assertEquals("1", bill(details, null).getStringExtra("status"));

        // Going back reloads the list from the server, so order 3 moves to tab 1 and the empty
        // unpaid tab shows its message.
        main.onBackPressed();
        assertTrue(shown(main) instanceof Past_orders);
        waitFor(() -> ids(tab(1)).equals(Arrays.asList("3", "4")));
        assertEquals(Arrays.asList(), ids(tab(0)));
        assertTrue(shown(tab(0), R.id.message));
    }

    @Test
    public void receiptShowsLineAmountsAndDiscountLinesOnlyAboveZero() {
        startBill("4", "1");
        String paidWithDiscount = receipt();
        // The worked numbers are 3 × 1.200 = 3.600 and 20 × 0.250 = 5.000. The subtotal is 8.600,
        // plus 1.000 delivery gives 9.600, and less 1.000 discount gives 8.600.
        for (String part : new String[]{"Fatima Ali", "Riffa, road: 25,Block:905", "2026-12-11", "Bill no: 4",
                "Distributor: driver1", "Gallons 3 1.200 3.600 BD", "Cups 20 0.250 5.000 BD", "Subtotal: 8.600 BD",
                "Delivery charge: 1.000 BD", "Total: 9.600 BD", "Discount: 1.000 BD", "After discount: 8.600 BD", "'3'>Paid<"}) {
            assertTrue(part + " in " + paidWithDiscount, paidWithDiscount.contains(part));
        }

        startBill("1", "0");
        String noDiscount = receipt();
        // The lines sum to 2.000 + 2.400 = 4.400, the details figure, while the receipt's total is
        // 5.400. No discount rows appear when the discount is not above zero.
        assertTrue(noDiscount.contains("Water bottles 4 0.500 2.000 BD"));
        assertTrue(noDiscount.contains("Gallons 2 1.200 2.400 BD"));
        assertTrue(noDiscount.contains("Total: 5.400 BD"));
        assertFalse(noDiscount.contains("Discount") || noDiscount.contains("After discount"));
        assertTrue(noDiscount.contains("'3'>Not paid<"));
    }

    @Test
    public void anErrorAnswerLeavesTheBillBlankOrThePaymentUnrecorded() throws Exception {
        answerWithErrors();
        startBill("1", "0");
        Bill_Print blank = next(Bill_Print.class);
        answersArrive();
        // After an error answer the page stays unloaded and the spinner is hidden.
        assertEquals(null, shadowOf((WebView) blank.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
        assertFalse(blank.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);

        // the bill comes, then recording the payment answers with an error
        System.setProperty("base_url", server.baseUrl());
        startBill("3", "1");
        Bill_Print[] bill = new Bill_Print[1];
        // Holding the stub server's lock while the activity starts keeps its answers back until
        // next() has returned.
        beforeTheAnswers(() -> bill[0] = next(Bill_Print.class));
        answersWaiting();
        // The bill's answer is already in, so only later calls go to the error path. The first
        // answersArrive delivers the bill, and the second delivers the payment call's error.
        answerWithErrors();
        answersArrive();
        answersArrive();
        assertTrue(shadowOf((WebView) bill[0].findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Bill no: 3"));
        System.setProperty("base_url", server.baseUrl());
        assertFalse(paid("3"));
    }

    // This opens the bill directly with the extras the tests read: the order id, the user name and
    // the paid status.
    private void startBill(String order, String status) {
        main.startActivity(new Intent(main, Bill_Print.class).putExtra("order", order)
                .putExtra("user_name", "driver1").putExtra("status", status));
    }

    @Test
    public void phoneAndAddressAskForTheirPermissionFirst() {
        View details = open(home(), "2");
        details.findViewById(R.id.client_phone).performClick();
        // Without the permission, tapping the phone only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        details.findViewById(R.id.address).performClick();
        // This drains the permission-request intents that Robolectric records as started
        // activities, leaving the queue empty for the later checks.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
        }
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        // Fine location is enough for the address; coarse location is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
        details.findViewById(R.id.client_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:39445566", dial.getDataString());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.25);
        here.setLongitude(50.5);
        LocationManager manager = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With a last known GPS location set, the geo URI starts from these coordinates instead of
        // 0,0.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        details.findViewById(R.id.address).performClick();
        assertEquals("geo:26.25,50.5?q=Bahrain%2CRiffa%2CRd%20No%2025",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
