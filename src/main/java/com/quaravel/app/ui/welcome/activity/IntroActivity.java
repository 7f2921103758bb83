/*
 * Shows the first-run guide: a full-screen gallery of four welcome bitmaps, a row of four dot
 * views that follow the selected page, and buttons to log in, register or go straight to the main
 * screen. onCreate builds everything through initView, and gallery selection updates the dots
 * through onItemSelected. The FRISTCOME preference links the exits: every button and skip set it
 * to 1 before finishing, and initView hides the button row when it is already non-zero. Errors
 * while building the view or handling a click or touch are logged and uploaded instead of being
 * thrown.
 */
package com.quaravel.app.ui.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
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
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.customview.ImageAdsGallery;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.RegisterFirstSetupActivity;
import com.quaravel.app.ui.welcome.adapter.IntroAdapter;
import com.quaravel.app.ui.welcome.adapter.IntroAdapter.OnClickCallBack;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends Activity implements OnClickCallBack,
		OnItemSelectedListener {

	private List<View> imageViewList = new ArrayList<View>();

	/**
	 * Holds where the last ACTION_DOWN landed while the last page was selected.
	 */
	private PointF start = new PointF();
	/**
	 * Leftward travel in pixels that a move must exceed from start; a touch down at x=300 that
	 * moves to x=230 gives -70, which passes -60.
	 */
	private int lenght = 60;
	private Button login_bt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature come before setContentView, because
		// requestWindowFeature throws once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_boot_page);
		// A failure in initView is logged and reported, and the activity stays on screen with
		// whatever was wired before the exception.
		try {
			initView();
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this,
					"IntroActivity-initView", "IntroActivity-initView");
		}
	}

	private ImageAdsGallery bootPageGallery;
	private Button mRegisterBt;
	private Bitmap welcom2;
	private Bitmap welcom3;
	private Bitmap welcom4;
	private Bitmap welcom5;

	public void initView() throws Exception {
		// The display size in pixels is passed to IntroAdapter along with the four bitmaps.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		welcom2 = BitmapUtils.creatBitmap(R.drawable.welcom1);
		welcom3 = BitmapUtils.creatBitmap(R.drawable.welcom2);
		welcom4 = BitmapUtils.creatBitmap(R.drawable.welcom3);
		welcom5 = BitmapUtils.creatBitmap(R.drawable.welcom4);
		// 点的索引
		imageViewList.add(findViewById(R.id.originone_lv));
		imageViewList.add(findViewById(R.id.origintwo_lv));
		imageViewList.add(findViewById(R.id.originthree_lv));
		imageViewList.add(findViewById(R.id.originfour_lv));

		login_bt = (Button) findViewById(R.id.login_bt);
		bootPageGallery = (ImageAdsGallery) findViewById(R.id.bootPageGallery);
		IntroAdapter introAdapter = new IntroAdapter(this, w, h, this,
				new Bitmap[] { welcom2, welcom3, welcom4, welcom5 });
		bootPageGallery.setAdapter(introAdapter);
		bootPageGallery.setOnItemSelectedListener(this);

		bootPageGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click on the third page (position 2, counting from zero) runs skip; clicks on
				// other pages do nothing.
				if (position == 2) {
					try {
						skip();
					} catch (Exception e) {
						MLog.e("yyg", "系统奔溃了");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, IntroActivity.this,
								"IntroActivity-onItemClick",
								"IntroActivity-onItemClick");
					}
				}
			}
		});
		bootPageGallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Swipe tracking runs only while the last page (position 3) is selected.
					if (bootPageGallery.getSelectedItemPosition() == 3) {
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN: {
							start.set(event.getX(), event.getY());
							break;
						}
						// With no break, ACTION_UP falls through into the ACTION_MOVE distance
						// check.
						case MotionEvent.ACTION_UP: {
							if (isFinish) {

							}
						}
						case MotionEvent.ACTION_MOVE: {
							// endX is the horizontal travel since ACTION_DOWN and is negative for
							// a leftward move.
							float endX = event.getX() - start.x;
							if (endX < -lenght) {
								isFinish = true;
							}
							break;
						}
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, IntroActivity.this,
							"IntroActivity-onTouch",
							"IntroActivity-onTouch");
				}
				// Returning false leaves the event unconsumed, so the gallery still scrolls.
				return false;
			}
		});

		// 翻完之后就不要显示了,将布局设为隐藏
		int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME, 0);
		// Any non-zero value means a leave button or skip has already run, so later visits hide
		// the buttons.
		if (fristcome != 0) {
			findViewById(R.id.bt_linearlayout).setVisibility(View.INVISIBLE);
		}

		login_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A non-null phone number read from the REGISTER_AND_LOGIN store opens the
				// cached-login screen, and null opens the screen without a cache; both get the
				// fromboot extra.
				String myPhoneNumber = FileHelper.getStringFromFile(
						Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
				Intent intent;
				if (myPhoneNumber != null) {
					intent = new Intent(IntroActivity.this,
							LoginWithCacheActivity.class);
					intent.putExtra("fromboot", "fromboot");
				} else {
					intent = new Intent(IntroActivity.this,
							LoginWithoutCacheActivity.class);
					intent.putExtra("fromboot", "fromboot");
				}
				startActivity(intent);
				// 用于启动页和主界面的判断
				PreferenceHelper.putInt(Constants.FRISTCOME, 1);
				finish();
			}
		});

		findViewById(R.id.tansuo_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(IntroActivity.this, MainActivity.class));
				// 用于启动页和主界面的判断
				PreferenceHelper.putInt(Constants.FRISTCOME, 1);
				finish();
			}
		});
		mRegisterBt = (Button) findViewById(R.id.register_bt);
		mRegisterBt.setOnClickListener(new OnClickListener() {//注册按钮的点击事件

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(IntroActivity.this,
								RegisterFirstSetupActivity.class);
						intent.putExtra("fromboot", "fromboot");
						startActivity(intent);
						// As with the other exits, FRISTCOME is set to 1 before finish so the next
						// start is not treated as a first run.
						PreferenceHelper.putInt(Constants.FRISTCOME, 1);
						finish();
					}
				});
	}

	@Override
	public void onClickCallBack() {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions map one-to-one onto the four dot views in the order initView added them;
		// position 2, for example, gives the third dot dot_act and the other three dot.
		for (int i = 0; i < imageViewList.size(); i++) {
			if (i == position) {
				imageViewList.get(i).setBackgroundResource(R.drawable.dot_act);
			} else {
				imageViewList.get(i).setBackgroundResource(R.drawable.dot);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private boolean isFinish;

	/**
	 * MainActivity starts only while FRISTCOME is still 0; otherwise skip only finishes. In both
	 * cases the flag ends at 1.
	 */
	private void skip() throws Exception {
		int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME, 0);
		if (fristcome == 0) {
			startActivity(new Intent(IntroActivity.this, MainActivity.class));
		}
		// 用于启动页和主界面的判断
		PreferenceHelper.putInt(Constants.FRISTCOME, 1);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back finishes without touching FRISTCOME, so the flag keeps its current value.
		finish();
	}

}
