/*
 * Shows the user's own maps in a vertical list, opens one on tap, and offers an edit mode for
 * selecting and deleting several. The activity and MyMapsAdapter share one MapItem list: the
 * loader fills it once, a broadcast updates like state in place, and deletion removes entries
 * before a background DeleteTask runs. Edit mode lives in two places that must stay in step: the
 * delete bar's visibility, which item taps test, and the adapter's editable flag, which
 * changeEditState flips along with the bar.
 */
package com.lanlalin.map.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalin.common.utils.ToastUtils;
import com.lanlalin.map.R;
import com.lanlalin.map.adapter.MyMapsAdapter;
import com.lanlalin.map.config.LoaderId;
import com.lanlalin.map.global.SandboxActivity;
import com.lanlalin.map.listener.OnRecyclerViewItemClickListener;
import com.lanlalin.map.loader.MyMapsLoader;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.map.task.DeleteTask;
import com.lanlalin.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMapsActivity extends SandboxActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<MapItem>> {

    private RelativeLayout rlMyMapsDeleteBar;
    private TextView tvMyMapsDelete;
    private RecyclerView rvMyMapsList;

    private List<MapItem> mapItems;
    private MyMapsAdapter myMapsAdapter;

    /**
     * Set after the first load result, so later results from LOADER_ID_MY_MAPS are ignored and the
     * list is never filled twice.
     */
    private boolean isFinish = false;


    // 改变地图点赞数的广播接收器
    private BroadcastReceiver changeMyMapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "lanlalin.change.mymap.good.num":
                    // Matches by id, copies only the like flag and count into the listed item, and
                    // redraws that row. The return stops at the first match; an id not in the list
                    // changes nothing.
                    MapItem intentItem = (MapItem) intent.getSerializableExtra("MapItem");
                    for (MapItem mapItem:mapItems) {
                        if (mapItem.getId().equals(intentItem.getId())) {
                            mapItem.setGood(intentItem.isGood());
                            mapItem.setGoodNum(intentItem.getGoodNum());

                            myMapsAdapter.notifyItemData(mapItem);

                            return;
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Only looks up views and wires clicks. initData depends on this having run first, because it
     * uses rvMyMapsList and the delete bar assigned here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_maps);

        findViewById(R.id.ivMyMapsBack).setOnClickListener(this);
        findViewById(R.id.ivMyMapsDelete).setOnClickListener(this);
        findViewById(R.id.tvMyMapsCancelDelete).setOnClickListener(this);
        findViewById(R.id.tvMyMapsSelectDelete).setOnClickListener(this);

        rlMyMapsDeleteBar = (RelativeLayout) findViewById(R.id.rlMyMapsDeleteBar);
        tvMyMapsDelete = (TextView) findViewById(R.id.tvMyMapsDelete);

        rvMyMapsList = (RecyclerView) findViewById(R.id.rvMyMapsList);

        tvMyMapsDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // 注册接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("lanlalin.change.mymap.good.num");
        registerReceiver(changeMyMapReceiver, filter);

        // Created before the adapter so both hold the same instance; later additions and removals
        // here are seen by the adapter once it is notified.
        mapItems = new ArrayList<>();

        myMapsAdapter = new MyMapsAdapter(this, mapItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyMapsList.setLayoutManager(layoutManager);
        rvMyMapsList.setAdapter(myMapsAdapter);

        myMapsAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(MapItem mapItem) {
                // The delete bar's visibility doubles as the edit-mode test. In edit mode a tap
                // toggles the item's selection and redraws its row; otherwise it opens the detail
                // screen with the item and this screen's name.
                if (rlMyMapsDeleteBar.getVisibility() == View.VISIBLE) {
                    mapItem.setSelect(!mapItem.isSelect());
                    myMapsAdapter.notifyItemData(mapItem);
                } else {
                    startActivity(new Intent(MyMapsActivity.this, MapDetailActivity.class)
                            .putExtra("Activity", "MyMapsActivity")
                            .putExtra("MapItem", mapItem));
                }
            }

            @Override
            public void onLongClick(MapItem mapItem) {

            }
        });

        // Results arrive in onLoadFinished, which keeps only the first one.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_ID_MY_MAPS, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMyMapsBack:
                finish();
                break;

            // The edit button and the cancel button both flip edit mode. Passing true also clears
            // every selection, so each edit session starts with nothing chosen.
            case R.id.ivMyMapsDelete:
                changeEditState(true);
                break;

            case R.id.tvMyMapsCancelDelete:
                changeEditState(true);
                break;

            case R.id.tvMyMapsSelectDelete:
                changeAllSelect();
                break;

            case R.id.tvMyMapsDelete:
                deleteSelectMaps();
                break;
        }
    }


    /**
     * Removes the selected items from the shared list on the main thread, then hands them to
     * DeleteTask on the thread-pool executor. The success toast is shown as soon as the task is
     * started, not when it finishes.
     */
    private void deleteSelectMaps() {

        UMengUtils.onEvent(this, "MyMapsDelete");

        List<MapItem> deleteItems = new ArrayList<>();
        for (int i = 0; i < mapItems.size(); i++) {
            MapItem mapItem = mapItems.get(i);

            if (mapItem.isSelect()) {
                deleteItems.add(mapItem);
                mapItems.remove(i);
                // Removing shifts later items left, so the index steps back to recheck the same
                // slot. For [A*, B*, C], removing A at 0 moves B to index 0, and i-- returns the
                // loop to it.
                i--;
            }
        }

        new DeleteTask(this, deleteItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Passing false leaves the selection flags alone, since the selected items are already
        // gone. changeEditable's full refresh also redraws the list without them.
        changeEditState(false);
        ToastUtils.showShortToast(getString(R.string.map_delete_success));

    }


    /**
     * Each view flips between VISIBLE and GONE on its own, and the adapter flips its own flag. The
     * three therefore stay matched only if they start matched.
     */
    private void changeEditState(boolean isChangeData) {
        rlMyMapsDeleteBar.setVisibility(
                rlMyMapsDeleteBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        tvMyMapsDelete.setVisibility(
                tvMyMapsDelete.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        myMapsAdapter.changeEditable(isChangeData);
    }


    /**
     * Selects every item rather than toggling, then redraws all rows.
     */
    private void changeAllSelect() {
        int count = mapItems.size();
        for (int i = 0; i < count; i++) {
            mapItems.get(i).setSelect(true);
        }
        myMapsAdapter.notifyDataSetChanged();
    }


    @Override
    public Loader<List<MapItem>> onCreateLoader(int id, Bundle args) {
        return new MyMapsLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<MapItem>> loader, List<MapItem> data) {
        if (!isFinish) {
            mapItems.addAll(data);

            myMapsAdapter.notifyDataSetChanged();

            isFinish = true;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MapItem>> loader) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the single registration in initData.
        unregisterReceiver(changeMyMapReceiver);
    }
}
