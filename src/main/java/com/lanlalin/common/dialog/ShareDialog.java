/*
 * Builds a dialog from the dialog_share layout, anchored at the bottom left, with a title, a type
 * label, three share icons and a cancel button. The builder must run before show or dismiss do
 * anything, and it returns this for chaining. Each icon reports its ShareType to the listener set
 * with setShareListener and leaves the dialog open, while the cancel button closes the dialog
 * directly.
 */
package com.lanlalin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlalin.common.R;
import com.lanlalin.common.utils.AndroidUtils;

public class ShareDialog {

    private ShareListener listener;
    private Dialog dialog;

    public ShareDialog builder(Context context,String title,String type){

        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_share, null);

        dialog = new Dialog(context, R.style.ShareDialogStyle);
        dialog.setContentView(view);

        View tvCancel = view.findViewById(R.id.tvShareCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling the listener, so the listener is never told of
                // a cancel.
                dialog.dismiss();
            }
        });

        View ivGoogle = view.findViewById(R.id.ivShareGoogle);
        ivGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the builder; with
                // none set, the icons do nothing.
                if(listener!=null){
                    listener.onShareListener(ShareType.SHARE_TYPE_GOOGLE);
                }
            }
        });

        View ivTwitter = view.findViewById(R.id.ivShareTwitter);
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShareListener(ShareType.SHARE_TYPE_TWITTER);
                }
            }
        });

        View ivFacebook = view.findViewById(R.id.ivShareFacebook);
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShareListener(ShareType.SHARE_TYPE_FACEBOOK);
                }
            }
        });

        TextView tvTitle = (TextView)view.findViewById(R.id.tvShareTitle);
        tvTitle.setText(title);

        TextView tvType = (TextView)view.findViewById(R.id.tvShareType);
        tvType.setText(type);

        Window dialogWindow = dialog.getWindow();
        // Placed at the bottom left with no offset; the width comes from
        // AndroidUtils.getWindowW(context).
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = AndroidUtils.getWindowW(context);
        dialogWindow.setAttributes(lp);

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

    public void dismiss(){
        // Uses dismiss, not cancel, and does nothing when there is no dialog or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * One value per icon: Google, Twitter and Facebook, each sent by its icon's click handler.
     */
    public enum ShareType{
        SHARE_TYPE_GOOGLE,
        SHARE_TYPE_TWITTER,
        SHARE_TYPE_FACEBOOK
    }

    public void setShareListener(ShareListener listener){
        this.listener = listener;
    }

    public interface ShareListener{
        void onShareListener(ShareType type);
    }

}
