package com.lanlalin.refresh.interfaces;

/**
 * A listener that will be called when a load more action is requested.
 */
public interface OnLoadMoreListener {
    /**
     * Called when a load more action has been requested.
     */
    public void onLoadMore();
}
