/*
 * Wraps a Dialog that shows the dialog_loading layout in HintDialogStyle. builder must run first;
 * until then dialog is null and show and dismiss do nothing. Both check isShowing, so repeated
 * calls have no effect.
 */
package com.lanlalin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanlalin.common.R;

/**
 * 加载对话框
 */
public class LoadingDialog {

    private Dialog dialog;

    public LoadingDialog builder(Context context) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        dialog = new Dialog(context, R.style.HintDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 删除对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
