package com.lanlalin.map.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.map.AppTestSupport;
import com.lanlalin.map.R;
import com.lanlalin.map.config.BroadcastType;
import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.model.MapItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMapsActivityTest {

    private MyMapsActivity activity;
    private RecyclerView list;

    private static File disk(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private MapItem saved(int id, String name, boolean zipped) throws Exception {
        MapItem map = new MapItem();
        map.setId(id);
        map.setName(name);
        map.setDetailImagesUrl(new String[]{"u"});
        MyMapDao dao = new MyMapDao(RuntimeEnvironment.getApplication());
        dao.insertMyMap(map);
        dao.closeHelper();
        if (zipped) {
            File zip = disk("sandbox/maps/" + name + "_" + id + ".zip");
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("level.dat"));
                out.write(1);
            }
        }
        return map;
    }

    private void start(int rows) throws Exception {
        activity = Robolectric.buildActivity(MyMapsActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.rvMyMapsList);
        AppTestSupport.waitFor(() -> list.getChildCount() == rows);
    }

    private View row(int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i).findViewById(id);
    }

    private String name(int i) {
        return ((TextView) row(i, R.id.tvListItemMyMapName)).getText().toString();
    }

    private int marker(int i) {
        ImageView marker = (ImageView) row(i, R.id.ivListItemMyMapSelect);
        return marker.getVisibility() != View.VISIBLE ? 0 : shadowOf(marker.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheMapsStillOnDiskDropsTheOthersAndOpensTheDetail() throws Exception {
        saved(1, "Zipped", true);
        MapItem gone = saved(2, "Gone", false);
        saved(3, "Unpacked", false);
        disk("games/com.mojang/minecraftWorlds/Unpacked_3").mkdirs();
        start(2);
        assertEquals("Zipped", name(0));
        assertEquals("Unpacked", name(1));
        MyMapDao dao = new MyMapDao(activity);
        assertTrue(dao.insertMyMap(gone)); // the id is a key: inserting works only if the row is gone
        dao.closeHelper();

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MyMapsActivity", next.getStringExtra("Activity"));
        assertEquals(1, ((MapItem) next.getSerializableExtra("MapItem")).getId().intValue());
    }

    @Test
    public void listingDropsGoneMapsPastTheFirstCursorWindow() throws Exception {
        MyMapDao dao = new MyMapDao(RuntimeEnvironment.getApplication());
        MapItem gone = new MapItem();
        gone.setDetailImagesUrl(new String[0]);
        gone.setIntroduction(new String(new char[100000]).replace('\0', 'a')); // 30 of these fill more than one 2 MB window
        for (int id = 1; id <= 30; id++) {
            gone.setId(id);
            gone.setName("Gone" + id);
            dao.insertMyMap(gone);
        }
        saved(31, "Kept", true);
        List<MapItem> maps = dao.getAllMyMapList();
        assertEquals(1, maps.size());
        assertEquals("Kept", maps.get(0).getName());
        assertTrue(dao.insertMyMap(gone));
        dao.closeHelper();
    }

    @Test
    public void editModeTogglesMarksSelectsAllAndCancelClearsThem() throws Exception {
        saved(1, "A", true);
        saved(2, "B", true);
        start(2);
        View bar = activity.findViewById(R.id.rlMyMapsDeleteBar);
        activity.findViewById(R.id.ivMyMapsDelete).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMyMapsDelete).getVisibility());
        assertEquals(R.mipmap.ic_my_map_select_normal, marker(0));

        list.getChildAt(0).performClick();
        assertEquals(R.mipmap.ic_my_map_select_select, marker(0));
        assertEquals(R.mipmap.ic_my_map_select_normal, marker(1));
        list.getChildAt(0).performClick();
        assertEquals(R.mipmap.ic_my_map_select_normal, marker(0));

        activity.findViewById(R.id.tvMyMapsSelectDelete).performClick();
        assertEquals(R.mipmap.ic_my_map_select_select, marker(0));
        assertEquals(R.mipmap.ic_my_map_select_select, marker(1));

        activity.findViewById(R.id.tvMyMapsCancelDelete).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, marker(0));
        list.getChildAt(0).performClick();
        assertFalse(((MapItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("MapItem")).isSelect());
    }

    @Test
    public void deleteRemovesTheMarkedMapsFromListTableAndDisk() throws Exception {
        MapItem a = saved(1, "A", true);
        saved(2, "B", true);
        File folder = disk("games/com.mojang/minecraftWorlds/A_1");
        new File(folder, "db").mkdirs();
        start(2);
        activity.findViewById(R.id.ivMyMapsDelete).performClick();
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tvMyMapsDelete).performClick();
        assertEquals(activity.getString(R.string.map_delete_success), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        AppTestSupport.waitFor(() -> !sent.isEmpty());

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("B", name(0));
        assertFalse(disk("sandbox/maps/A_1.zip").exists());
        assertFalse(folder.exists());
        assertTrue(disk("sandbox/maps/B_2.zip").exists());
        MyMapDao dao = new MyMapDao(activity);
        assertTrue(dao.insertMyMap(a));
        dao.closeHelper();
        assertEquals(BroadcastType.CHANGE_MAP_STATE, sent.get(0).getAction());
        assertEquals(1, ((MapItem) sent.get(0).getSerializableExtra("MapItem")).getId().intValue());
        assertFalse(sent.get(0).getBooleanExtra("State", true));
    }

    @Test
    public void useUnpacksTheMapIntoTheGameFolder() throws Exception {
        saved(1, "A", true);
        start(1);
        row(0, R.id.tvListItemMyMapUse).performClick();
        assertTrue(disk("games/com.mojang/minecraftWorlds/A_1/level.dat").exists());
        assertEquals(activity.getString(R.string.map_use_success), ShadowToast.getTextOfLatestToast());
    }
}
