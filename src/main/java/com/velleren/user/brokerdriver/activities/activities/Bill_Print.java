/*
 * Fetches one order's bill from the server, renders it as an HTML receipt in a WebView and hands
 * that WebView to the Android print framework. onCreate applies the stored language, reads the
 * order id, user name and paid status from the intent, and starts get_bill. The Retrofit callback
 * fills the item rows, discount, charge and status text, may mark the order paid through
 * changeStatus, and then calls doWebViewPrint. doWebViewPrint builds the page from those fields
 * and only then wires the print button, so printing works only after a successful fetch. The
 * language check also sets align for the page's paragraphs and coin, the currency suffix after
 * each amount.
 */
package com.velleren.user.brokerdriver.activities.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.brokerdriver.Api_Service;
import com.velleren.user.brokerdriver.Config;
import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Activation_Check;
import com.velleren.user.brokerdriver.Models.Bill_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bill_Print  extends AppCompatActivity {
    private WebView mWebView;
    WebView webView;
    ConnectionDetection connectionDetection;

    SharedPreferences preferences;

    ProgressBar progressBar;
    String restoredText;

    Button print;

    /**
     * One HTML row per bill item. price holds the matching line totals in the same order.
     */
    ArrayList<String> itemLines;
    ArrayList<String> price;
    /**
     * Concatenation of every itemLines row, each wrapped in paragraph tags. It is inserted into
     * the receipt under the column header.
     */
    String itemsHtml;
    /**
     * Column titles for the item table. The Arabic version lists them in reverse order so they
     * line up with right-aligned rows.
     */
    String header;

    /**
     * First bill model of the server response. It stays null until a fetch succeeds, and
     * doWebViewPrint reads it without a check, so the page can only be built after it is set.
     */
    Bill_Response.Bill_Model bill;
    String order_id;
    /**
     * Value of the paragraph align attribute on the receipt: "right" for Arabic, "left" otherwise.
     */
    String align;

    String user_name;

    String discount;
    String after_discount;

    /**
     * Added to both the subtotal and the total on the receipt.
     */
    Double extraCharge=0.0;
    String coin;

    DecimalFormat formatter;
    /**
     * Delivery charge from the bill, formatted with three decimals. It is printed on the charge
     * line.
     */
    String cost;

    /**
     * Starts as the "status" intent extra and is replaced by the localized paid or unpaid text
     * before the page is built.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored "lang" of "ar" selects the Arabic locale and right alignment. Any other value,
        // including the empty default, selects English. The locale is applied before
        // setContentView so the inflated layout and strings match it.
        preferences = getSharedPreferences("pref",MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("ar")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align = "right";
            coin ="دينار";
        }else {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align="left";
            coin =" BD";
        }

        setContentView(R.layout.activity_bill__print);
        formatter = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("###.##");

        // Repeats the language check after the layout is set and assigns the same locale, align
        // and coin values again.
        preferences = getSharedPreferences("pref",MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("ar")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align = "right";
            coin = "دينار";
        }else {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align="left";
            coin =" BD";
        }

        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.cost));
        itemLines=new ArrayList<>();
        price=new ArrayList<>();

        // The "order" extra is the id sent to get_bill. The "status" extra is expected to be "0"
        // or "1".
        order_id = getIntent().getStringExtra("order");
        user_name = getIntent().getStringExtra("user_name");

        status = getIntent().getStringExtra("status");
        connectionDetection = new ConnectionDetection(getApplicationContext());

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        webView = findViewById(R.id.webview);

        print = findViewById(R.id.print);

        // get_bill only enqueues the request and returns. On Android, Retrofit delivers the
        // callback on the main thread after onCreate has finished, so header, assigned below, is
        // ready by the time doWebViewPrint runs.
        get_bill();

        System.getProperty("line.separator");

        if (restoredText.equals("ar")) {

            header = "&nbsp; &nbsp; &nbsp; &nbsp; " +
                    " &nbsp;" +
                    getResources().getString(R.string.amount)+" &nbsp; &nbsp; &nbsp;" +
                    getResources().getString(R.string.rate)+"&nbsp; &nbsp;" +
                    getResources().getString(R.string.qty)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;" +
                    getResources().getString(R.string.item)+"&nbsp;";
        }else {
            header ="&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+
                    getResources().getString(R.string.item)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                    getResources().getString(R.string.qty)+"&nbsp; &nbsp; &nbsp;" +
                    getResources().getString(R.string.rate)+"&nbsp; &nbsp; &nbsp;" +
                    getResources().getString(R.string.amount)+"&nbsp;";
        }
    }

    private void doWebViewPrint() {

        // Subtotal prints extraCharge plus total_price with three decimals, and total adds the
        // delivery charge. extraCharge is 0.0 in this class, so total_price "12.5" with charge "1"
        // prints "12.500" and "13.500" followed by coin. When there is no discount, discount and
        // after_discount are empty strings and their paragraphs render blank.
        String details =
                "<html>" +
                        "<body>" +
                        "<h1>" +
                        "<center>" +
                        getResources().getString(R.string.receipt) +
                        "</center>" +
                        "</h1>" +
                        "<hr>" +
                        "<h1>" +
                        "<center>" +
                        getResources().getString(R.string.aqua) +
                        "</font>" +
                        "</center>" +
                        "</h1>"+

                        "<p><center><font size='5'>" +
                        bill.getClient_name() +
                        "</font><center/></p>"+

                        "<p><center><font size='4'>" +
                        bill.getRegion_name_en()+
                        ", road: " +
                        bill.getRoad()+
                        ",Block:"+
                        bill.getBlock()+
                        "</font><center/></p>"+

                        "<p><center><font size='3'>" +
                        bill.getShow_date() +
                        "</font><center/></p>"+
                        "<p><center><font size='3'>" +
                        getResources().getString(R.string.bill_no)+ bill.getOrder_id()+
                        "</font><center/></p>"+
                        "<p><center><font size='3'>" +
                        getResources().getString(R.string.distributo)+SharedPrefManager.getInstance(getApplicationContext()).getUser().getUser_name()+
                        "</font><center/></p>"+
                        "<p><center><font size='3'>" +
                        getResources().getString(R.string.user_name)+user_name+
                        "</font><center/></p>"+

                        "<hr>"+
                        "<p align="+align+"><font size='3'>" +
                        header +
                        "</font></p>"+
                        "<p align="+align+"><font size='2'>" +
                        itemsHtml+
                        "</font></p>"+
                        "<hr>"+

                        "<p align="+align+"><font size='3'>" +
                        "&nbsp;"+getResources().getString(R.string.subtotal)+ "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                        String.format("%.03f", (extraCharge+ Double.parseDouble(bill.getTotal_price()))) +coin+
                        "&nbsp; &nbsp; &nbsp;"+
                        "</font></p>"+

                        "<p align="+align+"><font size='3'>" +
                        "&nbsp;"+getResources().getString(R.string.charge)+ "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                        cost +coin+
                        "&nbsp; &nbsp; &nbsp;"+
                        "</font></p>"+

                        "<p align="+align+"><font size='3'>" +
                        "&nbsp;"+getResources().getString(R.string.total)+ "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                        String.format("%.03f", (extraCharge+ Double.parseDouble(bill.getTotal_price()) + Double.parseDouble(bill.getCharge_cost()))) +coin+
                        "&nbsp; &nbsp; &nbsp;"+
                        "</font></p>"+

                        "<p align="+align+"><font size='3'>" +
                        discount+
                        "</font></p>"+

                        "<p align="+align+"><font size='3'>" +
                        after_discount+
                        "</font></p>"+

                        "<p><center><font size='3'>" +
                        status+
                        "</font><center/></p>"+

                        "</body>" +
                        "</html>";

        // The receipt is loaded from the string with no base URL and UTF-8 encoding, so the
        // localized text renders correctly.
        webView.loadDataWithBaseURL(null, details, "text/HTML", "UTF-8", null);

        // Returning false from shouldOverrideUrlLoading lets this WebView load any followed link
        // itself instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The print button gets its listener only here, so taps before the bill has loaded do
        // nothing.
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createWebPrintJob(webView);
            }
        });
        mWebView = webView;
    }

    /**
     * The adapter prints whatever the WebView currently shows. The job is named after the app name
     * plus " Document". Empty PrintAttributes leave paper size and other settings to the system
     * print dialog.
     */
    private void createWebPrintJob(WebView webView) {

        //  Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        String jobName = getString(R.string.app_name) + " Document";

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,new PrintAttributes.Builder().build());
    }

    /**
     * Requests the bill for order_id when a connection is present. The progress bar stays visible
     * until a response or a failure arrives.
     */
    private void get_bill() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service apiService = Config.getClient().create(Api_Service.class);

            Call<Bill_Response> call = apiService.get_bill(order_id);
            call.enqueue(new Callback<Bill_Response>() {
                @Override
                public void onResponse(Call<Bill_Response> call, Response<Bill_Response> response) {

                    progressBar.setVisibility(View.GONE);
                    Bill_Response bill_response = response.body();

                    // A null body, such as after an HTTP error response, or a success value other
                    // than 1 only hides the progress bar. No page is built in that case.
                    if (bill_response != null && bill_response.getSuccess() == 1) {
                        ArrayList<Bill_Response.Bill_Model> billModels = bill_response.getProduct();
                        if (billModels.size() > 0) {
                            // Only the first bill is used. An empty list leaves the screen blank.
                            bill = billModels.get(0);

                            for (int i = 0; i < bill.getItems().size(); i++) {

                                // The line total is price times quantity as floats, with three
                                // decimals. For example, price "2.5" and quantity "3" give
                                // "7.500". Both values must parse as numbers.
                                String my_price = String.format("%.03f", (Float.parseFloat(bill.getItems().get(i).getPrice()) * Float.parseFloat(bill.getItems().get(i).getQuantity())));

                                price.add(my_price);

                                // The row reads name, quantity, unit price, line total and coin,
                                // separated by non-breaking spaces. The unit price from the
                                // example above prints as "2.500".
                                itemLines.add(bill.getItems().get(i).getCat_name() +
                                        "&nbsp; &nbsp; &nbsp;" +
                                        bill.getItems().get(i).getQuantity() +
                                        "&nbsp; &nbsp;  &nbsp;" +
                                        String.format("%.03f", (Float.parseFloat(bill.getItems().get(i).getPrice()))) +
                                        "&nbsp; &nbsp; &nbsp;" + my_price +
                                        "&nbsp;" + coin);
                            }

                            // Reset before appending so itemsHtml holds only this bill's rows.
                            itemsHtml = "";

                            for (int i = 0; i < itemLines.size(); i++) {
                                itemsHtml = itemsHtml + "<p>" + itemLines.get(i) + "<p>";
                            }

                            // The discount lines are shown only when discount_percentage is above
                            // zero. They print that value and net_price with three decimals and
                            // use the R.string.coin suffix instead of the coin field. For example,
                            // "10" prints as "10.000".
                            if (Float.parseFloat(bill.getDiscount_percentage()) > 0) {

                                discount = getResources().getString(R.string.discount)+" &nbsp; &nbsp; &nbsp;" +
                                        String.format("%.03f", (Float.parseFloat(bill.getDiscount_percentage()))) + "&nbsp; " +
                                        getResources().getString(R.string.coin);

                                after_discount = getResources().getString(R.string.after_discount)+" &nbsp; &nbsp; &nbsp;" +
                                        String.format("%.03f", (Float.parseFloat(bill.getNet_price()))) + "&nbsp; " +
                                        getResources().getString(R.string.coin);
                            } else {
                                discount = "";
                                after_discount = "";
                            }

                            // charge_cost must parse as a number. For example, "1" becomes
                            // "1.000".
                            Float fl_cost = Float.parseFloat(bill.getCharge_cost());

                            cost = String.format("%.03f", (fl_cost));

                            // "0" becomes the unpaid text and "1" becomes the paid text. Any other
                            // value is printed as it came. With no extra, the receipt shows
                            // "null".
                            if (status!=null){
                                Log.d("kkkk",status);
                                if (status.equals("0")){
                                    status=getResources().getString(R.string.paid_no);

                                }else if (status.equals("1")){
                                    status=getResources().getString(R.string.paid_yes);
                                    // The server is told about payment only when the intent says
                                    // paid but the bill's paid_or_no is still "0".
                                    if (bill.getPaid_or_no().equals("0")) {
                                        changeStatus();
                                    }
                                }
                            }

                            // Called last so every field the page reads has been filled.
                            doWebViewPrint();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Bill_Response> call, Throwable t) {
                    // On a network or parsing failure the user sees an error toast, and the
                    // receipt and print button stay unset.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // Without a connection no request is made, and the progress bar stays hidden.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the logged-in user's staff id and the order id to the order-status endpoint. The
     * outcome does not change the receipt, which already shows the paid text.
     */
    private void changeStatus() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            //creating api
            Api_Service apiService = Config.getClient().create(Api_Service.class);
            Call<Activation_Check> call = apiService.change_order_status(SharedPrefManager.getInstance(getApplicationContext()).getUser().getStaff_id(),order_id);
            call.enqueue(new Callback<Activation_Check>() {
                @Override
                public void onResponse(Call<Activation_Check> call, Response<Activation_Check> response) {
                    progressBar.setVisibility(View.GONE);
                    Activation_Check activation_check = response.body();
                    // Success is only logged. A null body or a non-1 success value is ignored
                    // silently.
                    if (activation_check != null && activation_check.getSuccess() == 1) {
                        Log.d("jjjjjjjjj","paaaaid");
                    }
                }

                @Override
                public void onFailure(Call<Activation_Check> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
        }
    }
}
