/*
 * Builds and immediately shows a dialog with save and complain items, at four fifths of the screen
 * width. The setters and dimiss use the views and dialog created in create(), so create() must be
 * called first.
 */
package com.quaravel.app.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;

@SuppressLint("Override")
public class PhotoLongClickDialog {
	private Dialog customDialog;
	private Context mContext;
	private TextView mSave;
	private TextView mComplain;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public PhotoLongClickDialog(Context context) {
		this.mContext = context;
	}
	public void create() {
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.photo_longclick_dialog, null);
		
		// 获取屏幕尺寸
		DisplayMetrics metric = new DisplayMetrics();
		// The new DisplayMetrics is replaced by the resources' metrics, so widthPixels is the
		// current screen width.
		metric = mContext.getResources().getDisplayMetrics();
		int screenWidth = metric.widthPixels; // 屏幕宽度
		// Subtracting a fifth leaves 80% of the width. For example, 1080 − 216 = 864; with integer
		// division, 1079 − 215 = 864.
		screenWidth = screenWidth  - screenWidth/5; 
		
		//获得控件
		mSave = (TextView) layout.findViewById(R.id.textView_photoLongClick_savePhoto);
		mComplain= (TextView) layout.findViewById(R.id.textView_photoLongClick_complain);
		
		//初始化并赋值
		customDialog = new Dialog(mContext, R.style.SavePhotoDialogTheme);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		customDialog.setContentView(layout, layoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		// create() both builds and shows the dialog. Calling it again builds a fresh dialog and
		// replaces the one that dimiss acts on.
		customDialog.show();
	}
	public void dimiss(){
		customDialog.dismiss();
	}
	//保存
	public void setSave(View.OnClickListener listener)
	{
		mSave.setOnClickListener(listener);
	}
	//投诉
	public void setComplain(View.OnClickListener listener)
	{
		mComplain.setOnClickListener(listener);
	}

}
