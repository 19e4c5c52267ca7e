package com.lanlalin.refresh.interfaces;

/**
 * Include the exchanging UI status interfaces, it is implemented by refresh header view and
 * loadMore footer view to update their display when the state of the view changes.
 */
public interface Trigger {
    /**
     * call when the headerView or footerView should return to its initial state
     */
    public void onReset();

    /**
     * call when the headerView or footerView prepare to begin moving
     * we can init the data of this view
     */
    public void onPrepare();

    /**
     * call when the headerView or footerView is moving
     *
     * @param y            current position
     * @param isComplete   the auto task complete or not(complete refresh or loadMore)
     * @param automatic    is auto refresh or load more
     */
    public void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * call when the headerView or footerView is release to refresh or loadMore
     */
    public void onRelease();

    /**
     * call when headerView or footerView complete refresh or loadMore
     */
    public void onComplete();

}
