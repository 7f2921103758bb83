/*
 * Third of four group-creation screens: it shows the step title bar and an introduction field, and
 * its title-bar buttons step back to the name screen or forward to the last step.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 创建群组第三步
 *
 */
public class GroupBuildThirdActivity extends BaseActivity{
	private EditText groupintro_et;
	private TextView left_tv,right_tv;
	
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_group_build_step);
		setContent(R.layout.group_build_third);
		
		((TextView)findViewById(R.id.titlebar_center_tv)).setText("群组介绍(3/4)");
		groupintro_et=(EditText) findViewById(R.id.groupintro_edit);
		left_tv=(TextView) findViewById(R.id.titlebar_left_tv);
		right_tv=(TextView) findViewById(R.id.titlebar_right_tv);
	}

	@Override
	public void initData() throws Exception {}

	@Override
	public void fillView() throws Exception {}

	@Override
	public void initListener() throws Exception {
		// Only this activity is finished, so the second step underneath reappears as it was left.
		left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**回到第二步骤*/
				GroupBuildThirdActivity.this.finish();
			}
		});
		// Started on top without finishing this one, so going back from the fourth step returns to
		// this screen.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**跳到最后一步骤*/
				GroupBuildThirdActivity.this.startActivity(new Intent(GroupBuildThirdActivity.this,GroupBuildFourthActivity.class));
			}
		});
	}
}
