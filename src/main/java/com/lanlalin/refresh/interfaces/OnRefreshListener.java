package com.lanlalin.refresh.interfaces;

/**
 * A listener that will be called when a refresh action is requested.
 */
public interface OnRefreshListener {
    /**
     * Called when a refresh action has been requested.
     */
    public void onRefresh();
}
