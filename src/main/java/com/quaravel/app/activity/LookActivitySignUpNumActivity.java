/*
 * Shows the users who signed up for an activity, taken from the Serializable "info" extra, in a
 * plain list. Tapping a row opens TalentActivity for that user, and the back icon closes the
 * screen.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.LookActivitySignUpNumAdapter;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.User;
import com.quaravel.app.ui.others.activity.TalentActivity;

import java.util.ArrayList;
import java.util.List;

public class LookActivitySignUpNumActivity extends BaseActivity{
	private ImageView titlebar_left_view = null;
	private ListView my_listview = null;
	private List<User> mData = new ArrayList<User>();
	private LookActivitySignUpNumAdapter adapter = null;

	@Override
	public void initViewFromXML() throws Exception {
		this.hideTitleBar();
		this.setContentView(R.layout.look_activity_aign_up_num_activity);
		my_listview = ((ListView)findViewById(R.id.my_listview));
		ActivityInfo info= (ActivityInfo) getIntent().getSerializableExtra("info");
		// A missing extra, or a null or empty applicant list, leaves mData empty, so the list
		// shows no rows.
		if (null!=info&&null!=info.getApply_users()&&!info.getApply_users().isEmpty()) {
			mData.addAll(info.getApply_users());
		}
		adapter = new LookActivitySignUpNumAdapter(this, mData);
		my_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		titlebar_left_view = (ImageView) findViewById(R.id.titlebar_left_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("查看更多");
	}
	
	@Override
	public void initData() throws Exception {
		my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LookActivitySignUpNumActivity.this,TalentActivity.class);
				// The tapped position is used directly as an index into mData, the list given to
				// the adapter.
				intent.putExtra("name", mData.get(position).getUname());
				intent.putExtra("uid", mData.get(position).getUid());
				startActivity(intent);
			}
		});
		
	}
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LookActivitySignUpNumActivity.this.finish();
			}
		});
		
	}
	
}
