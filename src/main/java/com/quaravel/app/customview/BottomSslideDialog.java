/*
 * Builds and shows an action sheet at the bottom of the screen from a string array. The first
 * entry is a title and each later entry becomes a tappable row. The constructor only stores the
 * array and the listener. create() inflates the layout into a separate Dialog kept in
 * customDialog, adds one row per entry and shows it. onClick serves both the rows and the cancel
 * view: it reports a row's zero-based index to the listener, then dismisses.
 */
package com.quaravel.app.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.DialogOnitem;
import com.quaravel.app.utils.MLog;


@SuppressLint("Override")
public class BottomSslideDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Dialog customDialog;
    private String[] content;
    private DialogOnitem OnItemClickListener;

    /**
     * Only stores the arguments; nothing is inflated or shown until create() is called.
     */
    public BottomSslideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String[] content, DialogOnitem OnItemClickListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.OnItemClickListener = OnItemClickListener;
        this.content = content;
    }

    /**
     * Must run before any click can arrive, because onClick dismisses customDialog, which is only
     * assigned here.
     */
    public void create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.bottom_dialog, null);
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        customDialog = new Dialog(context, R.style.Dialog);
        // The content view gets the full display width in pixels and its own wrapped height, so
        // with bottom gravity it spans the screen from edge to edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialog.setContentView(layout, layoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        android.view.Window window = customDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.85 makes the whole window slightly translucent.
        lp.alpha = 0.85f;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        LinearLayout parentView = (LinearLayout) window.findViewById(R.id.parentView);
        window.findViewById(R.id.cancel_textview);
        window.findViewById(R.id.cancel_textview).setOnClickListener(this);

        try {
            TextView title_textview = (TextView) window.findViewById(R.id.title_textview);
            title_textview.setTextColor(Color.parseColor("#c2c0c0"));
            title_textview.setText(content[0]);

            // An empty title hides both the title text and its divider, leaving only the rows and
            // the cancel view.
            if (content[0].equals("")) {
                window.findViewById(R.id.dialog_line).setVisibility(View.GONE);
                title_textview.setVisibility(View.GONE);
            }
            View dialog_text_item = null;
            int size = content.length;
            TextView textView;
            // Rows start at index 1 because index 0 is the title, and each tag is i - 1. For
            // {"Pick", "A", "B"}, row A is tagged 0 and row B is tagged 1. Every row except the
            // last gets the rounded background, and the last row hides its divider line.
            for (int i = 1; i < size; i++) {
                dialog_text_item = inflater.inflate(R.layout.dialog_text_item, null);
                textView = (TextView) dialog_text_item.findViewById(R.id.dialog_textview);
                textView.setText(content[i]);
                parentView.addView(dialog_text_item);
                if (i != size - 1) {
                    textView.setBackgroundResource(R.drawable.alertdialog_okbt_circle_bg_n);
                }

                if (i == size - 1) {
                    dialog_text_item.findViewById(R.id.dialog_line).setVisibility(View.GONE);
                }
                dialog_text_item.setTag(i - 1);
                dialog_text_item.setOnClickListener(this);
            }
        } catch (Exception e) {
            // A failure while filling the title or rows is logged, and the dialog is still shown
            // with whatever rows were added before it.
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }
        customDialog.show();

    }

    @Override
    public void onClick(View view) {
        // untagged views (the cancel button) only close the dialog
        int position = 100;
        if ((Integer) view.getTag() == null) {
            position = 100;
        } else {
            position = (int) view.getTag();
        }
        // 100 marks the untagged case. Any other value is a row index, which goes to the listener
        // before the dialog is dismissed; with no listener the dialog is simply dismissed.
        if (position == 100) {
            customDialog.dismiss();
        } else {
            if (OnItemClickListener != null) {
                OnItemClickListener.onItemClickListener((int) view.getTag());
            }
            customDialog.dismiss();
        }
    }
}
