/*
 * Shows a centered two-button dialog with text from the caller and passes each button press to a
 * single listener. A click never closes the dialog by itself; the listener decides, for example by
 * calling dismiss. The listener field is read only when a button is tapped, so setOnClickListener
 * can be called after builder, as long as it runs before the user taps.
 */
package com.lanlalin.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlalin.common.utils.DensityUtils;
import com.lanlalin.map.R;

public class GoDownloadDialog {
    /**
     * 定义Dialog
     */
    private Dialog dialog;

    /**
     * Null until setOnClickListener runs; while it is null, both buttons do nothing.
     */
    private onClickListener listener;

    /**
     * Sets the content text on the inflated view before that view becomes the dialog's content.
     * Then it centers the window and fixes its width at 300 dp converted to pixels.
     */
    public GoDownloadDialog builder(Context context, String content) {

        View view = View.inflate(context, R.layout.dialog_go_to_download, null);

        TextView tvGoToDownloadContent = (TextView) view.findViewById(R.id.tvGoToDownloadContent);
        tvGoToDownloadContent.setText(content);

        dialog = new Dialog(context, R.style.LanlalinDialogStyle);
        dialog.setContentView(view);

        dialog.findViewById(R.id.tvGoToDownloadLeftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onLeftButtonClick();
            }
        });

        dialog.findViewById(R.id.tvGoToDownloadRightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onRightButtonClick();
            }
        });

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
            dialog.cancel();
        }
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks named by button position; what each button means depends on the text the caller
     * supplies.
     */
    public interface onClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
