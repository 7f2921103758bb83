/*
 * Shows a list of activities supplied through setData, in a StickyListView whose scrolling is
 * reported to the callback from setScrollCallBack. The callback must be set before initViewFromXML
 * and the data before fillView, since each is read only there. getStickyHeight and setStickyH let
 * the host keep this list's scroll offset in step with a shared sticky header height.
 */
package com.quaravel.app.ui.others.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaravel.app.R;
import com.quaravel.app.customview.StickyListView;
import com.quaravel.app.fragment.BaseFragment;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.ui.others.activity.LookOtherInfoActivity;
import com.quaravel.app.ui.others.adapter.OtherActivityListviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OverActivityFragment extends BaseFragment  {

	private View view;
	private StickyListView listView;
	private OtherActivityListviewAdapter mListViewAdapter;
	private List<MyActivity> mList = new ArrayList<MyActivity>();
	private LookOtherInfoActivity.StickyScrollCallBack scrollListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.stickylistview, null);
		return view;
	}

	@Override
	public void initViewFromXML() throws Exception {
		listView = (StickyListView) view.findViewById(R.id.listview);
		listView.setScrollCallBack(scrollListener);

	}

	public void setData(List<MyActivity> mList) {
		this.mList = mList;
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {
		// Each fillView builds a new adapter over the current mList, so a list passed to setData
		// after this call is not shown until fillView runs again.
		mListViewAdapter  = new OtherActivityListviewAdapter(getActivity(), mList);
		listView.setAdapter(mListViewAdapter);
		mListViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() throws Exception {

	}

	public void setScrollCallBack(LookOtherInfoActivity.StickyScrollCallBack scrollListener) {
		this.scrollListener = scrollListener;
	}


	public int getStickyHeight() {
		// The first row's current scroll is capped at LookOtherInfoActivity.STICKY_HEIGHT1, so any
		// scroll beyond the sticky area reads as the cap.
		int scrollHeight = listView.getFirstViewScrollTop();
		if (scrollHeight > LookOtherInfoActivity.STICKY_HEIGHT1) {
			scrollHeight = LookOtherInfoActivity.STICKY_HEIGHT1;
		}
		return scrollHeight;
	}

	public void invalidScroll() {

	}

	@TargetApi(21)
	public void setStickyH(int stickyH) {
		// Scrolls only when the requested offset differs from the current capped offset by 5
		// pixels or more. With a current offset of 20, stickyH 22 leaves the list alone, while
		// stickyH 50 moves row 0 to fifty pixels above the top.
		if (Math.abs(stickyH - getStickyHeight()) >= 5) {
			listView.setSelectionFromTop(0, -stickyH);
		}

	}

}
