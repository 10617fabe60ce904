/*
 * Shows either a web page or a PDF in a WebView, with a Done button that closes the screen with
 * RESULT_OK. onCreate reads view type, path, button text and title from the intent extras or from
 * saved state. Requests go through a WebViewAssetLoader, which serves bundled assets, resources
 * and documents-directory files under one https host. A PDF view loads a bundled viewer page with
 * the document address as its file query parameter; any other type loads the path directly. The
 * page stays hidden behind a progress bar until loading finishes.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import java.io.File;
import java.net.URLEncoder;

public class WebAndPDFViewActivity extends Activity {
    String logTag = "WebAndPDFActivity";
    /**
     * Fixed domain handled by the asset loader; URLs on this host are answered from local content.
     */
    static String PDF_VIEWER_HOST = "pdfviewer.example";
    String path = "";
    /**
     * These defaults are replaced in onCreate, and a key missing from the extras sets its field to
     * null.
     */
    String viewType = "WEBVIEW";
    /**
     * Matched with contains, so any type string containing PDFVIEW selects the PDF viewer.
     */
    String pdfViewType = "PDFVIEW";
    String buttonText = "Done";
    String title = "Title";
    /**
     * These extra keys are reused as saved-state keys in onSaveInstanceState.
     */
    static String EXTRA_URL = "url";
    static String EXTRA_TYPE = "type";
    static String EXTRA_BUTTON_TEXT = "buttonText";
    static String EXTRA_TITLE = "title";
    Button doneButton;
    WebView webView;
    private ProgressBar progressBar;

    /**
     * Shows the progress bar during each page load and routes every request through the asset
     * loader.
     */
    private class PdfWebViewClient extends WebViewClientCompat {
        private final WebViewAssetLoader assetLoader;

        PdfWebViewClient(WebViewAssetLoader assetLoader) {
            this.assetLoader = assetLoader;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view,url,favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        @RequiresApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The loader returns null for URLs it does not match, which lets WebView fetch them
            // normally.
            return this.assetLoader.shouldInterceptRequest(request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Older-platform overload of the same interception, which parses the string URL first.
            return this.assetLoader.shouldInterceptRequest(Uri.parse(url));
        }
    }



    /**
     * Destroys the WebView and reports RESULT_OK before finishing; onDestroy repeats the same
     * cleanup.
     */
    private void onDoneClicked(View view) {
        if (webView != null) {
            webView.destroy();
        }

        if (progressBar != null) {
            progressBar.destroyDrawingCache();
        }

        setResult(RESULT_OK);
        FileLogger.logInfo(this, logTag, "WebAndPDFViewActivity done button click successful");
        finish();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return ((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnected()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            FileLogger.logInfo(this, logTag, "WebAndPDFViewActivity init");

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_webview);

            // A fresh launch reads the intent extras. A recreation reads saved state, which
            // onSaveInstanceState writes as strings and is read back here through getSerializable.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    viewType = extras.getString(EXTRA_TYPE);
                    path = extras.getString(EXTRA_URL);
                    buttonText = extras.getString(EXTRA_BUTTON_TEXT);
                    title = extras.getString(EXTRA_TITLE);
                }
            } else {
                viewType = (String) savedInstanceState.getSerializable(EXTRA_TYPE);
                path = (String) savedInstanceState.getSerializable(EXTRA_URL);
                buttonText = (String) savedInstanceState.getSerializable(EXTRA_BUTTON_TEXT);
                title = (String) savedInstanceState.getSerializable(EXTRA_TITLE);
            }

            FileLogger.logInfo(this, logTag, String.format("WebAndPDFViewActivity started, showing %s for path %s", viewType, path));

            progressBar = findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);

            webView = (WebView) findViewById(R.id.webView);
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            FileManager fm = new FileManager();
            File documents = fm.getSmartPODDocumentsDir(this);

            webView.getSettings().setDisplayZoomControls(true);
            // Hidden until onPageFinished makes it visible, so only the progress bar shows while
            // loading.
            webView.setVisibility(View.GONE);

            // Serves three path prefixes under the fixed host: /assets/ from the APK assets, /res/
            // from resources, and /documents/ from the documents directory through
            // WebResourceLoader.
            WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                    .setDomain(PDF_VIEWER_HOST)
                    .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this))
                    .addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(this))
                    .addPathHandler("/documents/", new WebResourceLoader(this, documents))
                    .build();

            webView.setWebViewClient(new PdfWebViewClient(assetLoader));

            if (viewType.contains(pdfViewType)) {
                FileLogger.logInfo(this, logTag, String.format("WebAndPDFViewActivity PDF for path %s", path));
                // Only a valid URL with no active network stops here; local paths still open
                // offline.
                if (URLUtil.isValidUrl(path) &&
                        !isNetworkConnected()) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    FileLogger.logInfo(this, logTag, "WebAndPDFViewActivity failed to show link because no internet");
                    progressBar.setVisibility(View.GONE);
                } else {

                    boolean isFromWebUrl = path.endsWith(".pdf");
                    if(isFromWebUrl){
                        String localDocumentPath= URLUtil.guessFileName(path,null,null);
                        path=String.format("https://%s/documents/%s",PDF_VIEWER_HOST,localDocumentPath);
                    }

                    // The path is URL-encoded into the file query parameter of the bundled viewer
                    // page, which loads through the asset loader.
                    webView.loadUrl(String.format("https://%s/assets/viewer.html?file=%s", PDF_VIEWER_HOST, URLEncoder.encode(path)));
                    FileLogger.logInfo(this, logTag, "WebAndPDFViewActivity PDF opened in view");
                }
            } else {
                webView.loadUrl(path);
            }

            doneButton = findViewById(R.id.btn_done);
            doneButton.setText(buttonText);

            Button appTitle = findViewById(R.id.apptoolbar_title_page_header);
            if (appTitle != null) {
                appTitle.setText(title);
            }

            doneButton.setOnClickListener(view -> {
                onDoneClicked(view);
            });
        } catch (Exception exception) {
            // Setup errors are only logged, and the activity is not finished.
            FileLogger.logException(this, logTag, exception);
        }

        FileLogger.logInfo(this, logTag, "WebAndPDFViewActivity finished");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TYPE, viewType);
        // Saves the original intent extra, not the rewritten documents URL, so a recreated
        // activity repeats the .pdf rewrite from the source path.
        outState.putString(EXTRA_URL, getIntent().getStringExtra(EXTRA_URL));
        outState.putString(EXTRA_BUTTON_TEXT, buttonText);
        outState.putString(EXTRA_TITLE, title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }

        if (progressBar != null) {
            progressBar.destroyDrawingCache();
        }

        FileLogger.logInfo(this.getApplicationContext(), logTag, "onDestroy()");
    }


    /**
     * Returning true mean we've handed the action
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // Override the onKeyDown functionality for the back button by doing nothing and telling the caller
            // we've handled the action
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;
        }

        if (!handled) {
            // If not handled, fall back to the default handling
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
