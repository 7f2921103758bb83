/*
 * Builds a centred popup with three tappable views from a fixed layout and forwards each tap to a
 * DialogInterface.OnClickListener supplied through a builder. The builder collects listeners, then
 * create inflates the layout, wires each view whose listener is set and sizes the window to five
 * sixths of the screen width. A tap does not close the dialog by itself, so a listener that wants
 * it gone must dismiss it. Touching outside the window cancels it.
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
 * Dialog subclass whose constructors only pass through to Dialog; setAnimation applies a window
 * animation style to this dialog's window.
 */
public class ShowBlackListReportDialog extends Dialog {

    public ShowBlackListReportDialog(Context context) {
        super(context);
    }

    public ShowBlackListReportDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowBlackListReportDialog(Context context, boolean cancelable,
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
     * create decides which views get a click handler from the listeners set at that moment, but
     * each handler reads the builder field when tapped, so replacing a listener after create
     * changes what an already wired view calls.
     */
    public static class Builder {
        private Context context;

        private OnClickListener positiveButtonClickListener;

        private OnClickListener negativeButtonClickListener;

        private OnClickListener cancelayoutListener;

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
         * 设置 tishi_button_view 的点击监听
         */
        public Builder setPositiveButton(
                OnClickListener listener) {
            // Taps on that view call this listener with BUTTON_POSITIVE as the which argument.
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置 report_button_view 的点击监听
         */
        public Builder setCancelveButton(
                OnClickListener listener) {
            // This view reports BUTTON_NEGATIVE, the same value as join_button_view, so the two
            // taps can only be told apart by giving them different listener objects.
            this.cancelayoutListener = listener;
            return this;
        }

        /**
         * 设置 join_button_view 的点击监听
         */
        public Builder setNegativeButton(
                OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public ShowBlackListReportDialog create() {
            // The context must be an Activity, because the width step below casts it; any other
            // context fails with ClassCastException at the end of create.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final ShowBlackListReportDialog dialog = new ShowBlackListReportDialog(
                    context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_blacklistreport_view,
                    null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 确认按钮
            if (positiveButtonClickListener != null) {
                // A view whose listener was not set gets no click handler here, so tapping it does
                // nothing.
                layout.findViewById(R.id.tishi_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }

            if (negativeButtonClickListener != null) {
                layout.findViewById(R.id.join_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            if (cancelayoutListener != null) {
                layout.findViewById(R.id.report_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                cancelayoutListener.onClick(dialog,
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

            // Worked example: a display 1080 px wide gives 1080 * 5 / 6 = 900 px; integer division
            // rounds down, so 1000 px gives 833. Only the width is changed, and the height keeps
            // the window's current value.
            @SuppressWarnings("deprecation")
            int width = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() * 5 / 6;
            layoutparams.width = width;
            dialogWindow.setAttributes(layoutparams);
            return dialog;
        }
    }
}
