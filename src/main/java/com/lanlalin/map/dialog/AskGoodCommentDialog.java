/*
 * Builds and shows a centered dialog asking the user to rate the app, with three choices: a
 * low-rating path that opens a feedback screen, a "later" button, and a five-star path that opens
 * the app's store listing. builder must run before show or dismiss; both check for a null dialog,
 * so calling them earlier does nothing. The two rating paths store 100 under
 * "AskGoodCommentTimes", while "later" leaves that preference untouched.
 */
package com.lanlalin.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlalin.common.utils.DensityUtils;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.map.R;
import com.lanlalin.utils.UMengUtils;

/**
 * 请求用户给个好评
 */

public class AskGoodCommentDialog {
    /**
     * 定义Dialog
     */
    private Dialog dialog;

    /**
     * Inflates the layout, wires the three buttons, then sizes the window. It returns this so a
     * caller can chain builder(context).show(). The click handlers keep the context to start
     * activities.
     */
    public AskGoodCommentDialog builder(final Context context) {

        View view = View.inflate(context, R.layout.dialog_ask_good_comment, null);

        dialog = new Dialog(context, R.style.LanlalinDialogStyle);
        dialog.setContentView(view);

        dialog.findViewById(R.id.tvAskGoodNotGreat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtils.putInt("AskGoodCommentTimes", 100);
                UMengUtils.showFeedbackActivity(context, "com.lanlalin.map.mario");
                dismiss();
            }
        });

        dialog.findViewById(R.id.tvAskGoodLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.findViewById(R.id.tvAskGood5Stars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanlalin.map")));
                SharedUtils.putInt("AskGoodCommentTimes", 100);
                dismiss();
            }
        });

        // Centers the window with zero offsets and a width of 300 dp converted to pixels for the
        // current screen density.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DensityUtils.dip2px(context, 300); // 宽度
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // cancel closes the dialog and also fires any cancel listener; the isShowing check
            // makes repeat calls harmless.
            dialog.cancel();
        }
    }
}
