/*
 * Describes one upload: url, ext, size, type, title, desc, location, is_cover, video_url and the
 * ints from and privates. Every field has a setter and none has a getter in this class, so values
 * only flow in through it.
 */
package com.quaravel.app.models;

public class UploadImageBean implements BaseModel {
	private String desc;
	private String ext;
	/**
	 * from and privates are ints and stay 0 unless they are set.
	 */
	private int from;
	/**
	 * is_cover is a string flag, unlike the int fields, so setIs_cover stores whatever text it is
	 * given.
	 */
	private String is_cover;
	private String location;
	private int privates;
	private String size;
	private String title;
	/**
	 * type has no default here, unlike ImageItem, whose type starts at "0". An unset type in this
	 * class is null.
	 */
	private String type;
	private String url;
	private String video_url;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setIs_cover(String is_cover) {
		this.is_cover = is_cover;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPrivates(int privates) {
		this.privates = privates;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	@Override
	public void parse(String jsonString) {
	}
}
