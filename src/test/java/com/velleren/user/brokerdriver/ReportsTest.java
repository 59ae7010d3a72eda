/*
 * Robolectric tests for the driver's overall report, the daily report and their printed pages, run
 * against the test server that AppTest provides. Each test logs a user in through AppTest, opens a
 * screen from the menu or by committing a fragment, and waits for the totals blocks to appear. It
 * then compares on-screen text and the HTML that Print_report loads into its WebView. The static
 * helpers read view text, turn the date popup's wheels, lay out a RecyclerView to collect its row
 * labels, and follow the print button to the printed page.
 */
package com.velleren.user.brokerdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.brokerdriver.Models.Staff_Model;
import com.velleren.user.brokerdriver.activities.activities.Admin;
import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.velleren.user.brokerdriver.activities.activities.Print_report;
import com.velleren.user.brokerdriver.fragments.Daily_Reports;
import com.velleren.user.brokerdriver.fragments.Reports;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every test runs on a 2400dp-tall configuration with AppTest.Printer installed as a shadow; that
 * shadow's jobs list is what the print-manager test reads.
 */
@Config(qualifiers = "h2400dp", shadows = AppTest.Printer.class)
public class ReportsTest extends AppTest {

    /**
     * The view must be a TextView or the cast throws; a missing id fails with a null dereference
     * instead.
     */
    static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(AppCompatActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so without these
     * steps getChildCount would be 0. The fixed 1080 by 4000 pixel size is tall enough for every
     * row these tests expect. Each row must hold a TextView with id name, whose text becomes one
     * entry in order.
     */
    static List<String> rows(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            rows.add(((TextView) r.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return rows;
    }

    /** Opens the date popup, turns its wheels (month 1-12) and saves; returns the date field's text. */
    static String pickDay(AppCompatActivity a, int day, int month, int year) {
        // The popup is looked up after the click as the app's most recent PopupWindow, so the
        // assertion guards against reading a stale or closed one.
        a.findViewById(R.id.date).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        ((NumberPicker) v.findViewById(R.id.day)).setValue(day);
        ((NumberPicker) v.findViewById(R.id.month)).setValue(month - 1);
        ((NumberPicker) v.findViewById(R.id.year)).setValue(year);
        // Saving writes the picked date into the date field, which is read back in yyyy-MM-dd
        // form, for example 2026-12-10.
        v.findViewById(R.id.save).performClick();
        return text(a, R.id.date);
    }

    /**
     * Clicking print must start Print_report. The page is the data last passed to the WebView's
     * loadDataWithBaseURL, so the HTML is taken without rendering it.
     */
    static String printedPage(AppCompatActivity a) {
        a.findViewById(R.id.print).performClick();
        Print_report report = next(Print_report.class);
        return shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    static MainActivity driver() {
        // The second argument, "2", is the staff id that appears as "Distributor ID" on the
        // printed page. The third, "1", is the driver type; the admin tests pass "2".
        logIn("driver1", "2", "1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only the staff id is set, which is enough for Reports.newInstance and
     * Daily_Reports.newInstance to report on another driver. The tests use "3" for driver2.
     */
    static Staff_Model.Staff staff(String id) {
        Staff_Model.Staff staff = new Staff_Model.Staff();
        staff.setStaff_id(id);
        return staff;
    }

    @Test
    public void reportsShowsTheDriversTotalsAndPrintsThem() {
        MainActivity a = driver();
        shadowOf(a).clickMenuItem(R.id.reports);
        shown(a);
        // The totals arrive from the server, so the test waits until both the totals block and the
        // paid block are visible.
        waitFor(() -> shown(a, R.id.total_rel) && shown(a, R.id.paid_rel));
        assertEquals("4", text(a, R.id.total));
        assertEquals("24.000  BD", text(a, R.id.total_cost));
        assertEquals("26.500  BD", text(a, R.id.after1));
        assertEquals("1", text(a, R.id.paid));
        // Not-paid is the order count less the paid count: 4 - 1 = 3.
        assertEquals("3", text(a, R.id.no_paid));
        assertEquals("8.600  BD", text(a, R.id.paid_cost));
        assertEquals("8.600  BD", text(a, R.id.after2));

        // Removing &nbsp; and plain spaces makes the matches ignore the page's spacing, so "Total:
        // 24.000  BD" is checked as "Total:24.000BD".
        String page = printedPage(a).replace("&nbsp;", "").replace(" ", "");
        assertTrue(page, page.contains("Distributor:driver1") && page.contains("DistributorID:2"));
        assertTrue(page, page.contains("Totalorders:4") && page.contains("Paidorders:1")
                && page.contains("Notpaidorders:3") && page.contains("Total:24.000BD")
                && page.contains("Afterdiscount:26.500BD"));
        // The overall report prints totals only, never per-order rows.
        assertTrue(page, !page.contains("orderid"));
    }

    @Test
    public void printReportHandsItsPageToThePrintManager() {
        MainActivity a = driver();
        shadowOf(a).clickMenuItem(R.id.reports);
        shown(a);
        waitFor(() -> shown(a, R.id.paid_rel));
        a.findViewById(R.id.print).performClick();
        Print_report report = next(Print_report.class);
        // Jobs are cleared only after Print_report has opened, so the list holds just the job
        // started by this print button.
        Printer.jobs.clear();
        report.findViewById(R.id.print).performClick();
        assertEquals(List.of("Broker Driver Document"), Printer.jobs);
    }

    @Test
    public void dailyReportOpensOnTodayAndListsThePickedDaysOrders() {
        MainActivity a = driver();
        shadowOf(a).clickMenuItem(R.id.daily_reports);
        shown(a);
        // The date field starts on the day the test runs, formatted the same way pickDay reads it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.date));

        assertEquals("2026-12-10", pickDay(a, 10, 12, 2026));
        waitFor(() -> shown(a, R.id.total_rel));
        // The row amounts, 5.400 and 6.500, add up to 11.900, the figure shown as after1.
        assertEquals(List.of("order id: 1 - Ahmed Salman - 5.400 BD", "order id: 2 - Fatima Ali - 6.500 BD"),
                rows(a.findViewById(R.id.recycler_all)));
        assertEquals("2", text(a, R.id.total));
        assertEquals("10.400  BD", text(a, R.id.total_cost));
        assertEquals("11.900  BD", text(a, R.id.after1));
        assertEquals("0", text(a, R.id.paid));
        assertEquals("2", text(a, R.id.no_paid));
        assertTrue(shown(a, R.id.print));

        String page = printedPage(a).replace("&nbsp;", "").replace(" ", "");
        assertTrue(page, page.contains("2026-12-10") && page.contains("orderid1") && page.contains("orderid2"));
        // With spaces stripped, the item row's figures run together, so the match checks 4, 0.500
        // and 2.000 BD in that order (4 × 0.500 = 2.000).
        assertTrue(page, page.contains("Waterbottles40.5002.000BD"));
        assertTrue(page, page.contains("Gallons51.2006.000BD") && page.contains("Totalorders:2")
                && page.contains("Notpaidorders:2") && page.contains("Total:10.400BD"));
    }

    @Test
    public void adminOpensADriversDailyReportFromTheStaffPopupWithoutPrint() {
        logIn("admin", "1", "2");
        Admin a = Robolectric.buildActivity(Admin.class).setup().get();
        RecyclerView staff = a.findViewById(R.id.recycler);
        waitFor(() -> staff.getAdapter() != null);
        // driver1 is the second staff row, index 1, and clicking that row opens the staff popup
        // whose reports entry is clicked next.
        assertEquals("driver1", rows(staff).get(1));
        staff.getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reports).performClick();
        // The one-argument shown from AppTest yields the displayed screen, and here it must be the
        // daily report.
        assertTrue(shown(a) instanceof Daily_Reports);

        pickDay(a, 11, 12, 2026);
        waitFor(() -> shown(a, R.id.total_rel));
        assertEquals(2, rows(a.findViewById(R.id.recycler_all)).size());
        assertEquals("2", text(a, R.id.total));
        // The same daily data as a driver sees it, but an admin gets no print button.
        assertTrue(!shown(a, R.id.print));
    }

    @Test
    public void notPaidCountIsTheOrderCountLessThePaidCount() {
        // driver2 through a staff passed to Reports: 3 orders, 2 paid; print stays hidden.
        MainActivity a = driver();
        // commitNow replaces the container synchronously, so the Reports fragment for staff "3"
        // exists before the wait starts.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, Reports.newInstance(staff("3"))).commitNow();
        waitFor(() -> shown(a, R.id.total_rel) && shown(a, R.id.paid_rel));
        assertEquals("3", text(a, R.id.total));
        assertEquals("2", text(a, R.id.paid));
        // 3 orders less 2 paid gives 1 not paid.
        assertEquals("1", text(a, R.id.no_paid));
        assertTrue(!shown(a, R.id.print));

        // driver1's 2026-12-11 in the daily report: 2 orders, 1 paid, and so it is printed.
        shadowOf(a).clickMenuItem(R.id.daily_reports);
        shown(a);
        pickDay(a, 11, 12, 2026);
        waitFor(() -> shown(a, R.id.total_rel));
        assertEquals("1", text(a, R.id.paid));
        assertEquals("1", text(a, R.id.no_paid));
        String page = printedPage(a).replace("&nbsp;", "").replace(" ", "");
        assertTrue(page, page.contains("Paidorders:1") && page.contains("Notpaidorders:1"));
    }

    @Test
    public void everyMonthNameOfEitherLanguageTurnsIntoItsNumberAndTheDayFitsTheMonth() {
        for (String lang : new String[]{"en", "ar"}) {
            // The language is stored in the "pref" preferences before driver() builds the
            // activity, so each pass builds MainActivity in that language.
            RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putString("lang", lang).commit();
            MainActivity a = driver();
            shadowOf(a).clickMenuItem(R.id.daily_reports);
            shown(a);
            for (int month = 1; month <= 12; month++) {
                // Passing lang as the message names the failing language. %02d zero-pads the
                // month, so March must read 2027-03-05.
                assertEquals(lang, String.format("2027-%02d-05", month), pickDay(a, 5, month, 2027));
            }
            // A day past the month's end is cut to its last day: 31 February 2027 gives the 28th,
            // 30 February in leap year 2028 gives the 29th, and 31 April gives the 30th.
            assertEquals("2027-02-28", pickDay(a, 31, 2, 2027));
            assertEquals("2028-02-29", pickDay(a, 30, 2, 2028));
            assertEquals("2027-04-30", pickDay(a, 31, 4, 2027));
        }
    }

    @Test
    public void theLastRowIsTheDaysTotalsAndNotAnOrder() {
        // driver2 has a single order on 2026-12-10, so the report holds that order and the totals row.
        MainActivity a = driver();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, Daily_Reports.newInstance(staff("3"))).commitNow();
        pickDay(a, 10, 12, 2026);
        waitFor(() -> shown(a, R.id.total_rel));
        // Only the order appears as a row; the totals row is not returned among the order rows.
        assertEquals(List.of("order id: 5 - Ahmed Salman - 4.000 BD"), rows(a.findViewById(R.id.recycler_all)));
        assertEquals("1", text(a, R.id.total));
        assertEquals("3.000  BD", text(a, R.id.total_cost));
        assertEquals("1", text(a, R.id.paid));
        assertEquals("0", text(a, R.id.no_paid));
    }

    @Test
    public void anEmptyDayShowsTheMessageAndNoOrdersOfTheDayBefore() {
        MainActivity a = driver();
        shadowOf(a).clickMenuItem(R.id.daily_reports);
        shown(a);
        // A day with orders is picked first so the list is filled. The empty day must then clear
        // those rows, show the message and hide both the totals and print.
        pickDay(a, 10, 12, 2026);
        waitFor(() -> shown(a, R.id.total_rel));
        pickDay(a, 5, 12, 2026);
        waitFor(() -> shown(a, R.id.message));
        assertTrue(!shown(a, R.id.total_rel));
        assertEquals(List.of(), rows(a.findViewById(R.id.recycler_all)));
        assertTrue(!shown(a, R.id.print));
    }

    @Test
    public void reportsSurviveErrorAnswersAndALeaveBeforeTheAnswer() {
        MainActivity a = driver();
        // The error answers are set before the report opens, and answersArrive delivers them. The
        // totals blocks must stay hidden afterwards.
        answerWithErrors();
        shadowOf(a).clickMenuItem(R.id.reports);
        shown(a);
        answersArrive();
        assertTrue(!shown(a, R.id.total_rel) && !shown(a, R.id.paid_rel));

        // The base_url property is set to the server's address and the server is stopped before
        // the report is opened again. leaveBeforeTheAnswers is then given the activity while its
        // requests are still outstanding.
        System.setProperty("base_url", server.baseUrl());
        server.stop();
        shadowOf(a).clickMenuItem(R.id.reports);
        shown(a);
        leaveBeforeTheAnswers(a);
    }
}
