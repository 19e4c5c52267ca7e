/*
 * Shows a paged, pull-to-refresh list of map items, fetching pages through a Loader and keeping
 * rows in step with broadcasts from elsewhere in the app. initView finds the views, and initData
 * registers the receiver, builds the adapter over the shared mapItems list and starts the first
 * load of 10 items from index 0. Load-more restarts the loader at the current list size, and
 * refresh restarts it from 0 with the update flag set. onLoadFinished appends results only while
 * isLoad is set. The list of HTTP handlers is shared with the adapter, so the fragment can pause,
 * resume and cancel loading handlers along with its own lifecycle.
 */
package com.lanlalin.map.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lanlalin.common.base.BaseFragment;
import com.lanlalin.map.R;
import com.lanlalin.map.activity.MapDetailActivity;
import com.lanlalin.map.adapter.MapsAdapter;
import com.lanlalin.map.config.LoaderId;
import com.lanlalin.map.listener.OnRecyclerViewItemClickListener;
import com.lanlalin.map.loader.MapsLoader;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.refresh.interfaces.OnLoadMoreListener;
import com.lanlalin.refresh.interfaces.OnRefreshListener;
import com.lanlalin.refresh.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MapsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<MapItem>>, OnLoadMoreListener, OnRefreshListener {

    private MapsAdapter mapsAdapter;
    /**
     * The fragment owns this list and passes it to the adapter by reference, so a change here
     * followed by a notify call shows up on screen.
     */
    private List<MapItem> mapItems;
    private RefreshLayout rlMainMaps;
    private RecyclerView rvMainMaps;
    /**
     * Gate for onLoadFinished. It is set when a loader is created or when a broadcast replaces the
     * whole list, and cleared after one result is appended; any delivery while it is clear is
     * ignored.
     */
    private boolean isLoad;
    /**
     * Becomes false once a page comes back with fewer than 10 items. onLoadMore then stops
     * querying and shows the no-more text.
     */
    private boolean isMore = true;
    private View loadFootView;
    /**
     * Handed to the adapter at construction; the fragment itself only iterates it in onResume,
     * onPause and onDestroy.
     */
    private List<HttpHandler> httpHandlers;

    public static final String START_INDEX_KEY = "startIndex";
    public static final String MAX_COUNT_KEY = "maxCount";
    public static final String UPDATE_KEY = "update";

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fragment_main_maps, null);
        rlMainMaps = (RefreshLayout) findViewById(R.id.rlMainMaps);
        rvMainMaps = (RecyclerView) findViewById(R.id.swipe_target);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The receiver is registered here and unregistered in onDestroy; the four actions match
        // the cases in changeMapReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lanlalin.change.map.state");
        intentFilter.addAction("lanlalin.change.all.map");
        intentFilter.addAction("lanlalin.change.map.download.num");
        intentFilter.addAction("lanlalin.change.map.good.num");
        activity.registerReceiver(changeMapReceiver, intentFilter);

        httpHandlers = new ArrayList<HttpHandler>();

        rlMainMaps.setOnLoadMoreListener(this);
        rlMainMaps.setOnRefreshListener(this);

        loadFootView = LayoutInflater.from(activity).inflate(R.layout.load_more_classic_footer_layout, rlMainMaps, false);
        View loadHeadView = LayoutInflater.from(activity).inflate(R.layout.refresh_header_layout, rlMainMaps, false);

        rlMainMaps.setLoadMoreFooterView(loadFootView);
        rlMainMaps.setRefreshHeaderView(loadHeadView);

        rlMainMaps.setSwipeStyle(0);

        mapItems = new ArrayList<MapItem>();
        mapsAdapter = new MapsAdapter(activity, mapItems, httpHandlers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMainMaps.setLayoutManager(layoutManager);
        rvMainMaps.setAdapter(mapsAdapter);
        mapsAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(MapItem mapItem) {
                startActivity(new Intent(activity, MapDetailActivity.class)
                        .putExtra("Activity", "MainActivity")
                        .putExtra("MapItem", mapItem));
            }

            @Override
            public void onLongClick(MapItem mapItem) {

            }
        });

        // Runs last so the list and adapter exist before any result arrives.
        initMapsLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only handlers still in the LOADING state are resumed; null entries and finished handlers
        // are skipped. onPause and onDestroy filter the same way.
        for (HttpHandler httpHandler : httpHandlers) {
            if (httpHandler != null && httpHandler.getState() == HttpHandler.State.LOADING)
                httpHandler.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (HttpHandler httpHandler : httpHandlers) {
            if (httpHandler != null && httpHandler.getState() == HttpHandler.State.LOADING)
                httpHandler.pause();
        }
    }

    /**
     * Requests the first page: start 0, up to 10 items, no update. initLoader reuses an existing
     * loader with this id instead of creating a new one.
     */
    private void initMapsLoader() {
        Bundle bundle = new Bundle();
        bundle.putInt(START_INDEX_KEY, 0);
        bundle.putInt(MAX_COUNT_KEY, 10);
        bundle.putBoolean(UPDATE_KEY, false);

        getLoaderManager().initLoader(LoaderId.LOADER_ID_MAPS, bundle, this);
    }

    @Override
    public Loader<List<MapItem>> onCreateLoader(int id, Bundle args) {
        // Arms the append gate for this new loader's result. A null bundle falls back to the
        // first-page arguments.
        isLoad = true;
        return args != null ? new MapsLoader(activity, args.getInt(START_INDEX_KEY), args.getInt(MAX_COUNT_KEY), args.getBoolean(UPDATE_KEY)) : new MapsLoader(activity, 0, 10, false);
    }

    @Override
    public void onLoadFinished(Loader<List<MapItem>> loader, List<MapItem> data) {
        // A null result, or one that arrives while the gate is clear, is dropped without stopping
        // the load-more indicator.
        if (data != null && isLoad) {
            mapItems.addAll(data);
            mapsAdapter.notifyDataSetChanged();

            // 10 matches the page size requested elsewhere. For example, a page of 7 items sets
            // isMore to false, while a full page of 10 keeps it true.
            if (data.size() < 10)
                isMore = false;
            else
                isMore = true;

            isLoad = false;
            rlMainMaps.setLoadingMore(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MapItem>> loader) {
    }

    /**
     * When more pages may exist, it waits 1000 ms and then restarts the loader. With 20 items
     * listed, it sends start 20 and max count 30. When isMore is false, it instead stops the
     * spinner after 500 ms and shows the no-more text in the footer.
     */
    @Override
    public void onLoadMore() {
        if (isMore) {
            rlMainMaps.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt(START_INDEX_KEY, mapItems.size());
                    bundle.putInt(MAX_COUNT_KEY, mapItems.size() + 10);
                    bundle.putBoolean(UPDATE_KEY, false);

                    getLoaderManager().restartLoader(LoaderId.LOADER_ID_MAPS, bundle, MapsFragment.this);
                }
            }, 1000);
        } else {
            rlMainMaps.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlMainMaps.setLoadingMore(false);
                    ((TextView)loadFootView.findViewById(R.id.tvLoadMore)).setText(getString(R.string.map_no_more));
                }
            }, 500);
        }
    }

    /**
     * 状态改变监听
     */
    private BroadcastReceiver changeMapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each item case finds the listed item with the same id as the broadcast item, updates
            // it, refreshes only that row and stops at the first match. An id that is not in the
            // list changes nothing.
            switch (intent.getAction()) {
                case "lanlalin.change.map.state": {
                    MapItem mapItem = (MapItem) intent.getSerializableExtra("MapItem");
                    for (MapItem item : mapItems) {
                        if (item.getId().equals(mapItem.getId())) {
                            item.setDownloaded(intent.getBooleanExtra("State", false));
                            mapsAdapter.notifyItemData(item);
                            break;
                        }
                    }
                    break;
                }
                case "lanlalin.change.all.map": {
                    List<MapItem> allMaps = (List<MapItem>) intent.getSerializableExtra("AllMapList");

                    // Replaces the whole list with the broadcast list, ends the refresh animation
                    // and re-arms the append gate.
                    mapItems.clear();
                    mapItems.addAll(allMaps);
                    mapsAdapter.notifyDataSetChanged();

                    rlMainMaps.setRefreshing(false);

                    isLoad = true;
                    break;
                }
                case "lanlalin.change.map.download.num": {
                    MapItem mapItem = (MapItem) intent.getSerializableExtra("MapItem");
                    for (MapItem item : mapItems) {
                        if (item.getId().equals(mapItem.getId())) {
                            item.setDownloadNum(mapItem.getDownloadNum());
                            mapsAdapter.notifyItemData(item);
                            break;
                        }
                    }
                    break;
                }
                case "lanlalin.change.map.good.num": {
                    MapItem mapItem = (MapItem) intent.getSerializableExtra("MapItem");
                    for (MapItem item : mapItems) {
                        if (item.getId().equals(mapItem.getId())) {
                            item.setGood(mapItem.isGood());
                            item.setGoodNum(mapItem.getGoodNum());
                            mapsAdapter.notifyItemData(item);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels handlers still loading and empties the shared list, then unregisters the
        // receiver registered in initData.
        for (HttpHandler httpHandler : httpHandlers) {
            if (httpHandler != null && httpHandler.getState() == HttpHandler.State.LOADING)
                httpHandler.cancel();
        }
        httpHandlers.clear();
        activity.unregisterReceiver(changeMapReceiver);
    }

    @Override
    public void onRefresh() {
        // After a 300 ms delay, restarts from index 0 with the update flag set. It asks for the
        // current item count or 10, whichever is larger: 25 listed items give 25, and 4 give 10.
        rlMainMaps.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt(START_INDEX_KEY, 0);
                bundle.putInt(MAX_COUNT_KEY, mapItems.size() > 10 ? mapItems.size() : 10);
                bundle.putBoolean(UPDATE_KEY, true);

                getLoaderManager().restartLoader(LoaderId.LOADER_ID_MAPS, bundle, MapsFragment.this);
            }
        }, 300);
    }
}
