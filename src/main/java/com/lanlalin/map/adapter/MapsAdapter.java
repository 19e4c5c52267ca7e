/*
 * Binds a list of MapItem entries into list_item_maps rows for a RecyclerView, showing each map's
 * thumbnail through Glide, its name, its size, its like count and its download count. Each row
 * offers either a use button, which applies the map through MapsUtils.useMapFromZip, or a download
 * button; which one appears depends on whether the item is already downloaded. Each download
 * started from a row returns an HttpHandler that is appended to the caller's list passed into the
 * constructor. Row taps and long presses go to the optional OnRecyclerViewItemClickListener with
 * the row's current item.
 */
package com.lanlalin.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.HttpHandler;
import com.lanlalin.map.R;
import com.lanlalin.map.activity.MainActivity;
import com.lanlalin.map.listener.OnRecyclerViewItemClickListener;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.map.utils.MapsUtils;
import com.lanlalin.utils.UMengUtils;

import java.util.List;

public class MapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MapItem> mapItems;

    /**
     * Owned by the caller; this adapter only appends the handler of each download it starts.
     */
    private List<HttpHandler> httpHandlers;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(
            OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MapsAdapter(Context context, List<MapItem> mapItems, List<HttpHandler> httpHandlers) {
        this.context = context;
        this.mapItems = mapItems;
        this.httpHandlers = httpHandlers;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapHolder(inflater.inflate(R.layout.list_item_maps, parent, false));
    }

    /**
     * Every visibility and click listener is reset on each bind. Holders are reused for other
     * positions and would otherwise keep a previous item's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MapHolder mapHolder = (MapHolder) holder;
        mapHolder.mapItem = mapItems.get(position);

        Glide.with(context)
                .load(mapHolder.mapItem.getThumbnailUrl())
                .into(mapHolder.ivListItemMapImage);
        mapHolder.tvListItemMapName.setText(mapHolder.mapItem.getName());
        mapHolder.tvListItemMapSize.setText(mapHolder.mapItem.getSpaceSize());
        mapHolder.tvListItemMapGoodNum.setText(String.valueOf(mapHolder.mapItem.getGoodNum()));
        mapHolder.tvListItemMapDownloadNum.setText(String.valueOf(mapHolder.mapItem.getDownloadNum()));

        // Top and bottom spacers appear only on the first and last rows. With one item both show;
        // with three items, position 2 shows only the bottom one.
        if (position == 0) {
            mapHolder.vListItemMapTop.setVisibility(View.VISIBLE);
        } else {
            mapHolder.vListItemMapTop.setVisibility(View.GONE);
        }

        if (position == mapItems.size() - 1) {
            mapHolder.vListItemMapBottom.setVisibility(View.VISIBLE);
        } else {
            mapHolder.vListItemMapBottom.setVisibility(View.GONE);
        }


        if (mapHolder.mapItem.isDownloaded()) {
            mapHolder.tvListItemMapUse.setVisibility(View.VISIBLE);
            mapHolder.tvListItemMapDownload.setVisibility(View.GONE);


            // The listener reads mapHolder.mapItem at click time rather than a captured item, so a
            // recycled holder acts on the item it holds now.
            mapHolder.tvListItemMapUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMengUtils.onEvent(context, "MapsUse");

                    MapsUtils.useMapFromZip(context, mapHolder.mapItem);
                }
            });
        } else {
            mapHolder.tvListItemMapUse.setVisibility(View.GONE);
            mapHolder.tvListItemMapDownload.setVisibility(View.VISIBLE);


            mapHolder.tvListItemMapDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMengUtils.onEvent(context, "MapsDownload");

                    // The context is cast to MainActivity here, so this adapter must be built with
                    // a MainActivity whenever any row is not yet downloaded.
                    httpHandlers.add(MapsUtils.downloadMapFromHttp(
                            (MainActivity)context,
                            mapHolder.mapItem,
                            mapHolder.tvListItemMapDownload,
                            mapHolder.tvListItemMapUse,
                            null));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mapItems.size();
    }


    /**
     * Finds the row with List.indexOf, which relies on MapItem's equals, and redraws only that
     * row.
     */
    public void notifyItemData(MapItem mapItem) {
        int index = mapItems.indexOf(mapItem);
        notifyItemChanged(index);
    }



    /**
     * Views are looked up once. The click listeners are also set once here and read mapItem at
     * click time, and onBindViewHolder keeps that field current.
     */
    private class MapHolder extends RecyclerView.ViewHolder {

        View vListItemMapTop;
        View vListItemMapBottom;

        MapItem mapItem;

        ImageView ivListItemMapImage;
        TextView tvListItemMapName;
        TextView tvListItemMapSize;
        TextView tvListItemMapGoodNum;
        TextView tvListItemMapDownloadNum;
        TextView tvListItemMapDownload;
        TextView tvListItemMapUse;

        public MapHolder(View itemView) {
            super(itemView);

            vListItemMapTop = itemView.findViewById(R.id.vListItemMapTop);
            vListItemMapBottom = itemView.findViewById(R.id.vListItemMapBottom);

            ivListItemMapImage = (ImageView) itemView.findViewById(R.id.ivListItemMapImage);
            tvListItemMapName = (TextView) itemView.findViewById(R.id.tvListItemMapName);
            tvListItemMapSize = (TextView) itemView.findViewById(R.id.tvListItemMapSize);
            tvListItemMapGoodNum = (TextView) itemView.findViewById(R.id.tvListItemMapGoodNum);
            tvListItemMapDownloadNum = (TextView) itemView.findViewById(R.id.tvListItemMapDownloadNum);
            tvListItemMapDownload = (TextView) itemView.findViewById(R.id.tvListItemMapDownload);
            tvListItemMapUse = (TextView) itemView.findViewById(R.id.tvListItemMapUse);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onClick(mapItem);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onLongClick(mapItem);
                    }

                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
        }
    }
}
