/*
 * Drives a refresh header's visuals from the container's Trigger and RefreshTrigger callbacks by
 * swapping its text, progress bar, frame animation and success icon. onFinishInflate must run
 * before any callback, because it fills every view field and takes the animation from ivRefresh's
 * background. A pull runs onPrepare (static image, no progress), onMove (pull text past a
 * threshold), onRelease (animation starts), onRefresh (image cleared, progress shown), onComplete
 * (done text, success icon) and finally onReset (animation stopped, icon hidden).
 */
package com.lanlalin.refresh.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalin.refresh.R;
import com.lanlalin.refresh.interfaces.RefreshTrigger;
import com.lanlalin.refresh.interfaces.Trigger;

/**
 * A custom header view used as the refresh header
 */
public class RefreshHeaderLayout extends RelativeLayout implements RefreshTrigger, Trigger {

    /**
     * Kept so the callbacks can load string resources.
     */
    private Context context;

    private ImageView ivRefresh, ivRefreshSuccess;
    private TextView tvRefreshMore;
    private ProgressBar progressbar;

    /**
     * ivRefresh's background, cast in onFinishInflate; any other background type throws
     * ClassCastException there.
     */
    private AnimationDrawable mAnimDrawable;


    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only after inflation, so lookups happen here; until then every field used
        // by the callbacks is null.
        ivRefresh = (ImageView) this.findViewById(R.id.ivRefresh);
        ivRefreshSuccess = (ImageView) this.findViewById(R.id.ivRefreshSuccess);
        tvRefreshMore = (TextView) this.findViewById(R.id.tvRefreshMore);
        progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        mAnimDrawable = (AnimationDrawable) ivRefresh.getBackground();
        ivRefreshSuccess.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Clearing the foreground image leaves the animated background visible.
        ivRefresh.setImageDrawable(null);
        // It may already be running from onRelease, so it is started only when idle.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
        tvRefreshMore.setText(context.getString(R.string.other_refreshing));
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        // The progress bar is not touched here; onPrepare hides it at the next pull.
        mAnimDrawable.stop();
        ivRefreshSuccess.setVisibility(View.GONE);
        tvRefreshMore.setText(context.getString(R.string.other_refresh_more));
    }

    @Override
    public void onPrepare() {
        // A static image covers the background during the drag; onRefresh clears it again.
        ivRefresh.setImageResource(R.mipmap.refresh_header_iv_1);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Compares against a fixed 80 in the caller's units: y = 81 sets the pull text, y = 80
        // leaves the text unchanged.
        if (y > 80) {
            tvRefreshMore.setText(context.getString(R.string.other_refresh_more));
        }
    }

    @Override
    public void onRelease() {
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    @Override
    public void onComplete() {
        // The animation keeps running after completion until onReset stops it.
        tvRefreshMore.setText(context.getString(R.string.other_refresh_done));
        progressbar.setVisibility(View.GONE);
        ivRefreshSuccess.setVisibility(View.VISIBLE);
    }
}
