/*
 * Drives the main screen against the maps server replacement: the map list, the two tabs, the
 * online panel, the side drawer, the share dialog and the double-press exit. Before the activity
 * starts, setUp records one map as already downloaded, both in the MyMapDao table and as a world
 * folder on external storage. It then waits until the list holds rows, so every test begins from a
 * loaded list. The private helpers read views, colors and texts from that activity.
 */
package com.lanlalin.map.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.lanlalin.map.*;
import com.lanlalin.map.dao.*;
import com.lanlalin.map.model.MapItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Records map 11 in MyMapDao and creates its world folder, named name_id under
        // minecraftWorlds, before the activity starts; mkdirs must return true, so the folder must
        // not exist beforehand.
        MapItem done = new MapItem();
        done.setId(11);
        done.setName("Desert Temple Run");
        done.setDetailImagesUrl(new String[0]);
        new MyMapDao(RuntimeEnvironment.getApplication()).insertMyMap(done);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/Desert Temple Run_11").mkdirs());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The list fills asynchronously, so the looper is pumped until at least one row arrives.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void startListsTheFirstTenMapsOfTheCatalogAndKeepsItInTheTable() {
        // The first page shows 10 rows while the table holds all 12 catalog maps; the limit of 100
        // just needs to exceed that count.
        assertEquals(10, list.getAdapter().getItemCount());
        MapDao mapDao = new MapDao(activity);
        assertEquals(12, mapDao.getMapListFromOffset(0, 100).size());
        MapItem first = mapDao.getMapListFromOffset(0, 1).get(0);
        View row = list.getChildAt(0), downloaded = list.getChildAt(1);
        // One joined string checks the name, size, likes and downloads of row 0 at once; the two
        // counts come from the first stored row, not from constants.
        assertEquals("Sky Castle|4.8 MB|" + first.getGoodNum() + "|" + first.getDownloadNum(), text(row, R.id.tvListItemMapName)
                + "|" + text(row, R.id.tvListItemMapSize) + "|" + text(row, R.id.tvListItemMapGoodNum) + "|" + text(row, R.id.tvListItemMapDownloadNum));
        // Row 0 must show only Download and row 1 only Use; r == row picks the expectation for
        // each.
        for (View r : new View[]{row, downloaded}) {
            assertEquals(r == row, r.findViewById(R.id.tvListItemMapDownload).isShown());
            assertEquals(r != row, r.findViewById(R.id.tvListItemMapUse).isShown());
        }
    }

    @Test
    public void tabsAndSwipesSwitchThePageAndTheHighlight() {
        ViewPager pager = (ViewPager) view(R.id.vpMainContent);
        // Page 1 is the online tab and page 0 the maps tab, as assertTabs encodes.
        pager.setCurrentItem(1);
        assertTabs(pager, true);
        view(R.id.tvMainContentTabMaps).performClick();
        assertTabs(pager, false);
        view(R.id.tvMainContentTabOnline).performClick();
        assertTabs(pager, true);
    }

    @Test
    public void onlinePanelOpensTheAppOrElseOffersItsStorePage() {
        View panel = view(R.id.llMainOnline);
        // With the online app not installed, the tap shows a download dialog; its right button
        // opens the store page for that package and closes the dialog.
        panel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvGoToDownloadRightButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("id=com.mclauncher.peonlinebox.mcmultiplayer", store.getData().getQuery());
        assertFalse(dialog.isShowing());
        panel.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The left button only closes the dialog, and nothing is started.
        dialog.findViewById(R.id.tvGoToDownloadLeftButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.mclauncher.peonlinebox.mcmultiplayer";
        // Once the package manager reports the app installed, the same tap starts its activity
        // directly.
        shadowOf(activity.getPackageManager()).installPackage(app);
        panel.performClick();
        assertEquals("com.mcpeonline.multiplayer.activity.StartActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndStayHighlighted() {
        DrawerLayout drawer = (DrawerLayout) view(R.id.dlMainAllView);
        int[] items = {R.id.llMainMenuItemMyMaps, R.id.llMainMenuItemFeedback, R.id.llMainMenuItemAboutUs};
        // Feedback starts no activity, so its expected class name is null.
        String[] screens = {MyMapsActivity.class.getName(), null, AboutUsActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // Each round opens the drawer with the menu icon, taps one item and checks that the
            // drawer closes again.
            view(R.id.ivMainContentMenu).performClick();
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            view(items[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], started == null ? null : started.getComponent().getClassName());
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
            // After closing, only the tapped item keeps the highlight color; every other item is
            // back to the plain one.
            for (int item : items) {
                assertEquals(color(item == items[i] ? R.color.custom_line_color : R.color.custom_write),
                        ((ColorDrawable) view(item).getBackground()).getColor());
            }
        }
    }

    @Test
    public void shareButtonsOpenTheServicePageAndClose() {
        int[] buttons = {R.id.ivShareGoogle, R.id.ivShareTwitter, R.id.ivShareFacebook};
        String[] hosts = {"plus.google.com", "twitter.com", "www.facebook.com"}, urlKeys = {"url", "url", "u"};
        // The loop runs one extra round: rounds 0 to 2 tap Google, Twitter and Facebook, and round
        // 3 taps Cancel and expects nothing to be started.
        for (int i = 0; i <= buttons.length; i++) {
            view(R.id.ivMainContentShare).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(i < buttons.length ? buttons[i] : R.id.tvShareCancel).performClick();
            assertFalse(dialog.isShowing());
            Intent page = shadowOf(activity).getNextStartedActivity();
            if (i == buttons.length) {
                assertNull(page);
            } else {
                assertEquals(Intent.ACTION_VIEW, page.getAction());
                assertEquals(hosts[i], page.getData().getHost());
                // Facebook carries the shared link in parameter u and the others in url; each must
                // equal the share_url string.
                assertEquals(activity.getString(R.string.share_url), page.getData().getQueryParameter(urlKeys[i]));
            }
        }
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a device has been up longer than a second
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting another 1100 ms lets the window opened by the first press expire, so the next
        // press counts as a first press again and must not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Pressed right after, with no looper time passing, this press lands inside the window and
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void slide(DrawerLayout drawer) { // Robolectric never draws, so run the drawer's per-frame step
        // Twenty steps of 50 ms give the drawer one second of looper time to open or close fully.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * Checks the page index, which underline view is shown, and the text and background colors of
     * the selected and unselected tabs.
     */
    private void assertTabs(ViewPager pager, boolean online) {
        assertEquals(online ? 1 : 0, pager.getCurrentItem());
        assertEquals(!online, view(R.id.vMainContentTabMaps).isShown());
        assertEquals(online, view(R.id.vMainContentTabOnline).isShown());
        TextView on = (TextView) view(online ? R.id.tvMainContentTabOnline : R.id.tvMainContentTabMaps);
        TextView off = (TextView) view(online ? R.id.tvMainContentTabMaps : R.id.tvMainContentTabOnline);
        assertEquals(color(R.color.main_tab_select_text_color), on.getCurrentTextColor());
        assertEquals(color(R.color.main_tab_normal_text_color), off.getCurrentTextColor());
        assertEquals(color(R.color.main_tab_select_background_color), ((ColorDrawable) on.getBackground()).getColor());
        assertEquals(color(R.color.main_tab_normal_background_color), ((ColorDrawable) off.getBackground()).getColor());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
