/*
 * Shows a paged feed of posts in a pull-to-refresh, load-more list, in one of three modes chosen
 * by the "tag" extra: the general feed filtered by channel (0), the user's own posts (1) or
 * another user's posts (2). DynamicRequest fetches pages and reports back through the
 * DynamicFillView callbacks fillListViewData, deleteDynamicList and afterRefreshOrLoadmore, all of
 * which write into the single mList that the adapter displays. Row and adapter callbacks open
 * detail, profile, comment and photo-wall screens, toggle likes and delete the user's own posts. A
 * broadcast receiver and channel preference changes trigger reloads.
 */
package com.quaravel.app.ui.discover.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.FeedCommentActivity;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.activity.PublishFeedActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.discover.DynamicRequest;
import com.quaravel.app.data.sql.dao.dynamicdao.DynamicListItemDao;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.ui.discover.adapter.DynamicAdapter;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseActivity implements DynamicRequest.DynamicFillView,
		View.OnClickListener, DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener,
		DynamicAdapter.OnActItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	private TextView mTitle;// 标题
	private ImageView return_iv;
	private ImageView publish_iv;

	private DragListView mListView;
	private DynamicAdapter mDynamicAdapter;
	private DynamicRequest mDynamicRequest;
	/**
	 * Sent with every general-feed request; nothing in this class changes it from "0".
	 */
	private String mDistrict_id = "0";
	/**
	 * mPage is the 1-based page last requested and mCount the page size, so mPage * mCount is how
	 * many items have been asked for so far; reload-all requests use that product.
	 */
	private int mPage = 1;
	private int mCount = 20;

	/**
	 * The adapter is built on this list, and the list is only cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged is enough to show any change.
	 */
	private List<DynamicInfo> mList = new ArrayList<DynamicInfo>();

	private int mTag;// 0表示处于动态tab页 1表示个人主页;2表示Ta的主页
	private String uid;// 用户id
	private ArrayList<ImageItem> mAlbums;// 照片墙需要的数据数组

	String mChannelId;

	@Override
	public void initViewFromXML() throws Exception {
		showLoadingDialog();
		setContent(R.layout.dynamic_activity);
		setTitleBar(R.layout.titlebar_discover);
		mTitle = (TextView) findViewById(R.id.discover_title_tv);
		mTitle.setText("动态");
		return_iv = (ImageView) findViewById(R.id.left_iv);
		return_iv.setVisibility(View.VISIBLE);
		publish_iv = (ImageView) findViewById(R.id.right_iv);
		publish_iv.setVisibility(View.VISIBLE);

		mListView = (DragListView) findViewById(R.id.lv_dynamic);

		// Any tag other than 1 or 2 falls through to the general-feed mode.
		mTag = getIntent().getIntExtra("tag", 0);
		uid = getIntent().getStringExtra("uid");

		if (mTag == 1) {// 个人主页
			mTitle.setText("我的动态");
			publish_iv.setVisibility(View.GONE);
		} else if (mTag == 2) {// ta的主页
			mTitle.setText("Ta的动态");
			publish_iv.setVisibility(View.GONE);
		}

		// Without a "uid" extra the logged-in user's id is used, so tag 1 shows that user's own
		// posts.
		if (uid == null) {
			uid = UserInfo.getInstance().getUid();
		}
		// Falls back to "0" when no channel has been stored.
		mChannelId = PreferenceHelper.getString("channel_id", "0");

		// 获取展示窗口
		Display display = getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();

		// The null check keeps the receiver from being registered twice; it is unregistered in
		// onDestroy.
		if (mDynamicReceiver == null) {
			mDynamicReceiver = new DynamicReceiver();
			IntentFilter intentFilter = new IntentFilter(
					"com.quaravel.dynamic");
			intentFilter.addAction("com.quaravel.publish.success");
			intentFilter.addAction("com.quaravel.dynamic.praise");
			registerReceiver(mDynamicReceiver, intentFilter);
		}
	}

	@Override
	public void initData() throws Exception {
		mDynamicRequest = new DynamicRequest(this);
		if (uid == null) {
			uid = UserInfo.getInstance().getUid();
		}
		// When offline no request is sent and the loading dialog is closed, leaving only whatever
		// fillViewBycache shows.
		if (Util.getNetConnectState(this)) {
			if (mTag == 1 || mTag == 2) {
				mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage,
						mCount);
			} else {
				mDynamicRequest.requestDynamicListData(mDistrict_id,
						"dynamiclist", mPage, mCount, mChannelId);
			}
		} else {
			showToast("请检查网络链接！");
			dismissDialog();
		}
		mDynamicRequest.setFillDynamicView(this);
	}

	@Override
	public void fillView() throws Exception {
		fillViewBycache();
	}

	private void fillViewBycache() {
		DynamicListItemDao dynamicListItemDao = new DynamicListItemDao(this);
		List<DynamicInfo> tempList = dynamicListItemDao.queryAll();
		// Cached posts are used only in general-feed mode; the personal modes wait for the
		// network.
		if (mTag == 0 && tempList.size() > 0) {// 代表处于动态页，有缓存的话就加载缓存
			dismissDialog();
			mList.clear();
			mList.addAll(tempList);
			fillListViewBydata(mList);
		}
	}

	@Override
	public void initListener() throws Exception {
		return_iv.setOnClickListener(this);
		publish_iv.setOnClickListener(this);

		mListView.setRefreshableAndLoadMoreable(true, true);
		mListView.setOnRefreshAndLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void fillListViewData(List<DynamicInfo> tempList) {
		// Page 1 replaces the list and later pages append. A null or empty result on a later page
		// steps mPage back, so the next load-more asks for that page again: mPage 2, load-more
		// makes it 3, an empty reply returns it to 2.
		if (tempList != null && tempList.size() > 0) {
			if (mPage == 1) {
				mList.clear();
			}
			mList.addAll(tempList);
			fillListViewBydata(mList);
		} else if (mPage > 1) {
			mPage--;
		}
	}

	private void fillListViewBydata(List<DynamicInfo> list) {
		// The first call creates the adapter on mList and hooks its callbacks; later calls only
		// refresh it.
		if (mDynamicAdapter == null) {
			mDynamicAdapter = new DynamicAdapter(this, list, deviceHeight,
					deviceWidth);
			mListView.setAdapter(mDynamicAdapter);
			mDynamicAdapter.setOnActItemClickListener(this);
		} else {
			mDynamicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterRefreshOrLoadmore() {
		// Both completion calls are made because either refresh or load-more may have started the
		// request.
		dismissDialog();
		mListView.completeLoadMore();
		mListView.completeRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_iv:
			startActivity(new Intent(this, PublishFeedActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes fillListViewData clear the list before adding the new results.
		mPage = 1;
		if (mTag == 1 || mTag == 2) {// 代表此页面是个人主页或者TA的主页
			mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage,
					mCount);
		} else {
			mDynamicRequest.requestDynamicListData(mDistrict_id, "dynamiclist",
					mPage, mCount, mChannelId);
		}
	}

	@Override
	public void onLoadMore() {
		mPage++;
		if (mTag == 1 || mTag == 2) {// 代表此页面是个人主页或者TA的主页
			mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage,
					mCount);
		} else {
			mDynamicRequest.requestDynamicListData(mDistrict_id, "dynamiclist",
					mPage, mCount, mChannelId);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 进入动态详情页
		// Row positions are one ahead of mList indexes: row 1 is mList index 0. The adapter
		// callbacks below use their position directly.
		DynamicInfo dynamicInfo = mList.get(position - 1);
		String feed_id = dynamicInfo.getFeed_id();
		if (feed_id != null && !feed_id.isEmpty()) {
			Intent intent = new Intent(this, DynamicInfoActivity.class);
			intent.putExtra("feed_id", mList.get(position - 1).getFeed_id());
			intent.putExtra("info", dynamicInfo);
			startActivity(intent);
		}
	}

	@Override
	public void seePeople(int position) {// 点击头像
		DynamicInfo info = mList.get(position);
		Intent ii = new Intent(this, TalentActivity.class);
		ii.putExtra("uid", info.getUser_id());
		ii.putExtra("name", info.getUname());
		startActivity(ii);

	}

	@Override
	public void praise(int position) {// 赞动态卡片
		// A logged-out user is sent to the login page and no like state changes.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DynamicInfo info = mList.get(position);
			int is_agree = info.getIs_agreed();
			// The like is applied locally right after the request is sent, without waiting for a
			// reply: is_agreed 0 with count 5 sends feed_agree and becomes 1 with count 6, and a
			// second tap sends feed_cancel_agree and restores 0 and 5.
			if (is_agree == 0) {// 赞
				mDynamicRequest.requestPraise("praise", "feed_agree",
						info.getFeed_id());
				info.setIs_agreed(1);
				info.setAgree_count(info.getAgree_count() + 1);
			} else {// 取消赞
				mDynamicRequest.requestPraise("praise", "feed_cancel_agree",
						info.getFeed_id());
				info.setIs_agreed(0);
				info.setAgree_count(info.getAgree_count() - 1);
			}
			mDynamicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setpraise() {
	}

	@Override
	public void comment(int position) {// 评论动态
		DynamicInfo info = mList.get(position);
		if (info != null) {
			Intent intent = new Intent(this, FeedCommentActivity.class);
			intent.putExtra("feed_id",info.getFeed_id());
			startActivity(intent);
		}
	}

	@Override
	public void photos(int position,int index) {// 跳转到照片墙
		DynamicInfo info = mList.get(position);
		// Each picture URL becomes an ImageItem for the photo wall, and index tells it which
		// picture to open first; a post with no pictures opens nothing.
		mAlbums = new ArrayList<ImageItem>();
		if (info != null && info.getPic_array().size()>0) {
			for (int i = 0; i < info.getPic_array().size(); i++) {
				ImageItem imageI = new ImageItem();
				imageI.imagePath = info.getPic_array().get(i).getUrl();
				mAlbums.add(imageI);
			}
			Intent i = new Intent(this, PhotoWallActivity.class);
			i.putExtra("images", mAlbums);
			i.putExtra("index", index);
			startActivity(i);
		}
	}
	@Override
	public void delete(int position) {
		DynamicInfo dynamicInfo = mList.get(position);
		try {
			// Only posts whose user id matches the current user get the confirm dialog. An
			// exception here, such as a null user id, is printed and swallowed.
			if(dynamicInfo.getUser_id().equals(UserInfo.getInstance().getUid())){//说明是自己的动态
				showDialogdeleteFeed("你确定删除这篇动态吗？",dynamicInfo,position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showDialogdeleteFeed(String string,final DynamicInfo dynamicInfo,final int position) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(string);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {							
							// The row is removed locally first, then the server delete is sent,
							// then everything loaded so far is fetched again as one first page of
							// mPage * mCount items: after three pages of 20, page 1 with 60 items
							// is requested.
							mList.remove(position);
							mDynamicAdapter.notifyDataSetChanged();
							mDynamicRequest.delectDynamic(dynamicInfo.getFeed_id(), "delectDynamic");
							if(mTag==1 || mTag==2){
								mDynamicRequest.requestOtherFeeds(uid, "others_delete", 1,
										mPage * mCount);
							}else{
								mDynamicRequest.requestDynamicListData(mDistrict_id, "dynamiclist_delete", 1,
										mPage * mCount, mChannelId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	DynamicReceiver mDynamicReceiver = null;

	/**
	 * Each registered action reloads all loaded items the same way as after a delete.
	 */
	public class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mTag==1 || mTag==2){
				mDynamicRequest.requestOtherFeeds(uid, "others_delete", 1,
						mPage * mCount);
			}else{
				mDynamicRequest.requestDynamicListData(mDistrict_id, "dynamiclist_delete", 1,
						mPage * mCount, mChannelId);
			}
		}
	}

	@Override
	public void deleteDynamicList(List<DynamicInfo> tempList) {
		// Replaces the whole list instead of appending, and leaves mPage alone, so a later
		// load-more continues after the last page loaded.
		mList.clear();
		mList.addAll(tempList);
		fillListViewBydata(mList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mDynamicReceiver);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {//切换了频道的时候，要刷新数据
		// A changed channel restarts the general feed from page 1.
		if(key.equals("channel_id")){
			if(key.equals("channel_id")){
				mChannelId = PreferenceHelper.getString("channel_id", "0");
				if (mChannelId != null && !mChannelId.isEmpty()) {// 有频道id，刷新数据
					mPage = 1;
					mDynamicRequest.requestDynamicListData(mDistrict_id,
							"dynamiclist", mPage, mCount, mChannelId);
				}
			}
		}
	}
}
