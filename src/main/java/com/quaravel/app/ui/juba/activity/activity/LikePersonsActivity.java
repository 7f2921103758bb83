/*
 * Shows the users passed in the "apply_users" extra as a list, and tapping a row opens
 * TalentActivity with that user's uid. The adapter is built over mList once in initViewFromXML, so
 * initViewFromXML has to run before initData, which then refills that same list in place.
 */
package com.quaravel.app.ui.juba.activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.ui.juba.activity.adapter.LikePersonAdapter;
import com.quaravel.app.ui.others.activity.TalentActivity;

import java.util.ArrayList;

public class LikePersonsActivity extends BaseActivity  {

	private ListView mListView;
	/**
	 * Owned by this screen and shared with the adapter, so it is refilled rather than replaced;
	 * replacing it would leave the adapter showing the old list.
	 */
	private ArrayList<MyActivity.ApplyUser> mList = new ArrayList<MyActivity.ApplyUser>();
	private LikePersonAdapter mAdaper;
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view_black);
		setContent(R.layout.activity_like_persons);

		mListView = (ListView) findViewById(R.id.listview);
		
		mAdaper = new LikePersonAdapter(this, mList, deviceWidth, deviceHeight);
		mListView.setAdapter(mAdaper);
		
		TextView titletx = (TextView) (getTitleBar()
				.findViewById(R.id.titlebar_left_viewtxt));
		titletx.setText("喜欢的人");

		// 返回监听
		getTitleBar().findViewById(R.id.titlebar_left_view)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	public void initData() throws Exception {
		// Clearing first means a repeated initData shows the extra's users once rather than twice.
		mList.clear();
		
		// The extra is required: without it addAll receives null and throws.
		mList.addAll((ArrayList<MyActivity.ApplyUser>)getIntent().getSerializableExtra("apply_users"));
		mAdaper.notifyDataSetChanged();
	}

	@Override
	public void fillView() throws Exception {

	}


	@Override
	public void initListener() throws Exception {
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(LikePersonsActivity.this, TalentActivity.class );
				// The tapped position is used directly as the index into mList.
				i.putExtra("uid", mList.get(position).getUid());
				startActivity(i);
			}
		});
	}

}
