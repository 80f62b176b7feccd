/*
 * Shows a web portal in a WebView that fills the fragment. onCreateView inflates the layout and
 * calls initWebView, which enables JavaScript, DOM storage and cookies. When the device is online,
 * initWebView posts the bytes from MA_Dialogs.getRedirectionUrl to the portal endpoint; offline,
 * it shows the error layout and loads nothing. WebViewController keeps every navigation inside the
 * WebView and shows a loading dialog on the first page start, then dismisses it about 400 ms after
 * a page finishes. Downloads go to the system DownloadManager once storage permission is granted,
 * and the lifecycle callbacks forward resume and pause to Adjust and the WebView.
 */
package com.obraro.gamestage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.mob.sdk.objects.MA_Dialogs;
import com.mob.sdk.utilities.Logcat;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.R;
import com.obraro.gamestage.utilities.Utility;

public class HomeFragment extends Fragment {

    public static final String tag = "HomeFragment";
    private View mView;
    private WebView webView;
    private Dialog dialog;
    private Context mContext;
    /**
     * True until the first page starts, so the loading dialog appears once per fragment instance
     * and not for later navigations.
     */
    private boolean started = true;
    /**
     * Request code passed to requestPermissions so the result can be matched to this storage
     * request.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 9877;
    private LinearLayout mLayoutError;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // The host activity is kept here; onPageFinished later casts it to Activity to reach the
        // UI thread.
        mContext = getActivity();

        initWebView();

        return mView;
    }

    public void initWebView() {

        webView = mView.findViewById(R.id.webview_portal);
        mLayoutError = mView.findViewById(R.id.layout_error);

        CookieManager.getInstance().setAcceptCookie(true);

        // Enable java script in web view
        webView.getSettings().setJavaScriptEnabled(true);

        // Sets whether the WebView should enable support for the "viewport" HTML meta tag or should use a wide viewport.
        webView.getSettings().setUseWideViewPort(true);

        // Sets whether the WebView loads pages in overview mode, that is, zooms out the content's width to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);

        // Enable or disable the Dom storage API for this WebView
        webView.getSettings().setDomStorageEnabled(true);

        // Control whether, and how, plugins should be loaded by content in this WebView.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Provides WebChromeClient like support for other new page content.
        webView.setWebChromeClient(new WebChromeClient());

        if (MA_Utility.isOnline(mContext)) {

            mLayoutError.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // postUrl sends a POST whose body is the byte array from MA_Dialogs.getRedirectionUrl,
            // and the response becomes the first page shown.
            webView.postUrl("https://sdk.portal.example/API/SDK4/ContentRedirection/",
                    MA_Dialogs.getRedirectionUrl(mContext));

            webView.setWebViewClient(new WebViewController());

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {

                    // With permission granted, the file is enqueued at once. Without it, on
                    // Android 6.0 and above, only the permission request is made and this download
                    // is not enqueued, so the user must start it again.
                    if (ActivityCompat.checkSelfPermission(mContext,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimetype);

                        //------------------------COOKIE!!------------------------
                        String cookies = CookieManager.getInstance().getCookie(url);
                        // DownloadManager fetches the file on its own connection, so the WebView's
                        // cookies for this URL are copied in to keep the same session.
                        request.addRequestHeader("cookie", cookies);
                        //------------------------COOKIE!!------------------------

                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading file...");
                        // The name is guessed from the URL, Content-Disposition and MIME type, and
                        // the same guess names the saved file in the public Downloads folder.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                URLUtil.guessFileName(url, contentDisposition, mimetype));
                        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            });

        } else {
            mLayoutError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // webView is assigned in onCreateView, which runs before onResume, so it is set by the
        // time it is resumed here.
        Adjust.onResume();
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks the page so its scripts and media stop, then frees the WebView.
        webView.loadUrl("about:blank");
        webView.destroy();
    }


    /**
     * Its dialog handling reads and writes the enclosing fragment's started and dialog fields.
     */
    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link taps inside this WebView instead
            // of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Only the first page start creates the dialog; started then stays false for the
            // fragment's life.
            if (started) {
                dialog = Utility.createDialog(mContext);
                dialog.show();

                started = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // started is false only after the dialog was created, so dialog is set here; each
            // later page finish also schedules a dismissal of that same dialog.
            if (!started) {
                try {

                    // Keep the loading dialog a little longer, then dismiss it on the UI thread
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            int waited = 0;
                            try {
                                // The loop sleeps at waited 0, 100, 200 and 300, so the dialog
                                // stays up about 400 ms after the page finishes.
                                while (waited <= 300) {
                                    sleep(100);
                                    waited += 100;
                                }
                            } catch (InterruptedException ignore) {
                            } finally {
                                // mContext is the activity the dialog was made in, kept even if
                                // the fragment was detached during the wait.
                                try {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utility.removeDialog(dialog);
                                        }
                                    });
                                } catch (Exception ignore) { }
                            }
                        }
                    };
                    t.start();

                } catch (Exception e) {
                    // If the thread cannot be created or started, the dialog is dismissed at once
                    // instead.
                    Utility.removeDialog(dialog);
                    Logcat.e(tag, e.getMessage());
                }
            }
        }
    }

}
