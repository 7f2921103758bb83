/*
 * Keeps one process-wide current user in a static field, and any constructor call overwrites that
 * field. Its String fields are mirrored into preferences by reflection, so adding a String field
 * stores it automatically. getInstance restores from preferences only when no instance exists yet.
 * commit, restData and exit all walk the same field list from stringFields, while tags are kept
 * separately as JSON. Keys equal field names, so renaming a field leaves its saved value under a
 * key that is no longer read.
 */
package com.quaravel.app.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 当前登录用户。登录、注册接口返回的数据由Gson解析成本类时经过无参构造器，
 * 解析出的对象即成为当前用户；commit() 把它存入 PreferenceHelper，restData() 从中重新读出，exit() 清除。
 * 每个字符串字段以字段名为键保存（uid、avatar 与登录时直接写入的键相同）。
 */
public class UserInfo implements BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * The current user. Any constructor call and commit replace it; exit never clears it.
	 */
	private static UserInfo instance;

	/**
	 * Every String field starts as "", so a fresh object reports isLogin false and matches the
	 * default that restData reads back.
	 */
	private String uid = "";
	private String uname = "";
	private String avatar = "";
	private String phone = "";
	private String email = "";
	private String sex = "";
	private String birthday = "";
	private String sign = "";
	private String affective_state = "";
	private String company = "";
	private String school = "";
	private String home = "";
	private String hobbay = "";
	private String user_intro = "";
	private String place = "";
	private String constellation = "";
	private String r_time = "";
	private String bg_img = "";
	private String lv_number = "";
	private String feed_count = "";
	private String group_count = "";
	private String frend_count = "";
	private String hx_uname = "";
	private String hx_password = "";
	/**
	 * Not a String, so stringFields skips it; it is stored as JSON under the key "tags" instead.
	 */
	private List<Tag> tags;

	/**
	 * The new object becomes current at once, so a half-filled object, such as one still being
	 * parsed, is what getInstance returns.
	 */
	public UserInfo() {
		instance = this;
	}

	public static UserInfo getInstance() {
		if (instance == null) {
			// The constructor has already set instance, and restData then fills that same object
			// from preferences.
			new UserInfo().restData();
		}
		return instance;
	}

	/**
	 * After exit, uid is read back as "", so this becomes false.
	 */
	public boolean isLogin() {
		return uid != null && !uid.isEmpty();
	}

	/** 保存到本地并成为当前用户 */
	public void commit() {
		// Set before writing, so the object is current even if a write below fails.
		instance = this;
		try {
			for (Field f : stringFields()) {
				PreferenceHelper.putString(f.getName(), (String) f.get(this));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// A null list is written as "null", which restData turns back into null.
		PreferenceHelper.putString("tags", new Gson().toJson(tags));
	}

	/** 从本地重新读取 */
	public void restData() {
		try {
			for (Field f : stringFields()) {
				// A missing key reads as "", the same as the field initializers.
				f.set(this, PreferenceHelper.getString(f.getName(), ""));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// A missing key falls back to "null", which gives tags as null rather than an empty list.
		tags = new Gson().fromJson(PreferenceHelper.getString("tags", "null"), new TypeToken<List<Tag>>() {
		}.getType());
	}

	/** 退出登录：清除本地保存的用户信息 */
	public void exit() {
		// Removes every key that commit writes; restData then resets this object to "" fields and
		// null tags.
		for (Field f : stringFields()) {
			PreferenceHelper.remove(f.getName());
		}
		PreferenceHelper.remove("tags");
		restData();
	}

	private static java.util.ArrayList<Field> stringFields() {
		java.util.ArrayList<Field> fields = new java.util.ArrayList<Field>();
		for (Field f : UserInfo.class.getDeclaredFields()) {
			// Only String fields declared on UserInfo itself are kept; static and non-String
			// fields are left out.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				fields.add(f);
			}
		}
		return fields;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Setters change memory only; commit must be called to save.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAffective_state(String affective_state) {
		this.affective_state = affective_state;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setHobbay(String hobbay) {
		this.hobbay = hobbay;
	}

	public void setUser_intro(String user_intro) {
		this.user_intro = user_intro;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getR_time() {
		return r_time;
	}

	public String getBg_img() {
		return bg_img;
	}

	public String getLv_number() {
		return lv_number;
	}

	public String getFeed_count() {
		return feed_count;
	}

	public String getGroup_count() {
		return group_count;
	}

	public String getFrend_count() {
		return frend_count;
	}

	public String getHx_uname() {
		return hx_uname;
	}

	public String getHx_password() {
		return hx_password;
	}

	public List<Tag> getTags() {
		return tags;
	}

	@Override
	public void parse(String jsonString) {
	}
}
