/*
 * Binds the user's maps into list_item_my_maps rows with a thumbnail, name and size, in one of two
 * modes set by the isEditable flag. In normal mode each row shows a use button that applies the
 * map through MapsUtils.useMapFromZip. In edit mode that button is hidden, and a select icon shows
 * whether the item is chosen. The list is shared with the caller, which changes items in it and
 * then calls changeEditable or notifyItemData to redraw; taps and long presses go to the optional
 * OnRecyclerViewItemClickListener.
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
import com.lanlalin.map.R;
import com.lanlalin.map.listener.OnRecyclerViewItemClickListener;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.map.utils.MapsUtils;
import com.lanlalin.utils.UMengUtils;

import java.util.List;

public class MyMapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MapItem> mapItems;
    // adapter 内部的状态，表示是否已经进入编辑模式
    private boolean isEditable;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(
            OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public MyMapsAdapter(Context context, List<MapItem> mapItems) {
        this.context = context;
        this.mapItems = mapItems;
        inflater = LayoutInflater.from(context);

        isEditable = false;
    }


    /**
     * Locates the item's position through List.indexOf, so it depends on MapItem's equals, then
     * redraws just that row.
     */
    public void notifyItemData(MapItem mapItem) {
        int index = mapItems.indexOf(mapItem);
        notifyItemChanged(index);
    }


    /**
     * Each call flips the mode, so calls must alternate between entering and leaving edit mode;
     * passing true also clears every select flag. A full refresh is needed because every row's
     * layout depends on the mode.
     */
    public void changeEditable(boolean isChangeData) {
        isEditable = !isEditable;
        if (isChangeData){
            int count = mapItems.size();
            for (int i = 0; i < count; i++) {
                mapItems.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMapViewHolder(inflater.inflate(R.layout.list_item_my_maps, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyMapViewHolder myMapViewHolder = (MyMapViewHolder) holder;
        myMapViewHolder.mapItem = mapItems.get(position);

        Glide.with(context)
                .load(myMapViewHolder.mapItem.getThumbnailUrl())
                .into(myMapViewHolder.ivListItemMyMapImage);
        myMapViewHolder.tvListItemMyMapName.setText(myMapViewHolder.mapItem.getName());
        myMapViewHolder.tvListItemMyMapSize.setText(myMapViewHolder.mapItem.getSpaceSize());

        // The download view is hidden in both modes. Only edit mode shows the select icon, with
        // the selected or normal image chosen by the item's select flag.
        if (isEditable) {
            myMapViewHolder.tvListItemMyMapDownload.setVisibility(View.GONE);
            myMapViewHolder.tvListItemMyMapUse.setVisibility(View.GONE);
            myMapViewHolder.ivListItemMyMapSelect.setVisibility(View.VISIBLE);

            if (myMapViewHolder.mapItem.isSelect()) {
                myMapViewHolder.ivListItemMyMapSelect.setImageResource(
                        R.mipmap.ic_my_map_select_select);
            } else {
                myMapViewHolder.ivListItemMyMapSelect.setImageResource(
                        R.mipmap.ic_my_map_select_normal);
            }

        } else {
            myMapViewHolder.ivListItemMyMapSelect.setVisibility(View.GONE);
            myMapViewHolder.tvListItemMyMapUse.setVisibility(View.VISIBLE);
            myMapViewHolder.tvListItemMyMapDownload.setVisibility(View.GONE);

            // Set only in normal mode. In edit mode the button is hidden, so a listener left from
            // an earlier bind cannot be tapped. It reads the holder's current item at click time.
            myMapViewHolder.tvListItemMyMapUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMengUtils.onEvent(context, "MyMapsUse");
                    MapsUtils.useMapFromZip(context, myMapViewHolder.mapItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mapItems.size();
    }



    /**
     * Click listeners are attached once here and pass whatever item onBindViewHolder last stored
     * in mapItem, so in edit mode the caller receives the item to toggle.
     */
    private class MyMapViewHolder extends RecyclerView.ViewHolder {

        MapItem mapItem;

        ImageView ivListItemMyMapImage;
        TextView tvListItemMyMapName;
        TextView tvListItemMyMapSize;
        TextView tvListItemMyMapDownload;
        TextView tvListItemMyMapUse;
        ImageView ivListItemMyMapSelect;


        public MyMapViewHolder(View itemView) {
            super(itemView);

            ivListItemMyMapImage = (ImageView) itemView.findViewById(R.id.ivListItemMyMapImage);
            tvListItemMyMapName = (TextView) itemView.findViewById(R.id.tvListItemMyMapName);
            tvListItemMyMapSize = (TextView) itemView.findViewById(R.id.tvListItemMyMapSize);
            tvListItemMyMapDownload = (TextView) itemView.findViewById(R.id.tvListItemMyMapDownload);
            tvListItemMyMapUse = (TextView) itemView.findViewById(R.id.tvListItemMyMapUse);
            ivListItemMyMapSelect = (ImageView) itemView.findViewById(R.id.ivListItemMyMapSelect);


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

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }
}
