package com.velleren.user.brokerdriver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.velleren.user.brokerdriver.Models.Orders_Response;
import com.velleren.user.brokerdriver.R;

/**
 * Builds an HTML page in code and sends it to the Android print service as soon as the view is
 * created. The order comes in through the arguments under "order".
 */
public class Print extends Fragment {
    private WebView mWebView;
    Orders_Response.Orders_Model order;

    View view;

    public Print() {
        // Required empty public constructor

    }

    public static Print newInstance(Orders_Response.Orders_Model order) {
        Print fragment = new Print();
        Bundle args = new Bundle();
        args.putSerializable("order",order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // order stays null when the fragment was built without arguments.
            order=(Orders_Response.Orders_Model) getArguments().getSerializable("order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_print, container, false);

        // A new print job starts each time the view is created, for example after the fragment is
        // recreated.
        doWebViewPrint();

        return view;
    }



    private void doWebViewPrint() {
        // Create a WebView object specifically for printing
        WebView webView = new WebView(getActivity());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing has to wait for the page to finish loading. An adapter created earlier
                // would print incomplete content.
                createWebPrintJob(view);
                // The reference is no longer needed once the adapter has been passed to
                // PrintManager.
                mWebView = null;
            }
        });

        // Generate an HTML document on the fly:
        String htmlDocument = "<html><body><h1>Test Content</h1><p>Testing, " +
                "testing, testing...</p></body></html>";
        // The page is loaded from the string with no base URL, so it has no resources to fetch.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView;
    }

    /**
     * The job name is the app name plus " Document". Default attributes leave paper size and
     * layout to the system print dialog.
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        String jobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }


}
