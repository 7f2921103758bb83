/*
 * Shows a notice dialog with a single close button, sized to three quarters of the screen width.
 * Tapping outside the dialog also closes it. The width is written into the content layout's
 * parameters during onCreate.
 */
package com.quaravel.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;

public class NoVipDialog extends Dialog implements View.OnClickListener{
	private TextView down_line_exit = null;
	private LinearLayout content_layout = null;
	private Context context = null;
	public NoVipDialog(Context context) {
		// Each constructor applies R.style.radius_dialog, whatever theme argument is passed in.
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	public NoVipDialog(Context context, int theme) {
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	public NoVipDialog(Context context, int theme, Activity activity) {
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_vip_dialog);
		getWindow().setWindowAnimations(R.style.dialog_animation);
				
		down_line_exit = (TextView) findViewById(R.id.down_line_exit);
		down_line_exit.setOnClickListener(this);
		
		content_layout = (LinearLayout)findViewById(R.id.content_layout);
		//动态改变dialog的宽度
		WindowManager wm = getWindow().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The cast only holds if content_layout's parent in no_vip_dialog is a LinearLayout.
		LinearLayout.LayoutParams lp = 
				(LinearLayout.LayoutParams)content_layout.getLayoutParams();
		// Division happens before multiplication. A 1080-pixel display gives 1080/4 = 270, times 3
		// = 810. A 1079-pixel display gives 269 × 3 = 807, so any remainder is dropped.
		lp.width = (width / 4) * 3;
		content_layout.setLayoutParams(lp);
		this.setCanceledOnTouchOutside(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_line_exit:
			this.dismiss();
			break;
		}
	}
}
