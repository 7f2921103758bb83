/*
 * Builds a centred popup offering check, report-and-block and cancel actions from a fixed layout.
 * Each action's tap is forwarded to a DialogInterface.OnClickListener given to the builder. create
 * inflates the layout, attaches a click handler only where a listener was set and sets the window
 * width to five sixths of the screen width. Tapping outside cancels the dialog, but the buttons
 * themselves leave closing to their listeners.
 */
package com.quaravel.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quaravel.app.R;

/**
 * Dialog subclass whose constructors only pass through to Dialog; setAnimation sets a window
 * animation style on this dialog's window.
 */
public class ShowBlacklistMoreDialog extends Dialog {

    public ShowBlacklistMoreDialog(Context context) {
        super(context);
    }

    public ShowBlacklistMoreDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowBlacklistMoreDialog(Context context, boolean cancelable,
                                   OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 通过id加载动画
     *
     * @param animationId 动画的id
     */
    public void setAnimation(int animationId) {
        this.getWindow().setWindowAnimations(animationId);
    }

    /**
     * The anonymous handlers built in create read the builder's listener fields at tap time, so a
     * setter called after create swaps the listener for a view that already has a handler. A view
     * whose listener was null at create time stays unwired.
     */
    public static class Builder {
        private Context context;

        private OnClickListener checkButtonClickListener;

        private OnClickListener reportButtonClickListener;

        private OnClickListener cancleButtonClickListener;

        private String positiveButtonText;

        private String negativeButtonText;

        private String cancelveButton;


        private int titleVisibility = View.VISIBLE;

        private int bottomViewVisibility = View.VISIBLE;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 保存底部视图的可见性
         *
         * @param visibility View.VISIBLE View.GONE
         */
        public Builder setBottomViewVisibility(int visibility) {
            this.bottomViewVisibility = visibility;
            return this;
        }


        /**
         * 设置 info_button_view 的点击监听
         */
        public Builder setCheckButton(
                OnClickListener listener) {
            // The info view passes BUTTON_POSITIVE to this listener.
            this.checkButtonClickListener = listener;
            return this;
        }

        /**
         * 设置举报并拉黑按钮
         */
        public Builder setReportButton(
                OnClickListener listener) {
            // Both the report view and the cancel view pass BUTTON_NEGATIVE, so they can only be
            // distinguished by using separate listener objects.
            this.reportButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮
         */
        public Builder setCancleButton(
                OnClickListener listener) {
            this.cancleButtonClickListener = listener;
            return this;
        }

        public ShowBlacklistMoreDialog create() {
            // The context has to be an Activity, because create casts it to read the display
            // width; other contexts throw ClassCastException.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final ShowBlacklistMoreDialog dialog = new ShowBlacklistMoreDialog(
                    context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_blacklistmore,
                    null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (checkButtonClickListener != null) {
                // Each handler hands the built dialog to its listener, so the listener can dismiss
                // it.
                layout.findViewById(R.id.info_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                checkButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }

            // 举报并拉黑
            if (reportButtonClickListener != null) {
                layout.findViewById(R.id.report_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                reportButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // 取消按钮
            if (cancleButtonClickListener != null) {
                // Without a cancel listener the cancel view has no handler, and the dialog then
                // closes only by an outside touch or the back key.
                layout.findViewById(R.id.cancle_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                cancleButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }


            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutparams = dialogWindow
                    .getAttributes();

            // Example: on a 720 px wide display the window becomes 720 * 5 / 6 = 600 px wide; the
            // result is truncated by integer division.
            @SuppressWarnings("deprecation")
            int width = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() * 5 / 6;
            layoutparams.width = width;
            dialogWindow.setAttributes(layoutparams);
            return dialog;
        }
    }
}
