/*
 * Shows search results for a keyword as either an activity list or a venue list, chosen by the
 * "point" intent extra (1 means activities, anything else means venues). initData sends a paged
 * search request through RequestActivityPorvider. The handleAction callbacks then fill or replace
 * the matching data list and stop the list's refresh or load-more state. The DragListView refresh
 * and load-more listeners move the shared page counter and call initData again. Collect, share and
 * sign-up taps come back from the activity adapter through OnActItemClickListener. Collect and
 * sign-up record the row in pos so the later server reply or payment result updates that same row.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.adapter.NewActivityFragmentAdapter;
import com.quaravel.app.adapter.PointListFragmentAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, NewActivityFragmentAdapter.OnActItemClickListener {

	private TextView titlebar_left_view = null;
	private DragListView listview;
	private RequestActivityPorvider provider = null;
	private String searchValue = null;
	private NewActivityFragmentAdapter adapter;
	/**
	 * One-based page number sent with each request. Refresh resets it to 1, load-more increments
	 * it, and the success handler compares it with the server's page_num.
	 */
	private int page = 1;
	/**
	 * Page size sent with each request; it is also used to spot a short, final page.
	 */
	private final int count= 20;
	private String zero = "0";
	String keyword;
	private int deviceHeight;
	private int deviceWidth;
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	/**
	 * Row of the last collect or sign-up tap. The asynchronous success callback and
	 * onActivityResult update mData at this index.
	 */
	private int pos;
	private int selectTypeIndex;
	private int selectTimeIndex;
	private int type;
	private LinearLayout ll_null_content;
	private List<PointListItem> pointData = new ArrayList<PointListItem>();
	private PointListFragmentAdapter pointAdapter;
	private int point_tag;//0:是场馆，1：是活动

	@Override
	public void initViewFromXML() throws Exception {

		this.setContent(R.layout.search_result_activity2);
		this.setTitleBar(R.layout.title_view_black);

		Display display = getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();
		titlebar_left_view = (TextView) findViewById(R.id.titlebar_left_view);
		listview = (DragListView) findViewById(R.id.result_list_view);
		ll_null_content = (LinearLayout) findViewById(R.id.ll_null_context);
		// Read once here. It decides which adapter backs the list, and initData, the item click
		// and the success handler branch on it again, so it must be set before any request is
		// sent.
		point_tag = getIntent().getIntExtra("point", 0);
		if (point_tag == 1 ) {
			 adapter = new NewActivityFragmentAdapter(this, mData,deviceHeight, deviceWidth);
			 listview.setAdapter(adapter);
			 listview.setRefreshableAndLoadMoreable(true, true);
			 adapter.setOnActItemClickListener(this);
		}else {
			pointAdapter = new PointListFragmentAdapter(this, pointData,deviceHeight, deviceWidth);
			listview.setAdapter(pointAdapter);
			listview.setRefreshableAndLoadMoreable(true, true);
		}
			
	}

	@Override
	public void initData() {
		// The same keyword and stored city id are resent for every page; only page changes between
		// requests.
		keyword = (String) getIntent().getCharSequenceExtra("keyword");
		provider = new RequestActivityPorvider(this, this);
		
		if (point_tag == 1) {
			provider.requestSearchActivitys(keyword, PreferenceHelper.getString(
					"city_id", "110100"), page, count,
					"search_activity", "query_activity");
		}else {
			provider.requestSearchPoints(keyword, PreferenceHelper.getString("city_id", "110100"),
					page, count, "search_point", "pointlist");
		}
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

		titlebar_left_view.setOnClickListener(this);
		listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the success handler clear the old rows before adding
				// the new ones.
				page = 1;
				initData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request, so the success handler appends the
				// returned rows instead of clearing.
				page++;
				initData();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// DragListView positions include header rows; with one header, a tap at position 1
				// maps to index 0 of the data list.
				position = position -listview.getHeaderViewsCount();
				if (point_tag == 1) {//活动列表
					Intent intent = new Intent(SearchResultActivity.this, ActivityInfoActivity.class);
					intent.putExtra("activity_id", mData.get(position).getActivity_id());
					startActivity(intent);
				}else{
					Intent intent = new Intent(SearchResultActivity.this, NewPointinfoActivity.class);
					intent.putExtra("point_id",pointData.get(position).getPoint_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		// Shown for every request start and dismissed in handleActionFinish.
		this.showLoadingDialog();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("search_activity".equals(actionName)){
				ListResult info = (ListResult)object;
				// The empty view appears only when the result or its data is null; an empty
				// activity list still leaves the list visible.
				if(info!=null&&info.getData()!=null){
					ll_null_content.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					List<ActivityListItem> templist = (List<ActivityListItem>) info.getData();
					// Load-more stops only when both tests hold. For example, on page 3 of
					// page_num 3, a reply of 12 rows calls noMore, but a reply of a full 20 rows
					// does not.
					if (page >= info.getPage_num() && templist.size() < count) {// 判断是否还有更多信息
						listview.noMore();
					} 
					if (page == 1) {
						mData.clear();
					}
					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					listview.completeRefresh();
					listview.completeLoadMore();
				}else{
					ll_null_content.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}else if("search_point".equals(actionName)){
				ListResult info = (ListResult)object;
				
				// Unlike the activity branch, an empty first page of venues is treated as no
				// result and shows the empty view.
				if(info!=null&&info.getData()!=null&&!(page == 1 && ((List<?>) info.getData()).isEmpty())){
					List<PointListItem> templist = (List<PointListItem>) info.getData();
					if (page >= info.getPage_num() && templist.size() < count) {// 判断是否还有更多信息
						listview.noMore();
					} 
					if (page == 1) {
						pointData.clear();
					}
					pointData.addAll(templist);
					pointAdapter.notifyDataSetChanged();
					listview.completeRefresh();
					listview.completeLoadMore();
				}else{
					pointData.clear();
					pointAdapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					ll_null_content.setVisibility(View.VISIBLE);
				}
			}else if (actionName.equals("activityCollect")) {
				// The collect count arrives as a string. A non-numeric value makes parseInt throw,
				// and the catch below logs it, leaving the row unchanged.
				mData.get(pos).setIs_collect("1");
				int c = Integer.parseInt(mData.get(pos).getCollect_count());
				mData.get(pos).setCollect_count(String.valueOf(c + 1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect")) {
				mData.get(pos).setIs_collect("0");
				int d = Integer.parseInt(mData.get(pos).getCollect_count());
				mData.get(pos).setCollect_count(String.valueOf(d - 1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("signUpActivity")) {
				mData.get(pos).setIs_apply("1");
				int e = Integer.parseInt(mData.get(pos).getApply_count());
				mData.get(pos).setApply_count(String.valueOf(e + 1));
				adapter.notifyDataSetChanged();
			} 
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		// Both completions run here on every finish, so the list's spinners also stop when a
		// request fails.
		listview.completeRefresh();
		listview.completeLoadMore();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.titlebar_left_view:
				SearchResultActivity.this.finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void collectionAct(int position) {
		// pos is recorded before the login check, so it always names the row most recently tapped.
		pos = position;
		try {
			if (!this.isLogin()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {

				// The current is_collect value picks the request: "1" sends a delete, anything
				// else sends a collect.
				if (mData.get(position).getIs_collect().equals("1")) {
					provider.requestActivityDeleteCollect(mData.get(position).getActivity_id(), "deleteCollect");
				} else {
					provider.requestActivityCollect(mData.get(position).getActivity_id(), "activityCollect");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void shareAct(int position) {
		try {
			SharePopWindow sharePop = new SharePopWindow(this, null, false, false, mData.get(position).getActivity_id());
			// getCpic supplies the share image; the link below gets "&ext=" plus Apis.HOST with
			// any "/index.php" removed.
			UMImage umi = new UMImage(this, mData.get(position).getCpic());
			sharePop.setContext(umi, mData.get(position).getF_name(),
					mData.get(position).getShare_url() + "&ext=" + Apis.HOST.replace("/index.php", ""),
					mData.get(position).getShare_title());
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void signUp(int position) {
		pos = position;
		try {
			if (!this.isLogin()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				ActivityListItem temp = mData.get(position);
				// Free entries, priced at zero or less, are enrolled directly; the reply arrives
				// as "signUpActivity". Paid ones go to PaymentActivity with an Order first.
				if (Double.parseDouble(temp.getNow_price()) <= 0) {
					provider.requestActivityEnter(temp.getActivity_id(), temp.getF_name(), "signUpActivity");
				} else {
					Intent ii = new Intent(this, PaymentActivity.class);
					Order order = new Order();
					order.setActivity_id(temp.getActivity_id());
					order.setActivity_name(temp.getF_name());
					order.setPrice(temp.getNow_price());
					ii.putExtra("order", order);
					// Request code 0 is matched in onActivityResult to update the row at pos.
					startActivityForResult(ii, 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Result code 1 from the payment screen counts one more sign-up for the row at pos and
			// marks it applied.
			if (requestCode == 0 && resultCode == 1) {
				int apply_count = Integer.parseInt(mData.get(pos).getApply_count());
				mData.get(pos).setApply_count(String.valueOf(apply_count + 1));
				mData.get(pos).setIs_apply("1");
				adapter.notifyDataSetChanged();
			} else if (resultCode == 2) {
				// Result code 2 is handled for any request code. It copies apply, collect and
				// count strings from the extras into the row given by "position", which defaults
				// to 0.
				int position = data.getIntExtra("position", 0);
				mData.get(position).setApply_count(data.getStringExtra("baoming"));
				mData.get(position).setIs_apply(data.getStringExtra("is_apply"));
				mData.get(position).setIs_collect(data.getStringExtra("is_collect"));
				mData.get(position).setCollect_count(data.getStringExtra("collect"));
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
