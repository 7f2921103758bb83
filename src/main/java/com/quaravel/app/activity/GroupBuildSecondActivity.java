/*
 * Second of four group-creation screens: it sets up the step title bar and a name field, and its
 * two title-bar buttons move backward or forward through the flow.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 创建群组第二步
 *
 */
public class GroupBuildSecondActivity extends BaseActivity{
	private EditText groupname_et;
	private TextView left_tv,right_tv;
	
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_group_build_step);
		setContent(R.layout.group_build_second);

		((TextView)findViewById(R.id.titlebar_center_tv)).setText("群组名称(2/4)");
		groupname_et=(EditText) findViewById(R.id.groupname_edit);
		left_tv=(TextView) findViewById(R.id.titlebar_left_tv);
		right_tv=(TextView) findViewById(R.id.titlebar_right_tv);
	}

	@Override
	public void initData() throws Exception {}

	@Override
	public void fillView() throws Exception {}

	@Override
	public void initListener() throws Exception {
		// Finishing, rather than starting the first step anew, returns to whichever screen sits
		// below this one on the back stack.
		left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 回到第一步骤 */
				GroupBuildSecondActivity.this.finish();
			}
		});
		// This screen stays on the stack under the third step, so backing out of step three lands
		// here again.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**进入第三步骤*/
				GroupBuildSecondActivity.this.startActivity(new Intent(GroupBuildSecondActivity.this,GroupBuildThirdActivity.class));
			}
		});
	}
}
