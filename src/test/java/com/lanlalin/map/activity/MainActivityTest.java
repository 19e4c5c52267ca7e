package com.lanlalin.map.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanlalin.map.AppTestSupport;
import com.lanlalin.map.R;
import com.lanlalin.map.dao.MapDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void startListsTheFirstTenMapsOfTheCatalogAndKeepsItInTheTable() {
        assertEquals(10, list.getAdapter().getItemCount());
        TextView firstName = (TextView) list.getChildAt(0).findViewById(R.id.tvListItemMapName);
        assertEquals("Sky Castle", firstName.getText().toString());
        MapDao mapDao = new MapDao(activity);
        assertEquals(12, mapDao.getMapListShipment(0, 100).size());
        mapDao.closeHelper();
    }
}
