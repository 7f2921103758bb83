/*
 * Shows another user's feed as a list that supports pull-to-refresh and load-more. initData
 * requests page 1 with 20 items. DynamicRequest then passes each page to fillListViewData and
 * calls afterRefreshOrLoadmore to stop the list's indicators. mPage is shared state: onRefresh
 * resets it, onLoadMore raises it, and fillListViewData reads it to decide whether to replace or
 * append. Tapping an item opens the detail screen, passing the item and its feed id.
 */
package com.quaravel.app.ui.others.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.discover.DynamicRequest;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.ui.discover.activity.DynamicInfoActivity;
import com.quaravel.app.ui.others.adapter.OthersDynamicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看其他用户动态页面
 */
public class OthersDynamicActivity extends BaseActivity implements DynamicRequest.DynamicFillView,OthersDynamicAdapter.OnActItemClickListener,DragListView.onRefreshAndLoadMoreListener,View.OnClickListener, AdapterView.OnItemClickListener{

	private DynamicRequest mDynamicRequest;
	private DragListView mListView;
	/**
	 * This is a 1-based page number. It must still equal the page just requested when
	 * fillListViewData runs.
	 */
	private int mPage=1;	
	private int mCount=20;
	private TextView mTitle;
	private RelativeLayout mRel;

	private ImageView return_iv;
	private String uid;
	private List<DynamicInfo> mList=new ArrayList<DynamicInfo>();
	private OthersDynamicAdapter mAdapter;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.dynamic_activity);
		setTitleBar(R.layout.titlebar_discover);
		mTitle=(TextView) findViewById(R.id.discover_title_tv);
		mTitle.setText("TA的动态");
		return_iv=(ImageView) findViewById(R.id.left_iv);
		return_iv.setVisibility(View.VISIBLE);
		mListView=(DragListView) findViewById(R.id.lv_dynamic);
		mListView.setDividerHeight(0);
		uid=getIntent().getStringExtra("uid");
	}

	@Override
	public void initData() throws Exception {
		mDynamicRequest=new DynamicRequest(this);
		mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
		// The fill callback is set only after the first request is sent, so this relies on the
		// reply arriving after this line.
		mDynamicRequest.setFillDynamicView(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		return_iv.setOnClickListener(this);
		mListView.setRefreshableAndLoadMoreable(true, true);
		mListView.setOnRefreshAndLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 往ListView填充数据
	 */
	@Override
	public void fillListViewData(List<DynamicInfo> tempList) {
		// For a non-empty page, the no-content text is hidden and the items are added. If a later
		// page comes back empty, mPage is rolled back. For example, an empty page 2 returns mPage
		// to 1, so the next load-more asks for page 2 again.
		if(tempList!=null && tempList.size()>0){
			findViewById(R.id.no_content_tv).setVisibility(View.GONE);
			// Page 1 replaces the old items instead of appending to them, which covers both the
			// first load and a refresh.
			if(mPage==1){
				mList.clear();
			}
			mList.addAll(tempList);
			fillListViewBydata(mList);
		}else if(mPage==1){
			mList.clear();
			fillListViewBydata(mList);
			findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
		}else{
			mPage--;
		}
	}

	/**
	 * 填充ListView
	 * @param list
	 */
	private void fillListViewBydata(List<DynamicInfo> list) {
		// The adapter is built once, over mList itself. Later calls receive that same list after
		// it has been changed, so a notify is enough.
		if(mAdapter==null){
			mAdapter=new OthersDynamicAdapter(this, list,deviceHeight,deviceWidth);
			mListView.setAdapter(mAdapter);
			mAdapter.setOnActItemClickListener(this);
		}else{
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void afterRefreshOrLoadmore() {
		// Both indicators are completed because the callback does not say which gesture started
		// the request.
		mListView.completeLoadMore();
		mListView.completeRefresh();
	}

	@Override
	public void deleteDynamicList(List<DynamicInfo> tempList) {

	}

	@Override
	public void seePeople(int position) {

	}

	@Override
	public void praise(int pos) {
	}

	@Override
	public void comment(int pos) {
	}

	@Override
	public void photos(int pos, int index) {

	}

	@Override
	public void delete(int pos) {

	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the reply replace the whole list.
		mPage=1;
		mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
	}

	@Override
	public void onLoadMore() {
		// If this page comes back empty, fillListViewData undoes the increment.
		mPage++;
		mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;


		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// List positions run one ahead of mList indices, so position 1 is the first item.
		DynamicInfo dynamicInfo=mList.get(position-1);
		String feed_id=dynamicInfo.getFeed_id();
		// Items with a null or empty feed id open nothing.
		if(feed_id==null||feed_id.isEmpty()){
			return;
		}else{
			Intent i_comment=new Intent(this, DynamicInfoActivity.class);
			i_comment.putExtra("feed_id", mList.get(position-1).getFeed_id());
			i_comment.putExtra("info", dynamicInfo);
			startActivity(i_comment);
		}
	}

	@Override
	public void setpraise() {
		
	}
}
