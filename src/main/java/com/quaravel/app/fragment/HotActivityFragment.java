/*
 * Shows a paged list of hot activities for the city stored in preferences. The list is first
 * filled from a cached JSON file and then replaced by network pages fetched through the request
 * provider. Responses arrive in handleActionSuccess keyed by action name: "getHotActivity"
 * replaces or appends rows, while collect, uncollect and sign-up results patch the row whose index
 * the click callback saved in pos. Pull-to-refresh resets page to 1, load-more increments it, and
 * a city_id preference change clears the list and restarts from page 1. Results from the detail
 * and payment screens are merged back into mData in onActivityResult.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.PaymentActivity;
import com.quaravel.app.adapter.NewActivityFragmentAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动模块--热门
 * 
 */
public class HotActivityFragment extends BaseFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, NewActivityFragmentAdapter.OnActItemClickListener {
	private static final String TAG = "HotActivityFragment";
	private DragListView listview;
	private LinearLayout ll_null_content;
	/**
	 * Backing list shared with the adapter; it is always mutated in place and followed by
	 * notifyDataSetChanged so the adapter sees the same instance.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	/**
	 * One-based page number sent with every request; page 1 means the response replaces mData
	 * instead of appending to it.
	 */
	private int page = 1;
	private String city_id;
	private int deviceWidth, deviceHeight;// 屏幕的宽高
	private RequestActivityPorvider provider;
	private NewActivityFragmentAdapter adapter;
	/**
	 * Passed for every filter argument that should stay unrestricted.
	 */
	private String zero = "0";// 不限
	/**
	 * Index of the row targeted by the last collect or sign-up tap, read later when the matching
	 * response or payment result arrives.
	 */
	private int pos;
	/**
	 * Page size, also used to decide when the last page has been reached.
	 */
	private final int count = 20;// 页大小

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity_new, container,
				false);

	}

	@Override
	public void initViewFromXML() throws Exception {
		listview = (DragListView) getView().findViewById(R.id.new_activity_list);
		ll_null_content = (LinearLayout) getView().findViewById(
				R.id.ll_null_context);
		// 获取手机屏幕的宽、高像素
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();

		adapter = new NewActivityFragmentAdapter(getActivity(), mData,
				deviceHeight, deviceWidth);
		listview.setAdapter(adapter);
		// Enables both pull-down refresh and bottom load-more on the list.
		listview.setRefreshableAndLoadMoreable(true, true);
		adapter.setOnActItemClickListener(this);

	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		// Cached rows are shown first; the provider must exist before sendRequest, and city_id
		// falls back to the default when none is stored.
		getDataFromLocal();
		provider = new RequestActivityPorvider(getActivity(), this);
		city_id = PreferenceHelper.getString("city_id", "110100");
		sendRequest();
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				page = 1;
				sendRequest();
			}

			@Override
			public void onLoadMore() {
				page++ ;
				sendRequest();
			}
		});
		PreferenceHelper.registerOnPrefChangeListener(this);

		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter positions include header rows, so the header count is subtracted to
				// index mData; with one header, tapped position 3 becomes mData index 2.
				position -= listview.getHeaderViewsCount();
				Intent i = new Intent(getActivity(), ActivityInfoActivity.class);
				i.putExtra("activity_id", mData.get(position).getActivity_id());
				i.putExtra("position", position);
				// The detail screen is started with request code 1, and its resultCode 2 reply is
				// handled in onActivityResult.
				startActivityForResult(i, 1);
			}
		});
	}

	/**
	 * 加载本地存储
	 */
	private void getDataFromLocal() {
		try {
			// The cache file is named after TAG inside the SD path.
			String temp = FileHelper.getStringFromFile(Constants.SDFilePath,
					TAG);
			if (!TextUtils.isEmpty(temp)) {
				ListResult result = new ListResult();
				result.parse(temp);
				// Only the "data" field of the cached response is deserialized, as a list of
				// items, with Gson.
				String data_temp = JsonUtils.getSuccessData(temp, "data");
				Type listType = new TypeToken<List<ActivityListItem>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<ActivityListItem> local_temp = gson.fromJson(data_temp,
						listType);
				mData.clear();
				mData.addAll(local_temp);
				// Builds the adapter if it does not exist yet so the notify call below cannot fail
				// on null.
				if (adapter == null) {

					adapter = new NewActivityFragmentAdapter(getActivity(),
							mData, deviceHeight, deviceWidth);
				}

				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any failure, such as a missing file or bad JSON, leaves mData as it was.
			e.printStackTrace();
			Log.e(TAG, "File not found");
		}

	}

	private void sendRequest() {
		// The action name "getHotActivity" is what handleActionSuccess matches to route the
		// response.
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "3", page, count, zero, zero, "getHotActivity");
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		try {
			if (actionName.equals("getHotActivity")) {
				ListResult listResult = (ListResult) object;
				// A null result only shows the empty placeholder when nothing is on screen, so
				// existing rows survive a failed later page.
				if (listResult == null || listResult.getData() == null) {
					if (mData.isEmpty()) {
						ll_null_content.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				} else {
					ll_null_content.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					List<ActivityListItem> templist = (List<ActivityListItem>) listResult
							.getData();
					// Last page when page reaches page_num and the page is short; page 3 of 3 with
					// 12 items stops load-more, but page 3 with 20 items does not.
					if (page >= listResult.getPage_num() && templist.size() < count) {
						listview.noMore();// 底部不显示“更多”
					}
					// Page 1 replaces the list (refresh or city change); later pages append.
					if (page == 1) {
						mData.clear();
					}
					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					listview.completeRefresh();// 隐藏头部下拉刷新，并更新时间
					listview.completeLoadMore();// 隐藏底部下拉刷新
				}
			} else if (actionName.equals("activityCollect")) {
				// Marks the row collected and bumps its count string; a non-numeric count throws
				// and is caught and logged below.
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
			e.printStackTrace();
			Log.e(TAG, "ERROR" + actionName);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		// Runs after success or failure, so spinners and refresh headers are always hidden.
		super.handleActionFinish(actionName, object);
		dismissDialog();
		listview.completeRefresh();// 隐藏头部下拉刷新，并更新时间
		listview.completeLoadMore();// 隐藏底部下拉刷新
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reloads only when the stored city really differs; a null city_id, before fillView has
		// run, is ignored.
		if (key.equals("city_id")) {
			if (null != city_id
					&& !city_id.equals(PreferenceHelper.getString("city_id",
							"110100"))) {
				city_id = PreferenceHelper.getString("city_id", "110100");
				page = 1;
				mData.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
				showLoadingDialog();
			}
		}
	}

	/**
	 * 收藏
	 * 
	 */
	@Override
	public void collectionAct(int position) {
		// pos is saved before the login check so the response handler knows which row to update.
		pos = position;
		try {
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();

			} else {
				// "1" means already collected, so the tap removes the collection; otherwise it
				// adds one.
				if (mData.get(position).getIs_collect().equals("1")) {
					provider.requestActivityDeleteCollect(mData.get(position)
							.getActivity_id(), "deleteCollect");
				} else {
					provider.requestActivityCollect(mData.get(position)
							.getActivity_id(), "activityCollect");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--collectionAct()");
		}
	}

	/**
	 * 分享
	 * 
	 */
	@Override
	public void shareAct(int position) {
		try {
			 SharePopWindow  sharePop = new SharePopWindow(getActivity(),
					 null, false, false, mData.get(position).getActivity_id());
			UMImage umi = new UMImage(getActivity(), mData.get(position)
					.getCpic());
			// The share URL gets "&ext=" plus the API host with "/index.php" stripped appended.
			sharePop.setContext(umi, mData.get(position).getF_name(),
					mData.get(position).getShare_url()
							+ "&ext="
							+ Apis.HOST.replace("/index.php", ""),
					mData.get(position).getShare_title());
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--shareAct()");
		}
	}

	/**
	 * 报名
	 * 
	 */
	@Override
	public void signUp(int position) {
		this.pos = position;
		try {
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				ActivityListItem temp = mData.get(position);
				// A price of zero or less signs up directly; any positive price opens the payment
				// screen with an Order and request code 0.
				if (Double.parseDouble(temp.getNow_price()) <= 0) {// 免费报名
					provider.requestActivityEnter(temp.getActivity_id(),
							temp.getF_name(), "signUpActivity");
				} else {
					Intent ii = new Intent(getActivity(), PaymentActivity.class);
					Order order = new Order();
					order.setActivity_id(temp.getActivity_id());
					order.setActivity_name(temp.getF_name());
					order.setPrice(temp.getNow_price());
					ii.putExtra("order", order);
					startActivityForResult(ii, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--signUp()");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Payment success (request 0, result 1) marks row pos applied and adds one to its
			// count.
			if (requestCode == 0 && resultCode == 1) {
				int apply_count = Integer.parseInt(mData.get(pos)
						.getApply_count());
				mData.get(pos).setApply_count(String.valueOf(apply_count + 1));
				mData.get(pos).setIs_apply("1");
				adapter.notifyDataSetChanged();
			} else if (resultCode == 2) {
				int position = data.getIntExtra("position", 0);
				mData.get(position).setApply_count(data.getStringExtra("baoming"));
				mData.get(position).setIs_apply(data.getStringExtra("is_apply"));
				mData.get(position).setIs_collect(data.getStringExtra("is_collect"));
				mData.get(position).setCollect_count(data.getStringExtra("collect"));
				Log.e(TAG, position + data.getStringExtra("is_collect"));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--onActivityResult");
		}

	}
}
