/*
 * A member filter screen: sex is chosen in place from three rows, and time, age and constellation
 * are each picked in ScreenSelectActivity, started for a result. Incoming extras restore earlier
 * values and their labels. The list position picked for each field is kept in PreferenceHelper
 * under mPosition1 to mPosition3 and passed back in as "position" on the next launch. The title
 * bar's confirm text returns all four values via setResult.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

/**
 * 筛选
 */
public class SelectMembersActivity extends BaseActivity implements View.OnClickListener {
	private ImageView titlebar_left_view, iv3, iv1, iv2;
	private TextView titlebar_right_textview, tv1, tv2, tv3;
	private RadioButton rButton_girl, rButton_boy,
			rButton_no;
	private LinearLayout linearlayout1, linearlayout2, linearlayout3;

	/**
	 * The sex code is 0 for no limit, 1 for the girl row and 2 for the boy row; initData
	 * overwrites it with -1 when the intent has no "sex" extra.
	 */
	private int sex = 0;// 成员性别
	private String time = "";// 时间
	private String age = "";// 年龄
	private String constellation = "";// 星座

	private Intent intent;
	private int count;
	
	private int mPosition1 = -1;
	private int mPosition2 = -1;
	private int mPosition3 = -1;

	private TextView title_center_textView;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.fujin_shaixuan);
		setTitleBar(R.layout.title_view);
		title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		title_center_textView.setText("筛选");
		titlebar_left_view = (ImageView) findViewById(R.id.titlebar_left_view);
		titlebar_right_textview = (TextView) findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		titlebar_right_textview.setText("确定");
		// 女
		rButton_girl = (RadioButton) findViewById(R.id.rButton_girl);
		// 男
		rButton_boy = (RadioButton) findViewById(R.id.rButton_boy);
		// 不限
		rButton_no = (RadioButton) findViewById(R.id.rButton_no);
		// 选中标记
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		// tab
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);
		// 显示
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);

	}

	@Override
	public void initData() throws Exception {

	
		// 获取是否为刷新页面显示过的
		 sex = getIntent().getIntExtra("sex", -1);
		 time = getIntent().getStringExtra("time");
		 age = getIntent().getStringExtra("age");
		 constellation = getIntent().getStringExtra(
				"constellation");
		MLog.e("lgh", "sex:" + sex + "time:" + time + "age:" + age
				+ "constellation:" + constellation);
		
		// With sex missing (-1), nothing is restored. This block calls equals on the three
		// strings, so they must be present whenever sex is.
		if (sex >= 0) {
			switch (sex) {
			case 0:
				iv3.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv1.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			if (time.equals("")) {
				tv1.setText("不限");
				// An empty string means no limit, and the stored position is reset to -1, so the
				// next launch of the picker passes -1.
				PreferenceHelper.putInt("mPosition1",-1);
			} else {
				tv1.setText(time);
			}
			if (age.equals("")) {
				tv2.setText("不限");
				PreferenceHelper.putInt("mPosition2",-1);
			} else {
				tv2.setText(age);
			}
			if (constellation.equals("")) {
				tv3.setText("不限");
				PreferenceHelper.putInt("mPosition3",-1);
			} else {
				tv3.setText(constellation);
			}
		}
	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() {
		titlebar_right_textview.setOnClickListener(this);
		titlebar_left_view.setOnClickListener(this);
		rButton_girl.setOnClickListener(this);
		rButton_boy.setOnClickListener(this);
		rButton_no.setOnClickListener(this);
		linearlayout1.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		linearlayout3.setOnClickListener(this);
		findViewById(R.id.linear_girl).setOnClickListener(this);
		findViewById(R.id.linear_boy).setOnClickListener(this);
		findViewById(R.id.linear_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.titlebar_right_textview:
			// Values unchanged on this screen are returned as they arrived in the intent.
			intent = new Intent();

			intent.putExtra("sex", sex);
			intent.putExtra("time", time);
			intent.putExtra("age", age);
			intent.putExtra("constellation", constellation);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.linearlayout1:
			// The request code equals the "fag" value (1 time, 2 age, 3 constellation), and
			// onActivityResult uses that code to decide which field to update.
			intent = new Intent(this, ScreenSelectActivity.class);
			
			count = PreferenceHelper.getInt("mPosition1", -1);
			intent.putExtra("fag", 1);
			intent.putExtra("position", count);
			startActivityForResult(intent, 1);
			break;
		case R.id.linearlayout2:
			intent = new Intent(this, ScreenSelectActivity.class);
			count = PreferenceHelper.getInt("mPosition2", -1);
			intent.putExtra("fag", 2);
			intent.putExtra("position", count);
		
			startActivityForResult(intent, 2);
			break;
		case R.id.linearlayout3:
			intent = new Intent(this, ScreenSelectActivity.class);
			count = PreferenceHelper.getInt("mPosition3", -1);
			
			intent.putExtra("fag", 3);
			intent.putExtra("position", count);
			startActivityForResult(intent, 3);
			break;
		// The row and its radio button share one case. setVisibility takes 3 for no limit, while
		// sex stores 0 for it.
		case R.id.linear_girl:
		case R.id.rButton_girl:
			setVisibility(1);
			sex = 1;
			break;
		case R.id.linear_boy:
		case R.id.rButton_boy:
			setVisibility(2);
			sex = 2;
			break;
		case R.id.linear_no:
		case R.id.rButton_no:
			setVisibility(3);
			sex = 0;
			break;

		default:
			break;
		}
	}

	/**
	 * 设置图标显示
	 * 
	 * @param num
	 */
	public void setVisibility(int num) {
		if (num == 1) {
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		} else if (num == 2) {
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		} else if (num == 3) {
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.VISIBLE);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than a cancel is handled. For example, request code 2 with data "25"
		// and position 3 sets tv2 and age to "25" and stores mPosition2 = 3. Empty data shows no
		// limit and stores -1 whatever position came back.
		if (resultCode != RESULT_CANCELED) {
			String data = intent.getStringExtra("data");
			int position = intent.getIntExtra("position", -1);
			if (requestCode == 1) {
				if (data.equals("")) {
					tv1.setText("不限");
					time = data;
					PreferenceHelper.putInt("mPosition1",-1);
				} else {
					tv1.setText(data);
					time = data;
					PreferenceHelper.putInt("mPosition1",position);
				}
			}
			if (requestCode == 2) {
				if (data.equals("")) {
					tv2.setText("不限");
					age = data;
					PreferenceHelper.putInt("mPosition2",-1);
				} else {
					tv2.setText(data);
					age = data;
					PreferenceHelper.putInt("mPosition2",position);
				}
			}
			if (requestCode == 3) {
				if (data.equals("")) {
					tv3.setText("不限");
					constellation = data;
					PreferenceHelper.putInt("mPosition3",-1);
				} else {
					tv3.setText(data);
					constellation = data;
					PreferenceHelper.putInt("mPosition3",position);
				}
			}
		}
	}
}
