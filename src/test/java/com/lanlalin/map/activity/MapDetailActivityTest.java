/*
 * Tests the map detail screen and row downloads with MainActivity running underneath. setUp opens
 * the main list against the maps server replacement, waits for rows and takes the first stored map
 * as the subject. Tests open a detail screen for it through open, which puts the map and its
 * caller in the intent. Downloads are served either by that server or by a local socket that
 * answers only when a test calls answerWhilePaused, so an activity can be paused while a download
 * completes. Files land under external storage, and an integer in SharedUtils drives the rating
 * prompt.
 */
package com.lanlalin.map.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.map.AppTestSupport;
import com.lanlalin.map.R;
import com.lanlalin.map.config.WebApiUrl;
import com.lanlalin.map.dao.MapDao;
import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.dialog.AskGoodCommentDialog;
import com.lanlalin.map.model.MapItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapDetailActivityTest {

    /**
     * SharedUtils key for the use counter that decides when the rating dialog appears.
     */
    private static final String TIMES = "AskGoodCommentTimes";
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private RecyclerView list;
    /**
     * The first ten maps as stored in MapDao after the list loaded; item is the first of them.
     */
    private List<MapItem> items;
    private MapItem item;
    /**
     * Set only by localUrl and closed after each test.
     */
    private ServerSocket local;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        list = (RecyclerView) main.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Rows are read from the table rather than the adapter, so item carries the stored ids and
        // counts.
        items = stored();
        item = items.get(0);
    }

    @Test
    public void detailShowsTheMapWithOneDotPerImageFollowingThePager() {
        MapDetailActivity a = open(item).get();
        assertEquals(item.getName(), text(a, R.id.tvMapDetailMapName));
        assertEquals(item.getSpaceSize(), text(a, R.id.tvMapDetailMapSize));
        assertEquals(item.getAuthor(), text(a, R.id.tvMapDetailMapAuthor));
        assertEquals(item.getIntroduction(), text(a, R.id.tvMapDetailMaoIntroduction));
        assertEquals(String.valueOf(item.getGoodNum()), text(a, R.id.tvMapDetailMapGoodNum));
        assertEquals(String.valueOf(item.getDownloadNum()), text(a, R.id.tvMapDetailMapDownloadNum));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpMapDetailImages);
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.llMapDetailDots);
        // The first stored map is expected to carry three detail images, with one pager page and
        // one dot each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.bg_point_focus, dot(dots, 0));
        // Moving the pager moves the focus: page 1 focuses dot 1 and resets dots 0 and 2.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.bg_point_normal, dot(dots, 0));
        assertEquals(R.drawable.bg_point_focus, dot(dots, 1));
        assertEquals(R.drawable.bg_point_normal, dot(dots, 2));
        a.findViewById(R.id.ivMapDetailBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadSavesTheZipAddsToMyMapsTurnsToUseAndShowsTheNewCount() throws Exception {
        MapDetailActivity a = open(item).get();
        int before = item.getDownloadNum();
        a.findViewById(R.id.tvMapDetailDownload).performClick();
        // The download finishes in the background; the shown count reaching before + 1 marks the
        // end.
        AppTestSupport.waitFor(() -> text(a, R.id.tvMapDetailMapDownloadNum).equals(String.valueOf(before + 1)));
        assertTrue(zip(item).length() > 0);
        // The progress text stays at 100% even though the view is now hidden.
        assertEquals("100%", text(a, R.id.tvMapDetailDownload));
        assertEquals(View.GONE, a.findViewById(R.id.tvMapDetailDownload).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMapDetailUse).getVisibility());
        assertTrue(new MyMapDao(a).isMapExists(item));
        // Two broadcasts go out: a state change whose State extra is true, and a count change
        // carrying the map with its new download count.
        assertTrue(broadcast("lanlalin.change.map.state").getBooleanExtra("State", false));
        MapItem sent = (MapItem) broadcast("lanlalin.change.map.download.num").getSerializableExtra("MapItem");
        assertEquals(before + 1, sent.getDownloadNum());
    }

    @Test
    public void failedDownloadSaysSoAndKeepsDownload() throws Exception {
        // Points the download at a zip the server does not have, so the request fails.
        item.setDownloadUrl(WebApiUrl.BASE_URL + "maps/zip/999.zip");
        MapDetailActivity a = open(item).get();
        a.findViewById(R.id.tvMapDetailDownload).performClick();
        String failed = a.getString(R.string.map_download_failed);
        AppTestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMapDetailDownload).getVisibility());
        // The button is back to its plain label rather than a progress text.
        assertEquals(a.getString(R.string.map_download), text(a, R.id.tvMapDetailDownload));
        assertEquals(View.GONE, a.findViewById(R.id.tvMapDetailUse).getVisibility());
        assertFalse(new MyMapDao(a).isMapExists(item));
    }

    @Test
    public void rowDownloadTurnsToUseAndIsPausedAndResumedWithTheList() throws Exception {
        // The row's download must reach the local socket, so the new URL is written to the table
        // and a fresh MainActivity reads it from there.
        item.setDownloadUrl(localUrl());
        MapDao dao = new MapDao(main);
        dao.updateMapItem(item);
        dao.closeHelper();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rows = (RecyclerView) c.get().findViewById(R.id.swipe_target);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.tvListItemMapDownload).performClick();
        c.pause();
        // The server answers only after pause, so the download completes while the activity is
        // paused.
        answerWhilePaused(item);
        // While paused the row still shows Download; the switch to Use waits for resume.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvListItemMapDownload).getVisibility());
        c.resume();
        AppTestSupport.waitFor(() -> row.findViewById(R.id.tvListItemMapUse).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.tvListItemMapDownload).getVisibility());
    }

    @Test
    public void detailDownloadPausesResumesAndIsCancelledOnDestroy() throws Exception {
        item.setDownloadUrl(localUrl());
        ActivityController<MapDetailActivity> c = open(item);
        View use = c.get().findViewById(R.id.tvMapDetailUse);
        c.get().findViewById(R.id.tvMapDetailDownload).performClick();
        c.pause();
        answerWhilePaused(item);
        // Use stays hidden while paused and appears only after resume.
        assertEquals(View.GONE, use.getVisibility());
        c.resume();
        AppTestSupport.waitFor(() -> use.getVisibility() == View.VISIBLE);

        MapItem other = items.get(1);
        // The second map reuses the same local socket, which can accept another connection.
        other.setDownloadUrl(item.getDownloadUrl());
        ActivityController<MapDetailActivity> c2 = open(other);
        c2.get().findViewById(R.id.tvMapDetailDownload).performClick();
        c2.pause();
        answerWhilePaused(other);
        // The zip was written during the pause; after stop and destroy it must be gone.
        c2.stop().destroy();
        assertFalse(zip(other).exists());
    }

    @Test
    public void useUnpacksTheMapAndAsksForARatingEveryThirdUse() throws Exception {
        MapDetailActivity a = open(item).get();
        a.findViewById(R.id.tvMapDetailDownload).performClick();
        View use = a.findViewById(R.id.tvMapDetailUse);
        AppTestSupport.waitFor(() -> use.getVisibility() == View.VISIBLE);
        use.performClick();
        // Use unpacks into games/com.mojang/minecraftWorlds/name_id, and that folder's
        // levelname.txt must hold the map name.
        File folder = new File(Environment.getExternalStorageDirectory(),
                "games/com.mojang/minecraftWorlds/" + item.getName() + "_" + item.getId());
        assertEquals(item.getName(), new String(Files.readAllBytes(new File(folder, "levelname.txt").toPath()), "UTF-8"));
        assertTrue(new File(folder, "level.dat").length() > 0);
        assertEquals(a.getString(R.string.map_use_success), ShadowToast.getTextOfLatestToast());
        // Counting uses from 1, the second use shows no dialog and the third opens the rating
        // dialog.
        use.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        use.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(ask.findViewById(R.id.tvAskGood5Stars));
        ask.dismiss();

        // At 100 the counter no longer grows when the map is used.
        SharedUtils.putInt(TIMES, 100);
        use.performClick();
        assertEquals(100, SharedUtils.getInt(TIMES, 0));
        // Without its zip, using the map fails with a toast.
        assertTrue(zip(item).delete());
        use.performClick();
        assertEquals(a.getString(R.string.map_use_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeShowsTheNewCountStoresItAndRefusesASecondLike() throws Exception {
        MapDetailActivity a = open(item).get();
        int before = item.getGoodNum();
        a.findViewById(R.id.ivMapDetailGood).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog closes when the server answers.
        AppTestSupport.waitFor(() -> !loading.isShowing());
        assertEquals(String.valueOf(before + 1), text(a, R.id.tvMapDetailMapGoodNum));
        assertEquals(a.getString(R.string.map_good_success), ShadowToast.getTextOfLatestToast());
        // The like is also stored in the table, with the count raised and isGood set.
        MapItem row = stored().get(0);
        assertEquals(before + 1, row.getGoodNum());
        assertTrue(row.isGood());
        // The main list's first row shows the new count too, so the change reaches the list still
        // open underneath.
        assertEquals(String.valueOf(before + 1),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvListItemMapGoodNum)).getText().toString());
        // A second like is refused with the already-liked toast.
        a.findViewById(R.id.ivMapDetailGood).performClick();
        assertEquals(a.getString(R.string.map_good_ed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeOfAnUnknownMapSaysItIsUnusableAndClosesTheLoadingDialog() throws Exception {
        // Id 999 is unknown to the server; its error text appears as a toast and the loading
        // dialog closes.
        item.setId(999);
        MapDetailActivity a = open(item).get();
        a.findViewById(R.id.ivMapDetailGood).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppTestSupport.waitFor(() -> "This mapId is unusable!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void ratingDialogStopsAskingOrClosesOrOpensTheStore() {
        // Each call starts from a counter of 5: Not great and 5 stars both set it to 100, and
        // Later leaves it at 5.
        assertEquals(100, rate(R.id.tvAskGoodNotGreat));
        assertEquals(5, rate(R.id.tvAskGoodLater));
        // Neither Not great nor Later started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(100, rate(R.id.tvAskGood5Stars));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // 5 stars opens this app's Play Store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.lanlalin.map", store.getDataString());
    }

    private int rate(int button) {
        SharedUtils.putInt(TIMES, 5);
        new AskGoodCommentDialog().builder(main).show();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        return SharedUtils.getInt(TIMES, 0);
    }

    private ActivityController<MapDetailActivity> open(MapItem m) {
        // The extras tell the detail screen which map to show and which screen opened it.
        return Robolectric.buildActivity(MapDetailActivity.class, new Intent(main, MapDetailActivity.class)
                .putExtra("Activity", "MainActivity").putExtra("MapItem", m)).setup();
    }

    private List<MapItem> stored() {
        MapDao dao = new MapDao(main);
        List<MapItem> rows = dao.getMapListFromOffset(0, 10);
        dao.closeHelper();
        return rows;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int dot(LinearLayout dots, int i) {
        // Returns the drawable resource a dot's background was created from, so focus can be
        // compared by id.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    private static File zip(MapItem m) {
        // A download is saved as sandbox/maps/name_id.zip on external storage.
        return new File(Environment.getExternalStorageDirectory(), "sandbox/maps/" + m.getName() + "_" + m.getId() + ".zip");
    }

    private Intent broadcast(String action) {
        // Takes the first broadcast with the given action; get throws if none was sent.
        return shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).findFirst().get();
    }

    // A local server (127.* bypasses the proxy) that answers only when told, so a download can be caught mid-way.
    private String localUrl() throws IOException {
        // Port 0 picks a free port, and the timeout makes accept fail after 20 s instead of
        // blocking forever.
        local = new ServerSocket(0);
        local.setSoTimeout(20000);
        return "http://127.0.0.1:" + local.getLocalPort() + "/map.zip";
    }

    private void answerWhilePaused(MapItem m) throws Exception {
        try (Socket s = local.accept()) {
            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // Reads the request headers up to the blank line that ends them, so the reply follows
            // the whole request.
            while (!request.readLine().isEmpty()) {
            }
            // Answers with a two-byte body and closes the connection, so the download ends at
            // once.
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nPK".getBytes("UTF-8"));
        }
        // The file appearing shows the bytes arrived; the looper is then idled so any completion
        // posted to the main thread has had its chance to run.
        AppTestSupport.waitFor(() -> zip(m).exists());
        Thread.sleep(300); // long enough for an unpaused download to finish
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeLocal() throws IOException {
        // Tests that never called localUrl leave it null.
        if (local != null) {
            local.close();
        }
    }
}
