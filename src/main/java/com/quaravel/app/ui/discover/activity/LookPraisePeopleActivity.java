/*
 * Lists the users who liked a post, taken from the agree list of the DynamicInfo passed in the
 * "info" extra; tapping a row opens that user's TalentActivity with their name and uid. The data
 * is read once in initViewFromXML, so initData and fillView have nothing to do.
 */
package com.quaravel.app.ui.discover.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.ui.discover.adapter.LookDynamicPraiseAdapter;
import com.quaravel.app.ui.others.activity.TalentActivity;

import java.util.ArrayList;
import java.util.List;

public class LookPraisePeopleActivity extends BaseActivity  {

	private ImageView titlebar_left_view = null;
	private DragListView my_listView = null;
	private List<DynamicInfo.AgreeList> mData = new ArrayList<DynamicInfo.AgreeList>() ;
	private LookDynamicPraiseAdapter adapter = null ;
	
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.look_dynamic_praise_activity) ;
		my_listView = (DragListView) findViewById(R.id.my_listView);
		// A missing extra or a null or empty agree list leaves mData empty, so an empty list is
		// shown.
		DynamicInfo info = (DynamicInfo) getIntent().getSerializableExtra("info");
		if(info!=null){
			if(info.getAgree_list()!=null && !info.getAgree_list().isEmpty()){
				mData.addAll(info.getAgree_list());
			}
		}
		adapter = new LookDynamicPraiseAdapter(this, mData);
		my_listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		titlebar_left_view = (ImageView) findViewById(R.id.titlebar_left_view);
		TextView  title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		title_center_textView.setText("赞的人");
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		my_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(LookPraisePeopleActivity.this, TalentActivity.class);
				// Row positions are one ahead of mData indexes, so row 1 maps to mData index 0.
				intent.putExtra("name", mData.get(position-1).getUname());
				intent.putExtra("uid", mData.get(position-1).getUid());
				startActivity(intent);
			}
		});

		titlebar_left_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
