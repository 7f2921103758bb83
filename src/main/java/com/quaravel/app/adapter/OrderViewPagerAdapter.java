/*
 * Provides three fixed pages, each inflated from scrollviews at construction time and holding a
 * DragListView plus two empty-state layouts. A type of 0 gives every list an OrderListAdapter; any
 * other type gives a MyActivityListAdapter built with the page index and width. The page views and
 * adapters are kept in public lists indexed by page, so callers fill data and toggle empty states
 * through them. instantiateItem and destroyItem only attach and detach these prebuilt views.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaravel.app.R;
import com.quaravel.app.customview.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderViewPagerAdapter extends PagerAdapter {
	private Context context;
	public HashMap<String, View> hashMap;
	public List<DragListView> dragListViewList;
	public List<OrderListAdapter> orderListAdapterList;
	public List<LinearLayout> null_orders;
	public List<LinearLayout> null_activity;
	public List<MyActivityListAdapter> myActivityListAdapterList;
	public List<View> parentList;
	private onViewPagerClickListener listener;

	public OrderViewPagerAdapter(Context context, int type, int width)
			throws Exception {
		hashMap = new HashMap<String, View>();
		dragListViewList = new ArrayList<DragListView>();
		orderListAdapterList = new ArrayList<OrderListAdapter>();
		null_orders = new ArrayList<LinearLayout>();
		null_activity = new ArrayList<LinearLayout>();
		myActivityListAdapterList = new ArrayList<MyActivityListAdapter>();
		parentList = new ArrayList<View>();

		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Pages are built eagerly. Each list here gains one entry per page, except that only one
		// of the two adapter lists is filled, depending on type.
		for (int i = 0; i < 3; i++) {
			View layout = mInflater.inflate(R.layout.scrollviews, null);
			parentList.add(layout);
			DragListView xListView = (DragListView) layout
					.findViewById(R.id.allactivity_listview);

			LinearLayout linearLayout = (LinearLayout) layout
					.findViewById(R.id.null_order);
			null_orders.add(linearLayout);

			LinearLayout na = (LinearLayout) layout
					.findViewById(R.id.null_order_activity);
			null_activity.add(na);

			xListView.setRefreshableAndLoadMoreable(false, true);
			if (type == 0) {
				OrderListAdapter orderListAdapter = new OrderListAdapter(
						context);
				xListView.setAdapter(orderListAdapter);
				orderListAdapterList.add(orderListAdapter);
			} else {
				MyActivityListAdapter myActivityListAdapter = new MyActivityListAdapter(
						context, i, width);
				xListView.setAdapter(myActivityListAdapter);
				myActivityListAdapterList.add(myActivityListAdapter);
			}
			dragListViewList.add(xListView);
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns each page's view as its own key, so an identity comparison
		// matches a page to its key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(parentList.get(position));
	}

	public interface onViewPagerClickListener {
		public void onClick(View v, int position, int flag);
	}

	public void setonViewPagerItemClick(onViewPagerClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Reuses the prebuilt view for the position instead of creating one, so a page's list and
	 * adapter state survive the page being removed and added again.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(parentList.get(position), 0);
		return parentList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager remove
		// and re-add the pages it is showing.
		return POSITION_NONE;
	}
}
