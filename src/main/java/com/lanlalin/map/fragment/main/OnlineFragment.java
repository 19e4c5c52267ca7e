/*
 * Displays a single entry that launches a separate multiplayer app when it is installed and
 * otherwise offers to download it. A tap on llMainOnline checks for the package and starts the
 * app's activity by explicit component name. If the package is absent, it falls back to a
 * GoDownloadDialog whose right button opens the app's store listing.
 */
package com.lanlalin.map.fragment.main;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlalin.common.base.BaseFragment;
import com.lanlalin.common.utils.DeviceUtils;
import com.lanlalin.map.R;
import com.lanlalin.map.dialog.GoDownloadDialog;

public class OnlineFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fragment_main_online, null);
        findViewById(R.id.llMainOnline).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMainOnline:
                enterMultiplayer();
                break;
        }
    }

    /**
     * The installed check and the component name use the same package id. The activity class name
     * is fixed, so the launch depends on that activity existing in the other app.
     */
    private void enterMultiplayer() {
        if (DeviceUtils.checkApkExist(activity, "com.mclauncher.peonlinebox.mcmultiplayer")) {
            ComponentName cn = new ComponentName("com.mclauncher.peonlinebox.mcmultiplayer",
                    "com.mcpeonline.multiplayer.activity.StartActivity");
            activity.startActivity(new Intent().setComponent(cn));
        } else {
            showDownloadMultiplayerDialog();
        }
    }

    private void showDownloadMultiplayerDialog() {
        final GoDownloadDialog dialog = new GoDownloadDialog().builder(activity,
                getString(R.string.main_go_to_download_minecraft_multiplayer));

        // The dialog does not close on its own, so both callbacks call dismiss; the right button
        // opens the store link first.
        dialog.setOnClickListener(new GoDownloadDialog.onClickListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mclauncher.peonlinebox.mcmultiplayer")));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
