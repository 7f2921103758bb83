/*
 * Runs the full-screen intro: a three-page image gallery with a row of dot indicators, and a
 * stored FRISTCOME flag that tells whether this is the first visit. The user can leave by tapping
 * the last page, swiping left on the last page, pressing back, or using the login or explore
 * buttons. Each exit writes 1 to FRISTCOME. Main is started only on the first visit or from a
 * button. On a first visit the buttons are shown, and the login button opens Login on top of Main.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.IntroAdapter;
import com.quaravel.app.adapter.IntroAdapter.OnClickCallBack;
import com.quaravel.app.customview.ImageAdsGallery;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends Activity implements OnClickCallBack, OnItemSelectedListener {
	private ImageAdsGallery bootPageGallery;
	/**
	 * Dot indicator views, indexed by gallery position; they must stay in the same order as the
	 * three bitmaps given to the adapter.
	 */
	private List<View> imageViewList = new ArrayList<View>();
	/**
	 * Touch-down point on the last page; the leftward drag distance is measured from it.
	 */
	private PointF start = new PointF();
	/**
	 * Swipe threshold in pixels: a drag more than 60 px to the left on the last page counts as a
	 * finish gesture.
	 */
	private int lenght = 60;
	private Bitmap welcom2;
	private Bitmap welcom3;
	private Bitmap welcom4;
	/**
	 * Set once a qualifying leftward drag happens on the last page and never cleared, so a later
	 * touch-up on that page leaves the intro.
	 */
	private boolean isFinish;

	private Bitmap welcom5;

	private Button login_bt=null;
	
	/*
	 * 启动界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature request has to come before setContentView, because it must be made
		// before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_boot_page);
		// Failures while building the views are logged and uploaded instead of crashing, so the
		// screen may be only partly set up.
		try {
			initView();
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "IntroActivity-initView", "IntroActivity-initView");
		}
	}

	public void initView() throws Exception {
		int deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		welcom2 = BitmapUtils.creatBitmap(R.drawable.welcom1);
		welcom3 = BitmapUtils.creatBitmap(R.drawable.welcom2);
		welcom4 = BitmapUtils.creatBitmap(R.drawable.welcom3);

		imageViewList.add(findViewById(R.id.originone_lv));
		imageViewList.add(findViewById(R.id.origintwo_lv));
		imageViewList.add(findViewById(R.id.originthree_lv));

		login_bt=(Button)findViewById(R.id.login_bt);
		bootPageGallery = (ImageAdsGallery) findViewById(R.id.bootPageGallery);
		// The adapter gets exactly three bitmaps, so position 2 is the last page in the checks
		// below.
		IntroAdapter introAdapter = new IntroAdapter(this, deviceWidth, deviceHeight, this,
				new Bitmap[] { welcom2, welcom3, welcom4 });
		bootPageGallery.setAdapter(introAdapter);
		bootPageGallery.setOnItemSelectedListener(this);
		bootPageGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/*
				 * 跳转首页
				 */
				if (position == 2) {
					try {
						skip();
					} catch (Exception e) {
						MLog.e("yyg", "系统奔溃了");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, IntroActivity.this, "IntroActivity-onItemClick", "IntroActivity-onItemClick");
					}
				}
			}
		});

		bootPageGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Touches are tracked only while the last page is selected.
					if (bootPageGallery.getSelectedItemPosition() == 2) {
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							start.set(event.getX(), event.getY());
							break;
						case MotionEvent.ACTION_UP:
							// With no break here, touch-up falls through into the move case and
							// measures the drag once more.
							if (isFinish) {
								skip();
							}
						case MotionEvent.ACTION_MOVE:
							// Example: down at x=500 and move to x=430 gives -70, which is below
							// -60, so isFinish becomes true.
							float x = event.getX() - start.x;
							if (x < -lenght) {
								isFinish = true;
							}
							break;
						case MotionEvent.ACTION_POINTER_UP:
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, IntroActivity.this, "IntroActivity-onTouch", "IntroActivity-onTouch");
				}

				// Returning false leaves the event to the gallery, so normal scrolling and item
				// clicks still work.
				return false;
			}
		});
		
		 int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME,0); // 是否首次登录进入

		// Any stored value other than 0 means the intro was left before; the buttons are made
		// INVISIBLE, which still keeps their space in the layout.
		if(fristcome!=0){
			findViewById(R.id.bt_linearlayout).setVisibility(View.INVISIBLE);
		}
		
		login_bt.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Main is started first and Login second, so Login sits on top and pressing back
				// from it returns to Main.
				startActivity(new Intent(IntroActivity.this,MainActivity.class));
				startActivity(new Intent(IntroActivity.this,LoginActivity.class));
				PreferenceHelper.putInt(Constants.FRISTCOME,1);
				// Finishing removes the intro, so back from Main does not return to it.
				finish();
			}
		});
		findViewById(R.id.tansuo_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntroActivity.this,MainActivity.class));
				PreferenceHelper.putInt(Constants.FRISTCOME,1);
				finish();
			}
		});
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the intro through skip and consumes the key; if skip throws, default back
		// handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				skip();
				return true;
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "IntroActivity-onKeyDown", "IntroActivity-onKeyDown");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickCallBack() {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Highlights the dot at the selected position and resets every other dot.
		for (int i = 0; i < imageViewList.size(); i++) {
			if (i == position) {
				imageViewList.get(i).setBackgroundResource(R.drawable.dot_act);
			} else {
				imageViewList.get(i).setBackgroundResource(R.drawable.dot);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Starts Main only when FRISTCOME is still 0. A returning user (flag 1) just has the intro
	 * finished without Main being started. The flag is then set to 1 in both cases.
	 */
	private void skip() throws Exception {
		int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME,0); // 是否首次登录进入
		if(fristcome==0){
			startActivity(new Intent(IntroActivity.this,MainActivity.class));
		}
		PreferenceHelper.putInt(Constants.FRISTCOME,1);
		finish();
	}

}
