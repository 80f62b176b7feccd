/*
 * Shows one web page full-screen in a WebView, using the URL from the intent's link extra. When
 * online, the page loads with JavaScript and DOM storage on, and every link stays in the same
 * view. Downloads go to the public Downloads folder through DownloadManager once storage write
 * permission is granted. When offline, an error layout replaces the view. A loading dialog appears
 * on the first page start only and is removed about 400 ms after a page finishes.
 */
package com.obraro.gamestage.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.mob.sdk.utilities.Logcat;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.R;
import com.obraro.gamestage.utilities.Utility;

public class StageActivity extends AppCompatActivity {

    public static final String tag = "StageActivity";
    private Dialog dialog;
    /**
     * True until the first page starts. onPageStarted shows the dialog only while it is true, and
     * onPageFinished schedules removal only once it is false.
     */
    private boolean started = true;
    private LinearLayout mLayoutError;
    private WebView clubView;//Club View
    /**
     * Request code sent with the storage write-permission prompt from the download listener.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 9877;
    /**
     * Stays null unless the intent carries a non-null link extra.
     */
    private String link = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);
        getSupportActionBar().hide();

        try{
            // A failure to go full-screen is ignored and the page still loads.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e){}

        readExtra();
        initVGPlusWebView();
    }

    private void readExtra() {
        if (getIntent().hasExtra("link"))
            if (getIntent().getExtras().getString("link") != null)
                link = getIntent().getExtras().getString("link");
    }

    public void initVGPlusWebView() {
        clubView = findViewById(R.id.webview_portal);
        mLayoutError = findViewById(R.id.layout_error);
        // Cookies accepted here are later read for each download URL and sent with that download
        // request.
        CookieManager.getInstance().setAcceptCookie(true);
        clubView.getSettings().setJavaScriptEnabled(true);
        clubView.getSettings().setUseWideViewPort(true);
        clubView.getSettings().setLoadWithOverviewMode(true);
        clubView.getSettings().setDomStorageEnabled(true);
        clubView.getSettings().setPluginState(WebSettings.PluginState.ON);
        clubView.setWebChromeClient(new WebChromeClient());

        if(MA_Utility.isOnline(this)){
            mLayoutError.setVisibility(View.GONE);
            clubView.setVisibility(View.VISIBLE);
            clubView.loadUrl(link);
            clubView.setWebViewClient(new VGWebViewController());
            clubView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Without the permission nothing is queued. From Android M on the user is
                    // asked instead, and the download has to be started again afterwards.
                    if (ActivityCompat.checkSelfPermission(StageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                        request.setMimeType(mimetype);

                        // The page's cookies and user agent are copied onto the request so
                        // DownloadManager fetches the file in the same session as the WebView.
                        String cookies = CookieManager.getInstance().getCookie(url);


                        request.addRequestHeader("cookie", cookies);

                        request.addRequestHeader("User-Agent", userAgent);

                        request.setDescription("Downloading file...");

                        // The same guessed name, built from the content disposition, URL and MIME
                        // type, is used for the notification title and the saved file.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));

                        request.allowScanningByMediaScanner();

                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                        dm.enqueue(request);

                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);

                        }
                    }
                }

            });

        }else{
            mLayoutError.setVisibility(View.VISIBLE);
            clubView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        Adjust.onResume();
        super.onResume();
        clubView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
        clubView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the screen only when there is
        // no earlier page.
        if (clubView.canGoBack()) {
            clubView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks the page so scripts and media stop, then frees the WebView with the activity.
        clubView.loadUrl("about:blank");
        clubView.destroy();
    }

    // WebView controller class for url handling
    public class VGWebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigation in this same WebView; returning true skips the default
            // handling, so links do not open another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (started) {
                dialog = Utility.createDialog(StageActivity.this);
                dialog.show();
                started = false;
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            if (!started) {
                try {
                    // Waits off the UI thread. Each of 0, 100, 200 and 300 passes the <= 300
                    // check, giving four 100 ms sleeps, about 400 ms. An interrupt only cuts the
                    // wait short, because finally still posts the removal.
                    new Thread() {
                        public void run() {
                            int currentPeriod = 0;
                            long gap = 100;
                            long totalTime = 300;

                            // wait a short time, then remove the loading dialog
                            try {
                                while (currentPeriod <= totalTime) {
                                    sleep(gap);
                                    currentPeriod += gap;
                                }
                            } catch (InterruptedException e) {

                            }
                            finally {
                                try {
                                    // Posted to the UI thread because the dialog may only be
                                    // touched there.
                                    StageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utility.removeDialog(dialog);
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    // If the thread cannot be started, the dialog is removed at once.
                    Utility.removeDialog(dialog);
                    Logcat.e(tag, e.getMessage());
                }
            }
        }
    }
}
