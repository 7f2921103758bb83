/*
 * Group homepage that shows the title "群组主页" and a list of group activities; the list is filled
 * with five locally built sample items, and the title bar's left view closes the screen.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.AllActivitesListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.juba.activity.ActivityListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组主页
 *
 */
public class GroupHomepageActivity extends BaseActivity implements View.OnClickListener{
	private DragListView allactivity_listview;
	private AllActivitesListAdapter adapter;
	
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.group_homepage);
		
		((TextView) findViewById(R.id.title_center_textView)).setText("群组主页");
		allactivity_listview=(DragListView) findViewById(R.id.allactivity_listview);
	}

	private List<ActivityListItem> dataList=new ArrayList<ActivityListItem>();
	@Override
	public void initData() throws Exception {
		// The adapter keeps the same dataList object, so items appended to it later appear once
		// the adapter is notified.
		adapter=new AllActivitesListAdapter(this,dataList,"tuiJianActivity",deviceHeight,deviceWidth);
	}

	@Override
	public void fillView() throws Exception {
		//设置适配器
		allactivity_listview.setAdapter(adapter);
		//添加数据
		for(int i=0;i<5;i++){
			ActivityListItem item=new ActivityListItem();
			item.setF_name("群组活动"+i);
			dataList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			/**返回上一界面*/
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initListener() throws Exception {
		/**返回上一界面*/
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}
}
