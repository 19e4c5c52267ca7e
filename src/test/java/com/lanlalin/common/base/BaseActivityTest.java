/*
 * Robolectric tests of BaseActivity's HTTP helpers, run through AboutUsActivity. Each case issues
 * a request that shows a loading dialog, then checks that the dialog closes and that the toast
 * names the kind of failure. Failures are produced by pointing the http.proxyPort system property
 * at a closed port or at a port that listens but never answers.
 */
package com.lanlalin.common.base;

import android.app.Dialog;

import com.lanlalin.common.R;
import com.lanlalin.map.AppTestSupport;
import com.lanlalin.map.activity.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final String UNKNOWN_PATH = "http://mcres.example:8601/maps/nothing";
    /**
     * Value of http.proxyPort after AppTestSupport.startServer; restoreProxy writes it back
     * because the tests overwrite that property.
     */
    private String serverPort;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        serverPort = System.getProperty("http.proxyPort");
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    @After
    public void restoreProxy() {
        System.setProperty("http.proxyPort", serverPort);
    }

    /**
     * Runs the request, checks that the loading dialog is up, waits until it closes and returns
     * the latest toast text.
     */
    private String toastOnceLoadingCloses(Runnable request) throws Exception {
        request.run();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppTestSupport.waitFor(() -> !loading.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void getToastsEachErrorClassAndClosesTheLoadingDialog() throws Exception {
        Runnable get = () -> activity.httpGet(UNKNOWN_PATH, response -> { }, true);
        // The unknown path is expected to give the server-error text followed by the status 404.
        assertEquals(activity.getString(R.string.error_net_server) + 404, toastOnceLoadingCloses(get));

        // Port 0 picks a free port; the socket is closed after the try, so nothing listens there,
        // the connection is refused and the no-connection text is expected.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        assertEquals(activity.getString(R.string.error_net_no_connection), toastOnceLoadingCloses(get));

        // This socket stays open during the request but never accepts or answers, so the request
        // waits until it times out.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            assertEquals(activity.getString(R.string.error_net_time_out), toastOnceLoadingCloses(get));
        }
    }

    @Test
    public void leavingWhileARequestIsInFlightClosesItsLoadingDialog() throws Exception {
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            controller.get().httpGet(UNKNOWN_PATH, response -> { }, true);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The lifecycle round trip itself must close the dialog while the request is still
            // unanswered.
            controller.pause().stop().restart().resume();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void postToastsTheServerErrorAndClosesTheLoadingDialog() throws Exception {
        // A POST with a mapId parameter gets the same 404 handling as the GET.
        assertEquals(activity.getString(R.string.error_net_server) + 404, toastOnceLoadingCloses(() ->
                activity.httpPost(UNKNOWN_PATH, Collections.<String, Object>singletonMap("mapId", 1), response -> { }, true)));
    }
}
