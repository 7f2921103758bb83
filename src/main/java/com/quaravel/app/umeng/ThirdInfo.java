/*
 * Holds one third-party account profile that UmengLogin builds after a successful login: usid,
 * name, gender, avatar url, lower-case platform name and access token. Values are set only in the
 * constructor and read through getters.
 */
package com.quaravel.app.umeng;

/**
 * 第三方账号信息
 */
public class ThirdInfo {
	private String usid;
	private String name;
	private String gender;
	private String imageUrl;
	private String platfor;
	private String token;

	public ThirdInfo(String usid, String name, String gender, String imageUrl, String platfor, String token) {
		this.usid = usid;
		this.name = name;
		this.gender = gender;
		this.imageUrl = imageUrl;
		this.platfor = platfor;
		this.token = token;
	}

	public String getUsid() {
		return usid;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPlatfor() {
		return platfor;
	}

	public String getToken() {
		return token;
	}
}
