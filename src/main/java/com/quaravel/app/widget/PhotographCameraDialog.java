/*
 * Presents a full-width dialog with three choices. The first two are reported to a caller-supplied
 * callback as codes 1 and 2, and then the dialog closes. The third choice only closes it. If no
 * listener is set, the choice is dropped, but the dialog still closes.
 */
package com.quaravel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 拍照功能dialog
 * @ClassName: PhotographCameraDialog
 *
 */
public class PhotographCameraDialog extends Dialog implements View.OnClickListener{

	private Context context = null;
	private TextView btn_photograph = null;
	private TextView btn_camera = null;
	private TextView btn_clear = null;
	private OnClickButtonListenr onClickButtonListenr = null;
	
	
	protected PhotographCameraDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		
	}

	public PhotographCameraDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public PhotographCameraDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setLayout comes after setContentView, so the window spans the full width and wraps its
		// height.
		this.getWindow().setWindowAnimations(R.style.dialog_animation);
		this.setContentView(R.layout.photograph_camera_dialog_layout);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		btn_photograph = (TextView)this.findViewById(R.id.btn_photograph);
		btn_camera = (TextView)this.findViewById(R.id.btn_camera);
		btn_clear = (TextView)this.findViewById(R.id.btn_clear);
		
		btn_photograph.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener runs before dismiss, so it executes while the dialog is still showing.
		case R.id.btn_photograph://拍摄
			if(onClickButtonListenr != null)
				onClickButtonListenr.onButtonClick(1);
			this.dismiss();
			break;
		case R.id.btn_camera://相机
			if(onClickButtonListenr != null)
				onClickButtonListenr.onButtonClick(2);
			this.dismiss();
			break;
		case R.id.btn_clear://取消
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * position receives 1 for btn_photograph or 2 for btn_camera. The cancel item never produces a
	 * code.
	 */
	public interface OnClickButtonListenr{
		public void onButtonClick(int position);
	}
	
	public OnClickButtonListenr getOnClickButtonListenr() {
		return onClickButtonListenr;
	}

	public void setOnClickButtonListenr(OnClickButtonListenr onClickButtonListenr) {
		this.onClickButtonListenr = onClickButtonListenr;
	}
}
