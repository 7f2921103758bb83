/*
 * Lets the user pick a gender and three filters (time, age, constellation), then hands them back
 * to the caller. Starting values arrive as intent extras. Each filter row opens
 * ScreenSelectActivity with request code 1, 2 or 3, passing the list index saved in
 * PreferenceHelper under "mPosition1", "mPosition2" or "mPosition3". onActivityResult writes the
 * returned text into that row and saves the returned index under the same key. Pressing 确定 returns
 * all four values with RESULT_OK, while the back arrow finishes without setting a result. An empty
 * string stands for 不限 in all three filters.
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
 * 活动或聚点筛选界面
 * @ClassName: ScreenActivity
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener{
	/**标题*/
	private TextView title_center_textView;
	/**左边返回箭头*/
	private ImageView titlebar_left_view;
	/**右边保存选项*/
	private TextView titlebar_right_textview;
	/**性别布局*/
	private RadioButton rButton_girl,rButton_boy,rButton_no;
	/**打钩*/
	private ImageView iv1,iv2,iv3;
	/**选择层*/
	private LinearLayout linearlayout1,linearlayout2,linearlayout3;
	/**内容*/
	private TextView tv1,tv2,tv3;
	/**性别*/
	private int sex = 0;
	/**
	 * Reused both for the request sent to ScreenSelectActivity and for the result handed back on
	 * 确定.
	 */
	private Intent intent;
	/**时间内容*/
	private String time = "";
	/**年龄内容*/
	private String age = "";
	/**星座内容*/
	private String constellation = "";
	/**状态*/
	private int count;
	
	private int mPosition1 = -1;
	private int mPosition2 = -1;
	private int mPosition3 = -1;
	/**
	 * Inflates the filter layout and the title bar, turns the right title button into 确定, and
	 * caches every view that initData, initListener and onClick touch. It must run before those
	 * methods, because they use these fields without null checks.
	 */
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.fujin_shaixuan);
		setTitleBar(R.layout.title_view);
		
		title_center_textView=(TextView) findViewById(R.id.title_center_textView);
		title_center_textView.setText("筛选");
		
		titlebar_left_view=(ImageView) findViewById(R.id.titlebar_left_view);
		titlebar_right_textview=(TextView) findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		titlebar_right_textview.setText("确定");
		rButton_girl=(RadioButton) findViewById(R.id.rButton_girl);
		rButton_boy=(RadioButton) findViewById(R.id.rButton_boy);
		rButton_no=(RadioButton) findViewById(R.id.rButton_no);
		iv1=(ImageView) findViewById(R.id.iv1);
		iv2=(ImageView) findViewById(R.id.iv2);
		iv3=(ImageView) findViewById(R.id.iv3);
		
		
		linearlayout1=(LinearLayout) findViewById(R.id.linearlayout1);
		linearlayout2=(LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout3=(LinearLayout) findViewById(R.id.linearlayout3);

		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
	}

	/**
	 * Reads the caller's current filters. When the "sex" extra is absent it defaults to -1, so
	 * nothing below runs and the rows keep their layout state. Otherwise one tick is shown for the
	 * sex code (0 → iv3, 1 → iv1, 2 → iv2), and each filter row shows its text, or 不限 when the
	 * text is empty. The other ticks are not hidden here, so their starting state comes from the
	 * layout.
	 */
	@Override
	public void initData() throws Exception {
		
		sex = getIntent().getIntExtra("sex",-1);
		time = getIntent().getStringExtra("time");
		age = getIntent().getStringExtra("age");
		constellation = getIntent().getStringExtra("constellation");
		MLog.e("lgh", "sex:"+sex+"time:"+time+"age:"+age+"constellation:"+constellation);
		if(sex>=0){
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
			
			// An empty filter also resets its saved index to -1, so ScreenSelectActivity opens
			// with no row ticked for it.
			if(time.equals("")){
				tv1.setText("不限");
				PreferenceHelper.putInt("mPosition1", -1);
			}else{
				tv1.setText(time);
			}
			if(age.equals("")){
				tv2.setText("不限");
				PreferenceHelper.putInt("mPosition2", -1);
			}else{
				tv2.setText(age);
			}
			if(constellation.equals("")){
				tv3.setText("不限");
				PreferenceHelper.putInt("mPosition3", -1);
			}else{
				tv3.setText(constellation);
			}
			
		}
	}
	
	@Override
	public void fillView() {
	}

	/**
	 * The radio buttons and their surrounding rows (linear_girl, linear_boy, linear_no) all route
	 * to onClick, so tapping either one sets the same gender.
	 */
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
			this.finish();
			break;
		// The extra keys match the ones initData reads, and sex keeps its 0/1/2 coding.
		case R.id.titlebar_right_textview:
			intent=new Intent();
			intent.putExtra("sex", sex);
			intent.putExtra("time", time);
			intent.putExtra("age", age);
			intent.putExtra("constellation", constellation);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		// setVisibility uses 1..3, which differs from the sex code only for no preference: num 3
		// pairs with sex 0.
		case R.id.rButton_girl:
		case R.id.linear_girl:
			//女
			setVisibility(1);
			sex = 1;
			break;
		case R.id.linear_boy:
		case R.id.rButton_boy:
			//男
			setVisibility(2);
			sex = 2;
			break;
		case R.id.linear_no:
		case R.id.rButton_no:
			//无
			setVisibility(3);
			sex = 0;
			break;
		// The request code equals the "fag" value, so onActivityResult knows which row answered.
		// The stored index lets the list tick the previous choice, and -1 ticks nothing.
		case R.id.linearlayout1:
			//时间
			intent = new Intent(this,ScreenSelectActivity.class);
			count = PreferenceHelper.getInt("mPosition1", -1);
			intent.putExtra("fag", 1);
			intent.putExtra("position", count);
			startActivityForResult(intent, 1);
			break;
		case R.id.linearlayout2:
			//年龄
			intent = new Intent(this,ScreenSelectActivity.class);
			count = PreferenceHelper.getInt("mPosition2", -1);
			intent.putExtra("fag", 2);
			intent.putExtra("position", count);
			startActivityForResult(intent, 2);
			break;
		case R.id.linearlayout3:
			//星座
			intent = new Intent(this,ScreenSelectActivity.class);
			count = PreferenceHelper.getInt("mPosition3", -1);
			intent.putExtra("fag", 3);
			intent.putExtra("position", count);
			startActivityForResult(intent, 3);
			
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置打钩以及性别
	 * @param num
	 */
	public void setVisibility(int num){
		// Shows exactly one tick: 1 → iv1 (female), 2 → iv2 (male), 3 → iv3 (none). Any other num
		// leaves all three unchanged.
		if(num == 1){
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		}else if(num == 2){
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		}else if(num == 3){
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ScreenSelectActivity finishes with result code index + 1, which is at least 1 and so never
	 * equals RESULT_CANCELED (0), and any pick passes this check. Leaving that screen by its back
	 * arrow sets no result, which arrives as RESULT_CANCELED, and is skipped here. Example:
	 * picking 20-25岁 (index 2) in the age list arrives as requestCode 2, resultCode 3, data
	 * "20-25岁", position 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode!=RESULT_CANCELED){
			String selectedText = data.getStringExtra("data");
			int position = data.getIntExtra("position", -1);
			if(requestCode == 1){
				// 不限 comes back as an empty string. The row shows 不限 again, and -1 is saved
				// instead of index 0.
				if(selectedText.equals("")){
					tv1.setText("不限");
					time = selectedText;
					PreferenceHelper.putInt("mPosition1", -1);
				}else{
					tv1.setText(selectedText);
					time = selectedText;
					PreferenceHelper.putInt("mPosition1", position);
				}
			}
			
			if(requestCode == 2){
				if(selectedText.equals("")){
					tv2.setText("不限");
					age = selectedText;
					PreferenceHelper.putInt("mPosition2", -1);
				}else{
					tv2.setText(selectedText);
					age = selectedText;
					PreferenceHelper.putInt("mPosition2", position);
				}
				
			}
			if(requestCode == 3){
				if(selectedText.equals("")){
					tv3.setText("不限");
					constellation = selectedText;
					PreferenceHelper.putInt("mPosition3", -1);
				}else{
					tv3.setText(selectedText);
					constellation = selectedText;
					PreferenceHelper.putInt("mPosition3", position);
				}
			}
			
			
		}
		
	}
	
}
