package com.lanlalin.refresh.view;

import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanlalin.map.*;
import com.lanlalin.map.activity.MainActivity;
import com.lanlalin.map.config.WebApiUrl;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.*;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    private MainActivity activity;
    private RefreshLayout layout;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout = (RefreshLayout) activity.findViewById(R.id.rlMainMaps);
        list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void pullDownRefreshesTheListButAShortPullSlidesBack() throws Exception {
        TextView header = (TextView) layout.findViewById(R.id.tvRefreshMore);
        drag(40);
        assertText(R.string.other_refresh_more, header);
        assertEquals(0, list.getTop());
        int likes = likeSkyCastle();
        drag(300);
        assertText(R.string.other_refreshing, header);
        idle(300);
        AppTestSupport.waitFor(() -> activity.getString(R.string.other_refresh_done).contentEquals(header.getText()));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("" + likes, ((TextView) list.findViewById(R.id.tvListItemMapGoodNum)).getText().toString());
        idle(300);
        assertText(R.string.other_refresh_more, header);
        assertEquals(0, list.getTop());
    }

    @Test
    public void pullUpAtTheEndAppendsTheNextMapsThenSaysNoMore() throws Exception {
        TextView footer = (TextView) layout.findViewById(R.id.tvLoadMore);
        list.scrollBy(0, 100000);
        drag(-300);
        idle(1000);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertNotEquals(activity.getString(R.string.map_no_more), footer.getText().toString());
        list.scrollBy(0, 100000);
        drag(-300);
        idle(500);
        assertText(R.string.map_no_more, footer);
    }

    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    private void assertText(int string, TextView view) {
        assertEquals(activity.getString(string), view.getText().toString());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int likeSkyCastle() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(WebApiUrl.updateGoodNum).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"mapId\":12,\"deviceId\":\"test\"}".getBytes("UTF-8"));
        return Integer.parseInt(new Scanner(post.getInputStream()).next().replaceAll("\\D", "")); // {"goodNum":n}
    }
}
