/*
 * Callback a list receives with the MapItem of the tapped row, for short and long presses.
 */
package com.lanlalin.map.listener;

import com.lanlalin.map.model.MapItem;

/**
 * RecyclerView条目点击监听
 */
public interface OnRecyclerViewItemClickListener {

    void onClick(MapItem mapItem);

    void onLongClick(MapItem mapItem);
}
