/*
 * Models a paged list of groups: the outer bean holds code, desc and a GroupShuoDatas, which holds
 * the totals and a list of GroupShuoList rows, one per group. Both nested classes are non-static
 * inner classes, so each instance must be created through an instance of its enclosing class. Each
 * level's toString joins its fields, and null fields print as null.
 */
package com.quaravel.app.models;

import java.util.List;

/**
 * 圈子JavaBean
 */
public class GroupListViewBean {
	/**
	 * code, desc and data have no getters or setters in this class.
	 */
	private String code;
	private String desc;
	private GroupShuoDatas data;

	/**
	 * Non-static inner class, so constructing one needs an enclosing GroupListViewBean instance,
	 * for example outer.new GroupShuoDatas().
	 */
	public class GroupShuoDatas {

		private int group_all_count;                     // 圈子总个数
		private int group_page_num;                      // 圈子总页数
		private List<GroupShuoList> group_list;          // 圈子list

		@Override
		public String toString() {
			// Example: counts 3 and 1 with an empty list give "GroupShuoDatas [group_all_count=3,
			// group_page_num=1, group_list=[]]"; a null list prints as null.
			return "GroupShuoDatas [group_all_count=" + group_all_count + ", group_page_num=" + group_page_num + ", group_list=" + group_list + "]";
		}

		public int getGroup_all_count() {
			return group_all_count;
		}
		public void setGroup_all_count(int group_all_count) {
			this.group_all_count = group_all_count;
		}

		public int getGroup_page_num() {
			return group_page_num;
		}
		public void setGroup_page_num(int group_page_num) {
			this.group_page_num = group_page_num;
		}

		public List<GroupShuoList> getGroup_list() {
			return group_list;
		}
		public void setGroup_list(List<GroupShuoList> group_list) {
			this.group_list = group_list;
		}

		/**
		 * Also non-static, so it needs a GroupShuoDatas instance; act_count is an int, while the
		 * member counts mer_count and max_count are kept as strings.
		 */
		public class GroupShuoList {
			private int act_count;          // 活动数量
			private String address;         // 地址
			private String cover;           // 封面图片
			private String group_id;        // 圈子id
			private String group_name;      // 圈子名
			private String intro;           // 简介
			private String is_join;         // 是否加入
			private String mer_count;       // 人数
			private String max_count;       // 最大人数

			public String getMax_count() {
				return max_count;
			}
			public void setMax_count(String max_count) {
				this.max_count = max_count;
			}

			public int getAct_count() {
				return act_count;
			}
			public void setAct_count(int act_count) {
				this.act_count = act_count;
			}

			public String getAddress() {
				return address;
			}
			public void setAddress(String address) {
				this.address = address;
			}

			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getGroup_id() {
				return group_id;
			}
			public void setGroup_id(String group_id) {
				this.group_id = group_id;
			}

			public String getGroup_name() {
				return group_name;
			}
			public void setGroup_name(String group_name) {
				this.group_name = group_name;
			}

			public String getIntro() {
				return intro;
			}
			public void setIntro(String intro) {
				this.intro = intro;
			}

			public String getIs_join() {
				return is_join;
			}
			public void setIs_join(String is_join) {
				this.is_join = is_join;
			}

			public String getMer_count() {
				return mer_count;
			}
			public void setMer_count(String mer_count) {
				this.mer_count = mer_count;
			}

			@Override
			public String toString() {
				// Fields print in declaration order, so max_count comes last even though its
				// accessors come first in the class.
				return "GroupShuoList [act_count=" + act_count + ", address=" + address + ", cover=" + cover + ", group_id=" + group_id + ", group_name=" + group_name + ", intro=" + intro + ", is_join=" + is_join + ", mer_count=" + mer_count + ", max_count=" + max_count + "]";
			}
		}
	}
}
