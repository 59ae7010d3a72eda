/*
 * Builds an HTML report of orders and totals from intent extras, shows it in a WebView, and lets a
 * button send the rendered page to the Android print framework. onCreate applies the saved
 * language and picks the text alignment and currency label. It then turns a JSON array of orders
 * into item lines and summary rows held in body. doWebViewPrint wraps body with a title, the
 * stored user's name and staff id and the date, loads the page, and wires the print button to
 * createWebPrintJob. align, coin, header, body and date must all be set before doWebViewPrint
 * runs, because the page is built from them in one concatenation.
 */
package com.velleren.user.brokerdriver.activities.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.brokerdriver.ConnectionDetection;
import com.velleren.user.brokerdriver.Models.Report_Response;
import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.SharedPrefManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Print_report extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    String after1;
    String after2;
    ConnectionDetection connectionDetection;
    /**
     * These "0" defaults are overwritten from the intent in onCreate; getStringExtra returns null
     * for an absent key, and string concatenation then writes the text null into the summary rows.
     */
    String total_ = "0";
    String total_count = "0";
    String paid = "0";
    String paid_count = "0";
    String not_paid_count = "0";
    Double amountValue = 0.0;
    Button print;
    String header;
    String footer;
    String body;
    String align;
    String date;
    SharedPreferences preferences;
    String restoredText;
    String coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "ar" selects Arabic; anything else, including the empty default,
        // takes the English branch.
        preferences = getSharedPreferences("pref", MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("ar")) {
            Resources res = this.getResources();
// Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            // align becomes the value of every p align attribute in the report, and coin is
            // appended after every amount and total.
            align="right";
            coin="دينار";

        } else {
            Resources res = this.getResources();
// Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align="left";
            coin=" BD";

        }
        setContentView(R.layout.activity_print_report);
        // The same stored language is read and applied again after setContentView, so align and
        // coin end with the same values as before.
        preferences = getSharedPreferences("pref", MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        if (restoredText.equals("ar")) {
            Resources res = this.getResources();
// Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align="right";
            coin="دينار";

        } else {
            Resources res = this.getResources();
// Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("en".toLowerCase()));
            res.updateConfiguration(conf, dm);
            align="left";
            coin=" BD";

        }
        TextView title= findViewById(R.id.title);
        title.setText(getResources().getString(R.string.report));

        total_=getIntent().getStringExtra("total");
        total_count=getIntent().getStringExtra("total_count");
        after1=getIntent().getStringExtra("after1");
        paid_count=getIntent().getStringExtra("paid_count");
        not_paid_count=getIntent().getStringExtra("not_paid_count");

        // The "all" extra holds a JSON array of Order_report objects; Gson maps it to an array,
        // and Arrays.asList wraps it as a fixed-size list view.
        Bundle extras = getIntent().getExtras();
        String json = extras.getString("all");
        Gson gson = new Gson();
        Report_Response.Order_report[] reports = gson.fromJson(json, Report_Response.Order_report[].class);
        List<Report_Response.Order_report> all= Arrays.asList(reports);


        connectionDetection = new ConnectionDetection(getApplicationContext());

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        webView = findViewById(R.id.webview);
        print= findViewById(R.id.print) ;
       // HTML collapses runs of ordinary spaces, so the &nbsp; runs are the only column spacing.
       // The Arabic header lists amount, rate, qty, item, which is the reverse of the English
       // item, qty, rate, amount.
       if (restoredText.equals("ar")){
           header = "&nbsp; &nbsp; &nbsp; &nbsp;  &nbsp;"
                   + getResources().getString(R.string.amount) + " &nbsp; &nbsp; &nbsp;"
                   + getResources().getString(R.string.rate) +
                   "&nbsp; &nbsp;" +
                   getResources().getString(R.string.qty) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;&nbsp;" +
                   " &nbsp; &nbsp;" + getResources().getString(R.string.item) + "&nbsp;";
       }else {
           header = "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                   getResources().getString(R.string.item) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" +
                   getResources().getString(R.string.qty) + "&nbsp; &nbsp; &nbsp;" + getResources().getString(R.string.rate) +
                   "&nbsp; &nbsp; &nbsp;" + getResources().getString(R.string.amount) + "&nbsp;";

       }


        date=getIntent().getStringExtra("date");

        body = "";
        // With an empty list, body stays empty, so the page shows only the title, user and date
        // block with no header, items or totals.
        if (all.size() > 0) {
            Log.d("kkkkkkk",String.valueOf(all.size()));
            body += "<hr><p align=" + align + "><font size='3'>" + header + "</font></p>";
            // Each order visited adds an order id paragraph, then one paragraph per item; lines is
            // recreated per order so items never carry over.
            for (int i = 0; i < all.size()-1; i++) {
                List<String> lines = new ArrayList<>();

                body += "<p align="+align+">"+"order id "+all.get(i).getOrder_id() + "<p>";
                // An order with null items still gets its order id line but no item lines.
                if(all.get(i).getItems()!=null) {
                    for (int j = 0; j < all.get(i).getItems().size(); j++) {
                        String price = all.get(i).getItems().get(j).getPrice();
                        String quantity = all.get(i).getItems().get(j).getQuantity();
                        // Price and quantity arrive as strings; a non-numeric value throws
                        // NumberFormatException here and ends onCreate before the page is loaded.
                        Float price_value = Float.parseFloat(price);
                        Float quantity_value = Float.parseFloat(quantity);
                        // Worked example: price "1.25" and quantity "4" give 5.0, formatted with
                        // three decimals as "5.000".
                        String amount = String.format("%.03f", price_value * quantity_value);
                        // Columns are category name, quantity as received, price reformatted to
                        // three decimals, computed amount, then currency, matching the header
                        // order for English.
                        lines.add(all.get(i).getItems().get(j).getCat_name() + "&nbsp; &nbsp; &nbsp;" +
                                all.get(i).getItems().get(j).getQuantity() +
                                "&nbsp; &nbsp;  &nbsp;" + String.format("%.03f", Float.parseFloat(all.get(i).getItems().get(j).getPrice())) + "&nbsp; &nbsp; &nbsp;" + amount + "&nbsp;"+coin);

                    }

                    for (int k = 0; k < lines.size(); k++) {

                        body += "<p align="+align+">"+lines.get(k)+"<p>";
                    }
                }
            }

            // Summary rows print the counts and money totals exactly as passed in the intent; they
            // are not recomputed from the item lines above.
            body +="<hr>"+"<p align="+align+"><font size='3'>"+"&nbsp;"+getResources().getString(R.string.total_orders)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+ total_count +"&nbsp; &nbsp; &nbsp;"+"</font></p>"+"<p align="+align+"><font size='3'>"+"&nbsp;"+getResources().getString(R.string.paid_count)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+ paid_count +"&nbsp; &nbsp; &nbsp;"+"</font></p>"+"<p align="+align+"><font size='3'>"+"&nbsp;"+getResources().getString(R.string.not_paid_count)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+ not_paid_count +"&nbsp; &nbsp; &nbsp;"+"</font></p>"+"<p align="+align+"><font size='3'>"+"&nbsp;"+getResources().getString(R.string.total)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+total_ +coin+"&nbsp; &nbsp; &nbsp;"+"</font></p>"+"<p align="+align+"><font size='3'>"+"&nbsp;"+getResources().getString(R.string.after_discount)+"&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;"+ after1+coin+"&nbsp; &nbsp; &nbsp;"+"</font></p>";
        }
        footer = "";
        String newline = System.getProperty("line.separator");

        doWebViewPrint();


    }
    /**
     * Assigned at the end of doWebViewPrint and set back to null in onPageFinished; printing uses
     * the webView field, not this one.
     */
    private WebView mWebView;

    private void doWebViewPrint() {
         // Page order is title, distributor name, distributor id, date, then body and footer, each
         // wrapped in its own paragraph; footer is empty here.
         String   document = "<html><body>" +
                    "<h1>"+"<center>" +getResources().getString(R.string.report)+ "</center>"+"</h1>" +
                    "<hr>" + "<p><center><font size='5'>"+getResources().getString(R.string.distributo) + "&nbsp; &nbsp; &nbsp;"
                 +  SharedPrefManager.getInstance(getApplicationContext()).getUser().getUser_name()+"</font><center/></p>"+
                 "<p><center><font size='5'>"+getResources().getString(R.string.distributo_id) + "&nbsp; &nbsp; &nbsp;"
                 +  SharedPrefManager.getInstance(getApplicationContext()).getUser().getStaff_id()+"</font><center/></p>"+
                 "<p><center><font size='3'>" +date+"</font><center/></p>"+
                    "<p align="+align+">" +"<font size='2'>"+ body+"</font>" + "</p>" +
                    "<p align="+align+">" +"<font size='2'>"+ footer+ "</font>"+ "</p>"+
                    "<hr>" +
                    "</body></html>";


            // With a null base URL the page has no origin; declaring UTF-8 keeps the Arabic
            // strings and currency label intact.
            webView.loadDataWithBaseURL(null, document, "text/HTML", "UTF-8", null);
            // Keep a reference to WebView object until you pass the PrintDocumentAdapter
            // to the PrintManager
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load any navigated URL itself rather than
                    // handing it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {



                    mWebView = null;
                }
            });


            // The print button gets its listener only here, so it does nothing unless
            // doWebViewPrint has run.
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createWebPrintJob(webView);
                }
            });

        mWebView = webView;

    }
    /**
     * The adapter renders whatever the WebView holds at click time. The empty PrintAttributes
     * builder supplies no preset size or margins, leaving those choices to the system print
     * dialog. The job is named after the app plus " Document".
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        String jobName = getString(R.string.app_name) + " Document";

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        PrintAttributes.Builder builder = new PrintAttributes.Builder();

        printManager.print(jobName, printAdapter,
                builder.build());
    }
}
