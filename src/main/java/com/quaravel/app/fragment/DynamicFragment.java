/*
 * Shows a paged feed of posts in a DragListView backed by mList. mTag from the intent picks the
 * source: 1 or 2 requests a single user's feeds, and any other value requests the district/channel
 * list. With mTag 0, cached rows from SQL can be shown before network data arrives. Refresh resets
 * to page 1, load-more advances the page, and an empty later page rolls the counter back. Row
 * actions (profile, like, comment, photos, delete) index into mList. After a delete or a matching
 * broadcast, the list is reloaded in one request covering every page loaded so far.
 */
package com.quaravel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quaravel.app.ui.discover.activity.DynamicInfoActivity;
import com.quaravel.app.ui.discover.adapter.DynamicAdapter;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment implements DynamicRequest.DynamicFillView,View.OnClickListener, 
			DragListView.onRefreshAndLoadMoreListener,AdapterView.OnItemClickListener,DynamicAdapter.OnActItemClickListener 
,SharedPreferences.OnSharedPreferenceChangeListener
{
	private DynamicRequest mDynamicRequest;
	private ImageView publish_iv, return_iv;
	private View top;
	private TextView mTitle;
	private DragListView mListView;
	/**
	 * District id sent with every list request; stays "0" in this class.
	 */
	private String mDistrict_id = "0";
	/**
	 * One-based number of the last requested page; mCount is the page size.
	 */
	private int mPage = 1;
	private int mCount = 20;
	/**
	 * The same list object is handed to the adapter, so each change below is followed by
	 * notifyDataSetChanged.
	 */
	private List<DynamicInfo> mList = new ArrayList<DynamicInfo>();
	private DynamicAdapter mDynamicAdapter;
	/**
	 * Comes from the "tag" extra, default 0; values 1 and 2 switch all requests to
	 * requestOtherFeeds.
	 */
	private int mTag;
	private String uid;
	private ArrayList<ImageItem> mAlbums;
	DynamicReceiver mDynamicReceiver=null;

	
	String mChannelId ;
	
	
	{
		// Instance initializer: reads the channel when the object is built, falling back to "0".
		mChannelId = PreferenceHelper.getString("channel_id", "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers at most once per instance for the three actions; onDestroy unregisters it.
		if(mDynamicReceiver==null){
			mDynamicReceiver = new DynamicReceiver();
			IntentFilter intentFilter;
			intentFilter = new IntentFilter("com.quaravel.dynamic");
			intentFilter.addAction("com.quaravel.publish.success");
			intentFilter.addAction("com.quaravel.dynamic.praise");
			getActivity().registerReceiver(mDynamicReceiver, intentFilter);
		}
		return inflater.inflate(R.layout.dynamic_activity, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// The loading dialog is dismissed by afterRefreshOrLoadmore, by a non-empty cache fill, or
		// by the no-network branch below.
		showLoadingDialog();
		top = getView().findViewById(R.id.dynamic_top);
		top.setVisibility(View.VISIBLE);
		publish_iv = (ImageView) top.findViewById(R.id.right_iv);
		publish_iv.setVisibility(View.VISIBLE);
		mTitle = (TextView) top.findViewById(R.id.discover_title_tv);
		mTitle.setText("动态");
		mListView = (DragListView) getView().findViewById(R.id.lv_dynamic);
		mTag = getActivity().getIntent().getIntExtra("tag", 0);
		uid = getActivity().getIntent().getStringExtra("uid");
		// With no "uid" extra, the logged-in user's id is used.
		if(uid==null){
			uid=UserInfo.getInstance().getUid();
		}
		
			
	}

	@Override
	public void initData() throws Exception {

		mDynamicRequest = new DynamicRequest(getActivity());
		if(uid==null){
			uid=UserInfo.getInstance().getUid();
		}
		if (Util.getNetConnectState(getActivity())) {
			if(mTag==1 || mTag==2){
				mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
			}else{
				mDynamicRequest.requestDynamicListData(mDistrict_id,
						"dynamiclist", mPage, mCount,
						mChannelId);
			}
		} else {
			showToast("请检查网络链接！");
			dismissDialog();
		}
		// Registers this fragment as the target for the request's list callbacks.
		mDynamicRequest.setFillDynamicView(this);
	}

	@Override
	public void fillView() throws Exception {
			fillViewBycache();
		
	}
	/**
	 * 从sql里面读取数据
	 */
	private void fillViewBycache() {
		DynamicListItemDao dao = new DynamicListItemDao(getActivity());
		List<DynamicInfo> queryAll = dao.queryAll();
		// Cached rows are used only for the general feed (mTag 0) and only when the cache is
		// non-empty; they replace mList.
		if(mTag==0 && queryAll.size()>0){
			dismissDialog();
			mList.clear();
			mList.addAll(queryAll);
			fillListViewBydata(mList);
		}
	}

	@Override
	public void initListener() throws Exception {
		publish_iv.setOnClickListener(this);
		mListView.setRefreshableAndLoadMoreable(true, true);
		mListView.setOnRefreshAndLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void fillListViewData(List<DynamicInfo> tempList) {
		// Page 1 replaces the list and later pages append. An empty later page undoes the
		// increment: with mPage 3 and no rows, mPage goes back to 2, so the next load-more asks
		// for page 3 again.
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
		// The adapter is built once; later calls only notify it. The cast requires the host
		// Activity to be a BaseActivity for its device size.
		if (mDynamicAdapter == null) {
			mDynamicAdapter = new DynamicAdapter(getActivity(),list,((BaseActivity) getActivity()).deviceHeight,((BaseActivity) getActivity()).deviceWidth);
			mListView.setAdapter(mDynamicAdapter);
			mDynamicAdapter.setOnActItemClickListener(this);
		} else {
			mDynamicAdapter.notifyDataSetChanged();

		}
	}
	

	@Override
	public void afterRefreshOrLoadmore() {
		// Ends both the refresh and the load-more indicators, whichever was active.
		dismissDialog();
		mListView.completeLoadMore();
		mListView.completeRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:

			getActivity().finish();
			break;
			case R.id.right_iv:
				startActivity(new Intent(getActivity(), PublishFeedActivity.class));
				break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		mPage = 1;
		if(mTag==1 || mTag==2){
			mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
		}else{
			mDynamicRequest.requestDynamicListData(mDistrict_id,
					"dynamiclist", mPage, mCount,
					mChannelId);
		}

	}

	@Override
	public void onLoadMore() {
		// Increments before requesting; fillListViewData rolls the counter back if the page is
		// empty.
		mPage++;
		if(mTag==1 || mTag==2){
			mDynamicRequest.requestOtherFeeds(uid, "otherDynamics", mPage, mCount);
		}else{
			mDynamicRequest.requestDynamicListData(mDistrict_id,
					"dynamiclist", mPage, mCount,
					mChannelId);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are shifted by one before indexing mList, so position 1 maps to mList[0].
		DynamicInfo dynamicInfo = mList.get(position - 1);
		String feed_id = dynamicInfo.getFeed_id();
		// Entries without a feed id do not open the detail screen.
		if (feed_id == null || feed_id.isEmpty()) {
			return;
		}
		Intent intent = new Intent(getActivity(), DynamicInfoActivity.class);
		intent.putExtra("feed_id", mList.get(position - 1).getFeed_id());
		intent.putExtra("info", dynamicInfo);
		startActivity(intent);
		
	}

	@Override
	public void seePeople(int position) {
		
		// Adapter callbacks pass positions that index mList directly, with no shift.
		DynamicInfo info = mList.get(position);
		Intent ii=new Intent(getActivity(),TalentActivity.class);
		ii.putExtra("uid", info.getUser_id());
		ii.putExtra("name", info.getUname());
		startActivity(ii);
	}

	@Override
	public void praise(int pos) {
		// Users who are not logged in go to the login page instead.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(getActivity(),null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			DynamicInfo info = mList.get(pos);
			int is_agree = info.getIs_agreed();
			// Updates locally before the server replies: with is_agreed 0 and 4 agrees, feed_agree
			// is sent and the row shows is_agreed 1 with 5 agrees.
			if (is_agree == 0) {// 点赞

				mDynamicRequest.requestPraise("praise", "feed_agree", info.getFeed_id());
				info.setIs_agreed(1);
				info.setAgree_count(info.getAgree_count() + 1);
			
			} else {// 取消点赞
				mDynamicRequest.requestPraise("praise", "feed_cancel_agree", info.getFeed_id());
				info.setIs_agreed(0);
				info.setAgree_count(info.getAgree_count() - 1);
				
			}
			mDynamicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void comment(int pos) {
		DynamicInfo info = mList.get(pos);
		if(info!=null){
			Intent intent = new Intent(getActivity(),
					FeedCommentActivity.class);
			intent.putExtra("feed_id",info.getFeed_id());
			startActivity(intent);
		}
	}

	@Override
	public void photos(int pos, int index) {
		DynamicInfo info = mList.get(pos);
		mAlbums = new ArrayList<ImageItem>();
		// Copies each picture URL into an ImageItem; index picks the image the photo wall opens
		// on.
		if (info != null && info.getPic_array().size() > 0) {
			for (int i = 0; i < info.getPic_array().size(); i++) {
				ImageItem imageI = new ImageItem();
				imageI.imagePath = info.getPic_array().get(i).getUrl();
				mAlbums.add(imageI);
			}
			Intent i = new Intent(getActivity(), PhotoWallActivity.class);
			i.putExtra("images", mAlbums);
			i.putExtra("index", index);
			startActivity(i);
		}
	}

	@Override
	public void delete(int pos) {
		
		DynamicInfo dynamicInfo = mList.get(pos);
		try{
			// Only the author of a feed gets the delete dialog.
			if(dynamicInfo.getUser_id().equals(UserInfo.getInstance().getUid())){
				showDialogdeleteFeed("你确定删除这篇动态吗？" , dynamicInfo , pos );
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void showDialogdeleteFeed(String  s , final DynamicInfo dynamicInfo , final int position) throws Exception{

		MyDialogView.Builder builder = new MyDialogView.Builder(getActivity());
			builder.setTitleVisibility(View.GONE);
			builder.setMessage(s);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

								try {
									// Removes the row at once, asks the server to delete it, then
									// reloads page 1 with size mPage*mCount (page 3 of 20 becomes
									// one request for 60 rows) to resync everything already
									// loaded.
									mList.remove(position);
									mDynamicAdapter.notifyDataSetChanged();
									mDynamicRequest.delectDynamic(dynamicInfo.getFeed_id(), "delectDynamic");
									if(mTag==1 || mTag==2){
										mDynamicRequest.requestOtherFeeds(uid, "others_delete", 1, mPage * mCount);
									}else{
										mDynamicRequest.requestDynamicListData(mDistrict_id,
												"dynamiclist_delete", 1, mPage * mCount,
												mChannelId);
									}
								
								} catch (Exception e) {
								
									e.printStackTrace();
								}
						

							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setButtonlayout(new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			MyDialogView dialog = builder.create();
			dialog.setAnimation(R.style.dialog_animation);
			// Touching outside the dialog cancels it without deleting.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		
	
	}

	@Override
	public void setpraise() {
	}

	@Override
	public void deleteDynamicList(List<DynamicInfo> tempList) {

		// Replaces the whole list with the rows from the post-delete reload.
		mList.clear();
		mList.addAll(tempList);
		fillListViewBydata(mList);
		

	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the one-time registration in onCreateView.
		if(mDynamicReceiver!=null){
			getActivity().unregisterReceiver( mDynamicReceiver);
		}
	
	}

	/**
	 * Any of the three registered actions triggers the same full reload used after a delete.
	 */
	public class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mTag == 1 || mTag == 2) {
				mDynamicRequest.requestOtherFeeds(uid, "others_delete", 1,
						mPage * mCount);
			} else {
				mDynamicRequest.requestDynamicListData(mDistrict_id,
						"dynamiclist_delete", 1, mPage * mCount, mChannelId);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A new channel resets to page 1 and requests the channel list, whatever mTag is.
		if(key.equals("channel_id")){
			if(key.equals("channel_id")){
				mChannelId = PreferenceHelper.getString("channel_id", "0");
				if(mChannelId!=null && !mChannelId.isEmpty()){
					mPage=1;
					mDynamicRequest.requestDynamicListData(mDistrict_id,
						"dynamiclist", mPage, mCount,
						mChannelId);
					
				}
				
			}
		}
		
	}
}
