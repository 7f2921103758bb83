/*
 * Maps one dynamic_info row for ORMLite. Scalar fields become columns keyed by feed_id, while the
 * agree, comment and picture lists are stored as serialized blobs of the nested Serializable
 * classes. Only agree_count and is_agreed have setters, so only those two can be changed in memory
 * before the row is saved again.
 */
package com.quaravel.app.models.discover.dynamic;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "dynamic_info")
public class DynamicInfo implements BaseModel {
	@DatabaseField
	private int agree_count;
	/**
	 * Stored as a single Java-serialized column, so changing AgreeList's fields can make rows
	 * saved earlier fail to deserialize.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<AgreeList> agree_list;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String c_time;
	/**
	 * Serialized the same way as agree_list, so the same rule applies to ComList.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ComList> com_list;
	@DatabaseField
	private String comment_count;
	@DatabaseField
	private String cover;
	@DatabaseField
	private String create_time;
	/**
	 * Primary key, so two objects with the same feed_id map to one row.
	 */
	@DatabaseField(id = true)
	private String feed_id;
	/**
	 * An int flag, while comment_count is text; the two kinds of value are read and written
	 * differently.
	 */
	@DatabaseField
	private int is_agreed;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<PicArray> pic_array;
	@DatabaseField
	private String share_url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String uname;
	@DatabaseField
	private String user_id;

	/**
	 * ORMLite builds objects through this no-argument constructor when reading rows.
	 */
	public DynamicInfo() {
	}

	public int getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}

	public ArrayList<AgreeList> getAgree_list() {
		return agree_list;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getC_time() {
		return c_time;
	}

	public ArrayList<ComList> getCom_list() {
		return com_list;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCover() {
		return cover;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public int getIs_agreed() {
		return is_agreed;
	}

	public void setIs_agreed(int is_agreed) {
		this.is_agreed = is_agreed;
	}

	public ArrayList<PicArray> getPic_array() {
		return pic_array;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getTitle() {
		return title;
	}

	public String getUname() {
		return uname;
	}

	public String getUser_id() {
		return user_id;
	}

	@Override
	public void parse(String jsonString) {
	}

	/**
	 * Must stay Serializable, because agree_list is stored in serialized form.
	 */
	public static class AgreeList implements Serializable {
		private String uid;
		private String uname;
		private String url;

		public String getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Must stay Serializable, because com_list is stored in serialized form.
	 */
	public static class ComList implements Serializable {
		private String avatar;
		private String create_time;
		private String text;
		private String uname;
		private String user_id;

		public String getAvatar() {
			return avatar;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getText() {
			return text;
		}

		public String getUname() {
			return uname;
		}

		public String getUser_id() {
			return user_id;
		}
	}

	/**
	 * Must stay Serializable, because pic_array is stored in serialized form.
	 */
	public static class PicArray implements Serializable {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
