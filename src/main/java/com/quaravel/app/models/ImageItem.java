/*
 * Describes one media item. Most fields are public and can be read or written directly besides the
 * few accessors.
 */
package com.quaravel.app.models;

public class ImageItem implements BaseModel {
	/**
	 * getBat and setBat pass the same array reference without copying it, so a change made through
	 * one side is seen by the other.
	 */
	public byte[] bat;
	private String cpic;
	public String imagePath;
	public int attach_id;
	public String desc;
	public String duration;
	public String imageId;
	/**
	 * isSelected starts false, and attach_id starts at 0 until assigned.
	 */
	public boolean isSelected;
	public String is_cover;
	public String location;
	public String power;
	public String size;
	public String thumbnailPath;
	public String title;
	public String type = "0";// 0 图片，1 视频
	public String video_url;

	public byte[] getBat() {
		return bat;
	}

	public void setBat(byte[] bat) {
		this.bat = bat;
	}

	public String getCpic() {
		return cpic;
	}

	public String getImagePath() {
		return imagePath;
	}

	@Override
	public void parse(String jsonString) {
	}
}
