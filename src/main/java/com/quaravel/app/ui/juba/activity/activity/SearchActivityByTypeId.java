/*
 * Lists the activities of one type, taken from the "typeId" extra, with pull-to-refresh and
 * load-more paging in a DragListView. The "searchText" extra is only shown in the title field,
 * which is disabled. Each request goes through ActivityRequest with typeId, the page number, a
 * page size of 10, the stored channel id and "0" for every other filter. Results come back in the
 * mFilllistViewBytypeId callback, which replaces the list on page 1 and appends on later pages.
 * finishLoad then closes the loading dialog and ends whichever refresh or load-more animation was
 * running.
 */
package com.quaravel.app.ui.juba.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.juba.activity.ActivityRequest;
import com.quaravel.app.data.sql.dao.SearchDao.SearchResultDao;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.ui.search.adapter.SearchActivityAdapter;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityByTypeId extends BaseActivity implements
		View.OnClickListener, DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener {

	private TextView mBackTv;
	private EditText mSearchTxtEt;
	private ImageView mClearIv;
	private DragListView mDragListView;
	private Button mSureBt;
	private String typeId;
	private ActivityRequest mRequest;
	/**
	 * The page number starts at 1. onRefresh resets it to 1 and onLoadMore raises it before
	 * requesting, so the callbacks read the page that was requested.
	 */
	private int mPage = 1;
	private List<ActivityListItem> mList = new ArrayList<ActivityListItem>();
	private SearchActivityAdapter adapter;
	private String mSearchText;
	/**
	 * The page size sent with every request.
	 */
	private int mCount = 10;

	/**
	 * Passed as "0" in each filter position that this screen does not use.
	 */
	private String zero = "0";
	private TextView mNoResult;
	/**
	 * Read from preferences in initData, with a default of "0" when nothing is stored.
	 */
	private String mChannelId;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_search);
		setContent(R.layout.activity_search_result);

		mBackTv = (TextView) findViewById(R.id.titlebar_left_view);
		mSearchTxtEt = (EditText) findViewById(R.id.titlebar_left_viewtxt);
		mClearIv = (ImageView) findViewById(R.id.clear_iv);
		// The clear icon and the search button are hidden and the field is disabled, so the title
		// shows the search text read-only.
		mClearIv.setVisibility(View.GONE);
		mSureBt = (Button) findViewById(R.id.btn_search);
		mDragListView = (DragListView) findViewById(R.id.draglistview);
		mNoResult = (TextView) findViewById(R.id.no_result);

		mSureBt.setVisibility(View.GONE);
		mSearchTxtEt.setEnabled(false);

	}

	@Override
	public void initData() throws Exception {
		showLoadingDialog();
		mChannelId = PreferenceHelper.getString("channel_id", "0");
		typeId = getIntent().getStringExtra("typeId");
		mSearchText = getIntent().getStringExtra("searchText");
		mSearchTxtEt.setText(mSearchText);

		mRequest = new ActivityRequest(this, deviceWidth);

		// Of these callbacks, only mFilllistViewBytypeId and finishLoad do any work here; the rest
		// are left empty.
		mRequest.setFilllistView(new ActivityRequest.fillListView() {

			@Override
			public void fillViewPager(List<ActivitySpecialColumn.Column> list) {

			}

			@Override
			public void fillListViewBody(List<ActivityListItem> list) {

			}

			@Override
			public void fillSort(List<ConditionType> list) {

			}

			@Override
			public void afterRefreshOrLoadmore() {

			}

			@Override
			public void deleteCollect() {

			}

			@Override
			public void collect() {

			}

			@Override
			public void mFilllistViewBytypeId(List<ActivityListItem> list) {

				// On page 1 the list is cleared before appending, so a refresh replaces the rows.
				// On later pages rows are added: for example, 10 items from page 1 plus 10 from
				// page 2 give 20 rows.
				if (list != null && list.size() > 0) {
					if (mPage == 1)
						mList.clear();
					mList.addAll(list);
					// The adapter is created on the first response, over mList itself, so later
					// notifyDataSetChanged calls show the same list.
					if (adapter == null) {
						adapter = new SearchActivityAdapter(
								SearchActivityByTypeId.this, mList,
								deviceHeight, deviceWidth);
						mDragListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				} else {
					// An empty response still attaches an adapter. On page 1 it clears the list so
					// the screen shows no rows; on a later page the existing rows stay.
					if (adapter == null) {
						adapter = new SearchActivityAdapter(
								SearchActivityByTypeId.this, mList,
								deviceHeight, deviceWidth);
						mDragListView.setAdapter(adapter);
					}

					if (mPage == 1)
						mList.clear();
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void finishLoad() {
				dismissDialog();
				// The page number decides which animation to end: page 1 comes from the first load
				// or from onRefresh, and any other page comes from onLoadMore.
				if (mPage != 1) {
					mDragListView.completeLoadMore();
				} else {
					mDragListView.completeRefresh();
				}
			}

			@Override
			public void fillNewHeaderView(
					ArrayList<ActivityHeaderDatas.NewSpecialColumn> newSpecialColumnList,
					ArrayList<ActivityHeaderDatas.SessionAndHot> listSessionAndHot) {

			}

			@Override
			public void refreshHeaderView() {

			}

			@Override
			public void fillImageView(String imgUrl) {

			}

			@Override
			public void dismissLoading() {

			}
		});

		getListBySearchText(mSearchText);

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mBackTv.setOnClickListener(this);
		mSureBt.setOnClickListener(this);
		mDragListView.setRefreshableAndLoadMoreable(true, true);
		mDragListView.setOnRefreshAndLoadMoreListener(this);
		mClearIv.setOnClickListener(this);

		mDragListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;

		case R.id.clear_iv:
			mSearchTxtEt.setText("");
			mSearchTxtEt.setHint("请输入活动名称");
			break;

		case R.id.btn_search:
			String searchText = mSearchTxtEt.getText().toString().trim();
			// Blank input, after trimming, shows a toast and sends nothing. Otherwise the text is
			// saved to search history through SearchResultDao before the list is requested.
			if (searchText == null || searchText.isEmpty()) {
				showToast("亲,请输入活动名称!");
				return;
			} else {
				SearchBean searchBean = new SearchBean();
				searchBean.setSearchStr(searchText);
				SearchResultDao dao = new SearchResultDao(this);
				dao.add(searchBean);
				getListBySearchText(searchText);
			}
			break;
		default:
			break;
		}

	}

	private void getListBySearchText(String searchText) {
		// Every call sends the current mPage and mCount, so callers set mPage before calling.
		mRequest.getListViewDatasByTypeId(zero, zero, zero, typeId, zero, zero,
				mPage, mCount, zero, zero, "getListViewDatasByTypeId",
				mChannelId);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getListBySearchText(mSearchText);

	}

	@Override
	public void onLoadMore() {
		mPage = mPage + 1;
		getListBySearchText(mSearchText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(SearchActivityByTypeId.this,
				ActivityInfoActivity.class);
		Bundle bundle = new Bundle();
		// DragListView positions run one ahead of the list, so row position 1 maps to mList index
		// 0. The whole item is passed as "activity_info" along with its id, type id and uid.
		bundle.putSerializable("activity_info", mList.get(position - 1));
		intent.putExtras(bundle);
		intent.putExtra("activity_id", mList.get(position - 1).getActivity_id());
		intent.putExtra("type_id", mList.get(position - 1).getType_id());
		intent.putExtra("uid", mList.get(position - 1).getUid());
		startActivity(intent);

	}

}
