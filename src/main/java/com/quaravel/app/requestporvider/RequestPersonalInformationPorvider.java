/*
 * Wraps the server's user, message, group and payment calls for the app. Each public method fills
 * a string map whose mod and act entries select the server action, creates a new
 * HttpRequestProvider bound to the shared context, actionHandle and a flag, and sends the map to
 * Apis.HOST. The reply string is handed to an anonymous DataParse whose onParse pulls fields out
 * with JsonUtils and turns them into model objects with a Gson from MyGsonBuilder. It then passes
 * the result to actionHandle.handleActionSuccess or handleActionError under a flag string. Many
 * calls take the current uid from UserInfo.getInstance() at call time, so they rely on a user
 * already being stored there. The login paths also write the returned account values into
 * PreferenceHelper for later use.
 */
package com.quaravel.app.requestporvider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.Blacklist;
import com.quaravel.app.models.ContactInfo;
import com.quaravel.app.models.Coupon;
import com.quaravel.app.models.IdentityInformation;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.MyAccount;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.MyFriend;
import com.quaravel.app.models.MyVerify;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.OtherData;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.Place;
import com.quaravel.app.models.ScoreList;
import com.quaravel.app.models.SignList;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.Verify;
import com.quaravel.app.models.WXPayParseData_bean;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.umeng.message.UmengRegistrar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息相关
 */
public class RequestPersonalInformationPorvider {

	/**
	 * Passed to each HttpRequestProvider this class creates and to UmengRegistrar when a device
	 * token is needed.
	 */
	private Context context;
	/**
	 * Shared sink for results: the onParse bodies report to it, and it is also handed to each
	 * HttpRequestProvider together with the request flag.
	 */
	private HttpActionHandle actionHandle;
	
	private String address;
	private double latitude;
	private double longitude;
	
	Map_Util map;
	/**
	 * Keeps the context and handler that all later requests share; nothing is sent until one of
	 * the request methods is called.
	 */
	public RequestPersonalInformationPorvider(Context context,
			HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}

	/**
	 * 注册，忘记密码，登陆获取验证码
	 * 
	 */
	public void getverify(final String httpFlag, String phone,String act) {
		// act comes from the caller, so one code path serves several verification-code flows; the
		// data object of the reply is mapped onto Verify and passed on under httpFlag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", act);
		map.put("phone", phone);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				// The Gson is built through MyGsonBuilder here, as in every parse in this class,
				// so whatever settings that builder applies hold for all models read below.
				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				Gson gson = new MyGsonBuilder().createGson();
				Verify vrify = gson.fromJson(dataStr, Verify.class);
				actionHandle.handleActionSuccess(httpFlag, vrify);

			}
		});
	}

	/**
	 * 设置密码
	 */
	public void setPassWord(final String httpFlag, String invitationcodeString,
			String invitecodeString, String uid, String passwordString,
			String againpasswordString) {
		// Both password fields go out only as their Util.Md5 digests; the reply body is not read,
		// and success is reported as the literal string success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "setpassword");
		// verify carries the code the user typed and invitecode the invite string; changePassword
		// uses the same setpassword act but sends sign in place of invitecode.
		map.put("verify", invitationcodeString);
		map.put("invitecode", invitecodeString);
		map.put("uid", uid);
		map.put("password", Util.Md5(passwordString));
		map.put("rpassword", Util.Md5(againpasswordString));
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag, "success");

			}
		});
	}

	/**
	 * 登录
	 * 
	 */
	public void requestLogin(final String httpFlag, String unameString,
			String passwordString) {
		// Sends the password digest plus the UmengRegistrar registration id as device_token, the
		// same value that sendThirdLoginInfo and setThirdPhone send.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "login");
		map.put("uname", unameString);
		map.put("password", Util.Md5(passwordString));
		map.put("device_token",UmengRegistrar.getRegistrationId(context));
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				Gson gson = new MyGsonBuilder().createGson();
				// The data object is read twice, once as Verify for the account and hx_ fields
				// written just below, and once more as UserInfo further down.
				Verify vrify = gson.fromJson(dataStr, Verify.class);
				
				// sendThirdLoginInfo writes this same set of keys, and both paths store the avatar
				// under avatar and avatarforlogcache and reset hx_islogin to false on each login.
				PreferenceHelper.putString("hx_username",  vrify.getHx_uname());
				PreferenceHelper.putString("hx_nickname",  vrify.getHx_nickname());
				PreferenceHelper.putString("hx_password",  vrify.getHx_password());
				PreferenceHelper.putString("avatar", vrify.getAvatar());
				PreferenceHelper.putString("avatarforlogcache", vrify.getAvatar());
				PreferenceHelper.putString( "uid", vrify.getUid());
				PreferenceHelper.putBoolean("hx_islogin", false);
						
				// channelid is read from inside the data object, not from the top level of the
				// reply.
				String channelId = JsonUtils.getSuccessData(dataStr,"channelid");
				PreferenceHelper.putString("channel_id", channelId);
				
	     
				UserInfo info = gson.fromJson(dataStr, UserInfo.class);
				
				UserInfo.getInstance().commit();

				MLog.i("UserInfo", UserInfo.getInstance().isLogin()+ "----requestLogin-----");
				
				// Handlers listening for this flag get only the string success; any account values
				// must be read back from PreferenceHelper or UserInfo afterwards.
				actionHandle.handleActionSuccess(httpFlag, "success");

			}
		});
	}

	/**
	 * 忘记密码修改密码
	 * 
	 */
	public void changePassword(final String httpFlag, String code_editString,
			String sign, String uid, String passwordString,
			String againpasswordString) {
		// Same setpassword act as setPassWord, but the request is identified by sign instead of
		// invitecode; the reply body is ignored and success is reported as the string success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "setpassword");
		map.put("verify", code_editString);
		map.put("sign", sign);
		map.put("uid", uid);
		map.put("password", Util.Md5(passwordString));
		map.put("rpassword", Util.Md5(againpasswordString));
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag, "success");
			}
		});
	}

	/**
	 * 设置个人信息
	 * 
	 */
	public void setUserInfo(final String httpFlag, String nicknameString,
			String userString, String email, int sex) {
		// Sends act register for the uid already held by UserInfo, with sex turned into its
		// decimal text, so 1 goes out as the string 1.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "register");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("uname", nicknameString);
		map.put("user_name", userString);
		map.put("email", email);
		map.put("sex", sex + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				Gson gson = new MyGsonBuilder().createGson();
				UserInfo info = gson.fromJson(dataStr, UserInfo.class);
				
				UserInfo.getInstance().commit();
				
				// The handler receives only the string success, not the UserInfo parsed from data.
				actionHandle.handleActionSuccess(httpFlag, "success");
			}
		});
	}

	/**
	 * 我的活动订单列表
	 * 
	 */
	public void requestMyorder(final String httpFlag, final int selectType,
			int page) {
		// The request flag is selectType as text, and the success flag is selectType, an
		// underscore and the page_num value from the reply, so one handler can tell tab and page
		// apart.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "myorder");
		map.put("uid", UserInfo.getInstance().getUid());
		// Tab to pay_sign mapping: selectType 1 sends 2, selectType 2 sends 1, and any other
		// value, including 0 or a negative, sends 0.
		if (selectType == 1) {
			map.put("pay_sign", 2 + "");
		} else if (selectType == 2) {
			map.put("pay_sign", 1 + "");
		} else {
			map.put("pay_sign", 0 + "");
		}
		map.put("page", page + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, selectType + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				String pageNumStr = JsonUtils.getSuccessData(result, "page_num");
				Type type = new TypeToken<List<Order>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<Order> list = gson.fromJson(dataStr, type);
				// Example: selectType 2 and a reply whose page_num is 5 give the success flag 2_5
				// with the parsed List of Order.
				actionHandle.handleActionSuccess(selectType + "_" + pageNumStr,
						list);

			}

		});

	}
	
	/**
	 * 我的活动列表（参与、发起、收藏）
	 * 
	 */
	public void requestMyActivity(final String httpFlag, String uid,final int selectType, int page) {
		
		// Uses the uid argument rather than the one stored in UserInfo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		
		// selectType 0, 1 and 2 pick my_activity, my_launch and my_collect; for any other value
		// the map carries no act entry. pay_sign here is the raw selectType, unlike
		// requestMyorder, which remaps it.
		if (selectType == 0) {
			map.put("act", "my_activity");
			
		}else if (selectType == 1) {
			map.put("act", "my_launch");
			
		}else if (selectType == 2) {
			map.put("act", "my_collect");
		}
		
		map.put("uid", uid);
		map.put("pay_sign", selectType + "");
		map.put("page", page + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, selectType + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,
						"data");
				
				String pageNumStr = JsonUtils.getSuccessData(result, "page_num");
				Type type = new TypeToken<List<MyActivity>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<MyActivity> list = gson.fromJson(dataStr, type);
				// Same flag scheme as requestMyorder: selectType 1 with a page_num of 3 gives the
				// flag 1_3.
				actionHandle.handleActionSuccess(selectType + "_" + pageNumStr,
						list);
			}
		});
	}

	/**
	 * 退款
	 * 
	 */
	public void requestCancel(final String httpFlag, String order_id) {
		// Uses the refundorder act with orderid and the stored uid; applyDrawback calls the same
		// act with content and no uid. Success carries a null payload.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "refundorder");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("orderid", order_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag, null);
			}

		});
	}

	/**
	 * 删除订单
	 * 
	 */
	public void requestDelorderOrder(final String httpFlag, String order_id) {
		// The order key here is order_id, whereas requestCancel sends orderid; the reply body is
		// not read and success carries null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "delorder");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("order_id", order_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag, null);
			}

		});
	}

	/**
	 * 我的奖品
	 * 
	 */
	public void requestMyPrize(final String httpFlag) {
		// Passes the data field on as a raw JSON string and leaves the parsing to the handler.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "Msg");
		map.put("act", "systemAward");
		map.put("uid", UserInfo.getInstance().getUid());
		
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				actionHandle.handleActionSuccess(httpFlag, dataStr);

			}

		});
	}
	/**
	 * 摇一摇奖品
	 * 
	 */
	public void requestMyPrize2(final String httpFlag) {
		// Same systemAward act and raw data result as requestMyPrize; the extra action value shake
		// is the only difference in the request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "Msg");
		map.put("act", "systemAward");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("action", "shake");
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				actionHandle.handleActionSuccess(httpFlag, dataStr);
			}
		});
	}

	/**
	 * 意见反馈
	 * 
	 */
	public void requestFeedBack(final String httpFlag, String content,
			String phone, String qq, String weixin) {
		// The weixin argument is sent under the key wx. Success hands over the whole reply string,
		// not only its data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "feedback");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("content", content);
		map.put("phone", phone);
		map.put("qq", qq);
		map.put("wx", weixin);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		// This is the only request in the class that passes 0 rather than 1 as the first argument
		// of request.
		client.request(0, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

	/**
	 * 我的钱包
	 * 
	 */
	public void requestMyAccount(final String httpFlag) {
		// Maps the data object onto MyAccount for the stored uid and reports it under httpFlag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "my_account");
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				Gson gson = new MyGsonBuilder().createGson();
				MyAccount myAccount = gson.fromJson(dataStr, MyAccount.class);

				actionHandle.handleActionSuccess(httpFlag, myAccount);
			}
		});
	}

	/**
	 * 提现
	 * 
	 */
	public void requestWithdraw(String uid, String withdraws_cash,
			String paytype, String account, String md5, final String httpFlag) {
		// httpFlag is the last parameter here, unlike most methods. The md5 value is sent exactly
		// as given, with no hashing in this method.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "withdraw_cash");
		map.put("withdraws_cash", withdraws_cash);
		map.put("paytype", paytype);
		map.put("account", account);
		map.put("md5", md5);
		map.put("uid", uid);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				// Reports the integer that JsonUtils.getSuccessCode reads for code instead of a
				// parsed object, so the handler has to interpret the code itself.
				int code = JsonUtils.getSuccessCode(result, "code");

				actionHandle.handleActionSuccess(httpFlag, code);

			}

		});
	}

	/**
	 * 我的积分
	 * 
	 */
	public void requestMyScore(final String httpFlag,
			final boolean isScoreList, int page, int count) {
		// isScoreList picks the act here and is checked again in onParse to decide how the reply
		// is parsed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");

		if (isScoreList) {
			map.put("act", "my_scorelist");
		} else {
			map.put("act", "my_money");
		}
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("page", page + "");
		map.put("count", count + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				Gson gson = new MyGsonBuilder().createGson();

				// For my_scorelist the data field is mapped onto ScoreList. For my_money the whole
				// reply is mapped onto ScoreList, so the fields of that response are read from its
				// top level.
				if (isScoreList) {
					String dataStr = JsonUtils.getSuccessData(result,
							"data");
					MLog.e("ph", "-1-result = -->>" + result);
					MLog.e("ph", "-2-dataStr = -->>" + dataStr);
					ScoreList scoreList = gson.fromJson(dataStr,
							ScoreList.class);
					actionHandle.handleActionSuccess(httpFlag, scoreList);

				} else {
					ScoreList scoreList = gson.fromJson(result,
							ScoreList.class);

					actionHandle.handleActionSuccess(httpFlag, scoreList);
				}

			}
		});
	}

	/**
	 * 我的优惠券
	 * 
	 */
	public void requestMyCoupon(final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "my_coupon");
		map.put("uid", UserInfo.getInstance().getUid());

		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				// The TypeToken keeps the List of Coupon element type at runtime, so Gson builds
				// Coupon objects rather than generic maps.
				Type type = new TypeToken<List<Coupon>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<Coupon> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);

			}

		});
	}

	/**
	 * 获取我的身份证信息
	 */
	public void requestMyIdCardInfo(final String httpFlag) {
		// Maps the data object onto IdentityInformation for the stored uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "idCard_info");
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,
						"data");

				Gson gson = new MyGsonBuilder().createGson();
				IdentityInformation identityInformation = gson.fromJson(dataStr, IdentityInformation.class);
				actionHandle.handleActionSuccess(httpFlag, identityInformation);
			}
		});
	}
	/**
	 * 保存补充身份证信息
	 */
	public void requestSaveMyIdCardInfo(String uname, String sex, String idcard,final String httpFlag) {
		// sex is passed as a string exactly as given; the reply body is ignored and success
		// carries null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "update_idCard");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("uname", uname);
		map.put("sex", sex);
		map.put("idcard", idcard);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}
	
	/**
	 * 扫到场点列表
	 */
	public void requestRollCallList(final String httpFlag, String activity_id,int page,int num) {
		// Pages through the places of one activity: page and num go out as decimal strings under
		// page and count, and data becomes a List of Place.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "place_list");
		map.put("page", page + "");
		map.put("count", num + "");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {

				String dataStr = JsonUtils.getSuccessData(result, "data");

				Type type = new TypeToken<List<Place>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<Place> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}

		});
	}
	/**
	 * 添加扫到场点
	 */
	public void requestAddPlace(final String httpFlag,String activity_id,String placeName) {
		// The caller receives a List of Place parsed from data, the same shape requestRollCallList
		// returns.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "add_place");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("place_name", placeName);
		map.put("activity_id", activity_id);
		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {

				String dataStr = JsonUtils.getSuccessData(result, "data");

				Type type = new TypeToken<List<Place>>() {}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<Place> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}

		});
	}
	
	/**
	 * 扫到签到列表
	 */
	public void requestSignList(final String httpFlag,String activity_id,String place_id) {
		
		// Lists the sign records of one place within one activity as a List of SignList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "sign_list");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("place_id", place_id);
		map.put("activity_id", activity_id);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Type type = new TypeToken<List<SignList>>() {}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<SignList> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}

		});
	}
	
	/**
	 * 扫到签到
	 */
	public void requestPlaceSigned(final String httpFlag,String place_id,List<SignList> datalist, String u_id) {
		// The uid sent is the u_id argument, not the stored user, and the reply data is parsed
		// into the same List of SignList shape as requestSignList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "place_signed");
		map.put("uid", u_id);
		map.put("place_id", place_id);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Type type = new TypeToken<List<SignList>>() {}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<SignList> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}
		});
	}
	
	/**
	 * 完成扫到
	 */
	public void requestComplete(final String httpFlag,String place_id,String activity_id) {
		// Sends only place_id and activity_id, with no uid, and passes the data field on as a raw
		// string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "point_signed");
		map.put("place_id", place_id);
		map.put("activity_id", activity_id);
		
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				actionHandle.handleActionSuccess(httpFlag, dataStr);
			}
		});
	}
	
	/**
	 * 二维码核销
	 */
	public void requestConfirmUsed(final String httpFlag,
			String contentString, String type) {
		// Sends the scanned content as code together with its type; the reply body is not read and
		// success carries null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "confirm_used");
		map.put("type", type);
		map.put("code", contentString);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag, null);
			}

		});
	}

	/**
	 * 查看活动参与用户
	 * 
	 */
	public void requestActSee(final String httpFlag, String activity_id,
			int page, int count) {
		// Adds the last position stored under the preference keys longitu and latitu, sending
		// empty strings when none was stored. The whole reply string is passed on unparsed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "act_see");
		map.put("page", page + "");
		map.put("count", count + "");
		map.put("activity_id", activity_id);
		map.put("longitude", PreferenceHelper.getString("longitu", ""));
		map.put("latitude", PreferenceHelper.getString("latitu", ""));
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

	/**
	 * 获取参与人信息
	 * 
	 */
	public void requestGetInfro(final String uid,String orderid, final String httpFlag) {

		// uid and orderid pick one participant's record, which is mapped onto Personal_Data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "join_user_info");
		map.put("orderid", orderid);
		map.put("uid", uid);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				Personal_Data info = gson.fromJson(dataStr, Personal_Data.class);
				actionHandle.handleActionSuccess(httpFlag + "", info);
			}
		});
	}
	
	/**
	 *个人信息详情
	 *
	 */
	public void requestInfro(final String uid,final String httpFlag, String login_type) {
		// uid is the profile being viewed and login_uid the stored user; login_type and the stored
		// position go along with them.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "getinfro");
		map.put("uid", uid);
		map.put("login_uid", UserInfo.getInstance().getUid());
		map.put("login_type", login_type);
		map.put("longitude", PreferenceHelper.getString("longitu", ""));
		map.put("latitude", PreferenceHelper.getString("latitu", ""));

		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag + "");
		
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				MLog.i("getinfro", result);
				// The raw reply is written to a file named after uid under
				// Constants.SD_DETAILS_USER_Path before any parsing, so a parse failure below
				// happens only after the write.
				FileHelper.saveStringToFile(Constants.SD_DETAILS_USER_Path, uid, result);
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				Personal_Data info = gson.fromJson(dataStr, Personal_Data.class);
				actionHandle.handleActionSuccess(httpFlag + "", info);
			}
		});
	}
	
	/**
	 * 个人主页详情
	 */
	public void requestOtherInfo(final String otherUid,final String httpFlag, String is_over, int page, int count) {
		// The success flag is httpFlag with the is_publisher number appended. For example, other
		// with is_publisher 1 gives other1, so the handler can tell a publisher page from an
		// ordinary one.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "user_info");
		map.put("user_id", otherUid);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("is_over", is_over);
		map.put("page", page + "");
		map.put("count", count + "");
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// 1 = 发布者主页，其他 = 普通用户主页
				int is_publisher = JsonUtils.getSuccessCode(result, "is_publisher");
				Gson gson = new MyGsonBuilder().createGson();
				// The payload is a map whose info key always holds the Personal_Data; the
				// remaining keys depend on is_publisher.
				Map<String, Object> mapData = new HashMap<String, Object>();
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Personal_Data info = gson.fromJson(dataStr, Personal_Data.class);
				mapData.put("info", info);
				// Publisher pages add f_event_list, its total_count under f_total_count, and the
				// is_over argument echoed back.
				if (is_publisher == 1) {
					String f_event_str = JsonUtils.getSuccessData(dataStr, "f_event_list");
					mapData.put("f_total_count", JsonUtils.getSuccessCode(f_event_str, "total_count"));
					OtherData f_event_list = gson.fromJson(f_event_str, OtherData.class);
					mapData.put("f_event_list", f_event_list);
					mapData.put("is_over", is_over);
				} else {
					// Any other is_publisher value reads event_list, feed_list and group_list from
					// inside data. Each list and its total_count are stored under the act_,
					// dynamic_ and group_ keys.
					String act_Str = JsonUtils.getSuccessData(dataStr, "event_list");
					String dynamic_Str = JsonUtils.getSuccessData(dataStr, "feed_list");
					String group_Str = JsonUtils.getSuccessData(dataStr, "group_list");
					
					mapData.put("act_total_count", JsonUtils.getSuccessCode(act_Str, "total_count"));
					mapData.put("dynamic_total_count", JsonUtils.getSuccessCode(dynamic_Str, "total_count"));
					mapData.put("group_total_count", JsonUtils.getSuccessCode(group_Str, "total_count"));
					
					OtherData act_list = gson.fromJson(act_Str, OtherData.class);
					OtherData dynamic_list = gson.fromJson(dynamic_Str, OtherData.class);
					OtherData group_list = gson.fromJson(group_Str, OtherData.class);
					mapData.put("act_list", act_list);
					mapData.put("dynamic_list", dynamic_list);
					mapData.put("group_list", group_list);
				}
				actionHandle.handleActionSuccess(httpFlag + is_publisher, mapData);
			}
		});
	}

	/**
	 * 保存用户信息
	 * 
	 */
	public void requestSaveUserInfro(final String uid,Map<String, String> map,final String httpFlag) {

		// Writes mod, act, platform and uid into the caller's own map, so existing entries with
		// these keys are overwritten and the caller's map stays changed after the call.
		map.put("mod", "User");
		map.put("act", "complete_myinfo");
		map.put("platform","Android");
		map.put("uid", uid);
		
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	/**
	 * 获取通讯录好友
	 * 
	 */
	public void requestgetContactFriend(Map<String, String> map,final String httpFlag) {
		
		// Also writes into the caller's map, here mod, act, uid and the stored position, before
		// sending it; the reply data becomes a List of ContactInfo.
		map.put("mod", "User");
		map.put("act", "phonefriends");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("longitude",PreferenceHelper.getString("longitu", ""));
		map.put("latitude", PreferenceHelper.getString("latitu", ""));

		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				
				String dataStr = JsonUtils.getSuccessData(result,"data");
				Type type = new TypeToken<List<ContactInfo>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<ContactInfo> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag + "", list);
				
			}

		});
	}

	/**
	 * 关注请求
	 */
	public void requestAttention(String fid,String refuse,final String httpFlag) {
		// fid is the target user and refuse is sent as given; success carries null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "attention");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("fid", fid);
		map.put("refuse", refuse);

		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {

				actionHandle.handleActionSuccess(httpFlag + "", null);

			}
		});

	}
	
	/**
	 * 取消关注请求
	 */
	public void requestUnAttention(String fid,final String httpFlag) {
		// Same shape as requestAttention, but with the unattention act and no refuse value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "unattention");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("fid", fid);
		
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag + "", null);
			}
		});
		
	}
	
	/**
	 * 获取用户的的头像集合
	 * 
	 * @param uid
	 * @param httpFlag
	 */
	public void requestMYavatar(String uid, final String httpFlag) {
		// Reads data as a list of generic maps and copies the avatar and is_cover of each entry
		// into an ImageItem.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "my_avatar");
		map.put("uid", uid);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				
				Type type = new TypeToken<List<HashMap<String, Object>>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<HashMap<String, Object>> list = gson.fromJson(dataStr, type);
				
				ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
				// A null or empty list yields an empty ImageItem list, so the handler still gets a
				// non-null list.
				if (list != null && !list.isEmpty()) {
					for (HashMap<String, Object> item : list) {
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = (String) item.get("avatar");
						// Each entry has to carry is_cover, since its value is turned into text
						// with toString.
						imageItem.is_cover = item.get("is_cover").toString();
						imageList.add(imageItem);
					}
				}
				
				actionHandle.handleActionSuccess(httpFlag + "", imageList);
			}
		});
	}
	
	/**
	 * 
	 * 获取用户的的头像集合
	 * @param uid
	 * @param httpFlag
	 */
	public void getUserAvatars(final String httpFlag,String uid,String login_type){
		
		// Shares its app and mod values with deleteUserAvatar, which uses the delete act with
		// action profiles.
		Map<String, String> map = new HashMap<String, String>();
        map.put("app", "api");		
		map.put("mod", "Qiniu");
		map.put("act", "profiles");
		map.put("uid", uid);
		map.put("login_type", login_type);
		
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag + "");
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,"data");
				
				Type type = new TypeToken<List<HashMap<String, Object>>>() {}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<HashMap<String, Object>> list = gson.fromJson(dataStr, type);
				
				List<ImageItem> imageList = new ArrayList<ImageItem>();
				
				// The parsed list is iterated directly, so it must be non-null, and every entry
				// must carry is_cover and type; video_url and attach_id may be absent.
				for (HashMap<String, Object> map : list) {
					ImageItem imageItem = new ImageItem();
					imageItem.imagePath = (String) map.get("avatar");
					imageItem.is_cover = map.get("is_cover").toString();
					imageItem.type = map.get("type").toString();
					// A missing video_url becomes an empty string.
					imageItem.video_url = map.get("video_url")==null?"":map.get("video_url") .toString();
					// A missing attach_id falls back to the text -100, which parses to -100, so
					// that number stands for no attach_id in the resulting list.
					imageItem.attach_id = Integer.parseInt(map.get("attach_id")==null?"-100":map.get("attach_id") .toString());
					imageList.add(imageItem);
				}
				
				actionHandle.handleActionSuccess(httpFlag, imageList);
				
			}
		});
		
	}
	
	/**
	 * 记录地理位置
	 * @param longitude
	 * @param latitude
	 */
	public void getUserPosition(String httpFlag,String uid,String longitude,String latitude){
		// Records coordinates for the given uid; onParse only logs the reply, so actionHandle gets
		// no success callback from this call.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "record_position");
		map.put("uid", uid);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				MLog.d("RECORD_POSITION", result.toString());
			}
		});
	}
	

	/**
	 * 发送第三方登录所需用户信息
	 * @param usid
	 * @param userName
	 * @param gender
	 * @param iconurl
	 * @param platfor
	 */
	public  void sendThirdLoginInfo(final String httpFlag,final String usid,final String userName,final String gender,
			final String iconurl,final String platfor,String token) {
		
		// Sends the third-party account fields plus the device_token, then branches on the desc
		// field of the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "third_login");
		map.put("usid", usid);
		map.put("username", userName);
		map.put("gender", gender);
		map.put("icon", iconurl);
		map.put("platfor", platfor);
		map.put("token", token);
		map.put("device_token",UmengRegistrar.getRegistrationId(context));
				
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				
			// Only a desc of exactly success continues; anything else goes to handleActionError
			// with the whole reply.
			if (JsonUtils.getSuccessData(result,"desc").equals("success")) {
				
				String dataStr = JsonUtils.getSuccessData(result,"data");
				
				//登录 平台
				PreferenceHelper.putString("login_type", JsonUtils.getSuccessData(dataStr,"platfor"));
				
				Gson gson = new MyGsonBuilder().createGson();
				UserInfo userInfo = gson.fromJson(dataStr, UserInfo.class);
				
				// is_first decides the branch further down: the value 1 sends the parsed UserInfo
				// to the caller, and any other value counts as a returning user.
				String first = JsonUtils.getSuccessData(dataStr,"is_first");
			    // Unlike requestLogin, this path commits the UserInfo it just parsed.
			    userInfo.commit();
					
				Verify vrify = gson.fromJson(dataStr, Verify.class);
				
					// Writes the same preference keys as requestLogin, so later code reads one set
					// of keys whichever login path ran.
					PreferenceHelper.putString("hx_username",vrify.getHx_uname());
					PreferenceHelper.putString("hx_nickname", vrify.getHx_nickname());
					PreferenceHelper.putString("hx_password", vrify.getHx_password());
					PreferenceHelper.putString("avatar", vrify.getAvatar());
					PreferenceHelper.putString("avatarforlogcache", vrify.getAvatar());
					PreferenceHelper.putString("uid", vrify.getUid());
					PreferenceHelper.putBoolean("hx_islogin", false);
					
					if (first.equals("1")) {
						MLog.i("ph", "第一次登录----->>>>>uid:"+userInfo.getUid()+"phone: "+userInfo.getPhone());
						actionHandle.handleActionSuccess(httpFlag,userInfo);
						
					}else {
						MLog.i("ph", "不是第一次登录=====》uid:"+userInfo.getUid()+"phone: "+userInfo.getPhone());
						// Returning users are reported under the fixed flag requestLogin with
						// payload success, not under httpFlag, so the handler for password login
						// must also expect this path.
						actionHandle.handleActionSuccess("requestLogin", "success");
					}
					
				} else
					actionHandle.handleActionError(httpFlag, result);
				
				
			}
		});
	}

	/**
	 * 第三方登录，获取验证码
	 * @param phone
	 */
	public void getThirdVerify(final String httpFlag,String phone,String usid) {
		
		// On a success desc the code found inside data is passed on; otherwise the desc text
		// itself goes to handleActionError.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "get_yzm");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("phone", phone);
		map.put("usid", usid);
		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag);
		client.request(1, map, Apis.HOST , new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws Exception {
				
				String desc = JsonUtils.getSuccessData(result, "desc");
				if (desc.equals("success")) {
					String dataStr = JsonUtils.getSuccessData(result,"data");
					String code = JsonUtils.getSuccessData(dataStr, "code");
					actionHandle.handleActionSuccess(httpFlag, code);
				} else {
					actionHandle.handleActionError(httpFlag, desc);
				}
			}
		});
		
	}

	/**
	 * 第三方登录绑定手机号
	 * @param phone
	 * @param verify
	 */
	public void setThirdPhone( final String httpFlag,String phone,String usid,String uuid,String verify,String platfor) {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "set_phone");
		// The uuid argument is sent under the key udid.
		map.put("udid", uuid);
		map.put("usid", usid);
		map.put("verify", verify);
		map.put("platfor", platfor);
		map.put("phone", phone);
		map.put("device_token",UmengRegistrar.getRegistrationId(context));
		
				
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				
				MLog.i("ssss", " 验证手机号码");
				String desc = JsonUtils.getSuccessData(result, "desc");
				if (desc.equals("success")) {
					String dataStr = JsonUtils.getSuccessData(result,"data");
					// code comes from the data object, which is read a second time just below to
					// build the UserInfo that gets committed.
					String code = JsonUtils.getSuccessData(dataStr, "code");
					
					Gson gson = new MyGsonBuilder().createGson();
					String data = JsonUtils.getSuccessData(result, "data");
					UserInfo userInfo = gson.fromJson(data, UserInfo.class);
					userInfo.commit();
					
					// Only the two hx_ credential keys are refreshed here, not the full set
					// written by the login paths.
					PreferenceHelper.putString("hx_username",userInfo.getHx_uname());
					PreferenceHelper.putString("hx_password", userInfo.getHx_password());
					
					actionHandle.handleActionSuccess(httpFlag, code);
				} else {
					actionHandle.handleActionError(httpFlag, desc);
				}
				
			}
		});
		
	}
	
	
	/**
	 * 参与填写信息时上传你全家信息
	 * 
	 */
	public void uploadYourFamily(final String httpFlag, String activity_id,
			String count, String name, String sex, String phone, String mark) {

		// count, sex and the other fields are sent as the strings given; a success desc with
		// non-empty data yields an Order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "reserveorder");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("count", count);
		map.put("real_name", name);
		map.put("sex", sex);
		map.put("phone", phone);
		map.put("mark", mark);

		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				if (JsonUtils.getSuccessData(result, "desc").equals("success")) {
					String data =  JsonUtils.getSuccessData(result, "data");
					
					// When data is null or empty, no callback fires at all, so the caller sees
					// neither success nor error.
					if (data != null && !data.equals("")) {
						Gson gson = new MyGsonBuilder().createGson();
						Order order = gson.fromJson(data, Order.class);
						actionHandle.handleActionSuccess(httpFlag, order);
					}

				} else
					
					actionHandle.handleActionError(httpFlag, result);

			}
		});
	}
	
	
	/**
	 * 从服务端获取活动订单
	 * 
	 */
	public void getOrderInformation(final String httpFlag,String activity_id)  {

		// Uses the Activity module's check_enter act. Like uploadYourFamily, it reports an Order
		// only when data is non-empty and reports nothing otherwise.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "Activity");
		map.put("act", "check_enter");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);

		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String data =  JsonUtils.getSuccessData(result, "data");
				
				if (data != null && !data.equals("")) {
					Gson gson = new MyGsonBuilder().createGson();
					Order order = gson.fromJson(data, Order.class);
					actionHandle.handleActionSuccess(httpFlag, order);
				}
			}
		});
	}
	
	
	/**
	 * 使用优惠券
	 * @param httpFlag
	 * @param quan
	 */
	public void useCoupons(final String httpFlag,String quan) {

		// Sends only quan, with no uid; success and error both receive the whole reply string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "use_coupon");
		map.put("quan", quan);
		HttpRequestProvider client = new HttpRequestProvider(context,actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {

				if (JsonUtils.getSuccessData(result, "desc").equals("success")) {
					actionHandle.handleActionSuccess(httpFlag, result);

				} else
					actionHandle.handleActionError(httpFlag, result);

			}
		});
	}

	/**
	 * 查看核销信息
	 * 
	 */
	public void requestMyVerify(final String httpFlag, String activity_id) {

		// Reads the info field of the reply, not data, and maps it onto MyVerify.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "join_see");
		map.put("activity_id", activity_id);
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "info");

				Gson gson = new MyGsonBuilder().createGson();
				MyVerify myVerify = gson.fromJson(dataStr, MyVerify.class);
				actionHandle.handleActionSuccess(httpFlag, myVerify);
			}
		});
	}
	
	// 获取微信支付预订单
	public void weixinPay(final String httpFlag, String desc,String total_fee,String uid,String order_id,String coupon_id,String monery )throws Exception {
		
		// Fetches a prepared payment order; on success the reply data becomes a
		// WXPayParseData_bean.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "get_prepare");
		
		// desc is sent only when TextUtils.isEmpty reports it as neither null nor empty.
		if (!TextUtils.isEmpty(desc)) {
			map.put("desc", desc);
		}
		
		map.put("total_fee", total_fee);
		map.put("uid", uid);
		map.put("order_id", order_id);
		map.put("coupon_id", coupon_id);
		// The monery argument goes out under the key money.
		map.put("money", monery);
		
		HttpRequestProvider cilent = new HttpRequestProvider(context, actionHandle, httpFlag);
		// Logs the complete parameter map, including uid and amounts, under the tag yyg before the
		// request is made.
		MLog.e("yyg", "【微信支付生成预支付订单参数】"+map.toString());
		cilent.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {

						// Only a success desc produces a callback; any other reply is dropped here
						// without handleActionError.
						if (JsonUtils.getSuccessData(result, "desc").equals("success")) {
							String data = JsonUtils.getSuccessData(result, "data");
							Gson gson = new MyGsonBuilder().createGson();
							WXPayParseData_bean dataBean = gson.fromJson(data, WXPayParseData_bean.class);
							actionHandle.handleActionSuccess(httpFlag, dataBean);
						} 
						
					}
				});
	}

	/**
	 * 聚吧银行或优惠券支付
	 * @param httpFlag
	 * @param uid
	 * @param orderid
	 * @param coupon_id
	 * @param money
	 */
	public void jubaBankOrYouHuiQuan(final String httpFlag,String uid,String orderid,String coupon_id, String money) {
		
		  // Pays with uid, orderid, coupon_id and money. As in weixinPay, a non-success desc
		  // produces no callback, and success passes the raw reply.
		  Map<String, String> map=new HashMap<String, String>();
		  map.put("mod", "User");
		  map.put("act", "money_pay");
		  map.put("uid", uid);
		  map.put("orderid", orderid);
		  map.put("coupon_id", coupon_id);
		  map.put("money", money);
		  
		  HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		  cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws Exception {
				if (JsonUtils.getSuccessData(result, "desc").equals("success")) {
					actionHandle.handleActionSuccess(httpFlag, result);
				} 
				
			}
		});
	}
	
	/**
	 * 我的好友
	 * @param uid
	 * @param httpFlag
	 */
	public void requestMyFriends(String uid,final String httpFlag) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "my_friends");
		// Sends the uid stored in UserInfo.
		map.put("uid", UserInfo.getInstance().getUid());
		
		HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result,"data");
				// The raw data string is cached to the file myFriendList under
				// Constants.SDFilePath before it is parsed into a List of MyFriend.
				FileHelper.saveStringToFile(Constants.SDFilePath, "myFriendList", dataStr);
				Type type = new TypeToken<List<MyFriend>>(){
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<MyFriend> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}
		});
	}
	
	/**
	 * 响应添加好友请求
	 */
	public void requestReplyApplyFriends(String fid,String is_agree,final String httpFlag) {
		// is_agree is sent as given; the reply body is ignored and success carries null.
		Map<String, String> map=new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "reply_request");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("fid",fid);
		map.put("is_agree", is_agree);

		HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	
	/**
	 * 修改用户头像
	 * 
	 */
	public void modifyUserHead(String httpFlag,String uid, final String imagePath,int attach_id){
		
		  // Selects an existing picture by attach_id, sent as decimal text. The handler gets
		  // imagePath back as text, so a null imagePath arrives as null spelled out.
		  Map<String, String> map=new HashMap<String, String>();
		  map.put("mod", "User");
		  map.put("act", "select_avatar");
		  map.put("uid", uid);
		  map.put("attach_id", attach_id+"");
		  
		  final HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		  cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
				actionHandle.handleActionSuccess(httpFlag, imagePath+"");
			}
		}); 
		
	}
	
	/**
	 * 删除用户头像
	 * @param httpFlag
	 * @param uid
	 * @param picUrl
	 */
	public void deleteUserAvatar(String httpFlag,String uid,final String picUrl, final String is_cover,String attach_id){
		
		  // uid is sent both as uid and as commonId; on reply the is_cover argument is passed back
		  // to the handler unchanged.
		  Map<String, String> map=new HashMap<String, String>();
		  map.put("mod", "Qiniu");
		  map.put("act", "delete");
		  map.put("app", "api");
		  map.put("action", "profiles");
		  map.put("uid", uid);
		  map.put("attach_id", attach_id);
		  map.put("commonId", uid);
		  
		  final HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		  cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
				actionHandle.handleActionSuccess(httpFlag, is_cover);
			}
		}); 
	}

	/**
	 * 申请退款
	 */
	public void applyDrawback(final String httpFlag,String order_id,String content) {
		
		// Calls refundorder again, this time with content and without uid. A success desc yields
		// an Order parsed from data; otherwise the whole reply goes to handleActionError.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "refundorder");
		map.put("orderid", order_id);
		map.put("content", content);
		
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws Exception {
				
				if(JsonUtils.getSuccessData(result, "desc").equals("success")) {
					
					String dataStr = JsonUtils.getSuccessData(result,"data");
					
					Gson gson = new MyGsonBuilder().createGson();
					Order orderdata = gson.fromJson(dataStr, Order.class);
					actionHandle.handleActionSuccess(httpFlag, orderdata);
				}else {
					actionHandle.handleActionError(httpFlag, result);
				}
			}
		});
		
	}

	/**
	 * 黑名单列表
	 * @param uid
	 * @param httpFlag
	 */
	public void requestBlacklist(String uid,final String httpFlag) {
		
		// A success desc yields a List of Blacklist; other replies pass the desc text to
		// handleActionError.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "userblack_list");
		map.put("uid", uid);
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				
				String desc = JsonUtils.getSuccessData(result, "desc");
				
				if (desc.equals("success")) {
					String dataStr = JsonUtils.getSuccessData(result, "data");
					Type type = new TypeToken<List<Blacklist>>() {
					}.getType();
					Gson gson = new MyGsonBuilder().createGson();
					List<Blacklist> list = gson.fromJson(dataStr, type);
					actionHandle.handleActionSuccess(httpFlag, list);
				} else {
					actionHandle.handleActionError(httpFlag, desc);
				}
				
				
			}
		});
		
	}

	/**
	 * 解除黑名单
	 * @param httpFlag
	 * @param uid
	 * @param fid
	 */
	public void cancleBlacklist(final String httpFlag,String uid,String fid){
		
		// Success carries null; a desc other than success is passed to handleActionError.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "cancel_userblack");
		map.put("uid", uid);
		map.put("fid",fid);
		 
		  
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String desc = JsonUtils.getSuccessData(result, "desc");
				if (desc.equals("success")) {
					actionHandle.handleActionSuccess(httpFlag, null);
				} else {
					actionHandle.handleActionError(httpFlag, desc);
				}
			}
		});
	}
	
	/**
	 * 添加好友
	 */
	public void requestAddFriend(final String httpFlag,String fid,String refuse) {
		// Success passes the whole reply string, so the handler must read any result fields
		// itself.
		Map<String, String> map=new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "add_friend");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("fid", fid);
		map.put("refuse", refuse);
		
		HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {	
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	/**
	 * 申请加入群
	 */
	public void requestJionGroup(final String httpFlag,String groupid,String tips) {
		// Uses the Group module with the stored uid; tips is sent as given and the whole reply is
		// passed on.
		Map<String, String> map=new HashMap<String, String>();
		map.put("mod", "Group");
		map.put("act", "join");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("groupid", groupid);
		map.put("tips", tips);
		
		HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {	
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	/**
	 * 拉黑好友
	 * @param fid 
	 */
	public void requestPullTheBlack(final String httpFlag,String fid) {
		
		// Same success and error handling as cancelBlacklist, with the stored uid as the blocking
		// user.
		Map<String, String> map=new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "add_userblack");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("fid", fid);
		
		HttpRequestProvider cilent =new HttpRequestProvider(context, actionHandle, httpFlag);
		cilent.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) throws Exception {
				String desc = JsonUtils.getSuccessData(result, "desc");
				if (desc.equals("success")) {
					actionHandle.handleActionSuccess(httpFlag, null);
				} else {
					actionHandle.handleActionError(httpFlag, desc);
				}
			}
		});
	}
	
	/**
	 * 修改密码
	 * @param httpFlag
	 */
	public void resetPassword(final String httpFlag,String oldpwdString,String newpwdString,String confirmpwdString) {
		// All three password fields are sent as Util.Md5 digests; the reply body is not read and
		// success is reported as the string success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "edit_password");
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("old_password", Util.Md5(oldpwdString));
		map.put("password", Util.Md5(newpwdString));
		map.put("rpassword", Util.Md5(confirmpwdString));
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, "success");
			}
		});
	}
	
	/**
	 * 根据环信的用户名获取其他用户的head的url
	 * @param httpFlag
	 * @param hx_name
	 */
	public void getOtherUserHead(final String httpFlag,String hx_name){
		  
		  // Looks a user up by hx_name. A success desc passes the data field as a raw string;
		  // anything else passes the whole reply to handleActionError.
		  Map<String, String> map=new HashMap<String, String>();
		  map.put("mod", "User");
		  map.put("act", "get_uinfo");
		  map.put("uid", UserInfo.getInstance().getUid());
		  map.put("hx_name", hx_name);
		  
		  HttpRequestProvider client=new HttpRequestProvider(context, actionHandle, httpFlag);
		  client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {
								
				// Exceptions thrown while reading the reply are caught here and only printed, so a
				// malformed reply produces no callback.
				try {
					if (JsonUtils.getSuccessData(result, "desc").equals("success")) {
						actionHandle.handleActionSuccess(httpFlag, JsonUtils.getSuccessData(result, "data"));
					}else {
						actionHandle.handleActionError(httpFlag, result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 响应申请加群
	 * @param httpFlag
	 * @param groupid
	 * @param is_passed
	 * @param excutes
	 * @param uid 
	 */
	public void requestReplyJionGroup(final String httpFlag,String groupid,int is_passed,String excutes, String uid) {

		// is_passed is converted with String.valueOf, so 1 goes out as the string 1, and excutes
		// is sent under the key apply_tips.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "Group");
		map.put("act", "deal_join");
		map.put("uid",uid );
		map.put("groupid", groupid);
		map.put("is_passed", String.valueOf(is_passed));
		map.put("apply_tips", excutes);
		
		HttpRequestProvider client=new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				try {
					// onParse only logs the reply, so actionHandle gets no callback from this
					// parse step.
					MLog.i("requestReplyJionGroup",result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * 查询是否有新的系统消息
	 * @param httpFlag
	 */
	public void requestSystemMessage(final String httpFlag) {
		
		// The data field of the reply goes to the handler as a raw string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "Msg");
		map.put("act", "has_news");
		map.put("uid", UserInfo.getInstance().getUid());
		
		HttpRequestProvider client=new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {
				try {
					// An exception while reading data is swallowed without logging, which leaves
					// the caller with no callback.
					String dataStr = JsonUtils.getSuccessData(result, "data");
					actionHandle.handleActionSuccess(httpFlag, dataStr);
				}catch (Exception e) {
				}
			}
		});
	}

}
