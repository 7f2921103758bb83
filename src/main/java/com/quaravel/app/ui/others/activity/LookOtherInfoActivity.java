/*
 * Shows another user's profile page, chosen by the "uid" intent extra, in one of two layouts.
 * initViewFromXML reads the uid, and initData asks RequestPersonalInformationPorvider for the
 * profile. handleActionSuccess then fills either the general scroll layout (activity, group and
 * feed lists with "see more" links) or the expert layout (two fragment pages under a tab strip,
 * with a header that slides as the pages scroll). The same callback also handles the add-friend,
 * blacklist and report responses. The shared fields data and uid_other feed the click,
 * friend-request and blacklist handlers after the first response has arrived.
 */
package com.quaravel.app.ui.others.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.HisGroupsActivity;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.OrientationScrollView;
import com.quaravel.app.customview.PagerSlidingTabStrip;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.OtherData;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.discover.activity.DynamicInfoActivity;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.adapter.HisGroupLvAdapter;
import com.quaravel.app.ui.others.adapter.OtherActivityListviewAdapter;
import com.quaravel.app.ui.others.adapter.OtherActivityViewpagerAdapter;
import com.quaravel.app.ui.others.adapter.OthersDynamicAdapter;
import com.quaravel.app.ui.others.fragment.OnActivityFragment;
import com.quaravel.app.ui.others.fragment.OverActivityFragment;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*他人主页*/
public class LookOtherInfoActivity extends BaseActivity implements View.OnClickListener{

	private RoundImageView img_head;
	private LinearLayout linear_act,linear_dynamic,linear_group;
	private OrientationScrollView scrollView;
	private ScoreBar sb;
	private TextView sign,groupNum,dynamicNum,actNum,userName,act_none,group_none,dynamic_none,friendNum,isfriend,intro;
	private ImageView returniv,more_iv,img_bg;
	private NoScrollListView act_listView,dynamic_listView,group_listView;
	private LinearLayout act_seemore,dynamic_seemore,group_seemore;
	private Button chat;
	/**
	 * Read from the "uid" intent extra; every later request and child screen is keyed by this
	 * value.
	 */
	private String uid_other=null;
	private List<MyActivity> act_list,f_act_list;
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_list;
	private List<DynamicInfo> dynamic_list;
	private Personal_Data data;
	private OverActivityFragment overActivityFragment;
	private OnActivityFragment onActivityFragment;
	private ViewPager viewpager;
	private PagerSlidingTabStrip tabLayout;
	private RequestPersonalInformationPorvider porvider;
	private Map mapData;
	/**
	 * Set only in fillViewByExpertData from the measured header: STICKY_HEIGHT2 is the whole
	 * header height and STICKY_HEIGHT1 is the height of its first child; being public static,
	 * other classes can read them without a reference to this activity.
	 */
	public static int STICKY_HEIGHT1/*粘性高度1*/,STICKY_HEIGHT2/*粘性高度2*/;
	private View expert;
	private LinearLayout other_info;
	/**
	 * Blacklists the profile's chat user through EMContactManager; it is started on a new Thread
	 * after a successful "Add_Userblack" response, and it reads the data field, so it needs a
	 * profile to have been loaded first.
	 */
	Runnable runn = new Runnable() {
		public void run() {
			try {
				EMContactManager.getInstance().addUserToBlackList(data.getHx_uname(),false);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Implemented here and handed to both expert-page fragments, which report their scroll offset
	 * and ask which pager page is showing.
	 */
	public interface StickyScrollCallBack{
		void onScrollChanged(int scrollY);
		int getCurrentViewpagerItem();//获取当前viewpager选中项位置
	}
	
	/**
	 * Passed to the tab strip so that pager state changes reach this activity and both fragments
	 * can be kept in step.
	 */
	public interface ViewPagerStateListener{
		void onPageScrollStateChanged(int state);
	}
	
	private StickyScrollCallBack scrollListener;//本Activity粘性处理监听器
	/**
	 * Pager page index captured when a drag starts; 0 is the ongoing page and any other value is
	 * the finished page.
	 */
	private int downSelect = 0;
	
	/**
	 * Only looks up the views common to both layouts; the rest are looked up later, once the
	 * response shows which layout to use.
	 */
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.look_other_activity);
		chat=(Button) findViewById(R.id.chat);
		scrollView=(OrientationScrollView) findViewById(R.id.scroll);
		expert = findViewById(R.id.expert);
		chat.setOnClickListener(this);
		uid_other=getIntent().getStringExtra("uid");
	}

	public void initData() throws Exception {
		porvider = new RequestPersonalInformationPorvider(this, this);
		// The reply arrives through handleActionSuccess, which tells the two layouts apart by the
		// action names "otherinfo0" and "otherinfo1".
		porvider.requestOtherInfo(uid_other, "otherinfo","0",1,10);
	}

	public void fillView() throws Exception {
	}

	public void initListener() throws Exception {
	}

	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// mapData is replaced only for Map results; other results, such as the JSON text of the
		// add-friend reply, leave the last map in place.
		if (object instanceof Map) {
			mapData = (Map) object;
		}
		if(actionName.equals("otherinfo0")){
			data = (Personal_Data) mapData.get("info");
			OtherData act_Data = (OtherData) mapData.get("act_list");
			OtherData dynamic_data = (OtherData) mapData.get("dynamic_list");
			OtherData group_data = (OtherData) mapData.get("group_list");
			// The counts are server totals, not list sizes; they only decide whether the "see
			// more" links appear.
			int act_count = (Integer) mapData.get("act_total_count");
			int dynamic_count = (Integer) mapData.get("dynamic_total_count");
			int group_count = (Integer) mapData.get("group_total_count");
			act_list = act_Data.getEvent_data();
			dynamic_list = dynamic_data.getFeed_data();
			group_list = group_data.getGroup_data();
			
			fillViewByGeneralData(data,act_list,dynamic_list,group_list,act_count,dynamic_count,group_count);
		}else if(actionName.equals("otherinfo1")){
			data = (Personal_Data) mapData.get("info");
			OtherData otherData = (OtherData) mapData.get("f_event_list");
			f_act_list = otherData.getF_event_data();
			fillViewByExpertData(data,f_act_list);
		}
		
		// Every action name also goes through this dispatcher; catching here keeps a failure in
		// the friend or blacklist handling from escaping the success callback.
		try{
			AddFriend_or_AddUserblack(actionName, object);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 处理添加好友 拉黑消息
	 * @param actionName
	 * @param object
	 * @throws Exception
	 */
	private void AddFriend_or_AddUserblack(String actionName,Object object) throws Exception {
		// The add-friend reply is JSON; its "desc" text is shown as is, and a parse failure is
		// logged and uploaded through UploadLogTools instead of being shown.
		if (actionName.equals("AddFriend")) {
			try {
				JSONObject jsonObject2 = new JSONObject(object.toString());
				String desc = jsonObject2.optString("desc");
				showToast(desc);
			} catch (JSONException e) {
				MLog.e("lgh", "添加好友出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e,this, "添加好友", "AddFriend");
			}
		}
		/*添加黑名单处理*/
		else if(actionName.equals("Add_Userblack")){
			// The local conversation is deleted before the blacklist call runs in the background;
			// RESULT_OK then tells the caller before this screen closes.
			EMChatManager.getInstance().deleteConversation(data.getHx_uname(),false,true);
			new Thread(runn).start();
			showToast("添加黑名单成功");
			setResult(RESULT_OK);
			finish();
		}
		else if(actionName.equals("JuBao")){
			showToast(object.toString());
		}
	}

	/**
	 * Views are looked up inside the expert container, so ids shared with the general layout
	 * resolve to the expert copies; this must run before fillViewInfo, which writes into these
	 * fields.
	 */
	private void fillViewByExpertData(Personal_Data data,List<MyActivity> f_act_data){
		//根据是否是达人 展示不同的效果
		scrollView.setVisibility(View.GONE);
		expert.setVisibility(View.VISIBLE);
		img_bg = (ImageView) expert.findViewById(R.id.img_bg);
		img_head = (RoundImageView) expert.findViewById(R.id.img_head);
		returniv = (ImageView) expert.findViewById(R.id.back);
		more_iv = (ImageView) expert.findViewById(R.id.more);
		sign = (TextView) expert.findViewById(R.id.sign);
		friendNum = (TextView) expert.findViewById(R.id.friendNum);
		isfriend = (TextView) expert.findViewById(R.id.is_friend);
		linear_group = (LinearLayout) expert.findViewById(R.id.linear_group);
		linear_dynamic = (LinearLayout) expert.findViewById(R.id.linear_dynamic);
		linear_act = (LinearLayout) expert.findViewById(R.id.linear_act);
		userName = (TextView) expert.findViewById(R.id.userName);
		groupNum = (TextView) expert.findViewById(R.id.groupNum);
		dynamicNum = (TextView) expert.findViewById(R.id.dynamicNum);
		sb = (ScoreBar) expert.findViewById(R.id.sb);
		intro = (TextView) expert.findViewById(R.id.intro);
		viewpager = (ViewPager) expert.findViewById(R.id.viewpager);
		tabLayout = (PagerSlidingTabStrip) expert.findViewById(R.id.tabs);
		other_info = (LinearLayout) expert.findViewById(R.id.other_info);
		
		returniv.setOnClickListener(this);
		linear_act.setOnClickListener(this);
		linear_group.setOnClickListener(this);
		linear_dynamic.setOnClickListener(this);
		isfriend.setOnClickListener(this);
		
		// Tag 1 selects the expert rules in fillViewInfo: star bar and intro shown, activity row
		// and signature hidden.
		fillViewInfo(data,1);
	
		// Measured after fillViewInfo, so the filled texts count toward the height; measure(0, 0)
		// asks for the natural size because the header may not have been laid out yet.
		other_info.measure(0, 0);
		STICKY_HEIGHT2 = other_info.getMeasuredHeight();
		STICKY_HEIGHT1 = other_info.getChildAt(0).getMeasuredHeight();
		
		//初始化监听器
		scrollListener = new StickyScrollCallBack() {
			
			@Override
			public void onScrollChanged(int scrollY) {
				processStickyTranslateY(scrollY);
			}
			
			@Override
			public int getCurrentViewpagerItem() {
				return viewpager.getCurrentItem();
			}
		};
		
		onActivityFragment = new OnActivityFragment();
		overActivityFragment = new OverActivityFragment();
		
		onActivityFragment.setScrollCallBack(scrollListener);
		overActivityFragment.setScrollCallBack(scrollListener);
		
		// Both pages get the same list; any split between ongoing and finished activities is left
		// to the fragments.
		onActivityFragment.setData(f_act_data);
		overActivityFragment.setData(f_act_data);
		
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(onActivityFragment);
		list.add(overActivityFragment);
		
		OtherActivityViewpagerAdapter otherViewpagerAdapter = new OtherActivityViewpagerAdapter(getSupportFragmentManager(), list);
		
		// There are only two pages, so a limit of 3 keeps both fragments alive and their scroll
		// offsets survive tab switches.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(otherViewpagerAdapter);
		
		ViewPagerStateListener viewpagerStateListener = new ViewPagerStateListener(){
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// When a drag starts, the page being left decides the target page's header offset:
				// it is fully collapsed if the current one is more than half collapsed, otherwise
				// open. With STICKY_HEIGHT1 = 200, an offset of 120 (> 100) gives 200 and an
				// offset of 80 gives 0.
				if(state == ViewPager.SCROLL_STATE_DRAGGING){
					downSelect = viewpager.getCurrentItem();
					if(downSelect == 0){
						int tempH1 = onActivityFragment.getStickyHeight();
						int stickyH2 = (tempH1 > STICKY_HEIGHT1/2) ? STICKY_HEIGHT1 : 0;
						overActivityFragment.setStickyH(stickyH2);
					}else{
						int tempH2 = overActivityFragment.getStickyHeight();
						int stickyH1 = (tempH2 > STICKY_HEIGHT1/2) ? STICKY_HEIGHT1 : 0;
						onActivityFragment.setStickyH(stickyH1);
					}
				}
			}
		};
		
		// Called once by hand while page 0 is current, so the finished page gets its starting
		// offset before the user has dragged at all.
		viewpagerStateListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);//viewpager第一次初始化
		
		tabLayout.setViewPagerStateListener(viewpagerStateListener);
		
		tabLayout.setViewPager(viewpager);
	}
	
	private int lastProcessStickyTranslateY = 0;
	@SuppressLint("NewApi")
	private void processStickyTranslateY(int translateY){
		// Integer.MIN_VALUE is taken as "nothing to apply", and a repeat of the last value is
		// skipped, so setTranslationY runs only when the offset really changes.
		if(translateY != Integer.MIN_VALUE && translateY != lastProcessStickyTranslateY){
			lastProcessStickyTranslateY = translateY;
			other_info.setTranslationY(translateY);
		}
	}
	
	/**
	 * Layout for ordinary users: the scroll view is shown, the expert container is hidden, and the
	 * views come from the activity root.
	 */
	private void fillViewByGeneralData(Personal_Data data,List<MyActivity> act_data,List<DynamicInfo> dynamic_data,
			List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_data,int act_count,int dynamic_count,int group_count){
		expert.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		img_head = (RoundImageView) findViewById(R.id.img_head);
		returniv = (ImageView) findViewById(R.id.back);
		returniv.setFocusable(true);
		returniv.setFocusableInTouchMode(true);
		returniv.requestFocus();
		more_iv = (ImageView) findViewById(R.id.more);
		userName = (TextView) findViewById(R.id.userName);
		actNum = (TextView) findViewById(R.id.actNum);
		groupNum = (TextView) findViewById(R.id.groupNum);
		dynamicNum = (TextView) findViewById(R.id.dynamicNum);
		sign = (TextView) findViewById(R.id.sign);
		friendNum = (TextView) findViewById(R.id.friendNum);
		isfriend = (TextView) findViewById(R.id.is_friend);
		act_listView = (NoScrollListView) findViewById(R.id.activity_listview);
		group_listView = (NoScrollListView) findViewById(R.id.group_listview);
		dynamic_listView = (NoScrollListView) findViewById(R.id.dynamic_listview);
		act_seemore = (LinearLayout) findViewById(R.id.see_more_act);
		group_seemore = (LinearLayout) findViewById(R.id.see_more_group);
		dynamic_seemore = (LinearLayout) findViewById(R.id.see_more_dyn);
		linear_act = (LinearLayout) findViewById(R.id.linear_act);
		linear_group = (LinearLayout) findViewById(R.id.linear_group);
		linear_dynamic = (LinearLayout) findViewById(R.id.linear_dynamic);
		sb = (ScoreBar) findViewById(R.id.sb);
		intro = (TextView) findViewById(R.id.intro);
		act_none = (TextView) findViewById(R.id.act_none);
		group_none = (TextView) findViewById(R.id.group_none);
		dynamic_none = (TextView) findViewById(R.id.dynamic_none);
		returniv.setOnClickListener(this);
		linear_act.setOnClickListener(this);
		linear_group.setOnClickListener(this);
		linear_dynamic.setOnClickListener(this);
		act_seemore.setOnClickListener(this);
		dynamic_seemore.setOnClickListener(this);
		group_seemore.setOnClickListener(this);
		isfriend.setOnClickListener(this);
		act_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = new Intent(LookOtherInfoActivity.this, ActivityInfoActivity.class);
				// Positions index the act_list field, which holds the same list the adapter was
				// built from in handleActionSuccess, so taps match the rows shown.
				intent.putExtra("activity_id", act_list.get(position).getActivity_id());
				intent.putExtra("type_id", act_list.get(position).getType_id());
				startActivity(intent);			
			}
		});
		dynamic_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(LookOtherInfoActivity.this, DynamicInfoActivity.class);
					intent.putExtra("feed_id", dynamic_list.get(position).getFeed_id());
					// The whole feed item goes along as well as its id, so the details screen gets
					// the item without looking it up again.
					intent.putExtra("info", dynamic_list.get(position));
					startActivity(intent);
				}
		});
		group_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(LookOtherInfoActivity.this, GroupDetailActivity.class);
				intent.putExtra("group_id", group_list.get(position).getGroup_id());
				startActivity(intent);
			}
		});
		
		// Tag 2 selects the general rules in fillViewInfo: activity row and signature shown when
		// present, star bar and intro hidden.
		fillViewInfo(data,2);
		
		// Each section follows the same rule: an empty list shows its "none" text; otherwise an
		// adapter is set, and "see more" appears only when the server total is above 3 (a total of
		// 5 shows it, 3 hides it).
		if(act_data.size()>0){
			act_listView.setVisibility(View.VISIBLE);
			act_none.setVisibility(View.GONE);
			OtherActivityListviewAdapter mListViewAdapter = new OtherActivityListviewAdapter(this, act_data);
			act_listView.setAdapter(mListViewAdapter);
			if(act_count>3){
				act_seemore.setVisibility(View.VISIBLE);
			}else{
				act_seemore.setVisibility(View.GONE);
			}
		}else{
			act_listView.setVisibility(View.GONE);
			act_none.setVisibility(View.VISIBLE);
		}
		if(group_data.size()>0){
			group_listView.setVisibility(View.VISIBLE);
			group_none.setVisibility(View.GONE);
			// The group and feed adapters also get the screen size, which the activity adapter
			// does not.
			HisGroupLvAdapter groupLvAdapter = new HisGroupLvAdapter(this, group_data,deviceHeight,deviceWidth);
			group_listView.setAdapter(groupLvAdapter);
			if(group_count>3){
				group_seemore.setVisibility(View.VISIBLE);
			}else{
				group_seemore.setVisibility(View.GONE);
			}
		}else{
			group_listView.setVisibility(View.GONE);
			group_none.setVisibility(View.VISIBLE);	
		};
		if(dynamic_data.size()>0){
			dynamic_listView.setVisibility(View.VISIBLE);
			dynamic_none.setVisibility(View.GONE);
			OthersDynamicAdapter mAdapter = new OthersDynamicAdapter(this, dynamic_data,deviceHeight,deviceWidth);
			dynamic_listView.setAdapter(mAdapter);
			if(dynamic_count>3){
				dynamic_seemore.setVisibility(View.VISIBLE);
			}else{
				dynamic_seemore.setVisibility(View.GONE);
			}
		}else{
			dynamic_listView.setVisibility(View.GONE);
			dynamic_none.setVisibility(View.VISIBLE);
		};
	}
	
	/**
	 * 填充通用用户信息
	 */
	private void fillViewInfo(Personal_Data data,int tag){
		// Both image URLs come from ImageUrlUtils sized to the device screen, with placeholder
		// drawables shown until the image loads or if it fails.
		ImageLoaderUtils.getinstance(this).getImage(img_bg,ImageUrlUtils.getQiNiuUrl(data.getBg_img(), 10, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.rectangle_default_icon);
		ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(img_head,ImageUrlUtils.getQiNiuUrl(data.getAvatar(), 9, deviceWidth, deviceHeight), R.drawable.default_head_icon2);
		userName.setText(data.getUname());
		groupNum.setText(data.getGroup_count());
		dynamicNum.setText(data.getFeed_count());
		friendNum.setText(data.getFriend_count()+"位好友");
		if(tag==1){
			sb.setVisibility(View.VISIBLE);
			// Stars must be a decimal integer string, because Integer.parseInt throws on anything
			// else.
			sb.setNum(Integer.parseInt(data.getStars()));
		}else{
			sb.setVisibility(View.GONE);
		}
		if(tag==1){
			linear_act.setVisibility(View.GONE);
		}else{
			linear_act.setVisibility(View.VISIBLE);
		}
		if(tag==1){
			sign.setVisibility(View.GONE);
		}else{
			// Signature and intro are hidden when empty, so no blank rows appear; both getters
			// must return non-null strings.
			if(data.getSign().isEmpty()){
				sign.setVisibility(View.GONE);
			}else{
				sign.setVisibility(View.VISIBLE);
				sign.setText(data.getSign());
			}
		}
		if(tag==1){
			if(data.getIntro().isEmpty()){
				intro.setVisibility(View.GONE);
			}else{
				intro.setVisibility(View.VISIBLE);
				intro.setText(data.getIntro());
			}
		}else{
				intro.setVisibility(View.GONE);
			}
		// "1" marks an existing friend, so the add-friend control is hidden; any other value keeps
		// it visible.
		if (data.getIs_friend().equals("1")) {
			isfriend.setVisibility(View.GONE);
		} else {
			isfriend.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// The header row and the "see more" link of each section open the same list screen, keyed
		// by the viewed user's uid.
		switch (v.getId()) {
		case R.id.see_more_act:
		case R.id.linear_act:
			intent = new Intent(LookOtherInfoActivity.this, OtherActivitysActivity.class);
			intent.putExtra("uid", uid_other);
			startActivity(intent);
			break;
		case R.id.see_more_group:
		case R.id.linear_group:
			intent = new Intent(LookOtherInfoActivity.this, HisGroupsActivity.class);
			intent.putExtra("uid", uid_other);
			startActivity(intent);
			break;
		case R.id.see_more_dyn:
		case R.id.linear_dynamic:
			intent = new Intent(LookOtherInfoActivity.this, OthersDynamicActivity.class);
			intent.putExtra("uid", uid_other);
			startActivity(intent);
			break;
		case R.id.chat:
			// The chat button only closes this screen and returns to the previous one.
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.is_friend:
			// The blacklist check comes first, so a blacklisted user gets a prompt to remove them
			// instead of the friend dialog; tapping an existing friend does nothing.
			if (data.getIs_black().equals("1")) {
				showToast("请先将该用户移除黑名单再添加！");
			} else if (data.getIs_friend().equals("1")) {//已经是好友，点击不响应

			} else {
				try {
					ShowAddFriendsDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加好友对话框
	 * @throws Exception
	 */
	private void ShowAddFriendsDialog() throws Exception {
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				porvider.requestAddFriend("AddFriend", uid_other, nEditText.getText().toString());
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		// Touching outside the dialog cancels it like the cancel button, without sending a
		// request.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
