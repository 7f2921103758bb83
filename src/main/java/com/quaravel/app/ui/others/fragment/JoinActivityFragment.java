/*
 * Shows a paged, pull-to-refresh list of activities for the user whose id is stored under
 * "other_uid", requesting selectType 0 from RequestPersonalInformationPorvider. initData sends the
 * first-page request. The provider then reports back through handleActionStart,
 * handleActionSuccess and handleActionFinish, which show the loading dialog, merge results into
 * mList and end the list's refresh or load-more state. Refresh and load-more both change the
 * shared page counter before requesting, and handleActionSuccess reads that counter to decide
 * whether to replace or append rows. Tapping a row opens ActivityInfoActivity for that entry.
 */
package com.quaravel.app.ui.others.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quaravel.app.R;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.fragment.BaseFragment;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.adapter.OtherActivityListviewAdapter;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class JoinActivityFragment extends BaseFragment {
	private DragListView mListView;
	/**
	 * The adapter is built on this same list, so rows are changed in place and the adapter is then
	 * notified.
	 */
	private List<MyActivity> mList = new ArrayList<MyActivity>();
	private OtherActivityListviewAdapter mListViewAdapter;
	private int selectType = 0;
	/**
	 * One-based page of the latest request; a success while this is 1 replaces mList instead of
	 * appending to it.
	 */
	private int page = 1;
	private String uid;
	private RequestPersonalInformationPorvider porvider;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.otherlistview, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		mListView = (DragListView) getView().findViewById(R.id.allactivity_listview);
	}

	@Override
	public void initData() throws Exception {
		uid = PreferenceHelper.getString("other_uid", "");
		porvider = new RequestPersonalInformationPorvider(getActivity(), this);
		porvider.requestMyActivity("requestMyActivity", uid, selectType, page);
	}

	@Override
	public void fillView() throws Exception {
		fillViewBydata(mList);
	}

	@Override
	public void initListener() throws Exception {
		mListView.setRefreshableAndLoadMoreable(true, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ActivityInfoActivity.class);
				// Subtracting one maps a list-view position to an mList index, treating position 0
				// as a row that is not data; clicking position 3 reads mList.get(2).
				intent.putExtra("activity_id", mList.get(position - 1).getActivity_id());
				intent.putExtra("type_id", mList.get(position - 1).getType_id());
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
		});
		mListView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next success clear mList before adding, so a refresh
				// replaces rows rather than duplicating them.
				page = 1;
				porvider.requestMyActivity("requestMyActivity", uid, selectType, page);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request, so a response for page 2 is appended after the
				// rows of page 1.
				page++;
				porvider.requestMyActivity("requestMyActivity", uid, selectType, page);
			}
		});
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// A null result leaves mList unchanged and only shows the empty-content text; the dialog
		// is then closed in handleActionFinish.
		if (object != null) {
			getView().findViewById(R.id.no_content_tv).setVisibility(View.GONE);
			dismissDialog();
			List<MyActivity> activity_list = (List<MyActivity>) object;
			if (page == 1) {
				mList.clear();
			}
			mList.addAll(activity_list);
			fillViewBydata(mList);
		} else {
			getView().findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
		}
	}

	private void fillViewBydata(List<MyActivity> mList) {
		if (mList.size() > 0) {
			getView().findViewById(R.id.no_content_tv).setVisibility(View.GONE);
			// A new adapter is built when none exists or the list view has none attached;
			// otherwise the existing one is only notified.
			if (mListViewAdapter == null || mListView.getAdapter() == null) {
				mListViewAdapter = new OtherActivityListviewAdapter(getActivity(), mList, 1);
				mListView.setAdapter(mListViewAdapter);
			}
			mListViewAdapter.notifyDataSetChanged();
		} else {
			getView().findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		// Both states are ended because one finish callback serves the first request, refreshes
		// and load-more requests.
		mListView.completeRefresh();
		mListView.completeLoadMore();
	}
}
