package com.lanlalin.refresh.interfaces;

/**
 * It is implemented by the loadMore view to exchange the UI status while loading.
 */
public interface LoadMoreTrigger {
    /**
     * Call back when loading more is beginning.
     */
    public void onLoadMore();
}
