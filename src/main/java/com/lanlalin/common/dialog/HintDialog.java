/*
 * Builds a centered dialog from the dialog_hint layout, with a title, content text and two
 * buttons, and forwards button clicks to an optional listener. A builder must run first, because
 * it creates the Dialog that show, dismiss and the text setters use, and it returns this so calls
 * can be chained. The listener is read at click time, so setOnClickListener may come before or
 * after show. A button click does not close the dialog; the listener must call dismiss itself.
 */
package com.lanlalin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlalin.common.R;
import com.lanlalin.common.utils.DensityUtils;

/**
 * 对话框
 */
public class HintDialog {

    /**
     * Null until a builder runs; each builder call replaces it with a new Dialog.
     */
    private Dialog dialog;
    private onClickListener listener;

    /**
     * 构造函数
     * @param context       上下文
     * @param title         标题
     * @param leftButton    左边按钮文字
     * @param rightButton   右边按钮文字
     * @param content       中间内容
     */
    public HintDialog builder(Context context,String title, String leftButton,
                                         String rightButton, String content) {
        // 先创建对话框，再设置左右按钮
        HintDialog hintDialog = builder(context,title, content);
        // Must come after the three-argument builder, because the buttons are looked up in the
        // dialog that builder creates.
        setButtonText(leftButton,rightButton);
        return hintDialog;
    }

    /**
     * 构造函数(无左右按钮)
     * @param context   上下文
     * @param title     标题
     * @param content   中间内容
     */
    public HintDialog builder(Context context,String title, String content) {

        View view = View.inflate(context, R.layout.dialog_hint, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvHintDialogTitle);
        tvTitle.setText(title);

        TextView tvContent = (TextView) view.findViewById(R.id.tvHintDialogContent);
        tvContent.setText(content);

        dialog = new Dialog(context, R.style.HintDialogStyle);
        dialog.setContentView(view);

        // Looked up through the dialog, which can find the view only after setContentView has
        // attached the layout.
        View tvCancel = dialog.findViewById(R.id.tvHintDialogCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing.
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });

        View tvConfirm = dialog.findViewById(R.id.tvHintDialogConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });


        Window dialogWindow = dialog.getWindow();
        // Centered both ways, with lp.x and lp.y at 0 so there is no offset; the width comes from
        // DensityUtils.dip2px(context, 250).
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = DensityUtils.dip2px(context,250);
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // The isShowing check makes repeated show calls harmless, and the null check lets show run
        // before any builder without failing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 删除对话框
     */
    public void dismiss(){
        if (dialog != null && dialog.isShowing()) {
            // Uses cancel, so an OnCancelListener set on the Dialog would also run before it is
            // dismissed.
            dialog.cancel();
        }
    }

    /**
     * 设置左边按钮文字
     * @param text  文字
     */
    public void setLeftButtonText(String text){
        // Throws NullPointerException if no builder has run yet, since dialog is still null.
        TextView tvButtonLeft = (TextView) dialog.findViewById(R.id.tvHintDialogCancel);
        tvButtonLeft.setText(text);
    }

    /**
     * 设置右边按钮文字
     * @param text  文字
     */
    public void setRightButtonText(String text){
        TextView tvButtonRight = (TextView) dialog.findViewById(R.id.tvHintDialogConfirm);
        tvButtonRight.setText(text);
    }

    /**
     * 设置左右按钮文字
     * @param leftText      左边文字
     * @param rightText     右边文字
     */
    public void setButtonText(String leftText,String rightText){
        TextView tvButtonLeft = (TextView) dialog.findViewById(R.id.tvHintDialogCancel);
        tvButtonLeft.setText(leftText);

        TextView tvButtonRight = (TextView) dialog.findViewById(R.id.tvHintDialogConfirm);
        tvButtonRight.setText(rightText);
    }

    /**
     * 设置按钮点击回调函数
     * @param listener  回调函数
     */
    public void setOnClickListener(onClickListener listener){
        this.listener = listener;
    }

    /**
     * 对话框按钮回调
     */
    public interface onClickListener {
        /**
         * Left is the button with id tvHintDialogCancel, right the one with id
         * tvHintDialogConfirm.
         */
        void onLeftButtonClick();
        void onRightButtonClick();
    }
}
