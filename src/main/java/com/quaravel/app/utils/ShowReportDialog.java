/*
 * Builds a centred popup with four report-reason views from a fixed layout. The builder's four
 * setters each bind one reason view to a DialogInterface.OnClickListener. create inflates the
 * layout, attaches a click handler to each view whose listener is set and sizes the window to five
 * sixths of the screen width. Unlike the builder's sibling dialogs, this one does not set
 * cancel-on-outside-touch itself, and taps never dismiss it unless a listener does.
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
 * animation style on its window.
 */
public class ShowReportDialog extends Dialog {

    public ShowReportDialog(Context context) {
        super(context);
    }

    public ShowReportDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowReportDialog(Context context, boolean cancelable,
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

    public static class Builder {
        private Context context;

        private OnClickListener positiveButtonClickListener;

        private OnClickListener negativeButtonClickListener;

        private OnClickListener cancelayoutListener;

        /**
         * Bound to violence_button_view in create; like the other listener fields it is read when
         * the view is tapped, not when create runs.
         */
        private OnClickListener ReportlayoutListener;


        /**
         * 设置积分举报（其他）
         */
        public Builder setPositiveButton(
                OnClickListener listener) {
            // Drives yellow_button_view and is the only one of the four reasons that reports
            // BUTTON_POSITIVE.
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置积分举报（反动）
         */
        public Builder setCancelveButton(
                OnClickListener listener) {
            // Drives reactionary_button_view and reports BUTTON_NEGATIVE, the same value as the
            // sham and violence views, so the reasons are told apart only by separate listeners.
            this.cancelayoutListener = listener;
            return this;
        }

        /**
         * 设置积分举报（不实）
         */
        public Builder setNegativeButton(
                OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置积分举报（暴力宗教）
         */
        public Builder setReportButton(
                OnClickListener listener) {
            this.ReportlayoutListener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public ShowReportDialog create() {
            // Requires an Activity context, because the width step casts it; any other context
            // throws ClassCastException.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final ShowReportDialog dialog = new ShowReportDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_report_view, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 其他
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.yellow_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }

            // 不实
            if (negativeButtonClickListener != null) {
                // A reason view whose listener was not set before create gets no handler, so
                // tapping it does nothing.
                layout.findViewById(R.id.sham_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // 反动
            if (cancelayoutListener != null) {
                layout.findViewById(R.id.reactionary_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                cancelayoutListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // 暴力宗教
            if (ReportlayoutListener != null) {
                layout.findViewById(R.id.violence_button_view).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                ReportlayoutListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }


            // The dialog is styled with R.style.Dialog from its constructor call above, and the
            // window attributes are adjusted only after the content is set.
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutparams = dialogWindow
                    .getAttributes();

            // Example: a 1440 px wide display gives 1440 * 5 / 6 = 1200 px; only the width is
            // overridden.
            @SuppressWarnings("deprecation")
            int width = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() * 5 / 6;
            layoutparams.width = width;
            dialogWindow.setAttributes(layoutparams);
            return dialog;
        }
    }
}
