/*
 * Lays out the child with id swipe_target at the layout's full size, keeps the header above it and
 * the footer below, and moves all three by one vertical offset computed from state alone. Touches
 * are followed on both the intercept and the touch path. A drag starts only when the target cannot
 * scroll further in the pull direction, and release either starts refreshing or loading more, or
 * snaps back. A header or footer that implements Trigger gets onPrepare, onMove and onRelease,
 * later onComplete and onReset; setRefreshing(true) and setLoadingMore(true) replay those calls
 * with automatic set.
 */
package com.lanlalin.refresh.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lanlalin.refresh.R;
import com.lanlalin.refresh.interfaces.LoadMoreTrigger;
import com.lanlalin.refresh.interfaces.OnLoadMoreListener;
import com.lanlalin.refresh.interfaces.OnRefreshListener;
import com.lanlalin.refresh.interfaces.RefreshTrigger;
import com.lanlalin.refresh.interfaces.Trigger;

/**
 * Pull-down-to-refresh / pull-up-to-load-more container in the classic style: the header sits
 * right above the target (the child with id swipe_target), the footer right below it, and both
 * move with the target. Reaching the header (footer) height and releasing starts refreshing
 * (loading more); the header (footer) then stays shown until setRefreshing(false)
 * (setLoadingMore(false)).
 */
public class RefreshLayout extends ViewGroup {

    /**
     * Only one state holds at a time, so a refresh and a load-more never overlap; currentOffset
     * maps each state to the target's offset.
     */
    private static final int IDLE = 0, DRAGGING = 1, REFRESHING = 2, REFRESH_COMPLETE = 3, LOADING_MORE = 4;
    /**
     * Halves finger travel: moving 120 px past the drag start shows 60 px of header.
     */
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Milliseconds the header stays shown in REFRESH_COMPLETE before finishRefresh hides it.
     */
    private static final int REFRESH_COMPLETE_DELAY = 300;

    /**
     * No-op callbacks that trigger() returns for a missing header or footer, or one that is not a
     * Trigger, so call sites never check.
     */
    private static final Trigger NO_TRIGGER = new Trigger() {
        public void onReset() {}
        public void onPrepare() {}
        public void onMove(int y, boolean isComplete, boolean automatic) {}
        public void onRelease() {}
        public void onComplete() {}
    };

    /**
     * Distance a move must exceed before a drag starts; the start point is also shifted by it so
     * the offset begins at 0.
     */
    private final int touchSlop;
    private View target, header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private boolean pullDown;
    /**
     * Signed: positive while the header is pulled down, negative while the footer is pulled up.
     */
    private int dragOffset;
    /**
     * downY is where the finger went down; startY is that point shifted by touchSlop, the position
     * where the offset is zero.
     */
    private float downY, startY;

    private final Runnable finishRefresh = new Runnable() {
        @Override
        public void run() {
            // Acts only if still completing, so a delayed run after the state has moved on does
            // nothing.
            if (state == REFRESH_COMPLETE) {
                state = IDLE;
                applyOffset();
                trigger(header).onReset();
            }
        }
    };

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeaderView(View view) {
        // Removes the previous header child and adds the new one; null just removes it.
        header = replaceChild(header, view);
    }

    public void setLoadMoreFooterView(View view) {
        footer = replaceChild(footer, view);
    }

    /** Only the classic style (0) is supported, so the value is ignored. */
    public void setSwipeStyle(int style) {
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A refresh still in its completion delay is finished at once so that a new one can
            // start.
            if (state == REFRESH_COMPLETE) {
                removeCallbacks(finishRefresh);
                finishRefresh.run();
            }
            // Ignored while dragging, refreshing or loading more.
            if (state != IDLE) {
                return;
            }
            Trigger t = trigger(header);
            t.onPrepare();
            // Moves the trigger to the full header height with automatic true, as if pulled that
            // far.
            t.onMove(height(header), false, true);
            t.onRelease();
            startRefreshing();
        } else if (state == REFRESHING) {
            // The header stays at full height in this state until finishRefresh runs after
            // REFRESH_COMPLETE_DELAY.
            state = REFRESH_COMPLETE;
            trigger(header).onComplete();
            postDelayed(finishRefresh, REFRESH_COMPLETE_DELAY);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (state != IDLE) {
                return;
            }
            Trigger t = trigger(footer);
            t.onPrepare();
            // Negative because the footer is revealed by moving the content up.
            t.onMove(-height(footer), false, true);
            t.onRelease();
            startLoadingMore();
        } else if (state == LOADING_MORE) {
            // Unlike refreshing, there is no delay: the footer completes, hides and resets at
            // once.
            trigger(footer).onComplete();
            state = IDLE;
            applyOffset();
            trigger(footer).onReset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Looked up by id on each measure until found, so the lookup needs no particular order of
        // adding children.
        if (target == null) {
            target = findViewById(R.id.swipe_target);
        }
        if (target != null) {
            // The target gets exactly this layout's measured size; header and footer keep their
            // own measured heights, which later set the release thresholds.
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Layout uses the state's offset, so a layout pass during a drag or refresh keeps views
        // where applyOffset put them. With height 1000 and a 120 px header while refreshing, the
        // header sits at 0 to 120, the target at 120 to 1120 and the footer from 1120 down.
        int offset = currentOffset();
        if (target != null) {
            target.layout(0, offset, r - l, height + offset);
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), header.getMeasuredWidth(), offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, footer.getMeasuredWidth(),
                    height + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // track runs on every event so DOWN is recorded; the stream is taken from the children
        // only once a drag has begun.
        return track(ev) && state == DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true on DOWN keeps the rest of the gesture coming here when no child took it.
        return track(ev);
    }

    /** Follows a touch sequence; returns false while refreshing or loading more. */
    private boolean track(MotionEvent ev) {
        // While refreshing or loading more, or when disabled, gestures pass through and no drag
        // can begin.
        if (!isEnabled() || (state != IDLE && state != DRAGGING)) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                // && binds tighter than ||: a downward move past the slop with the target unable
                // to scroll up, or an upward move past it with the target unable to scroll down.
                // With slop 16 and downY 500, a move to 517 at the top of the list starts a
                // pull-down.
                if (state == IDLE && (dy > touchSlop && !canScroll(-1) || dy < -touchSlop && !canScroll(1))) {
                    state = DRAGGING;
                    pullDown = dy > 0;
                    // In that example startY is 516, so y 636 gives (636 - 516) * 0.5 = 60 px.
                    startY = downY + (pullDown ? touchSlop : -touchSlop);
                    dragOffset = 0;
                    trigger(dragged()).onPrepare();
                }
                if (state == DRAGGING) {
                    int offset = (int) ((y - startY) * DRAG_RATIO);
                    // Clamps to the drag's direction, so moving back past the start gives 0
                    // instead of revealing the other end.
                    dragOffset = pullDown ? Math.max(0, offset) : Math.min(0, offset);
                    applyOffset();
                    trigger(dragged()).onMove(dragOffset, false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == DRAGGING) {
                    release();
                }
                break;
        }
        return true;
    }

    private void release() {
        View view = dragged();
        // The drag must reach the full height of the pulled view; a 120 px header needs 240 px of
        // finger travel past startY. A missing view has height 0, so with none any release starts
        // the action.
        if (Math.abs(dragOffset) >= height(view)) {
            trigger(view).onRelease();
            if (pullDown) {
                startRefreshing();
            } else {
                startLoadingMore();
            }
        } else {
            // A short drag snaps back to 0 and resets the trigger.
            state = IDLE;
            applyOffset();
            trigger(view).onReset();
        }
    }

    private void startRefreshing() {
        // State is set before the callbacks, so a listener that calls setRefreshing(false) right
        // away finds REFRESHING.
        state = REFRESHING;
        applyOffset();
        // A header can react by implementing RefreshTrigger; it is told before the listener.
        if (header instanceof RefreshTrigger) {
            ((RefreshTrigger) header).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadingMore() {
        state = LOADING_MORE;
        applyOffset();
        if (footer instanceof LoadMoreTrigger) {
            ((LoadMoreTrigger) footer).onLoadMore();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private int currentOffset() {
        switch (state) {
            case DRAGGING:
                return dragOffset;
            case REFRESHING:
            case REFRESH_COMPLETE:
                return height(header);
            case LOADING_MORE:
                return -height(footer);
            default:
                return 0;
        }
    }

    /** Moves target, header and footer to the offset of the current state. */
    private void applyOffset() {
        // Before the target is found, nothing moves.
        if (target == null) {
            return;
        }
        // Moves by the difference from the target's current top, so repeated calls in the same
        // state move nothing; header and footer take the same delta to stay attached.
        int delta = currentOffset() - target.getTop();
        target.offsetTopAndBottom(delta);
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (footer != null) {
            footer.offsetTopAndBottom(delta);
        }
    }

    private boolean canScroll(int direction) {
        // A negative direction asks whether the target can scroll up toward its top; without a
        // target both answers are false, so a drag can start anywhere.
        return target != null && ViewCompat.canScrollVertically(target, direction);
    }

    private View dragged() {
        return pullDown ? header : footer;
    }

    private View replaceChild(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            addView(view);
        }
        return view;
    }

    private static int height(View view) {
        // Measured height, so 0 before the first measure pass.
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private static Trigger trigger(View view) {
        return view instanceof Trigger ? (Trigger) view : NO_TRIGGER;
    }
}
