/*
 * Runs one Robolectric pass through the app as a plain program. main hands the class to JUnit, and
 * launch starts the server, opens whatever activity the manifest names as launcher, waits for the
 * map list to fill and prints one line per row. The exit status reports whether that pass
 * succeeded: 0 on success, 1 otherwise.
 */
package com.lanlalin.map;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command. Robolectric is the app's host here: this launcher starts the maps
 * server replacement, launches the manifest's launcher activity and prints the rows the Maps tab
 * shows. It is not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // JUnit applies the runner that @RunWith names; calling launch directly would bypass
        // Robolectric.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        if (!result.wasSuccessful()) {
            // Only the first failure's stack trace is printed.
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppTestSupport.startServer();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launch intent, so no activity is named here; asSubclass
        // fails if that class is not an Activity.
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent)
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The list fills asynchronously from the server, so the main looper is pumped until at
        // least one row exists.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a freshly created and bound holder, so rows the RecyclerView never
        // laid out on screen are printed too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // Each line ends with the Use label when that view is visible and with the Download
            // label otherwise, for example name | size | likes N | downloads M | label.
            System.out.println(text(row, R.id.tvListItemMapName) + " | " + text(row, R.id.tvListItemMapSize)
                    + " | likes " + text(row, R.id.tvListItemMapGoodNum)
                    + " | downloads " + text(row, R.id.tvListItemMapDownloadNum)
                    + " | " + (row.findViewById(R.id.tvListItemMapUse).getVisibility() == View.VISIBLE
                    ? text(row, R.id.tvListItemMapUse) : text(row, R.id.tvListItemMapDownload)));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
