/*
 * Shows a publish menu whose two entries each open their own publishing screen, and whose back
 * icon closes the menu. The static activity field holds the live instance from view setup until
 * onDestroy. onDestroy clears it only while it still points at that instance.
 */
package com.quaravel.app.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.PublishActivitysActivity;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
	public TextView title;
	/**
	 * Set in initViewFromXML so that code outside this class can reach the open menu; it is null
	 * once that instance is destroyed.
	 */
	public static Activity activity;
	public LinearLayout mLinear_jingpin ;
	public LinearLayout mLinear_party ;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.publish_activity);
		setTitleBar(R.layout.titlebar_discover);
		mLinear_jingpin = (LinearLayout) findViewById(R.id.linear_jingpin);
		mLinear_party = (LinearLayout) findViewById(R.id.linear_party);
		// The shared title bar layout keeps the back icon hidden unless it is shown here.
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.discover_title_tv);
		title.setText("发布");
		activity = this;
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mLinear_jingpin.setOnClickListener(this);
		mLinear_party.setOnClickListener(this);
		findViewById(R.id.left_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_jingpin:
			Intent intent = new Intent(this,PublishActivitysActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_party:
			Intent intent1 = new Intent(this,PublishPartyActivity.class);
			startActivity(intent1);
			break;
		case R.id.left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops an older instance being destroyed from clearing a newer instance that
		// has already replaced the field.
		if (activity == this) {
			activity = null;
		}
	}

}
