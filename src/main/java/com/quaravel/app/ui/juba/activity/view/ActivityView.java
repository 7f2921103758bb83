/*
 * Shows a pull-to-refresh, paged list of recommended activities under an ActivityHeaderView.
 * Construction fills the list first from the local ActivityListItemDao cache, then asks
 * ActivityRequest for page 1 and installs a callback that replaces or appends rows depending on
 * mPage. Refresh, load-more, refreshListView and changes to the city_id or channel_id preferences
 * each reset or advance mPage and reissue the same list request; some of these paths also reload
 * the header. The single list mJubaListviewDatas is shared by the adapter, the click handlers and
 * the collect callbacks, and mPosition ties a pending collect reply to its row.
 */
package com.quaravel.app.ui.juba.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.juba.activity.ActivityRequest;
import com.quaravel.app.data.sql.dao.activitydao.ActivityListItemDao;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.juba.activity.adapter.ActivityListViewAdapter;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for list refresh and load-more, row clicks, the adapter's per-row
 * action buttons and shared-preference changes.
 */
public class ActivityView extends RelativeLayout implements DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener, ActivityListViewAdapter.OnActItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	private ActivityHeaderView mActivityHeaderView;
	private DragListView mActivityListview;
	private String mCityId = "";
	/**
	 * Passed for most of the filter arguments of every getListViewDatas call in this class.
	 */
	private String zero = "0";
	private View mActivityView;
	private ImageView mImageView;
	/**
	 * Pages start at 1; a reply while mPage is 1 replaces the list, while a reply for any later
	 * page is appended.
	 */
	private int mPage = 1;
	public ActivityListViewAdapter mActivityListViewAdapter;
	/**
	 * The adapter holds this same instance, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private List<ActivityListItem> mJubaListviewDatas = new ArrayList<ActivityListItem>();
	private Context mContext;
	private int mDeviceWidth;
	private int mDeviceHeight;
	private ActivityRequest mActivityRequest;
	private int mCount = 0;
	private AlertDialog loadingDialog;
	private AnimationDrawable loading;
	public String mChannelId;
	private ImageView mLoadingIv;
	/**
	 * Set by collectionAct just before a collect request and read by the collect and deleteCollect
	 * callbacks to find the row to update.
	 */
	private int mPosition;

	/**
	 * Only this constructor stores the device size; the XML constructors leave both at 0, which
	 * then reaches the adapter, header and loading dialog.
	 */
	public ActivityView(Context context, int deviceWidth, int deviceHeight) {
		super(context);
		this.mContext = context;
		this.mDeviceWidth = deviceWidth;
		this.mDeviceHeight = deviceHeight;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * initView must run before initCache, because the cache fill notifies the adapter that
	 * initView creates.
	 */
	private void init() {
		initView();
		initCache();
		initData();
		initListener();

	}

	private void initView() {
		mActivityView = LayoutInflater.from(mContext).inflate(R.layout.juba_activity_view, this, true);
		mLoadingIv = (ImageView) mActivityView.findViewById(R.id.loading_iv);
		// This local is separate from the loading field, which only showLoadingDialog sets and
		// dismissDialog stops.
		AnimationDrawable loading = (AnimationDrawable) mLoadingIv.getDrawable();
		loading.start();
		mActivityListview = (DragListView) mActivityView.findViewById(R.id.juba_listview);
		mActivityListViewAdapter = new ActivityListViewAdapter(mContext, mJubaListviewDatas, mDeviceHeight,
				mDeviceWidth);
		mActivityListview.setAdapter(mActivityListViewAdapter);
		mActivityHeaderView = new ActivityHeaderView(mContext, mDeviceWidth, mDeviceHeight, mActivityListViewAdapter);
		mActivityListview.addHeaderView(mActivityHeaderView);
		// The list stays hidden behind the spinner until onWindowFocusChanged swaps them.
		mActivityListview.setVisibility(View.GONE);
		mImageView = (ImageView) mActivityView.findViewById(R.id.img);
	}

	// 缓存加载
	private void initCache() {
		fillListViewByCache();
	}

	// 缓存加载
	private void fillListViewByCache() {
		ActivityListItemDao dao = new ActivityListItemDao(mContext);
		List<ActivityListItem> searchList = dao.queryAll();
		// An empty cache leaves the list as it is, so the first network reply fills it.
		if (searchList.size() > 0) {
			mJubaListviewDatas.clear();
			mJubaListviewDatas.addAll(searchList);
			fillListViewByData(mJubaListviewDatas);
		}
	}

	private void initData() {
		// From here on, writes to city_id or channel_id reach onSharedPreferenceChanged.
		PreferenceHelper.registerOnPrefChangeListener(this);
		mChannelId = PreferenceHelper.getString("channel_id", "0");
		mCityId = PreferenceHelper.getString("city_id", "110100");
		mActivityRequest = new ActivityRequest(mContext);
		mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
				"getRecommentActivity", mChannelId);
		mActivityRequest.setFilllistView(new ActivityRequest.fillListView() {

			@Override
			public void fillListViewBody(List<ActivityListItem> list) {
				// A non-empty reply re-enables load-more. For example, a 10-item reply for page 2
				// is appended after the page 1 rows.
				if (list != null && list.size() > 0) {

					mActivityListview.canLoadMore();
					if (mPage == 1) {
						mJubaListviewDatas.clear();
					}
					mJubaListviewDatas.addAll(list);
					fillListViewByData(mJubaListviewDatas);
				} else if (list == null || list.size() == 0) {
					// An empty page 1 empties the list; an empty later page marks the list as
					// having no more. mPage is not stepped back.
					if (mPage == 1) {
						mJubaListviewDatas.clear();
						mActivityListViewAdapter.notifyDataSetChanged();
					} else {
						mActivityListview.noMore();
					}
				}
			}

			@Override
			public void refreshHeaderView() {

			}

			@Override
			public void afterRefreshOrLoadmore() {
				// Both completions are called whatever triggered the request, ending either
				// spinner.
				mActivityListview.completeRefresh();
				mActivityListview.completeLoadMore();
			}

			@Override
			public void mFilllistViewBytypeId(List<ActivityListItem> list) {

			}

			@Override
			public void fillSort(List<ConditionType> sortList) {

			}

			@Override
			public void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> newSpecialColumnList, ArrayList<ActivityHeaderDatas.SessionAndHot> listSessionAndHot) {

			}

			@Override
			public void fillViewPager(List<ActivitySpecialColumn.Column> list) {

			}

			@Override
			public void fillImageView(String channelFaceImg) {
				if (channelFaceImg != null) {
					// The preference write also reaches onSharedPreferenceChanged, which acts only
					// on the city_id and channel_id keys.
					ImageLoaderUtils.getinstance(mContext).getImage(mImageView, channelFaceImg);
					PreferenceHelper.putString("getchannelFaceImg", channelFaceImg);
				}
			}

			@Override
			public void finishLoad() {

			}

			@Override
			public void deleteCollect() {
				// Runs after an uncollect request for mPosition: clears the flag and lowers the
				// count parsed from its string, e.g. "12" becomes "11".
				ActivityListItem item = mJubaListviewDatas.get(mPosition);
				item.setIs_collect("0");
				int collect_count =Integer.valueOf(item.getCollect_count())-1;
				item.setCollect_count(String.valueOf(collect_count));
				mActivityListViewAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void collect() {
				// Mirror of deleteCollect: sets the flag and raises the count, e.g. "12" becomes
				// "13".
				ActivityListItem item = mJubaListviewDatas.get(mPosition);
				item.setIs_collect("1");
				int collect_count =Integer.valueOf(item.getCollect_count())+1;
				item.setCollect_count(String.valueOf(collect_count));
				mActivityListViewAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void dismissLoading() {
				dismissDialog();
				
			}

		});
		mActivityRequest.getchannelFaceImg(mDeviceHeight, mDeviceWidth, "getchannelFaceImg", "");
	}

	protected void fillListViewByData(List<ActivityListItem> mJubaListviewDatas) {
		// initView already creates the adapter, so this branch applies only when the field is
		// null.
		if (mActivityListViewAdapter == null) {
			mActivityListViewAdapter = new ActivityListViewAdapter(mContext, mJubaListviewDatas, mDeviceHeight,
					mDeviceWidth);
			mActivityListview.setAdapter(mActivityListViewAdapter);
		}
		mActivityListViewAdapter.notifyDataSetChanged();
		// The action listener is attached on every fill, so the row buttons respond once data is
		// shown.
		mActivityListViewAdapter.setOnActItemClickListener(this);

	}

	private void initListener() {
		mActivityListview.setRefreshableAndLoadMoreable(true, true);
		mActivityListview.setOnRefreshAndLoadMoreListener(this);
		mActivityListview.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and also reloads the header data.
		mPage = 1;
		mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
				"getRecommentActivity", mChannelId);
		mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas", mChannelId, mCityId);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the reply is treated as an append.
		mPage += 1;
		mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
				"getRecommentActivity", mChannelId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ActivityInfoActivity.class);
		Bundle mBundle = new Bundle();
		// The code assumes two list rows precede the data, one being the header added in initView;
		// row position 2 maps to the first item.
		mBundle.putSerializable("activity_info", mJubaListviewDatas.get(position - 2));
		intent.putExtras(mBundle);
		intent.putExtra("activity_id", mJubaListviewDatas.get(position - 2).getActivity_id());
		mContext.startActivity(intent);
	}

	@Override
	public void signUp(int position) {

	}

	/**
	 * 分享功能
	 */
	@Override
	public void shareAct(int position) {
		// Positions from the adapter's buttons index the data directly, with no header offset.
		if (mJubaListviewDatas.get(position) != null) {
			SharePopWindow sharePop = new SharePopWindow((Activity) mContext, null, false, false, mJubaListviewDatas
					.get(position).getActivity_id());
			UMImage umi = new UMImage(mContext, mJubaListviewDatas.get(position).getCpic());
			sharePop.setContext(umi, mJubaListviewDatas.get(position).getF_name(),
					mJubaListviewDatas.get(position).getShare_url()+ "&ext=" + Apis.HOST.replace("/index.php", ""),mJubaListviewDatas.get(position).getShare_title());
			sharePop.showPopWindow();
		}
	}

	@Override
	public void collectionAct(int position) {
		// 收藏
		if (!UserInfo.getInstance().isLogin()) {
			// Users who are not logged in are sent to the login page, and nothing is requested.
			try {
				Util.jumpToLoginPage(mContext, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mPosition = position;
			// The current flag picks the request: "1" asks to uncollect, any other value asks to
			// collect.
			if (mJubaListviewDatas.get(position).getIs_collect().equals("1")) {// 取消收藏
				mActivityRequest.requestActivityDeleteCollect(mJubaListviewDatas.get(position).getActivity_id(),
						"deleteCollect");
			} else {//收藏
				mActivityRequest.requestActivityCollect(mJubaListviewDatas.get(position).getActivity_id(),"activityCollect");
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Reloads only when the stored city differs from mCityId; the loading dialog shown here is
		// closed by the dismissLoading callback.
		if (key.equals("city_id")) {
			if (mCityId != null
					&& !mCityId.equals(PreferenceHelper.getString("city_id", "110100"))) {
				mCityId = PreferenceHelper.getString("city_id", "110100");
				dismissDialog();
				showLoadingDialog();
				mPage = 1;
				mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
						"getRecommentActivity", mChannelId);
				mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas", mChannelId, mCityId);
			}
		}
		if (key.equals("channel_id")) {
			MainActivity mainActivity = (MainActivity) mContext;
			mChannelId = PreferenceHelper.getString("channel_id", "0");
			if (mainActivity == null || mChannelId == null)
				return;
			// Channel "0" switches the main activity to the juba version, and any other channel
			// switches it to the channel version.
			if (mChannelId.equals("0")) {
				mainActivity.changeToJubaVersion();
			} else {
				mainActivity.changeToChannelVersion();
			}
			// Unlike the city branch, this reloads only the list, without the header or a loading
			// dialog.
			mPage = 1;
			mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
					"getRecommentActivity", mChannelId);
		}
	}

	/**
	 * Public entry for the same page 1 reload of list and header that onRefresh performs.
	 */
	public void refreshListView() {
		mPage = 1;
		mActivityRequest.getListViewDatas(mCityId, zero, zero, zero, zero, "0", mPage, mCount, "1", zero,
				"getRecommentActivity", mChannelId);
		mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas", mChannelId, mCityId);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Runs on every focus change, gained or lost, and ends the initial spinner.
		mLoadingIv.setVisibility(View.GONE);
		mActivityListview.setVisibility(View.VISIBLE);
	}

	public void showLoadingDialog() {
		// Dismissing first keeps at most one loading dialog open.
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		loadingDialog = builder.create();
		loadingDialog.show();
		View loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_view, null);
		ImageView loading_mark_iv = (ImageView) loadingView.findViewById(R.id.loading_mark_iv);
		loading = (AnimationDrawable) loading_mark_iv.getDrawable();
		loadingDialog.setContentView(loadingView);
		Window dialogWindow = loadingDialog.getWindow();
		loadingDialog.setCanceledOnTouchOutside(false);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes two thirds of each device dimension, e.g. 1920 by 1080 gives 1280 by
		// 720.
		lp.height = mDeviceHeight * 2 / 3;
		lp.width = mDeviceWidth * 2 / 3;
		dialogWindow.setAttributes(lp);
		loading.start();
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null) {
			// Errors while closing are ignored. Nulling the field makes later calls do nothing
			// until a new dialog is shown.
			try {
				loading.stop();
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Exception e) {
			}
		}
	}

}
