/*
 * Collects a phone number and a verification code. It highlights the underline image of whichever
 * field has focus and runs a 60-second resend countdown on the send button. Callers attach their
 * own send and submit handlers and read the entered text through getters. These all need the views
 * from onCreate, so they only work after the dialog has been shown. setExpireTime starts a Timer
 * whose background ticks post messages to a Handler, which updates the button on the thread that
 * created the dialog.
 */
package com.quaravel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaravel.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneVerifyDialog extends Dialog implements View.OnFocusChangeListener{

	private EditText mPhontNum, mVerify;
	private Button mGetVerify;
	private ImageView mNumImage, mVerifyImage;
	private Context mContext;

	public PhoneVerifyDialog(Context context) {
		super(context);
		mContext = context;
	}

	public PhoneVerifyDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_verify);

		mPhontNum = (EditText) findViewById(R.id.editText_dialogPhone_num);
		mVerify = (EditText) findViewById(R.id.editText_dialogPhone_verify);
		// Both fields share this dialog as their focus listener; onFocusChange tells them apart by
		// view id.
		mPhontNum.setOnFocusChangeListener(this);
		mVerify.setOnFocusChangeListener(this);
		mNumImage = (ImageView) findViewById(R.id.iv_dialogPhone_num);
		mVerifyImage = (ImageView) findViewById(R.id.iv_dialogPhone_verify);

		mGetVerify = (Button) findViewById(R.id.button_dialogPhone_send);
	}

	public String getPhoneNum()
	{
		return mPhontNum.getText().toString();
	}

	public String getVerify()
	{
		return mVerify.getText().toString();
	}

	public void sendVerify(View.OnClickListener listener)
	{
		mGetVerify.setOnClickListener(listener);
	}

	public void submit(View.OnClickListener listener)
	{
		// The submit button is looked up at call time rather than stored, so this also requires
		// onCreate to have run.
		findViewById(R.id.button_dialogPhone_submit).setOnClickListener(listener);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId())
		{
			case R.id.editText_dialogPhone_num:
				// Only focus gain is handled. Gaining focus sets both images at once, which also
				// resets the other field's underline.
				if (hasFocus)
				{
					mNumImage.setBackgroundResource(R.drawable.line_act);
					mVerifyImage.setBackgroundResource(R.drawable.line);
				}
				break;
			case R.id.editText_dialogPhone_verify:
				if (hasFocus)
				{
					mVerifyImage.setBackgroundResource(R.drawable.line_act);
					mNumImage.setBackgroundResource(R.drawable.line);
				}
				break;
		}
	}

	private Timer timer;
	private int time;
	private final int RE_ISSUED_WAIT = 3;
	private final int RE_ISSUED = 4;
	/**
	 * Timer ticks run on a background thread, so button changes are routed through this Handler,
	 * which is bound to the creating thread's looper.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case RE_ISSUED_WAIT:
				mGetVerify.setEnabled(false);
				mGetVerify.setText(time + "秒");
				break;
			case RE_ISSUED:
				mGetVerify.setEnabled(true);
				mGetVerify.setText(" 重发验证  ");
				break;
			}
		}
	};

	public void cancelTime()
	{
		timer.cancel();
		// RE_ISSUED re-enables the button and restores its label immediately, without waiting for
		// the countdown to finish.
		mHandler.sendEmptyMessage(RE_ISSUED);
	}

	public void setExpireTime()
	{
		// Any running countdown is cancelled first, so repeated calls never leave two timers
		// decrementing the shared counter.
		if(timer != null){
			timer.cancel();
		}
		time = 60; 

		TimerTask myTask = new TimerTask() {
			@Override	
			public void run() {
				// The count starts at 60 with no initial delay. The first tick shows 59 seconds
				// and the 59th tick shows 1. The 60th tick reaches 0, cancels the timer and
				// restores the button.
				time--;
				if(time > 0)
				{
					mHandler.sendEmptyMessage(RE_ISSUED_WAIT);
				}
				else
				{
					if(timer != null) timer.cancel(); 
					mHandler.sendEmptyMessage(RE_ISSUED);
				}
			}
		};
		timer = new Timer();
		// The first tick runs at once, and later ticks follow every 1000 ms.
		timer.schedule(myTask, 0, 1000); 
	}

}
