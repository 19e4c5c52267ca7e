/*
 * Checks the hint dialog end to end under Robolectric: it is built on a live activity and shown,
 * and its title, content and two button labels are read back from the Android dialog that show()
 * produced. Taps on the cancel and confirm views must reach the listener as left then right. The
 * label setters must change the views while the dialog is up, and dismiss must hide it.
 */
package com.lanlalin.common.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.lanlalin.common.R;
import com.lanlalin.map.activity.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    @Test
    public void showsTextsAndPassesButtonClicksToTheListener() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The arguments go title, left label, right label, then content, as the assertions below
        // show.
        HintDialog hint = new HintDialog().builder(activity, "Delete?", "No", "Yes", "Gone for good");
        final List<String> clicks = new ArrayList<>();
        hint.setOnClickListener(new HintDialog.onClickListener() {
            @Override
            public void onLeftButtonClick() {
                clicks.add("left");
            }

            @Override
            public void onRightButtonClick() {
                clicks.add("right");
            }
        });
        hint.show();
        // The views are read from the latest dialog Robolectric recorded, not through the
        // HintDialog object.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete?", text(dialog, R.id.tvHintDialogTitle));
        assertEquals("Gone for good", text(dialog, R.id.tvHintDialogContent));
        assertEquals("No", text(dialog, R.id.tvHintDialogCancel));
        assertEquals("Yes", text(dialog, R.id.tvHintDialogConfirm));

        dialog.findViewById(R.id.tvHintDialogCancel).performClick();
        dialog.findViewById(R.id.tvHintDialogConfirm).performClick();
        // The list keeps the order of calls, so this also shows that cancel maps to left and
        // confirm to right.
        assertEquals(Arrays.asList("left", "right"), clicks);

        hint.setLeftButtonText("Keep");
        hint.setRightButtonText("Delete");
        assertEquals("Keep", text(dialog, R.id.tvHintDialogCancel));
        assertEquals("Delete", text(dialog, R.id.tvHintDialogConfirm));
        hint.dismiss();
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
