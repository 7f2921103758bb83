/*
 * First step of the group-creation flow: the title-bar left label closes this screen and the right
 * label opens GroupBuildSecondActivity. The type and location rows are looked up, but no listeners
 * are attached to them here.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;

public class GroupBuildFirstActivity extends BaseActivity{
	
	private TextView left_tv;
	private TextView right_tv;
	private LinearLayout group_type;
	private LinearLayout group_location;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.group_build_frist);
		setTitleBar(R.layout.titlebar_group_build_step);
		// Both labels belong to the step title bar layout set just above.
		left_tv = (TextView) findViewById(R.id.titlebar_left_tv);
		right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
		group_type = (LinearLayout) findViewById(R.id.type_linearlayout);
		group_location = (LinearLayout) findViewById(R.id.location_linearlayout);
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
				startActivity(new Intent(GroupBuildFirstActivity.this,GroupBuildSecondActivity.class));
			}
		});
	}
}
