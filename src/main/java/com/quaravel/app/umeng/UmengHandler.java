package com.quaravel.app.umeng;

/**
 * 第三方登录的回调
 */
public interface UmengHandler {

	/**
	 * 取到第三方账号信息，data 为 ThirdInfo
	 */
	void loginSucceedHandler(Object data);

	/**
	 * 第三方授权成功（随后取账号信息），data 为授权返回的 Bundle
	 */
	void loginOauthHandler(Object data);
}
