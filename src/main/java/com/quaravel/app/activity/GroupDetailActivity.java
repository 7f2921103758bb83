/*
 * Shows the detail screen of one group: the group id from the launching intent drives a detail
 * request, and both the network result and a cached JSON file are rendered by fillViewByData into
 * the cover, counts, address, owner card, member avatars and join bar. Request results come back
 * through handleActionSuccess, keyed by the same action-name strings that were passed to the
 * providers. The info field holds the latest detail and is read by the click handlers to open
 * other screens, join or friend dialogs and sharing. Scroll direction fades a floating title bar
 * in and out, with the bottom flag keeping each fade to one play per direction change.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.OrientationScrollView;
import com.quaravel.app.models.GroupDetailInfo;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.Util;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组详情
 * */
public class GroupDetailActivity extends BaseActivity implements
		View.OnClickListener, OrientationScrollView.ScrollListener {
	/**
	 * Cover image; tapping it requests the group album instead of opening a viewer directly.
	 */
	private ImageView look_group_bj;
	private ImageView iv_user_avatar;
	/**
	 * Used as the add-friend button, not as text; its background is switched by the owner's sex in
	 * fillViewByData.
	 */
	private ImageView now_price_tv;
	/**
	 * Five member slots: the first four hold a member uid in their view tag for onClick, and the
	 * fifth opens the full member list.
	 */
	private ImageView sign_up_avatar_1;
	private ImageView sign_up_avatar_2;
	private ImageView sign_up_avatar_3;
	private ImageView sign_up_avatar_4;
	private ImageView sign_up_avatar_5;
	private ImageView unjoin_iv;
	private TextView add_group;
	private TextView group_setting;
	private TextView photo_count, unjoin_tv, tv_group_level;
	private TextView tv_juba_number, tv_group_nums, tv_group_point,
			tv_group_pointdistance;
	private TextView tv_user_name, tv_build_time, tv_user_sex, tv_group_pwd,
			tv_group_intro, tv_create_date;
	private TextView add_picture;

	private OrientationScrollView feedScrollView;
	private LinearLayout linear_join_bottom, linear_unjoin_bottom;
	/**
	 * Latest group detail from cache or network; it stays null until one arrives, which is why
	 * several click branches check it first.
	 */
	private GroupDetailInfo info;
	private String groupId;
	/** 标题 */
	private RelativeLayout feed_titilebar;

	// 动画
	private Animation animation;
	/**
	 * Fade-out counterpart of animation, played on downward scroll.
	 */
	private Animation animation_r;
	/**
	 * True while the title bar has been faded in; scrollOritention flips it so a run of scroll
	 * events in one direction starts the animation only once.
	 */
	private boolean bottom = false;

	/**
	 * 群组图片列表
	 */
	private ArrayList<ImageItem> albumList;
	/**
	 * Issues the group detail and album requests; answers reach handleActionSuccess under the
	 * action names passed here.
	 */
	private RequestActivityPorvider porvider;
	/**
	 * Sends the join-group and add-friend requests from the two input dialogs.
	 */
	private RequestPersonalInformationPorvider porviderPersion;// 好友请求

	// share
	private SharePopWindow mSharePopWindow;

	@Override
	public void initViewFromXML() throws Exception {
		this.hideTitleBar();
		this.setContent(R.layout.activity_group_detail);

		look_group_bj = (ImageView) findViewById(R.id.look_group_bj);
		ViewGroup.LayoutParams layoutParams = look_group_bj.getLayoutParams();
		// The cover keeps a 7:5 width-to-height ratio with integer division, e.g. a
		// 1080-pixel-wide device gives 1080*5/7 = 771.
		layoutParams.height = deviceWidth * 5 / 7;

		photo_count = (TextView) findViewById(R.id.photo_count);
		tv_juba_number = (TextView) findViewById(R.id.tv_juba_number);
		tv_group_pwd = (TextView) findViewById(R.id.tv_group_pwd);
		tv_group_nums = (TextView) findViewById(R.id.tv_group_nums);
		// The group-level field is bound to the tv_group_acts view.
		tv_group_level = (TextView) findViewById(R.id.tv_group_acts);
		tv_group_point = (TextView) findViewById(R.id.tv_group_point);
		tv_group_pointdistance = (TextView) findViewById(R.id.tv_group_pointdistance);
		tv_group_intro = (TextView) findViewById(R.id.tv_group_intro);
		tv_create_date = (TextView) findViewById(R.id.tv_create_date);

		sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
		sign_up_avatar_2 = (ImageView) findViewById(R.id.sign_up_avatar_2);
		sign_up_avatar_3 = (ImageView) findViewById(R.id.sign_up_avatar_3);
		sign_up_avatar_4 = (ImageView) findViewById(R.id.sign_up_avatar_4);
		sign_up_avatar_5 = (ImageView) findViewById(R.id.sign_up_avatar_5);

		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
		tv_build_time = (TextView) findViewById(R.id.tv_build_time);

		now_price_tv = (ImageView) findViewById(R.id.now_price_tv);
		add_group = (TextView) findViewById(R.id.add_group);
		group_setting = (TextView) findViewById(R.id.group_setting);
		linear_join_bottom = (LinearLayout) findViewById(R.id.group_join_bottom_linear);
		linear_unjoin_bottom = (LinearLayout) findViewById(R.id.group_unjoin_bottom_linear);
		add_picture = (TextView) findViewById(R.id.add_picture);

		feedScrollView = (OrientationScrollView) findViewById(R.id.groupdetail_scrollView);
		feed_titilebar = (RelativeLayout) findViewById(R.id.feed_titilebar);
		// The floating title bar starts hidden and only appears through the fade-in that
		// scrollOritention starts.
		feed_titilebar.setVisibility(View.INVISIBLE);
		initAnimaiton();

		unjoin_tv = (TextView) findViewById(R.id.unjoin_tv);
		unjoin_iv = (ImageView) findViewById(R.id.unjoin_iv);
	}

	/**
	 * 标题导航动画
	 * */
	private void initAnimaiton() {
		// Fade-in for the title bar; its listener makes the bar visible as the animation starts so
		// the fade can be seen.
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha_main);
		// Without fill-after the bar would snap back to its pre-animation alpha when the fade
		// ends.
		animation.setFillAfter(true);// 停在动画最后一帧
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				feed_titilebar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// Fade-out; its listener sets the bar INVISIBLE at the end so the bar stays hidden once
		// the fade is over.
		animation_r = AnimationUtils.loadAnimation(this, R.anim.alpha_main_r);
		animation_r.setFillAfter(true);// 停在动画最后一帧
		animation_r.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				feed_titilebar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/** 数据初始化 **/
	@Override
	public void initData() throws Exception {
		Intent intent = getIntent();
		// groupId is null when the extra is absent; later branches test it before using it.
		groupId = intent.getStringExtra("group_id");

		// The share window is created once here and filled with content only when shareMethod
		// runs.
		mSharePopWindow = new SharePopWindow(GroupDetailActivity.this,
				findViewById(R.id.content_view_container), false, false,
				groupId);
		porvider = new RequestActivityPorvider(this, this);
		porviderPersion = new RequestPersonalInformationPorvider(
				GroupDetailActivity.this, this);
		// This action name must match the branch in handleActionSuccess and the cache file prefix
		// read by fillCacheData.
		porvider.getGroupDetailInfo("getGroupDetailInfo", groupId);
	}

	/**
	 * 数据缓存
	 * */
	@Override
	protected void fillCacheData() throws Exception {
		super.fillCacheData();
		// Reads a cached response named from the action plus the group id, e.g.
		// "getGroupDetailInfo42"; it relies on groupId already being set, since a null id would
		// make the name end in "null".
		String dataStr = FileHelper.getStringFromFile(Constants.SDFilePath,
				"getGroupDetailInfo" + groupId);
		// A missing or empty cache file leaves the screen blank until the network answer arrives.
		if (dataStr != null && !dataStr.isEmpty()) {
			Gson gson = new MyGsonBuilder().createGson();
			info = gson.fromJson(dataStr, GroupDetailInfo.class);
			fillViewByData(info);
		}
	}

	/**
	 * Left empty because all rendering happens in fillViewByData once data exists.
	 */
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		look_group_bj.setOnClickListener(this);
		sign_up_avatar_1.setOnClickListener(this);// 会员头像1
		sign_up_avatar_2.setOnClickListener(this);// 会员头像2
		sign_up_avatar_3.setOnClickListener(this);// 会员头像3
		sign_up_avatar_4.setOnClickListener(this);// 会员头像4
		sign_up_avatar_5.setOnClickListener(this);// 会员头像5
		iv_user_avatar.setOnClickListener(this);// 用户头像
		now_price_tv.setOnClickListener(this);// 加为好友
		add_group.setOnClickListener(this);// 进入群聊
		group_setting.setOnClickListener(this);// 设置
		add_picture.setOnClickListener(this);// 增加照片
		tv_group_point.setOnClickListener(this);
		// Scroll events arrive in scrollOritention, which drives the title bar fades.
		feedScrollView.setScrollListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_back2).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_share2).setOnClickListener(this);
		// This listener can later be removed when a join request is pending, so the bar stops
		// reacting to taps.
		linear_unjoin_bottom.setOnClickListener(this);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Replaces info so that later clicks act on the fresh detail, not the cached one.
		if ("getGroupDetailInfo".equals(actionName)) {// 群组详情
			info = (GroupDetailInfo) object;
			fillViewByData(info);
		} else if ("groupAlbumList".equals(actionName)) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> tempList = (List<Map<String, Object>>) object;
			// The list is rebuilt on every album response from the cpic and desc keys, with
			// location left empty.
			albumList = new ArrayList<ImageItem>();
			if (tempList != null && tempList.size() > 0) {
				for (Map<String, Object> item : tempList) {
					ImageItem imageI = new ImageItem();
					imageI.imagePath = (String) item.get("cpic");
					imageI.desc = (String) item.get("desc");
					imageI.location = "";
					albumList.add(imageI);
				}
			}
			// An empty response shows a toast; otherwise the photo wall opens on the first image
			// with the whole list.
			if (albumList == null || albumList.size() <= 0) {
				showToast("没有图片咯!");
			} else {
				Intent i = new Intent(this, PhotoWallActivity.class);
				i.putExtra("images", albumList);
				i.putExtra("index", 0);
				startActivity(i);

			}
		} else if ("requestJionGroup".equals(actionName)) {// 请求加群
			// After a successful join request the bar is put into the same pending look that
			// fillViewByData uses for is_join "2".
			showToast("申请加入成功等待审核!");
			linear_unjoin_bottom.setOnClickListener(null);
			unjoin_tv.setText("等待审批");
			unjoin_iv.setVisibility(View.GONE);
			linear_unjoin_bottom.setBackgroundColor(Color.parseColor("#000000"));

		}
	}

	/**
	 * 根据获取的信息填充view
	 * */
	private void fillViewByData(GroupDetailInfo info) {
		ImageLoaderUtils.getinstance(this).getImage(
				look_group_bj,
				info.getCover(), R.drawable.default_image);
		// The counter always reads as the first of photo_count pictures.
		photo_count.setText("相册 1/" + info.getPhoto_count());
		tv_juba_number.setText(info.getGroup_id());
		tv_group_nums.setText("群组成员(" + info.getMember_count() + "/"
				+ info.getMax_count() + ")");
		// A non-empty distance is appended after " | ", e.g. address "Park" and distance "2km"
		// give "Park | 2km"; the text is then passed through Util.urlStringToUTF8.
		if (!info.getDistance().equals("")) {
			tv_group_point.setText(Util.urlStringToUTF8(info.getAddress()+" | "+info.getDistance()));
		}else{
			tv_group_point.setText(Util.urlStringToUTF8(info.getAddress()));
		}
		
		tv_group_pointdistance.setText(info.getDistance());
		tv_user_name.setText(info.getUname());
		tv_build_time.setText(info.getCtime());
		tv_user_sex.setText(info.getUser_desc());
		ImageLoaderUtils.getinstance(this).getImage(iv_user_avatar,
				info.getUser_avatar(), R.drawable.default_image);
		tv_group_intro.setText(Util.urlStringToUTF8(info.getIntro()));
		tv_create_date.setText(info.getCtime());

		// Member count decides how many avatar slots are filled below.
		List<GroupDetailInfo.GroupMums> member = info.getMember();
		// title
		TextView group_name_tv = (TextView) feed_titilebar
				.findViewById(R.id.group_name_tv);
		group_name_tv.setText(Util.urlStringToUTF8(info.getGroup_name()));
		TextView gv_name_tv = (TextView) findViewById(R.id.gv_name_tv);
		gv_name_tv.setText(Util.urlStringToUTF8(info.getGroup_name()));
		// 头像
		int size = member.size();
		if (size <= 0) {
			sign_up_avatar_1.setVisibility(View.INVISIBLE);
			sign_up_avatar_2.setVisibility(View.INVISIBLE);
			sign_up_avatar_3.setVisibility(View.INVISIBLE);
			sign_up_avatar_4.setVisibility(View.INVISIBLE);
			sign_up_avatar_5.setVisibility(View.INVISIBLE);
		} else if (size == 1) {
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_1, info.getMember().get(0).getUrl(),
					R.drawable.default_head_icon2);
			// The uid in the tag is what onClick reads to open that member's profile.
			sign_up_avatar_1.setTag(info.getMember().get(0).getUid());
			sign_up_avatar_2.setVisibility(View.INVISIBLE);
			sign_up_avatar_3.setVisibility(View.INVISIBLE);
			sign_up_avatar_4.setVisibility(View.INVISIBLE);
			sign_up_avatar_5.setVisibility(View.INVISIBLE);
		} else if (size == 2) {
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_1, info.getMember().get(0).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_1.setTag(info.getMember().get(0).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_2, info.getMember().get(1).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_2.setTag(info.getMember().get(1).getUid());
			sign_up_avatar_3.setVisibility(View.INVISIBLE);
			sign_up_avatar_4.setVisibility(View.INVISIBLE);
			sign_up_avatar_5.setVisibility(View.INVISIBLE);
		} else if (size == 3) {
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_1, info.getMember().get(0).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_1.setTag(info.getMember().get(0).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_2, info.getMember().get(1).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_2.setTag(info.getMember().get(1).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_3, info.getMember().get(2).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_3.setTag(info.getMember().get(2).getUid());
			sign_up_avatar_4.setVisibility(View.INVISIBLE);
			sign_up_avatar_5.setVisibility(View.INVISIBLE);
		} else if (size >= 4) {
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_1, info.getMember().get(0).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_1.setTag(info.getMember().get(0).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_2, info.getMember().get(1).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_2.setTag(info.getMember().get(1).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_3, info.getMember().get(2).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_3.setTag(info.getMember().get(2).getUid());
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
					sign_up_avatar_4, info.getMember().get(3).getUrl(),
					R.drawable.default_head_icon2);
			sign_up_avatar_4.setTag(info.getMember().get(3).getUid());
		}

		// is_join uses "0" for not joined, "2" for pending and "1" for joined; any other value
		// leaves both bars as they were.
		if ("0".equals(info.getIs_join())) {// 未加群
			linear_unjoin_bottom.setVisibility(View.VISIBLE);
			linear_join_bottom.setVisibility(View.INVISIBLE);
		} else if ("2".equals(info.getIs_join())) {// 待审批
			linear_unjoin_bottom.setVisibility(View.VISIBLE);
			linear_join_bottom.setVisibility(View.INVISIBLE);
			// A pending request removes the tap handler and shows the waiting text on a black bar,
			// so no second request can be sent from here.
			linear_unjoin_bottom.setOnClickListener(null);
			unjoin_tv.setText("等待审批");
			unjoin_iv.setVisibility(View.GONE);
			linear_unjoin_bottom.setBackgroundColor(Color.parseColor("#000000"));
		} else if ("1".equals(info.getIs_join())) {// 已加群
			linear_join_bottom.setVisibility(View.VISIBLE);
			linear_unjoin_bottom.setVisibility(View.INVISIBLE);

		}
		// 加好友按钮
		if (info.getUid().equals(UserInfo.getInstance().getUid())
				|| info.getIs_friend().equals("1")) {
			// The add-friend button is hidden when the group's owner is the logged-in user or
			// already a friend.
			now_price_tv.setVisibility(View.INVISIBLE);
		} else {
			now_price_tv.setVisibility(View.VISIBLE);
		}
		// 性别判断
		if (info.getUser_sex().equals("1")) {
			// "1" and "0" choose the boy or girl drawables for both the button and the sex label;
			// other values keep the current backgrounds.
			now_price_tv.setBackgroundResource(R.drawable.jushuo_addfriend_boy);
			tv_user_sex
					.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
		} else if (info.getUser_sex().equals("0")) {
			now_price_tv.setBackgroundResource(R.drawable.jushuo_addfriend_girl);
			tv_user_sex
					.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
		}

	}

	@Override
	public void onClick(View arg0) {
		// Built on every click but used only by the branches that open a user profile by uid.
		Intent intentLookOther = new Intent(this, TalentActivity.class);
		switch (arg0.getId()) {
		case R.id.now_price_tv:// 添加好友
			if (info != null) {
				// A blacklisted owner gets a toast instead of the dialog.
				if (info.getIs_black().equals("1")) {
					showToast("请先将该用户移除黑名单再添加！");
				} else {
					try {
						// A logged-out user is sent to the login page instead of the dialog; any
						// exception here is swallowed.
						if (UserInfo.getInstance().isLogin()) {
							ShowAddFriendsDialog(info);
						} else {// 没有登录
							Util.jumpToLoginPage(GroupDetailActivity.this);
						}
					} catch (Exception e) {
					}
				}
			}
			break;
		case R.id.sign_up_avatar_1:// 成员头像
			// The tag was set by fillViewByData; it is null for a slot that was never filled, so
			// the tap does nothing.
			String uid = (String) sign_up_avatar_1.getTag();
			if (uid != null && !uid.isEmpty()) {
				intentLookOther.putExtra("uid", uid);
				startActivity(intentLookOther);
			}
			break;
		case R.id.sign_up_avatar_2:// 成员头像
			String uid2 = (String) sign_up_avatar_2.getTag();
			if (uid2 != null && !uid2.isEmpty()) {
				intentLookOther.putExtra("uid", uid2);
				startActivity(intentLookOther);
			}
			break;
		case R.id.sign_up_avatar_3:// 成员头像
			String uid3 = (String) sign_up_avatar_3.getTag();
			if (uid3 != null && !uid3.isEmpty()) {
				intentLookOther.putExtra("uid", uid3);
				startActivity(intentLookOther);
			}
			break;
		case R.id.sign_up_avatar_4:// 成员头像
			String uid4 = (String) sign_up_avatar_4.getTag();
			if (uid4 != null && !uid4.isEmpty()) {
				intentLookOther.putExtra("uid", uid4);
				startActivity(intentLookOther);
			}
			break;
		case R.id.sign_up_avatar_5:// 成员头像 (查看所有)
			// The fifth slot opens the full member list by group id instead of a single profile.
			if (groupId != null && !groupId.isEmpty()) {
				Intent intentAll = new Intent(this, GroupUsersActivity.class);
				intentAll.putExtra("group_id", groupId);
				startActivity(intentAll);
			}
			break;
		case R.id.iv_user_avatar:
			// The catch swallows any exception, including one from a null info, so the tap then
			// does nothing.
			try {
				String uid5 = info.getUid();
				if (uid5 != null && !uid5.isEmpty()) {
					intentLookOther.putExtra("uid", uid5);
					startActivity(intentLookOther);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.titlebar_left_view:
		case R.id.tv_back2:
		case R.id.tv_back:
			// All back controls simply close the screen.
			finish();
			break;
		case R.id.iv_share2:
		case R.id.iv_share:
		case R.id.titlebar_right_image:// 分享信息
			try {
				// Any failure while building the share content is swallowed, leaving the tap
				// without effect.
				shareMethod();
			} catch (Exception e) {
			}
			break;
		case R.id.look_group_bj:// 查看图片墙
			if (groupId != null && !groupId.isEmpty()) {
				// The album list arrives asynchronously in the groupAlbumList branch of
				// handleActionSuccess.
				porvider.getGroupInfoPicList(groupId, "groupAlbumList");
			}
			break;
		case R.id.tv_group_point:// 地址跳转map
			if (info != null) {
				Intent intent = new Intent(this, MapActivity.class);
				// The map screen gets the address and coordinates, with the judian and phone
				// extras left empty.
				intent.putExtra("judian", "");
				intent.putExtra("location", info.getAddress());
				intent.putExtra("latitude", info.getLatitude());
				intent.putExtra("longitude", info.getLongitude());
				intent.putExtra("phone", "");
				startActivity(intent);
			}
			break;
		case R.id.group_unjoin_bottom_linear:
			// Only the not-joined state starts the join flow; the pending state has already
			// removed this listener.
			if ("0".equals(info.getIs_join())) {
				jionGroup();
			}
			break;
		case R.id.add_picture:// 添加图片
			try {
				// Upload needs a logged-in user and a non-empty group id; type 1 is passed to the
				// upload screen.
				if (isLogin()) {
					if (info.getGroup_id() != null
							&& !info.getGroup_id().isEmpty()) {
						Intent intent = new Intent(this,
								GroupPictureUploadActivity.class);
						intent.putExtra("group_id", info.getGroup_id());
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.add_group:// 进入群聊
			if (info != null) {
				Intent intent_chat = new Intent(GroupDetailActivity.this,
						GroupChatActivity.class);
				// The hx_group value is sent as both the receiver id and my_id for the group chat.
				intent_chat.putExtra("recevier_id", info.getHx_group());
				intent_chat.putExtra("recevier_name", info.getGroup_name());
				intent_chat.putExtra("gid", info.getGroup_id());
				intent_chat.putExtra("is_group", true);
				intent_chat.putExtra("my_id", info.getHx_group());
				intent_chat.putExtra("recevier_avatar", info.getCover());
				intent_chat.putExtra("group_tag", 1);
				startActivity(intent_chat);
			}
			break;
		case R.id.group_setting:// 设置
			if (info != null) {
				// The settings screen gets the group id, owner uid and the share fields it may
				// reuse.
				Intent intent = new Intent(this, GroupSettingActivity.class);
				intent.putExtra("groupid", info.getGroup_id());
				intent.putExtra("uid", info.getUid());
				intent.putExtra("share_content", info.getGroup_name());
				intent.putExtra("share_title", info.getShare_title());
				intent.putExtra("share_url", info.getShare_url());
				intent.putExtra("share_pic", info.getCover());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加群
	 * */
	private void jionGroup() {
		// Logged-in users get the join dialog; others are sent to the login page, and exceptions
		// are swallowed.
		try {
			if (UserInfo.getInstance().isLogin()) {
				ShowAddFriendsDialogToJoinGroup(info);
			} else {// 没有登录
				Util.jumpToLoginPage(GroupDetailActivity.this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 加群的处理
	 * */
	private void ShowAddFriendsDialogToJoinGroup(final GroupDetailInfo info)
			throws Exception {
		// Builds the same input dialog as ShowAddFriendsDialog, but with a group title and a join
		// request.
		View contentView = View.inflate(GroupDetailActivity.this,
				R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView
				.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("群组验证");
		builder.setContentView(contentView);
		// Sends the trimmed reason with the group id; success comes back under requestJionGroup
		// and switches the bar to pending.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 发送请求
				porviderPersion.requestJionGroup("requestJionGroup",
						info.getGroup_id(), nEditText.getText().toString()
								.trim());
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
		// Tapping outside the dialog cancels it without sending anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 分享方法
	 * **/
	protected void shareMethod() throws Exception {
		// Shares the cover as the image and the intro as the text; without info nothing is shown.
		if (info != null) {
			UMImage imag = new UMImage(GroupDetailActivity.this,
					info.getCover());
			mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(imag, info.getIntro(),
					info.getShare_url(), info.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}

	/**
	 * 加好友
	 * */
	private void ShowAddFriendsDialog(final GroupDetailInfo info)
			throws Exception {
		View contentView = View.inflate(GroupDetailActivity.this,
				R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView
				.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		// Sends the untrimmed reason under action "AddFriend"; handleActionSuccess has no branch
		// for it, so its result reaches only the superclass.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 发送请求
				porviderPersion.requestAddFriend("AddFriend", info.getUid(),
						nEditText.getText().toString());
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
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// porvider is null until initData runs; after that every resume re-requests the detail so
		// changes made on other screens show up.
		if (porvider != null) {
			porvider.getGroupDetailInfo("getGroupDetailInfo", groupId);
		}
	}

	@Override
	public void scrollOritention(int oritention) {
		// Upward scroll fades the bar in only while bottom is false, and downward scroll fades it
		// out only while it is true, e.g. up, up, down plays the fade-in once and then the
		// fade-out once.
		if (oritention == OrientationScrollView.SCROLL_UP) {
			feed_titilebar.setAnimation(animation);
			if (!bottom) {
				feed_titilebar.startAnimation(animation);
				bottom = true;
			}
		} else if (oritention == OrientationScrollView.SCROLL_DOWN) {
			feed_titilebar.setAnimation(animation_r);
			if (bottom) {
				feed_titilebar.startAnimation(animation_r);
				bottom = false;
			}
		}
	}

}
