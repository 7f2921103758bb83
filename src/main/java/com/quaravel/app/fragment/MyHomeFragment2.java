/*
 * Shows the signed-in user's home page (name, level, feed, group and friend counts, avatar and
 * background) and links to the related screens. Login state is copied from the UserInfo singleton
 * into isLogin; onResume refreshes it, switches between the logged-out panel and the profile, and
 * requests the profile under the action name "getinfro". The provider returns that result through
 * handleActionSuccess, which fills the text views, loads the images and stores a changed avatar in
 * UserInfo and preferences. Taps go to one of two listeners: MyOnClickListener sends logged-out
 * users to a login screen, while the fragment's own onClick handles the login entries and the
 * dynamic and group rows without checking login.
 */
package com.quaravel.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.EditorActivity;
import com.quaravel.app.activity.MyAccountActivity;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.activity.MyFriendsActivity;
import com.quaravel.app.activity.MyGroupsActivity;
import com.quaravel.app.activity.MyOrderActivity;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.discover.activity.DynamicActivity;
import com.quaravel.app.ui.payments.activity.NewUseVouchersActivity;
import com.quaravel.app.ui.publish.PublishActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.ui.setting.activity.NewSettingActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowMyHomeMyFriendRemind;

/**
 * @Function: 我的主页面
 */
public class MyHomeFragment2 extends BaseFragment implements
		ShowMyHomeMyFriendRemind, View.OnClickListener {
	/**
	 * Visible only while logged out; onResume toggles it against the background image.
	 */
	private LinearLayout no_login_view;

	private ImageView my_imageview, iv_backgroun_image;
	private TextView lv_name_textview, lv_number_textview, tv_jushuo, tv_group,
			tv_friend, linear_myactivity;
	private Button publish_btn;

	private RequestPersonalInformationPorvider porvider;

	/**
	 * Cached copy of the login state, set in initData and onResume; the click listeners read it to
	 * choose between a login redirect and the requested screen.
	 */
	private boolean isLogin = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.new_myhome, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		iv_backgroun_image = (ImageView) getView().findViewById(
				R.id.iv_backgroun_image);

		my_imageview = (ImageView) getView().findViewById(R.id.my_imageview);
		lv_name_textview = (TextView) getView().findViewById(R.id.lv_name_tv);

		lv_number_textview = (TextView) getView().findViewById(R.id.lv_number_tv);
		tv_jushuo = (TextView) getView().findViewById(R.id.tv_jushuo);
		tv_group = (TextView) getView().findViewById(R.id.tv_group);
		tv_friend = (TextView) getView().findViewById(R.id.tv_friend);
		no_login_view = (LinearLayout) getView().findViewById(
				R.id.no_login_view);

		linear_myactivity = (TextView) getView().findViewById(
				R.id.linear_myactivity);
		publish_btn = (Button) getView().findViewById(R.id.publish_activity);
		// Assumes the host is a BaseActivity; any other host throws a ClassCastException here. The
		// publish button shows only when CHANNELID is empty or exactly "0", so "5" hides it.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity.CHANNELID.isEmpty() || activity.CHANNELID.equals("0")) {
			publish_btn.setVisibility(View.VISIBLE);
		} else {
			publish_btn.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData() throws Exception {
		// The fragment is the provider's callback, so request results arrive in
		// handleActionSuccess.
		porvider = new RequestPersonalInformationPorvider(MyApplication
				.getInstance(), this);
		if (UserInfo.getInstance().isLogin()) {
			isLogin = true;
		} else {
			isLogin = false;
		}
	}

	@Override
	public void fillView() throws Exception {
		MyInterfaceManager.setShow(this);

		if (isLogin) {
			// Fills the views from the cached UserInfo at once, so they are not blank while the
			// network request is pending.
			setCacheView(UserInfo.getInstance());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Data is reloaded before the login check so the check sees the latest stored state,
			// e.g. after returning from a login screen.
			UserInfo.getInstance().restData();// 重新初始化数据
			// 如果登录了就去请求个人资料
			if (UserInfo.getInstance().isLogin()) {
				isLogin = true;
				no_login_view.setVisibility(View.GONE);
				iv_backgroun_image.setVisibility(View.VISIBLE);
				// Covers the case where initData has not yet created the provider.
				if (porvider == null) {
					porvider = new RequestPersonalInformationPorvider(
							MyApplication.getInstance(), this);
				}
				// The action name must match the string tested in handleActionSuccess; login_type
				// falls back to "" when it was never stored.
				porvider.requestInfro(UserInfo.getInstance().getUid(),
						"getinfro", PreferenceHelper.getString("login_type",
								""));
			} else {
				isLogin = false;
				no_login_view.setVisibility(View.VISIBLE);
				iv_backgroun_image.setVisibility(View.GONE);
				// Logged out, only the three counts are reset to "0"; name, level and images keep
				// whatever they showed before.
				tv_jushuo.setText("0");
				tv_group.setText("0");
				tv_friend.setText("0");

			}
		} catch (Exception e) {
			// Any failure, including views not yet bound, is printed and uploaded instead of being
			// rethrown.
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),
					"MyHomeFragment2-onResume", "MyHomeFragment2-onResume");
		}

	}

	/**
	 * 加载缓存数据
	 * 
	 * @param userInfo
	 */
	private void setCacheView(UserInfo userInfo) {
		Log.d("userinfo---cache", userInfo.toString());
		lv_name_textview.setText(userInfo.getUname());
		// A level of 3 is shown as " LV3".
		lv_number_textview.setText(" LV" + userInfo.getLv_number());
		tv_jushuo.setText(userInfo.getFeed_count());
		tv_group.setText(userInfo.getGroup_count());
		tv_friend.setText(userInfo.getFrend_count());
		// The avatar URL comes from the UserInfo singleton rather than the argument; when called
		// from fillView they are the same object. Code 9 is used for avatars and 10 for
		// backgrounds, as in handleActionSuccess.
		ImageLoaderUtils.getinstance(getActivity()).getRoundedCornerBitmap(
				my_imageview,
				ImageUrlUtils.getQiNiuUrl(UserInfo.getInstance().getAvatar(),
						9, ((BaseActivity) getActivity()).deviceWidth,
						((BaseActivity) getActivity()).deviceHeight),
				R.drawable.default_head_icon2);
		ImageLoaderUtils.getinstance(getActivity()).getImage(iv_backgroun_image,
				ImageUrlUtils.getQiNiuUrl(userInfo.getBg_img(), 10,
						((BaseActivity) getActivity()).deviceWidth,
						((BaseActivity) getActivity()).deviceHeight),
				R.drawable.rectangle_default_icon);

	}

	/**
	 * Only text is updated here; images are loaded by handleActionSuccess. Nothing changes if the
	 * user logged out before the response arrived.
	 */
	private void setView(Personal_Data data) {
		try {
			if (UserInfo.getInstance().isLogin()) {
				Log.d("userinfo---data", data.toString());
				lv_name_textview.setText(data.getUname());
				lv_number_textview.setText(" LV" + data.getLv_number());
				tv_jushuo.setText(data.getFeed_count());
				tv_group.setText(data.getGroup_count());
				tv_friend.setText(data.getFrend_count());
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),
					"MyHomeFragment2-获取用户信息出错", "MyHomeFragment2-获取用户信息出错");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Other action names are left to the superclass only.
			if ("getinfro".equals(actionName)) {
				Personal_Data data = (Personal_Data) object;
				setView(data);
				// Null and empty avatars both become "", so the comparison below never calls
				// equals on null. A cached avatar of null against an empty profile avatar is not
				// equal, so the else branch stores "".
				String getAvatar = TextUtils.isEmpty(data.getAvatar()) ? "" : data
						.getAvatar();
					// A cached avatar that differs from the profile's, or none at all, is replaced.
					if (getAvatar.equals(UserInfo.getInstance().getAvatar())) {
						MLog.i("",
								"-------登录头像跟个人资料一样-----------");
						// Both branches load the background from the fresh profile data; they
						// differ only in which avatar source is used and whether it is stored.
						ImageLoaderUtils.getinstance(getActivity())
								.getRoundedCornerBitmap(
										my_imageview,
										ImageUrlUtils.getQiNiuUrl(
												UserInfo.getInstance()
														.getAvatar(),
												9,
												((BaseActivity) getActivity()).deviceWidth,
												((BaseActivity) getActivity()).deviceHeight),
										R.drawable.default_head_icon2);

						ImageLoaderUtils.getinstance(getActivity()).getImage(
								iv_backgroun_image,
								ImageUrlUtils.getQiNiuUrl(data.getBg_img(), 10,
										((BaseActivity) getActivity()).deviceWidth,
										((BaseActivity) getActivity()).deviceHeight),
								R.drawable.rectangle_default_icon);
						MLog.e("", "--getBg_img1----"
								+ UserInfo.getInstance().getBg_img());
					} else {
						ImageLoaderUtils.getinstance(getActivity())
								.getRoundedCornerBitmap(
										my_imageview,
										ImageUrlUtils.getQiNiuUrl(
												data.getAvatar(),
												9,
												((BaseActivity) getActivity()).deviceWidth,
												((BaseActivity) getActivity()).deviceHeight),
										R.drawable.default_head_icon2);

						ImageLoaderUtils.getinstance(getActivity()).getImage(
								iv_backgroun_image,
								ImageUrlUtils.getQiNiuUrl(data.getBg_img(), 10,
										((BaseActivity) getActivity()).deviceWidth,
										((BaseActivity) getActivity()).deviceHeight),
								R.drawable.rectangle_default_icon);
						MLog.e("", "--getBg_img2----"
								+ UserInfo.getInstance().getBg_img());
						// The new avatar is saved in the UserInfo singleton and under the "avatar"
						// preference key, so later cached views show it.
						UserInfo.getInstance()
								.setAvatar(
										TextUtils.isEmpty(data.getAvatar()) ? ""
												: data.getAvatar());
						UserInfo.getInstance().commit();
						PreferenceHelper
								.putString(
										"avatar",
										TextUtils.isEmpty(data.getAvatar()) ? ""
												: data.getAvatar());

					}

			}
		} catch (Exception e) {
			MLog.e("wxp", "请求用户资料出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),
					"MyHomeFragment2-info", "MyHomeFragment2-info");
		}
	}

	/**
	 * 事件监听设置
	 * 
	 * @throws Exception
	 */
	@Override
	public void initListener() throws Exception {
		// One shared instance serves every row registered below.
		MyOnClickListener myOnClick = new MyOnClickListener();
		getView().findViewById(R.id.tv_myAccount).setOnClickListener(
				myOnClick);
		getView().findViewById(R.id.tv_myOrder).setOnClickListener(myOnClick);
		// 我的活动
		getView().findViewById(R.id.linear_myactivity).setOnClickListener(
				myOnClick);
		getView().findViewById(R.id.linear_his_activity).setOnClickListener(
				myOnClick);
		// 我的卡券
		getView().findViewById(R.id.tv_myCoupon).setOnClickListener(myOnClick);
		// 我的好友
		getView().findViewById(R.id.linear_myfriend).setOnClickListener(
				myOnClick);
		// 设置
		getView().findViewById(R.id.tv_mySetting).setOnClickListener(myOnClick);
		publish_btn.setOnClickListener(myOnClick);
		getView().findViewById(R.id.my_detailed_information).setOnClickListener(
				myOnClick);

		// These four views go to the fragment's own onClick, not to MyOnClickListener.
		getView().findViewById(R.id.no_login_head).setOnClickListener(this);
		getView().findViewById(R.id.linear_mydynamic).setOnClickListener(this);
		getView().findViewById(R.id.linear_mygroup).setOnClickListener(this);

		getView().findViewById(R.id.login_button).setOnClickListener(this);
		// This replaces the shared listener set on the same view earlier in this method. When
		// logged in it opens MyActivityActivity with the uid; when logged out it falls back to
		// MyOnClickListener's login redirect.
		linear_myactivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isLogin) {
					new MyOnClickListener().onClick(arg0);
					return;
				}
				Intent it = new Intent(getActivity(), MyActivityActivity.class);
				it.putExtra("uid", UserInfo.getInstance().getUid());
				startActivity(it);
			}
		});
	}

	/**
	 * Non-static, so it reads the enclosing fragment's isLogin at tap time.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if (!isLogin) {
					// A saved phone number selects the cached-login screen; null selects the
					// screen without cache.
					String myPhoneNumber = FileHelper.getStringFromFile(
							Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
					if (myPhoneNumber != null) {
						startActivity(new Intent(getActivity(),
								LoginWithCacheActivity.class));
					} else {
						startActivity(new Intent(getActivity(),
								LoginWithoutCacheActivity.class));
					}
				} else {
					// IDs not listed here do nothing when tapped.
					switch (v.getId()) {
					// 我的订单
					case R.id.tv_myOrder:
						startActivity(new Intent(getActivity(),
								MyOrderActivity.class));
						break;
					// 我的活动
					case R.id.linear_myactivity:
					// Both rows open the same screen, without the uid extra that the row's
					// replacement listener adds.
					case R.id.linear_his_activity:
						startActivity(new Intent(getActivity(),
								MyActivityActivity.class));
						break;
					// 我的卡券
					case R.id.tv_myCoupon:
						Intent intent = new Intent(getActivity(),
								NewUseVouchersActivity.class);
						intent.putExtra("tag", 1);
						startActivity(intent);
						break;
					// 我的好友
					case R.id.linear_myfriend:
						startActivity(new Intent(getActivity(),
								MyFriendsActivity.class));
						break;
					// 我的设置
					case R.id.tv_mySetting:
						startActivity(new Intent(getActivity(),
								NewSettingActivity.class));
						break;
					case R.id.publish_activity:
						// This checks the singleton directly instead of the isLogin field, so it
						// uses the login state at the moment of the tap.
						if (!UserInfo.getInstance().isLogin()) {
							String myPhoneNumber = FileHelper.getStringFromFile(
									Constants.REGISTER_AND_LOGIN,
									"myPhoneNumber");
							if (myPhoneNumber == null) {
								startActivity(new Intent(getActivity(),
										LoginWithoutCacheActivity.class));
							} else {
								startActivity(new Intent(getActivity(),
										LoginWithCacheActivity.class));
							}
						} else {
							startActivity(new Intent(getActivity(),
									PublishActivity.class));
						}
						break;

					case R.id.my_detailed_information:
						Intent it = new Intent(getActivity(),
								EditorActivity.class);
						// Opens the editor in edit mode for the current user, with flag "1".
						it.putExtra("isEdit", true);
						it.putExtra("uid", UserInfo.getInstance().getUid());
						it.putExtra("flag", "1");
						startActivity(it);
						break;
					// 我的账户
					case R.id.tv_myAccount:
						startActivity(new Intent(getActivity(),
								MyAccountActivity.class));
						break;

					}
				}
			} catch (Exception e) {
				MLog.e("wxp", "我的主页出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getActivity(),
						"MyHomeFragment2-click", "MyHomeFragment2-click");
			}
		}
	}

	@Override
	public void iShow(boolean isShow) {

	}

	@Override
	public void onClick(View v) {
		// No isLogin check here, so the dynamic and group screens open even when logged out.
		switch (v.getId()) {
		// This and login_button run the same phone-number check to choose the login screen.
		case R.id.no_login_head: {
			String myPhoneNumber = FileHelper.getStringFromFile(
					Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
			if (myPhoneNumber != null) {
				startActivity(new Intent(getActivity(),
						LoginWithCacheActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						LoginWithoutCacheActivity.class));
			}
		}
			break;

		case R.id.login_button: {
			String myPhoneNumber = FileHelper.getStringFromFile(
					Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
			if (myPhoneNumber != null) {
				startActivity(new Intent(getActivity(),
						LoginWithCacheActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						LoginWithoutCacheActivity.class));
			}
		}
			break;

		case R.id.linear_mydynamic: {
			Intent intent = new Intent(getActivity(), DynamicActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);
		}
			break;

		case R.id.linear_mygroup: {
			startActivity(new Intent(getActivity(), MyGroupsActivity.class));
		}
			break;
		}
	}
}
