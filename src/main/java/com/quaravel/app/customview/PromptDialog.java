/*
 * Shows a one-button message dialog as soon as it is built. The constructor stores the texts and
 * calls showPrompt, which creates and shows a separate Dialog with the dialog_promp layout and
 * sizes it to 5/6 of the screen width. It then fills in the texts and sets this object as the
 * button's click listener, so onClick dismisses that inner dialog.
 */
package com.quaravel.app.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaravel.app.R;

public class PromptDialog extends Dialog implements android.view.View.OnClickListener {
    private Dialog customDialog;

    private Context context;
    private String title;
    private String content;
    private String centerText;

    public PromptDialog(Context context, String title, String content, String centerText) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.context = context;
        this.title = title;
        this.centerText = centerText;
        this.content = content;
        showPrompt();
    }

    public void showPrompt() {
        customDialog = new Dialog(context, R.style.Dialog);//使用自定义样式，只显示dialog_promp.xml中的背景
        customDialog.show();

        Window window = customDialog.getWindow();//可以对大多数参数修改
        window.setContentView(R.layout.dialog_promp);//显示xml文件
        window.setGravity(Gravity.CENTER);//显示位置

        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or this cast throws ClassCastException.
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();//获取手机屏幕信息类
        lp.width = dis.getWidth() * 5 / 6;//宽度为手机的5/6
        window.setAttributes(lp);

        TextView tv_title = ((TextView) window.findViewById(R.id.title));
        // The title view is hidden, so the title text set below does not show.
        tv_title.setVisibility(View.GONE);

        TextView tv_content = ((TextView) window.findViewById(R.id.dialog_message));
        //设置文案
        tv_title.setText(title);
        tv_content.setText(content);

        TextView ok = ((TextView) window.findViewById(R.id.positiveButton));
        ok.setText(centerText);
        ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {//点击按钮后对话框消失
        // Null only if showPrompt never ran, which the constructor rules out.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
}
