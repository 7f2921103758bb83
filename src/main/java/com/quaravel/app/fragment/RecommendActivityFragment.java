/*
 * Shows a paged, pull-to-refresh list of recommended activities for the city stored in
 * preferences. fillView first fills the list from a JSON cache file, then asks the provider for
 * page 1. Replies come back through handleActionSuccess keyed by action name: page 1 replaces the
 * rows and later pages append. The collect and sign-up buttons store the pressed row in pos and
 * send provider requests or open the payment screen, and the success callbacks and
 * onActivityResult then update the counters of the row at pos. A change to the city_id preference
 * clears the list and reloads it.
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
 * 活动-新活动-热门活动
 * 
 */
public class RecommendActivityFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, NewActivityFragmentAdapter.OnActItemClickListener {
	/**
	 * Besides tagging log lines, TAG is the cache file name that getDataFromLocal reads.
	 */
	private static final String TAG = "RecommendActivityFragment";
	private DragListView listview;
	private LinearLayout ll_null_content;
	/**
	 * mData is only ever cleared and refilled, never reassigned, so the list object handed to the
	 * adapter stays the one being edited.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();//所有（推荐）活动
	private NewActivityFragmentAdapter adapter;
	private RequestActivityPorvider provider;
	/**
	 * Page numbers start at 1. Refresh and a city change reset page to 1 and load-more increments
	 * it, and handleActionSuccess reads page to choose between replacing and appending.
	 */
	private int page = 1;
	private String city_id;
	private String zero = "0";//类目-地点-时间-价格-状态-合作方（全部传“0”）
	/**
	 * Sent as the page size and used again in the no-more test in handleActionSuccess.
	 */
	private final int count = 20;//每一页数据个数（上拉接口时传）
	/**
	 * Row index from the last collect or sign-up press; the matching success reply or payment
	 * result updates whichever row was pressed last.
	 */
	private int pos;
	
	private int deviceHeight;
	private int deviceWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity_new, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		listview = (DragListView) getView().findViewById(R.id.new_activity_list);
		ll_null_content = (LinearLayout) getView().findViewById(R.id.ll_null_context);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();
		adapter = new NewActivityFragmentAdapter(getActivity(), mData, deviceHeight, deviceWidth);
		listview.setAdapter(adapter);
		// Turns on both pull-to-refresh and load-more, whose callbacks are set in initListener.
		listview.setRefreshableAndLoadMoreable(true, true);
		adapter.setOnActItemClickListener(this);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		// 缓存数据
		getDataFromLocal();

		// The provider must exist before sendRequest, which calls it directly; the cache has
		// already been shown by then, so the network page 1 replaces it.
		provider = new RequestActivityPorvider(getActivity(), this);
		// Remembered so onSharedPreferenceChanged can tell whether the city really changed.
		city_id = PreferenceHelper.getString("city_id", "110100");
		sendRequest();
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the reply replace the list instead of appending to
				// it.
				page = 1;
				sendRequest();
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request, so the reply is treated as a later page and
				// appended.
				page++;
				sendRequest();
			}
		});

		// Only the city_id key is acted on in onSharedPreferenceChanged.
		PreferenceHelper.registerOnPrefChangeListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header rows, so they are subtracted to index mData; with
				// one header, position 3 becomes index 2.
				int i = position - listview.getHeaderViewsCount();
				Intent intent = new Intent(getActivity(), ActivityInfoActivity.class);
				intent.putExtra("activity_id", mData.get(i).getActivity_id());
				// The details screen can return this index with resultCode 2 so onActivityResult
				// updates the right row.
				intent.putExtra("position", i);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 数据缓存
	 */
	private void getDataFromLocal() {
		try {
			// 获取SD卡中缓存数据
			String localData = FileHelper.getStringFromFile(Constants.SDFilePath, TAG);
			// A null or empty cache leaves the list untouched and waits for the network.
			if (!TextUtils.isEmpty(localData)) {//取出data的内容
				ListResult listResult = new ListResult();
				listResult.parse(localData);
				// Only the "data" field is parsed; the TypeToken keeps the generic element type so
				// Gson builds ActivityListItem objects.
				String dataStr = JsonUtils.getSuccessData(localData, "data");
				Type type = new TypeToken<List<ActivityListItem>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<ActivityListItem> local_temp = gson.fromJson(dataStr, type);

				mData.clear();
				mData.addAll(local_temp);
				// Covers a call made before initViewFromXML has created the adapter.
				if (adapter == null) {
					adapter = new NewActivityFragmentAdapter(getActivity(), mData, deviceHeight, deviceWidth);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A missing file or bad JSON is only logged and the list keeps its current rows.
			e.printStackTrace();
			Log.e(TAG, "File not found");
		}
	}

	/**
	 * 发起请求
	 */
	private void sendRequest() {
		// The action name given last is the key handleActionSuccess matches to route this reply.
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "0", page, count, "1", zero, "getRecommendActivity");
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("getRecommendActivity")) {
				ListResult listResult = (ListResult) object;

				if (listResult != null && listResult.getData() != null) {
					ll_null_content.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);

					@SuppressWarnings("unchecked")
					List<ActivityListItem> templist = (List<ActivityListItem>) listResult.getData();

					// Load-more stops only when both hold: for example page 3 with page_num 3 and
					// 12 rows (fewer than 20) calls noMore, but a full 20-row last page does not.
					if (page >= listResult.getPage_num() && templist.size() < count) {
						listview.noMore();
					}

					if (page == 1) {
						mData.clear();
					}

					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					listview.completeRefresh();
					listview.completeLoadMore();
				} else if (mData.isEmpty()) {
					ll_null_content.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				
			} else if (actionName.equals("activityCollect")) {
				// Counters are kept as strings, so each is parsed, changed by one and written
				// back; a non-numeric count throws into the catch below after the flag has already
				// changed.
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
		super.handleActionFinish(actionName, object);
		// Ends the dialog and both list indicators for every finished action, including replies
		// that never reach the data branch.
		dismissDialog();
		listview.completeRefresh();
		listview.completeLoadMore();

	}
	
	//城市切换后清空列表并重新请求
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if(key.equals("city_id")){
			// Reloads only when the stored value differs from the one in use, so writing the same
			// city again does nothing.
			if(city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))){
				city_id = PreferenceHelper.getString("city_id", "110100");
				page = 1;
				// Clearing first keeps the old city's rows off screen, and page 1 makes the reply
				// replace the list.
				mData.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
				showLoadingDialog();
			}
		}
	}

	/***************************************************************************************************************/
	/********************************************* item button click start ********************************************/
	/***************************************************************************************************************/
	@Override
	public void collectionAct(final int position) {
		// Stored before the login check so the success reply to either request below updates this
		// row.
		pos = position;
		try {
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				// A collected item ("1") sends the delete request, and any other value sends the
				// collect request.
				if (mData.get(position).getIs_collect().equals("1")) {
					provider.requestActivityDeleteCollect(mData.get(position).getActivity_id(), "deleteCollect");
				} else {
					provider.requestActivityCollect(mData.get(position).getActivity_id(), "activityCollect");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--collectionAct()");
		}
	}

	@Override
	public void shareAct(final int position) {
		try {
			SharePopWindow sharePop = new SharePopWindow(getActivity(), null, false, false, mData.get(position).getActivity_id());
			UMImage umi = new UMImage(getActivity(), mData.get(position).getCpic());
			// The share link gets an "&ext=" parameter holding the API host with its "/index.php"
			// suffix removed.
			sharePop.setContext(umi, mData.get(position).getF_name(), mData.get(position).getShare_url() + "&ext="
					+ Apis.HOST.replace("/index.php", ""), mData.get(position).getShare_title());
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--shareAct()");
		}
	}

	@Override
	public void signUp(final int position) {
		pos = position;
		try {
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				ActivityListItem temp = mData.get(position);
				// A price parsed as zero or less, such as "0.00", signs up directly; "15" opens
				// the payment screen with request code 0 instead.
				if(Double.parseDouble(temp.getNow_price()) <= 0){//免费直接报名	
					provider.requestActivityEnter(temp.getActivity_id(), temp.getF_name(), "signUpActivity");
				}else{//付费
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
		//resultCode=2，更新list的数据
		super.onActivityResult(requestCode, resultCode, data);
		try {			
			// Request code 0 comes from the payment screen opened in signUp; result 1 counts one
			// more sign-up for the row at pos.
			if (requestCode == 0 && resultCode == 1) {
				//付费成功后修改更改报名人数并设置“已报名”状态
				int apply_count = Integer.parseInt(mData.get(pos).getApply_count());
				mData.get(pos).setApply_count(String.valueOf(apply_count+1));
				mData.get(pos).setIs_apply("1");
				adapter.notifyDataSetChanged();
			} else if (resultCode == 2) {
				//在详情界面取消收藏、取消报名后，刷新列表数据
				int position = data.getIntExtra("position", 0);
				mData.get(position).setApply_count(data.getStringExtra("baoming"));
				mData.get(position).setIs_apply(data.getStringExtra("is_apply"));
				mData.get(position).setIs_collect(data.getStringExtra("is_collect"));
				mData.get(position).setCollect_count(data.getStringExtra("collect"));
				Log.e(TAG, position+data.getStringExtra("is_collect"));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--onActivityResult");
		}
	}

}
