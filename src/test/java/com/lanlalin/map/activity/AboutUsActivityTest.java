/*
 * Verifies the about screen: the version line joins the edition string, versionName, " build " and
 * versionCode, and tapping the back image finishes the activity.
 */
package com.lanlalin.map.activity;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lanlalin.map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheManifestVersionAndBackCloses() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The expected version comes from the package manager, so the test holds whatever version
        // the manifest declares.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(activity.getString(R.string.menu_edition) + info.versionName + " build " + info.versionCode,
                ((TextView) activity.findViewById(R.id.tvMenuAboutUsVersion)).getText().toString());
        activity.findViewById(R.id.ivMenuAboutUsBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
