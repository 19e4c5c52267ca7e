package com.lanlalin.refresh.interfaces;

/**
 * It is implemented by the refresh header view to exchange the UI status while refreshing.
 */
public interface RefreshTrigger {
    /**
     * Called when refreshing begins.
     */
    public void onRefresh();
}
