/*
 * Dialog built from a fixed layout by a fluent Builder, with a title, either a text message or a
 * custom content view, and up to two buttons. build fills the layout and wires the buttons, then
 * centres the window at five sixths of the screen width. Subclasses reuse those steps through the
 * generic build with their own dialog instance. A button is hidden only when it has neither text
 * nor listener. A click with no listener just dismisses; a click with a listener dismisses only if
 * the listener does.
 */
package com.quaravel.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 通用确认对话框：标题、提示文字或自定义内容View、确定和取消按钮，由Builder创建
 */
public class MyDialog extends Dialog {

    /**
     * theme is a style resource; Builder.create passes R.style.Dialog.
     */
    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 通过id加载动画
     *
     * @param animationId 动画的id
     */
    public void setAnimation(int animationId) {
        // Replaces the window's enter and exit animations with the given animation style resource.
        this.getWindow().setWindowAnimations(animationId);
    }

    public static class Builder {
        /**
         * Protected so a subclass Builder can construct its own dialog type with the same context.
         */
        protected Context context;
        private String title;
        private String message;
        /**
         * Applied only when a title is set; a null title always hides the title view.
         */
        private int titleVisibility = View.VISIBLE;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Inside Dialog these resolve to DialogInterface.OnClickListener and receive the dialog
         * plus a BUTTON_ constant.
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleVisibility(int visibility) {
            this.titleVisibility = visibility;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 用自定义的View代替提示文字
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and creates a new dialog from the current settings.
         */
        public MyDialog create() {
            return build(new MyDialog(context, R.style.Dialog));
        }

        /**
         * 把标题、内容和按钮装进dialog
         */
        protected <T extends MyDialog> T build(final T dialog) {
            View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.my_dialog_title);
            titleTv.setText(title);
            // Example: with a title set, setTitleVisibility(View.INVISIBLE) keeps the title's
            // space but hides the text; with no title the view is GONE either way.
            titleTv.setVisibility(title == null ? View.GONE : titleVisibility);

            if (contentView != null) {
                FrameLayout content = (FrameLayout) layout.findViewById(R.id.my_dialog_content);
                // The custom view replaces whatever the content frame held, at full width and
                // wrapped height, and the message text is then left unset.
                content.removeAllViews();
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ((TextView) layout.findViewById(R.id.my_dialog_message)).setText(message);
            }

            bindButton(dialog, (TextView) layout.findViewById(R.id.my_dialog_positive),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.my_dialog_negative),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);

            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
            // Example: a 1080px-wide screen gives a 900px dialog. The multiplication happens
            // first, so 1081px also gives 900.
            layoutparams.width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
            dialogWindow.setAttributes(layoutparams);
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            // A button with text but no listener still shows and dismisses; one with a listener
            // but no text keeps the layout's default label.
            if (text == null && listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // which lets a single listener tell the positive and negative buttons
                        // apart.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
