/*
 * Drives phone-verification registration and login against the server, and routes most responses
 * back through handleActionSuccess, which picks the next step from the action flag. Registration
 * runs getverify, then postToRegister, then getQiNiuToken; that last success compresses and
 * uploads the avatar, posts the image record, submits the nickname through setUserInfo and ends in
 * finishAllRegister. Login runs getLoginVerfy, then requestLoginByVerifyCode, and both
 * registration and login save credentials through PreferenceHelper. Each outcome is passed to the
 * RigesterThings set by setThings. Callers must pass the flag names that handleActionSuccess
 * checks, or the chain stops.
 */
package com.quaravel.app.data.registerandlogin;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.quaravel.app.MyApplication;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.core.QiNiuTokenBean;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.UploadImageBaseBean;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.Verify;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册与登录相关Http请求的回调处理。
 */
public class RegisterRequest implements HttpActionHandle {
	/**
	 * Receiver of every UI-facing outcome. It is read without a null check in both handlers, so
	 * setThings must be called before the first response arrives.
	 */
	private RigesterThings doRigesterThings;

	public RigesterThings getThings() {
		return doRigesterThings;
	}

	public void setThings(RigesterThings things) {
		this.doRigesterThings = things;
	}

	private Context mContext;

	/**
	 * Set only by getQiNiuToken and read later by the uploadImage, uploadMessage and setUserInfo
	 * steps, so that call must come before the avatar chain.
	 */
	private String mUid;
	private String mNickName;
	private String mImagePath;
	/**
	 * Boxed coordinates that are unboxed into getUserPosition's double parameters after a
	 * successful registration. A null value there throws NullPointerException.
	 */
	private Double longitu;
	private Double latitu;
	private int deviceWidth;

	/**
	 * deviceWidth1 is the target width that BitmapUtils.compressImageFromFile receives when the
	 * avatar is compressed before upload.
	 */
	public RegisterRequest(Context context, Double longitude, Double latitude,
			int deviceWidth1) {
		mContext = context;
		this.longitu = longitude;
		this.latitu = latitude;
		this.deviceWidth = deviceWidth1;
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		// A getverify failure is still parsed, because the error payload may carry
		// data.veryfycode, data.uid and desc. Any other failing action goes straight to
		// handleMistake.
		if ("getverify".equals(actionName)) {
			try {
				String datas = JsonUtils.getSuccessData(object.toString(),
						"data");
				String desc= JsonUtils.getSuccessData(object.toString(), "desc");
				String veryfycode=JsonUtils.getSuccessData(datas, "veryfycode");
				String uid = JsonUtils.getSuccessData(datas, "uid");
				// The success toast appears only when the code is non-empty and its first
				// character is not a digit. For example, "abc" shows the toast, while "1234" or ""
				// does not.
				if(veryfycode != null && !veryfycode.isEmpty()
						&& !Character.isDigit(veryfycode.charAt(0))){
					showToast(mContext,"验证码发送成功，请注意查收!");
				}				
				// Falls back to the raw error text when no code was parsed, so registerChangeLogin
				// and Verify always receive some content.
				String  verifyContent= (veryfycode != null && !veryfycode
						.isEmpty()) ? veryfycode : object.toString();
                Verify veri=new Verify();
                veri.setVerify(verifyContent);
                veri.setUid(uid);
                this.doRigesterThings.setExpireTime(veri);
                this.doRigesterThings.registerChangeLogin(verifyContent);
				this.doRigesterThings.showYanzhengmaLl(desc);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, such as a missing data field, reports the raw error object
				// instead.
				this.doRigesterThings.handleMistake(object);
			}
		} else {
			this.doRigesterThings.handleMistake(object);
		}

	}

	/**
	 * Steps through the registration and login chains by actionName. The parse callbacks below
	 * call it with their own httpFlag, so the flag passed by a caller decides which branch runs
	 * next.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		/********************** 拿到验证码进行信息的判断 ***************************/
		if (actionName.equals("getverify")) {
			// For this flag, object is the Verify that getverify's parser built from the data
			// field.
			Verify bean = (Verify) object;
			this.doRigesterThings.setExpireTime(bean);
			this.doRigesterThings.showYanzhengmaLl("");
			showToast(mContext, "验证码发送成功，请注意查收!");
			/****************** 如下：设置密码并且进行注册 ************************/
		} else if (actionName.equals("postToRegister")) {

			// After the password is set, the chat listener and the refresh callback are notified
			// when they exist. The refresh is called with argument 0.
			IsListenerChatMessage listenerChatBroadcast = MyInterfaceManager
					.getListenerChatBroadcast();
			if (listenerChatBroadcast != null)
				listenerChatBroadcast.registered();

			// The returned instance is discarded, and getRefresh is read through the static
			// accessor.
			ChatInterfaceManager.getInstance();
			CallbackRefresh refresh2 = ChatInterfaceManager.getRefresh();
			if (refresh2 != null) {
				refresh2.getRefresh(0);
			}
			// 注册成功后请求坐标
			getUserPosition("setLongituAndLatitu", UserInfo.getInstance()
					.getUid(), longitu, latitu);

			// object here is the full response text that postToRegister's parser passed on.
			doRigesterThings.finishRegister(object.toString());				
			
		} else if (actionName.equals("get_qiniu_token")) {
             try {
            	 // Passes this class as the handler, so a successful upload comes back as the
            	 // "uploadImage" branch with an UploadImageBean.
            	 ImageUpLoader imageUpLoader = new ImageUpLoader(
         				mContext, this);
         		// Compresses the avatar stored in mImagePath to deviceWidth and uploads the
         		// compressed file. Any failure, including a missing path, ends in a single "avatar
         		// or nickname not set" message.
         		File file = new File(BitmapUtils.compressImageFromFile(mImagePath,
         				deviceWidth));
         		imageUpLoader.uploadImage(file, 1, 1, "1");
			} catch (Exception e) {
				e.printStackTrace();
				this.doRigesterThings.handleMistake("头像或昵称设置不成功，请稍后重试！");
			}
			
		} else if ("uploadImage".equals(actionName)) {
			// 图片上传成功
			UploadImageBaseBean baseBean = new UploadImageBaseBean();
			// Builds the storage record that links the uploaded image to the registering user.
			baseBean.setAction("register");
			// mUid must be numeric text. For example, "1024" gives a commonId of 1024, while
			// non-numeric text throws NumberFormatException out of this handler.
			baseBean.setCommonId(Integer.parseInt(mUid));
			baseBean.setUid(mUid);
			// Appends to the list that getPic returns, so the bean must create that list itself
			// for the add to succeed.
			List imageList = baseBean.getPic();
			UploadImageBean imageBean = (UploadImageBean) object;
			imageList.add(imageBean);
			postUploadImageMessageToService("uploadMessage", baseBean);
		} else if ("uploadMessage".equals(actionName)) {
			// Removes blank characters from the nickname before it is submitted. The user_name and
			// email fields go out as empty strings and sex goes out as 0.
			String nickName = Util.replaceBlank(mNickName);
			setUserInfo("setUserInfo", nickName, "", "", 0);
		} else if ("setUserInfo".equals(actionName)) {
			// Final step of the avatar and nickname chain.
			doRigesterThings.finishAllRegister();
		} else if ("requestLoginByVerifyCode".equals(actionName)) {// 验证登录
			// Reached after requestLoginByVerifyCode has stored the credentials.
			doRigesterThings.Login();
		} else if ("getLoginVerfy".equals(actionName)) {// 登录接口获取验证码
			/********************* 登录验证码获取成功后 ***************************/

			Verify vrify = (Verify) object;

			/********************** 得到验证码后进行信息的存储 ***************************/

			this.doRigesterThings.setExpireTime(vrify);

			// Stores the expiry first and then hands the same Verify to the login UI.
			this.doRigesterThings.btnLogin(vrify);
		}
	}

	/**
	 * Posts a JSON body to the Qiniu storage endpoint. The parser passes the raw response on,
	 * which the uploadMessage branch ignores, so only success matters there.
	 */
	public void postUploadImageMessageToService(final String httpFlag,
			Object jsonMessage) {
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		// Unlike the other requests, the mod and act for this call are carried in the query
		// string.
		String url = Apis.HOST + "?app=api&mod=Qiniu&act=storage";
		client.requestJson(jsonMessage, url,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws JsonParseException,
							JsonSyntaxException, JsonIOException {
						handleActionSuccess(httpFlag, result);
					}
				});
	}

	/********************** 登录获取验证码（一） ***************************/
	/**
	 * 登录获取验证码（一）
	 * @param uname
	 *            手机号
	 */
	public void getLoginVerfy(final String httpFlag,
			String uname, String act) {

		// Every request here shares the same envelope: mod and act pick the server handler, and
		// Apis.HOST is the endpoint.
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mod", "User");
		parameter.put("act", act);
		parameter.put("phone", uname);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						// Extracts the data field and maps it to Verify before dispatching. For
						// this flow, the flag is expected to be "getLoginVerfy".
						String success = JsonUtils.getSuccessData(result, "data");
						Gson gson = new MyGsonBuilder().createGson();
						Verify vrify = gson.fromJson(success, Verify.class);
						handleActionSuccess(httpFlag, vrify);
					}

				});
	}

	/**
	 * 获取注册验证码
	 * @param httpFlag
	 * @param uname
	 *            手机号
	 * @param act
	 */
	public void getverify(final String httpFlag,
			String uname, String act) {

		// Same shape as getLoginVerfy. act lets one method serve different verification actions.
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mod", "User");
		parameter.put("act", act);
		parameter.put("phone", uname);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						
						// The success path delivers a Verify, while the error path in
						// handleActionError rebuilds one by hand from the error payload.
						String success = JsonUtils.getSuccessData(result, "data");
						Gson gson = new MyGsonBuilder().createGson();
						Verify vrify = gson.fromJson(success, Verify.class);
						handleActionSuccess(httpFlag, vrify);
					}

				});

	}

	/**
	 * 设置密码（二）
	 * @param httpFlag
	 * @param verifyNum
	 * @param inviteCode
	 * @param uid
	 * @param pswd
	 * @param conForm
	 */
	public void postToRegister(final String httpFlag, String verifyNum,
			String inviteCode, String uid, String pswd, String conForm) {

		// Sends the code, the optional invite code, the uid and the password twice, as password
		// and rpassword.
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mod", "User");
		parameter.put("act", "setpassword");
		parameter.put("verify", verifyNum);
		parameter.put("invitecode", inviteCode);
		parameter.put("uid", uid);
		parameter.put("password", pswd);
		parameter.put("rpassword", conForm);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) {
						try {
							// Everything below runs inside a try. If any step throws, the trace is
							// printed, handleActionSuccess is not reached and finishRegister is
							// not called.
							String success = JsonUtils.getSuccessData(result,
									"data");
							Gson gson = new MyGsonBuilder().createGson();
							Verify vrify = gson.fromJson(success, Verify.class);
							PreferenceHelper.putString("hx_username",
									vrify.getHx_uname());
							// The chat nickname falls back to uname when hx_nickname is null or
							// empty. For example, hx_nickname "" with uname "Li" stores "Li".
							if (vrify.getHx_nickname() != null
									&& !vrify.getHx_nickname().isEmpty()) {
								PreferenceHelper.putString(
										"hx_nickname",
										vrify.getHx_nickname());
							} else {
								PreferenceHelper.putString(
										"hx_nickname", vrify.getUname());
							}

							PreferenceHelper.putString("hx_password",
									vrify.getHx_password());
							PreferenceHelper.putString("avatar",
									vrify.getAvatar());
							PreferenceHelper.putString(
									"avatarforlogcache",
									vrify.getAvatar());
							PreferenceHelper.putString("uid",
									vrify.getUid());
							// hx_islogin is reset to false here and on login, ahead of the chat
							// sign-in.
							PreferenceHelper
									.putBoolean("hx_islogin", false);
							// 保存 UserInfo
							UserInfo info = gson.fromJson(success,
									UserInfo.class);
							UserInfo.getInstance().commit();
							// 获取渠道id
							String channelid = JsonUtils.getSuccessData(success,
									"channelid");
							// Like on login, the channelid inside the data field is saved.
							PreferenceHelper.putString("channel_id",
									channelid);
							// Dispatches the raw response text, which then reaches finishRegister.
							handleActionSuccess(httpFlag,  result);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 获取七牛token
	 */
	public void getQiNiuToken(String httpFlag, String uid, String imagePath,
			String nickName) {

		// Captured before the request so that the later asynchronous steps can read them.
		mNickName = nickName;
		mImagePath = imagePath;
		mUid = uid;

		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("uid", mUid);
		parameter.put("mod", "Qiniu");
		parameter.put("act", "token");
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		// The request mode is 0 here, while every other call in this class uses 1.
		client.request(0, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						String resultData = JsonUtils.getSuccessData(result,
								"data");
						Gson gson = new MyGsonBuilder().createGson();
						QiNiuTokenBean bean = gson.fromJson(resultData,
								QiNiuTokenBean.class);
						// Stores the token application-wide, where the uploader can take it.
						MyApplication.setQiNiuToken(bean.getOriginalToken());
					    // Dispatches with null. The get_qiniu_token branch needs the caller to
					    // have passed that flag and reads only the stored fields.
					    handleActionSuccess(httpFlag, null);
					}
				});
	}
	
	/**
	 * 用户登录
	 * 
	 * @param httpFlag
	 * @param phoneNumber
	 *            电话号码
	 * @param verifyCode
	 *            验证码
	 */
	public void requestLoginByVerifyCode(final String httpFlag,
			String phoneNumber, String verifyCode) {
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mod", "User");
		parameter.put("act", "login");
		parameter.put("uname", phoneNumber);
		parameter.put("verify", verifyCode);
		// Sends the push registration id from UmengRegistrar as device_token.
		parameter.put("device_token",
				UmengRegistrar.getRegistrationId(mContext));
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						// channelid is read from inside the data object, not from the top level of
						// the response.
						String success = JsonUtils.getSuccessData(result,
								"data");
						String channelid = JsonUtils.getSuccessData(success,
								"channelid");
						PreferenceHelper.putString("channel_id",
								channelid);

						Gson gson = new MyGsonBuilder().createGson();
						Verify vrify = gson.fromJson(success, Verify.class);

						/****************** 环信登录信息 *****************************/

						PreferenceHelper.putString("hx_username",
								vrify.getHx_uname());
                        // Unlike registration, no uname fallback is applied here, so a missing
                        // hx_nickname is stored as is.
                        PreferenceHelper.putString("hx_nickname",vrify.getHx_nickname());
						PreferenceHelper.putString("hx_password",
								vrify.getHx_password());
						PreferenceHelper.putString("avatar",
								vrify.getAvatar());
						PreferenceHelper.putString(
								"avatarforlogcache",
								vrify.getAvatar());
						PreferenceHelper.putString("uid",
								vrify.getUid());
						PreferenceHelper.putBoolean("hx_islogin", false);
						UserInfo info = gson.fromJson(success, UserInfo.class);
						UserInfo.getInstance().commit();
						
						// Dispatches a constant marker; the requestLoginByVerifyCode branch
						// ignores the payload.
						handleActionSuccess(httpFlag, "success");
					}
				});
	}

	/**
	 * 提交用户信息
	 * 
	 * @param httpFlag
	 * @param nicknameString
	 * @param userString
	 * @param email
	 * @param sex
	 */
	public void setUserInfo(final String httpFlag, String nicknameString,
			String userString, String email, int sex) {
		// Reads mUid, so getQiNiuToken must have run earlier in the same instance.
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mod", "User");
		parameter.put("act", "register");
		parameter.put("uid", mUid);
		parameter.put("uname", nicknameString);
		parameter.put("user_name", userString);
		parameter.put("email", email);
		// Converts the int to text; 0 becomes "0".
		parameter.put("sex", sex + "");
		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, parameter, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						String success = JsonUtils.getSuccessData(result,
								"data");
						Gson gson = new MyGsonBuilder().createGson();
						UserInfo userInfo = gson.fromJson(success,
								UserInfo.class);
						PreferenceHelper.putString(
								"avatarforlogcache",
								userInfo.getAvatar());
						// Overwrites the chat nickname and avatar cache with the values the server
						// accepted.
						PreferenceHelper.putString("hx_nickname",// 环信昵称
								userInfo.getUname());
						UserInfo.getInstance().commit();
						handleActionSuccess(httpFlag, "success");
					}
				});
	}

	/**
	 * 提交定位信息
	 */
	public void getUserPosition(String httpFlag, String uid, double longitude,
			double latitude) {

		// Reports coordinates as decimal text, so 116.4 becomes "116.4".
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "User");
		params.put("act", "record_position");
		params.put("uid", uid);
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		// 提交定位信息
		HttpRequestProvider provider = new HttpRequestProvider(mContext, this,
				httpFlag);
		provider.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) {
						// Only logs the response and never dispatches, so the
						// "setLongituAndLatitu" flag reaches no branch.
						MLog.d("RECORD_POSITION", result.toString());
					}
				});
	}

	/**
	 * Implemented by the screen that drives registration and login. Each method is called from the
	 * handlers above at the matching step.
	 */
	public interface RigesterThings {

		/**
		 * 保存过期时间
		 * 
		 * @param vrify
		 */
		public void setExpireTime(Verify vrify);

		/**
		 * 显示验证码布局
		 */
		public void showYanzhengmaLl(String success);

		/**
		 * 错误处理
		 */
		public void handleMistake(Object object);

		public void finishRegister(String string);
		/**
		 * 完成注册后的操作
		 */
		public void finishAllRegister();

		public void registerChangeLogin(String verifyContent);
	//注册失败
		public void registerfail(String string);

		/*************** 登录 **********/

		/********************* 登录验证码获取成功后 ***************************/
		public void btnLogin(Verify vrify);

		/**
		 * 登录成功后进行的操作
		 */
		public void Login();
	}
	/**
	 * Passes the Toast through Util.setToast before showing it.
	 */
	void showToast(Context context, String str) {
		Toast tt = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		Util.setToast(tt);
		tt.show();
	}
}
