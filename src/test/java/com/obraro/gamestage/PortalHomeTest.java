/*
 * Checks, under Robolectric, the portal WebView that a deep-link user sees. It covers four cases:
 * the form body posted to the portal; a progress dialog that shows while a page loads and goes
 * when the page finishes; file downloads handed to DownloadManager with the page's cookies, but
 * only after storage permission is granted; and, when offline, an error layout with nothing
 * posted. PostingWebView is installed through @Config on every WebView, so each test can read what
 * was posted from the WebView's shadow.
 */
package com.obraro.gamestage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mob.sdk.objects.MA_Dialogs;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.utilities.Utility;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The portal home of deep-link users. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalHomeTest.PostingWebView.class)
public class PortalHomeTest {

    /** Robolectric's WebView, also keeping what is posted to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl runs, and offlineShowsTheErrorLayout relies on that to mean
         * nothing was posted.
         */
        String postedUrl;
        byte[] postedBody;

        /**
         * Replaces WebView.postUrl: it only records its arguments and never calls through, so no
         * page actually loads.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = postData;
        }
    }

    /**
     * Serves both as the download URL and as the page URL; the filename game.apk in the
     * Content-Disposition is what the tests expect as the request's title and file name.
     */
    private static final String FILE = "https://portal.example/files/game.apk";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every portal() call starts from a user already marked as
     * deep-link.
     */
    @Before
    public void deepLinkUser() {
        Utility.setDeeplinkUser(context, true);
    }

    /**
     * Returns the portal WebView found in the activity that AppRunner.main() gives.
     */
    private WebView portal() {
        return AppRunner.main().findViewById(R.id.webview_portal);
    }

    /**
     * Fires the DownloadListener the app registered, as WebView would for a link answered as an
     * attachment; the arguments are URL, user agent, Content-Disposition, MIME type and a content
     * length of 10.
     */
    private static void download(WebView web) {
        shadowOf(web).getDownloadListener().onDownloadStart(FILE, "agent", "attachment; filename=\"game.apk\"",
                "application/vnd.android.package-archive", 10);
    }

    @Test
    public void portalIsPostedToAndItsLoadingDialogGoesWhenThePageFinishes() {
        WebView web = portal();
        PostingWebView posted = Shadow.extract(web);
        assertEquals("https://sdk.portal.example/API/SDK4/ContentRedirection/", posted.postedUrl);
        // The body must match byte for byte what MA_Dialogs builds: the URL-encoded stored
        // deeplinkReferrer and DeviceID form fields. DeviceID is kept after its first use, so the
        // app's call and this one agree.
        assertArrayEquals(MA_Dialogs.getRedirectionUrl(context), posted.postedBody);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, FILE, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog's content view must hold a ProgressBar as its first child.
        assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        // A second page start must reuse the shown dialog, not open another, so the latest dialog
        // is still the same object.
        client.onPageStarted(web, FILE, null);
        assertSame(loading, ShadowDialog.getLatestDialog());

        client.onPageFinished(web, FILE);
        // The dismissal is waited for by idling rather than checked at once.
        AppRunner.idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void aDownloadIsQueuedWithThePagesCookiesOrAsksForStorage() {
        WebView web = portal();
        download(web);
        // Without the permission, the first download must only ask for WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(((MainActivity) web.getContext())).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cookie is set for the download's own URL, so the app can read it back for that URL
        // and attach it to the request.
        CookieManager.getInstance().setCookie(FILE, "session=42");
        download(web);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unfiltered query lists every queued download, and moveToFirst proves there is at
        // least one.
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals("game.apk", shadowOf(request).getTitle());
        // The header key is the lowercase "cookie", and its value is exactly the stored cookie
        // string.
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("cookie", "session=42")));
        // The file lands in the public Downloads directory under the name taken from the
        // Content-Disposition.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "game.apk")), shadowOf(request).getDestination());
    }

    @Test
    public void offlineShowsTheErrorLayout() {
        // A null active network makes MA_Utility.isOnline return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView web = portal();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, ((View) web.getParent()).findViewById(R.id.layout_error).getVisibility());
        assertNull(((PostingWebView) Shadow.extract(web)).postedUrl);
    }
}
