/*
 * One message with title, intro, type, send_id and create_time as read-only strings, each null
 * until filled by other code.
 */
package com.quaravel.app.models;

public class SystemMessage implements BaseModel {
	private String create_time;
	private String intro;
	private String send_id;
	private String title;
	private String type;

	public String getCreate_time() {
		return create_time;
	}

	public String getIntro() {
		return intro;
	}

	public String getSend_id() {
		return send_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	@Override
	public void parse(String jsonString) {
	}
}
