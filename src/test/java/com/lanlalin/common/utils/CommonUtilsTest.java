/*
 * Exercises the shared helpers: JSON loading from assets, the list and grid height helpers, a
 * short toast and error reporting. The height checks use an adapter whose item views have fixed
 * minimum heights. Every expected height can then be worked out by hand from those heights plus
 * dividers or spacing.
 */
package com.lanlalin.common.utils;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanlalin.utils.UMengUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readsJsonFromAssetsAndGivesNullForAMissingAsset() throws Exception {
        JSONObject json = AndroidUtils.getJSONObjectFromAsset(app, "common_test.json");
        assertEquals("Sky Castle", json.getString("name"));
        assertEquals(3, json.getInt("size"));
        // A missing asset yields null rather than an exception.
        assertNull(AndroidUtils.getJSONObjectFromAsset(app, "no_such.json"));
    }

    @Test
    public void listAndGridHeightsFollowTheirAdapters() {
        ArrayAdapter<Integer> adapter = adapter(40, 50, 60, 70);
        ListView list = sized(new ListView(app));
        list.setDividerHeight(2);
        // Same-item mode multiplies the first item's height plus the divider and drops the last
        // divider: (40 + 2) × 4 − 2 = 166, and the layout height is set to that same 166.
        assertEquals(42 * 4 - 2, AndroidUtils.resetSameItemListViewH(adapter, list));
        assertEquals(166, list.getLayoutParams().height);
        // Per-item mode sums each height plus its divider, 42 + 52 + 62 + 72 = 228; the returned
        // value drops one divider (226), while the layout height keeps all 228.
        assertEquals(42 + 52 + 62 + 72 - 2, AndroidUtils.resetDifferentItemListViewH(adapter, list));
        assertEquals(42 + 52 + 62 + 72, list.getLayoutParams().height);

        GridView grid = sized(new GridView(app));
        grid.setNumColumns(3);
        grid.setVerticalSpacing(4);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        // Four items in three columns make two rows, each counted as the first item's 40 plus the
        // spacing of 4, so 2 × 44 = 88.
        assertEquals(2 * 44, AndroidUtils.resetGridViewH(adapter, grid));
        assertEquals(88, grid.getLayoutParams().height);
        assertEquals(2 * 40, AndroidUtils.resetSameItemGridViewH(adapter, grid, 3)); // a partial last row counts
        // An empty adapter collapses the grid to zero height.
        assertEquals(0, AndroidUtils.resetGridViewH(adapter(), grid));
        assertEquals(0, grid.getLayoutParams().height);
    }

    @Test
    public void showsToastsAndHandsErrorsToMobclickAgent() {
        ToastUtils.showShortToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // No assertion follows, so the test passes as long as reporting does not throw.
        UMengUtils.reportError(app, "boom");
    }

    private ArrayAdapter<Integer> adapter(Integer... heights) {
        return new ArrayAdapter<Integer>(app, 0, new ArrayList<>(Arrays.asList(heights))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(app);
                // Each item's minimum height is its adapter value, which is what the height
                // helpers end up measuring.
                item.setMinimumHeight(getItem(position));
                return item;
            }
        };
    }

    private static <T extends View> T sized(T view) {
        // A new view has no layout params, and the test reads the height back from them, so each
        // view first gets a WRAP_CONTENT height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
