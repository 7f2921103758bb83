/*
 * Shows a feed list under a rotating banner, filled first from cached JSON files and then from
 * network replies. initData and onResume send list and banner requests through
 * RequestActivityPorvider. Each reply comes back by action name into handleActionSuccess, which
 * moves it into feed_list or columns and refreshes the adapters; handleActionFinish ends the pull
 * indicators, and handleActionError undoes a failed load-more page. The page and count fields are
 * shared by paging, the reload after a delete and the reload on resume. Row buttons and banner
 * taps open other activities or dialogs for comments, chat, friend requests and deleting one's own
 * post, while a Handler advances the banner on a timer until onDestroy clears it.
 */
package com.quaravel.app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.quaravel.app.activity.BaseActivity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.FeedCommentActivity;
import com.quaravel.app.activity.FeedInfoActivity;
import com.quaravel.app.activity.GroupChatActivity;
import com.quaravel.app.activity.LookAtOthersInformation;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.adapter.FeedListViewAdapter;
import com.quaravel.app.adapter.FeedViewPagerAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.WrapContentHeightViewPager;
import com.quaravel.app.models.JsSpecialColumn;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚说界面
 */
public class FeedFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, FeedViewPagerAdapter.onViewPagerItemClick2,
		FeedListViewAdapter.OnActItemClickListener {
	//地区id（目前默认）
	private String district_id = "0";
	// 下拉加载控件
	private DragListView lv_jushuo;
	// 轮播vp
	private WrapContentHeightViewPager vp_jushuo;
	//轮播dot
	private LinearLayout mDotLayout;
	//轮播介绍
	private TextView mIntroTv;
	// 屏幕宽高
	private int deviceHeight, deviceWidth;

	// 网络数据
	private RequestActivityPorvider porvider;
	/**
	 * Sends the friend request from the add-friend dialog; its reply comes back through
	 * handleActionSuccess as the AddFriend action.
	 */
	private RequestPersonalInformationPorvider porviderPersion;
	/**
	 * Rebuilt and parsed by each cache read; nothing else in this class reads it.
	 */
	private ListResult listResult;
	//列表数据
	private List<JuShuoListViewBean.JuShuoDatas.JuShuoList> feed_list = new ArrayList<JuShuoListViewBean.JuShuoDatas.JuShuoList>();
	//轮播数据
	private List<JsSpecialColumn.Column> columns = new ArrayList<JsSpecialColumn.Column>();
	//适配器
	private FeedListViewAdapter feedListViewAdapter;
	/**
	 * Created once, on the first non-empty banner data, and that creation is also what starts the
	 * auto-scroll timer.
	 */
	private FeedViewPagerAdapter feedViewPagerAdapter;
	//列表item
	private JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList;
	// 请求第几页
	private int page = 1;
	//每页数量
	private int count = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_feed, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		//获取屏幕宽高
		Display display =getActivity().getWindowManager().getDefaultDisplay();
		// Display.getHeight and getWidth return pixels; both values are only passed on to the two
		// adapters.
		deviceHeight=display.getHeight();
		deviceWidth=display.getWidth();
		//下拉加载
		lv_jushuo=(DragListView)getView().findViewById(R.id.lv_jushuo);
		//设置下拉刷新是否可用
		lv_jushuo.setRefreshableAndLoadMoreable(true,true);
		//头部布局：轮播控件
		View jushuo_headview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_headview,null);
		//轮播
		vp_jushuo=(WrapContentHeightViewPager) jushuo_headview.findViewById(R.id.vp_jushuo);
		//轮播dot
		mDotLayout=(LinearLayout) jushuo_headview.findViewById(R.id.dot_layout);
		//轮播介绍
		mIntroTv=(TextView) jushuo_headview.findViewById(R.id.tv_intro);
		//加载轮播进listview
		lv_jushuo.addHeaderView(jushuo_headview);
	}

	@Override
	public void initData() throws Exception {
		// Both providers are given this fragment, and their replies are matched in the
		// handleAction methods by the action name string passed with each request.
		porvider = new RequestActivityPorvider(getActivity(),this);
		porviderPersion = new RequestPersonalInformationPorvider(getActivity(),
				this);
		// 请求数据
		porvider.requestJuShuoLvData(district_id, "JushuoListView", page,count, BaseActivity.CHANNELID);
		// These action names are also the file names that fillListViewByCache and
		// fillViewPagerByCache open in Constants.SDFilePath.
		porvider.requestJuShuoVpData(district_id, "JushuoViewPager", BaseActivity.CHANNELID);
	}

    /**
     * Shows whatever is cached before any network reply; each reader does nothing if its file is
     * missing, and swallows any exception from a malformed one.
     */
    @Override
    public void fillView() throws Exception{
        //填充数据:listView
        fillListViewByCache();
        //填充轮播
        fillViewPagerByCache();
    }

	private void fillListViewByCache() {
		try {
			String result = FileHelper.getStringFromFile(
					Constants.SDFilePath, "JushuoListView");
			if (result != null && !TextUtils.isEmpty(result)) {
				listResult = new ListResult();
				// The file holds the whole response envelope: only a code of "0" counts as
				// success, and only its data member is mapped onto JuShuoDatas.
				if (JsonUtils.getSuccessData(result, "code").equals("0")) {
					listResult.parse(result);
					String dataStr = JsonUtils
							.getSuccessData(result, "data");
					Gson gson = new MyGsonBuilder().createGson();
					JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(
							dataStr, JuShuoListViewBean.JuShuoDatas.class);
					if (juShuoDatas != null) {
						// Goes through the same path as a network reply, so with page still 1 it
						// replaces feed_list.
						fillListViewByData(juShuoDatas);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void fillViewPagerByCache() {
		try {
			String result = FileHelper.getStringFromFile(
					Constants.SDFilePath, "JushuoViewPager");
			if (!TextUtils.isEmpty(result)) {
				listResult = new ListResult();
				if (JsonUtils.getSuccessData(result, "code").equals("0")) {
					listResult.parse(result);
					String dataStr = JsonUtils
							.getSuccessData(result, "data");
					// The data member is wrapped as {"list": ...} so Gson can fill JsSpecialColumn
					// and the columns can be read back with getList.
					dataStr = "{\"list\":" + dataStr + "}";
					Gson gson = new MyGsonBuilder().createGson();
					JsSpecialColumn specialColumn = gson.fromJson(
							dataStr, JsSpecialColumn.class);
					List<JsSpecialColumn.Column> tempList = specialColumn
							.getList();
					// An empty or missing list keeps the banner as it was instead of clearing it.
					if (tempList != null && tempList.size() > 0) {
						columns.clear();
						columns.addAll(tempList);
						fillViewPagerByData(columns);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void initListener() throws Exception{
		//listview  下拉加载监听接口事件
		lv_jushuo.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				//重置页数
				page=1;
				// Resetting page makes fillListViewByData clear feed_list before adding the new
				// first page.
				porvider.requestJuShuoLvData(district_id, "JushuoListView",
						page, count, BaseActivity.CHANNELID);
			}
			@Override
			public void onLoadMore() {
				// The page is raised before the request, and is lowered again if that request
				// fails.
				page++;
				porvider.requestJuShuoLvData(district_id, "JushuoListView",
						page, count, BaseActivity.CHANNELID);
			}
		});
		//viewpager  页面改变监听事件
		vp_jushuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int i1) {}
			@Override
			public void onPageSelected(int position) {
				//更新小圆点和介绍
				updateIntroAndDot();
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		//listview  点击事件监听 跳转界面
		lv_jushuo.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list header views first: the refresh header of DragListView is
		// assumed at 0 and the carousel header added in initViewFromXML at 1, so feed row 0 is
		// list position 2. A tap on either header is ignored.
		if (position < 2) {
			return;
		}
		// feed_list index is list position minus 2, so tapping list position 5 opens the fourth
		// feed; a row with no feed id does nothing.
		String feed_id = feed_list.get(position - 2).getFeed_id();
		if (feed_id != null && !feed_id.isEmpty()) {
			Intent intent = new Intent(getActivity(),
					FeedInfoActivity.class);
			intent.putExtra("feed_id", feed_list.get(position - 2)
					.getFeed_id());
			startActivity(intent);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		// onDestroy drops the lists; a reply that arrives after it is ignored.
		if (feed_list == null) {
			return;
		}
		// A normal list page goes through paging, a banner reply replaces columns, and
		// JushuoListView_delete, sent after a delete and on resume, replaces all of feed_list at
		// once.
		if (actionName.equals("JushuoListView")) {
			if (object != null) {
				JuShuoListViewBean.JuShuoDatas juShuoDatas=(JuShuoListViewBean.JuShuoDatas)object;
				//填充界面
				fillListViewByData(juShuoDatas);
			}
		} else if (actionName.equals("JushuoViewPager")) {
			@SuppressWarnings("unchecked")
			List<JsSpecialColumn.Column> tempList = (List<JsSpecialColumn.Column>) object;
			if (tempList != null && tempList.size() > 0) {
				columns.clear();
				columns.addAll(tempList);
				fillViewPagerByData(columns);
			}
		}else if(actionName.equals("JushuoListView_delete")){
			JuShuoListViewBean.JuShuoDatas tempDatas=(JuShuoListViewBean.JuShuoDatas)object;
			// This reply covers pages 1 to page in one request, so page is left unchanged; an
			// empty reply leaves the current rows in place.
			List<JuShuoListViewBean.JuShuoDatas.JuShuoList> tempList = tempDatas.getFeed_list();
			if (tempList != null && tempList.size() > 0) {
				feed_list.clear();
                feed_list.addAll(tempList);

				showFeedList();
			}
		}
		try {
			// Runs for every action name, but only acts on AddFriend.
			AddFriend_or_AddUserblack(actionName, object);
		} catch (Exception e) {
			MLog.e("lgh", "加好友结果和拉黑名单");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(), "加好友结果和拉黑名单", "");
		}
	}
	@Override
	public void handleActionFinish(String actionName, Object object) {
		// Both indicators are ended whichever request finished, banner and delete-reload included.
		lv_jushuo.completeRefresh();
		lv_jushuo.completeLoadMore();
	}
	private void fillListViewByData(JuShuoListViewBean.JuShuoDatas juShuoDatas){
		// With count 20, a reply of 7 rows marks the list as complete, while a full 20 leaves
		// load-more on; an empty or null list changes nothing.
		List<JuShuoListViewBean.JuShuoDatas.JuShuoList> tempList = juShuoDatas.getFeed_list();
		MLog.i("tempList_JuShuoDatas",String.valueOf(tempList));
		if (tempList != null && tempList.size() > 0) {
			if(tempList.size()<count){
				//全部加载完毕
				lv_jushuo.noMore();
			}
			// Page 1 replaces the rows and later pages append, because onLoadMore has already
			// raised page before this reply arrives.
			if (page == 1) {
				feed_list.clear();
			}

			feed_list.addAll(tempList);


			showFeedList();
		}
	}

	private void showFeedList() {
		// The adapter is built once around feed_list; later changes to that list only call
		// notifyDataSetChanged.
		if (feedListViewAdapter == null) {
			//控件适配器
			feedListViewAdapter = new FeedListViewAdapter(getActivity(), feed_list,deviceHeight,deviceWidth);
			lv_jushuo.setAdapter(feedListViewAdapter);
			feedListViewAdapter
					.setOnActItemClickListener(this);
		} else {
			feedListViewAdapter.notifyDataSetChanged();
		}
	}
	@SuppressWarnings("AliDeprecation")
	private void fillViewPagerByData(List<JsSpecialColumn.Column> columns){
		if (columns != null && columns.size() > 0) {
			try {
				//设置小圆点
				initDots();
				updateIntroAndDot();
				// This branch runs only once, so the auto-scroll chain is started only once; later
				// banner updates just notify the adapter.
				if (feedViewPagerAdapter == null) {
					feedViewPagerAdapter = new FeedViewPagerAdapter(columns,
							getActivity(),deviceHeight,deviceWidth);
					// The start item MAX_VALUE/2 minus (MAX_VALUE/2 % size) is a multiple of size,
					// so it maps to column 0: with 4 columns, 1073741823 - 3 = 1073741820, and
					// 1073741820 % 4 = 0.
					vp_jushuo.setAdapter(feedViewPagerAdapter);
					//设置当前位置（结合wrapContentHeightViewPager)
					vp_jushuo.setCurrentItem(Integer.MAX_VALUE / 2
							- Integer.MAX_VALUE / 2 % columns.size());
					//开始自动轮播
					mMyHandler.sendEmptyMessageDelayed(0, 3000);
					feedViewPagerAdapter.setItemClick(this);
				} else {
					feedViewPagerAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 初始化或更新介绍和dot
	 */
	private void updateIntroAndDot() {
		// The pager item is taken modulo the column count, so with 3 columns item 7 shows column
		// 1's title and enables dot 1.
		if (columns != null && columns.size() > 0) {
			//与WrapContentHeightViewPager结合来设置小圆点的位置
			int currentPage = vp_jushuo.getCurrentItem()
					% columns.size();
			//设置Intro
			mIntroTv.setText(columns.get(currentPage).getTitle());
			//设置小圆点的伸展
			for (int i = 0; i < mDotLayout.getChildCount(); i++) {
				// Only the dot at currentPage is enabled; every other dot is disabled.
				if (currentPage == i) {
					mDotLayout.getChildAt(i).setEnabled(true);
				} else {
					mDotLayout.getChildAt(i).setEnabled(false);
				}

			}
		}
	}
	/***初始化小圆点**/
	private void initDots() {
		//清空view
		mDotLayout.removeAllViews();
		if (columns != null && columns.size() > 0) {
			for (int i = 0; i < columns.size(); i++) {
				//设置位置
				View view = new View(getActivity());
				// Each dot is 12 by 12 pixels with a 10-pixel gap before every dot but the first,
				// and selector_dot is its background.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						12, 12);
				//设置边距
				if (i != 0) {
					params.leftMargin = 10;
				}
				//设置布局参数
				view.setLayoutParams(params);
				//设置背景
				view.setBackgroundResource(R.drawable.selector_dot);
				//将小圆点加进容器
				mDotLayout.addView(view);
			}
		}
	}

	// viewpager求情监听事件》》跳转
	@Override
	public void onItemClick2(String con_type, String url) {
		if (url != null && !url.isEmpty()) {
			// A con_type of "1" means url holds a feed id for FeedInfoActivity; any other type
			// opens url as a web page.
			if (con_type.equals("1")) {
				Intent intent = new Intent(getActivity(),
						FeedInfoActivity.class);
				intent.putExtra("feed_id", url);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						WebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}
	// 对聚说进行评论
	@Override
	public void makeComment(int position) {

		// Here position indexes feed_list directly, with no header offset as in onItemClick.
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
				.get(position);
		if (info != null) {
			comment(info);
		}

	}
	private void comment(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		try {
			Intent intent = new Intent(getActivity(),
					FeedCommentActivity.class);
			intent.putExtra("feed_id", info.getFeed_id());
			startActivity(intent);
		} catch (Exception e) {
			MLog.e("yyg", "点击查看聚友评价有错");
			e.printStackTrace();
		}
	}

	// 与发布者聊天
	@Override
	public void makeConversation(int position) {

		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
				.get(position);
		if (info != null) {
			chat(info);
		}

	}

	// 查看他的活动
	@Override
	public void lookActivities(int position) {
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
				.get(position);
		if (info != null) {
			lookHisActivities(info);
		}
	}

	// 查看关于某人信息
	@Override
	public void seePeople(int position) {

		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
				.get(position);
		// Passes the poster's id and name; no login check is made here.
		Intent ii = new Intent(getActivity(), LookAtOthersInformation.class);
		ii.putExtra("uid", info.getUser_id());
		ii.putExtra("name", info.getUname());
		startActivity(ii);

	}

	private void lookHisActivities(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		// Opens the poster's activity list by uid.
		Intent it = new Intent(getActivity(), MyActivityActivity.class);
		it.putExtra("uid", info.getUser_id());
		startActivity(it);
	}

	private void chat(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		// Checks run in order: a logged-out user goes to login, a user's own post gives a toast,
		// and only then is a chat opened, which also needs a non-empty hx_uname.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissDialog();
		} else if (UserInfo.getInstance().getUid().equals(info.getUser_id())) {

			showToast("请不要自言自语!");
			dismissDialog();
		} else {
			if (info != null && !TextUtils.isEmpty(info.getHx_uname())) {
				Intent intent = new Intent(getActivity(), GroupChatActivity.class);
				intent.putExtra("recevier_id", info.getHx_uname());
				intent.putExtra("recevier_name", info.getUname());
				intent.putExtra("fid", info.getUser_id());
				intent.putExtra("is_group", false);
				intent.putExtra("recevier_avatar", info.getAvatar());
				// my_id is the current user's chat name saved under hx_username, or empty if none
				// was saved.
				intent.putExtra("my_id", PreferenceHelper.getString(
						"hx_username", ""));
				startActivity(intent);
			}
		}

	}

	// 加好友和删除聚说
	@Override
	public void addFriendOrDeleteFeedself(int position) {
		try {
			// The tapped row is kept in juShuoList. Ownership is checked before login, so one's
			// own post offers delete; exceptions from either dialog are swallowed.
			juShuoList = feed_list.get(position);
			if (juShuoList.getUser_id().equals(UserInfo.getInstance().getUid())) {
				showDialogdeleteFeed("你确定删除这篇聚说吗？", juShuoList, position);
			} else if (!UserInfo.getInstance().isLogin()) {
				Util.jumpToLoginPage(getActivity());
			} else {
				ShowDialogAddFriend(juShuoList);
			}
		} catch (Exception e) {

		}

	}

	private void showDialogdeleteFeed(String message, final JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList,
                                      int position) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(getActivity());
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

                            try {
                                porvider.delectJushuo(juShuoList.getFeed_id(), "delectJushuo");
                                // After the delete the list is reloaded as one page of page*count
                                // rows, e.g. page 3 and count 20 ask for 60, under
                                // JushuoListView_delete so the reply replaces feed_list and page
                                // stays as it is.
                                porvider.requestJuShuoLvData(district_id, "JushuoListView_delete", 1,page*count, BaseActivity.CHANNELID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void handleActionError(String actionName, Object object) {
		// Only a failed list request past page 1 undoes onLoadMore's increment, e.g. 3 back to 2;
		// refresh and delete-reload errors leave page alone.
		if (actionName.equals("JushuoListView") && page > 1) {
			page--;
		}
		super.handleActionError(actionName, object);
	}

	// 加好友
	private void ShowDialogAddFriend(final JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList) throws Exception {
		// The reason typed here is sent with the poster's user id, and the result comes back as
		// the AddFriend action.
		View view = View.inflate(getActivity(), R.layout.modify_edittext_view,
				null);
		final EditText nEditText = (EditText) view.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(getActivity());
		builder.setTitle("添加好友验证");
		builder.setContentView(view);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						porviderPersion.requestAddFriend("AddFriend",
                                juShuoList.getUser_id(), nEditText.getText().toString());

						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	private void AddFriend_or_AddUserblack(String actionName, Object object)
			throws Exception {
		if (actionName.equals("AddFriend")) {
			String desc;
			try {
				// The reply is read as JSON and its desc is shown as a toast, which is empty when
				// desc is absent; a parse failure is logged and uploaded instead.
				desc = new JSONObject(object.toString()).optString("desc");
				showToast(desc);
			} catch (JSONException e) {
				MLog.e("lgh", "添加好友出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getActivity(), "添加好友",
						"AddFriend");
			}

		}

	}

	// 轮播控件轮播
	@SuppressLint("HandlerLeak")
	private Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves one item forward and schedules the next in 5 seconds; the first tick
			// comes 3 seconds after the adapter is set, and onDestroy removes pending ticks.
			vp_jushuo.setCurrentItem(vp_jushuo.getCurrentItem() + 1);
			mMyHandler.sendEmptyMessageDelayed(0, 5000);
		}

	};
	public void onResume(){
		super.onResume();
		// Each resume reloads the first page*count rows and the banner, so rows already paged in
		// stay visible; this relies on initData having set porvider.
		porvider.requestJuShuoLvData(district_id, "JushuoListView_delete",1,page*count, BaseActivity.CHANNELID);
		porvider.requestJuShuoVpData(district_id, "JushuoViewPager", BaseActivity.CHANNELID);
	}
	@Override
	public void onDestroy(){
		// Drops the lists and stops the carousel handler on destroy; handleActionSuccess
		// ignores the replies that arrive after this.
		super.onDestroy();
		mMyHandler.removeCallbacksAndMessages(null);
		feed_list=null;
		columns=null;
	}
}
