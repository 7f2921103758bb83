/*
 * Fourth and last step of the group-creation flow, reusing the step title bar with its own title
 * and a submit label on the right; the left label closes the screen.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

public class GroupBuildFourthActivity extends BaseActivity{
	
	private TextView left_tv;
	private TextView right_tv;
	
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_group_build_step);
		setContent(R.layout.group_build_fourth);
		((TextView) findViewById(R.id.titlebar_center_tv)).setText("群组头像和图片(4/4)");
		((TextView) findViewById(R.id.titlebar_right_tv)).setText("提交");
		left_tv = (TextView) findViewById(R.id.titlebar_left_tv);
		right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
	}

	@Override
	public void initData() throws Exception {}

	@Override
	public void fillView() throws Exception {}

	@Override
	public void initListener() throws Exception {
		left_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
}
