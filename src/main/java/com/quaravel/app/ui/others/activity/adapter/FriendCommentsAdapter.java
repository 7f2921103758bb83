/*
 * Feeds an expandable list where each group row is one ActComment (cover image, title, location
 * and time span) and its child rows are that entry's comments. Group and child rows both use the
 * view-holder pattern, so a recycled view's tag supplies the looked-up child views instead of
 * calling findViewById again. Tapping a group row opens the activity detail screen and tapping a
 * comment avatar opens the commenter's profile screen. The collapse control in the last child row
 * calls collapseGroup on the DragExpandListView passed in, so that list must be the one showing
 * this adapter.
 */
package com.quaravel.app.ui.others.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.DragExpandListView;
import com.quaravel.app.models.ActComment;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友动态的评论
 * 
 */
public class FriendCommentsAdapter extends ExpandableBaseAdapter {
	private Context mContext;
	private DragExpandListView mExpandlistView;
	/**
	 * The constructor replaces this empty list with the caller's list itself, so later changes the
	 * caller makes to that list are what the adapter reads.
	 */
	private List<ActComment> mData = new ArrayList<ActComment>();
	/**
	 * Screen size in pixels, passed to the image URL builder and used by ViewHolder to size the
	 * cover image; a zero width gives a zero-sized cover.
	 */
	private int deviceHeight = 0;
	private int deviceWidth = 0;

	public FriendCommentsAdapter(Context context, List<ActComment> data, int deviceHeight, int deviceWidth,
			DragExpandListView expandlistView) {
		this.mContext = context;
		this.mData = data;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
		this.mExpandlistView = expandlistView;
	}

	@Override
	public int getGroupCount() {

		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// getComments() must return a non-null list for every entry, or this and the group and
		// child view methods throw.
		return mData.get(groupPosition).getComments().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mData.get(groupPosition).getComments().get(childPosition);
	}

	/**
	 * Ids are just positions, matching hasStableIds() returning false; child ids repeat across
	 * groups.
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.frient_comment_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ActComment actComment = mData.get(groupPosition);
		ImageLoaderUtils.getinstance(mContext).getImage(holder.img_activity,
				ImageUrlUtils.getQiNiuUrl(actComment.getCpic(), 4, deviceWidth, deviceHeight),
				R.drawable.vpdefalt);
		holder.tv_act_title.setText(actComment.getF_name());
		holder.tv_location.setText(actComment.getLocation());
		// sTime and eTime are parsed as long numbers, so a null or non-numeric value throws here.
		// The two are compared by their formatted day text: if both fall on the same day only the
		// start is shown, otherwise start and end are joined with a dash.
		String startTime = Tools.formatyyNewMMdd(Long.parseLong(actComment.getsTime()));
		String endTime = Tools.formatyyNewMMdd(Long.parseLong(actComment.geteTime()));
		if (startTime.equals(endTime)) {
			holder.tv_act_time.setText(Tools.formatzyMdh(Long.parseLong(actComment.getsTime())));
		} else {
			holder.tv_act_time.setText(Tools.formatzyMdh(Long.parseLong(actComment.getsTime())) + "－"
					+ Tools.formatzyMdh(Long.parseLong(actComment.geteTime())));
		}
		// The listener reads mData again at click time using the captured groupPosition rather
		// than the actComment bound at render time.
		holder.while_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityInfoActivity.class);// 点击进入活动详情
				intent.putExtra("activity_id", mData.get(groupPosition).getActivity_id());
				mContext.startActivity(intent);
			}
		});
		// When expanded, the bottom edge and indicator are hidden because the last child row shows
		// its own copies. When collapsed, the indicator is first made visible and then hidden
		// again if the entry has no comments.
		if (isExpanded) {
			holder.indicator_ll.setVisibility(View.GONE);
			holder.dibian.setVisibility(View.GONE);
		} else {
			holder.indicator_ll.setVisibility(View.VISIBLE);
			holder.dibian.setVisibility(View.VISIBLE);
			if (mData.get(groupPosition).getComments().size() == 0) {
				holder.indicator_ll.setVisibility(View.GONE);
			} else {
				holder.indicator_ll.setVisibility(View.VISIBLE);
			}
		}
		// pull_iv's drawable is handed to the base class's setIndicatorState with the current
		// expansion state.
		setIndicatorState(holder.pull_iv.getDrawable(), groupPosition, isExpanded);
		// Only the first group shows the top edge, so the list gets a single top border.
		if (groupPosition == 0) {
			holder.shangbian.setVisibility(View.VISIBLE);
		} else {
			holder.shangbian.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Created once per inflated group view. The cover image is sized from the device width on a
	 * 720-wide design scale: for a width of 1080, the factor is 1.5, giving a height of
	 * 245×1.5=367 (367.5 truncated) and a width of 290×1.5=435.
	 */
	private class ViewHolder {
		TextView tv_act_title, tv_location, tv_act_time;// 原活动主题,活动位置，活动时间
		ImageView img_activity;// 封面图片
		ImageView pull_iv;
		LinearLayout while_item, indicator_ll;
		View dibian, shangbian;// 底边 上边
		public ViewHolder(View v) {
			tv_act_title = (TextView) v.findViewById(R.id.tv_act_title);
			tv_location = (TextView) v.findViewById(R.id.tv_location);
			tv_act_time = (TextView) v.findViewById(R.id.tv_act_time);
			img_activity = (ImageView) v.findViewById(R.id.img_activity);
			pull_iv = (ImageView) v.findViewById(R.id.pull_iv);
			ViewGroup.LayoutParams layoutParams = img_activity.getLayoutParams();
			layoutParams.height = (int) (deviceWidth * 1.0 / 720 * 245);
			layoutParams.width = (int) (deviceWidth * 1.0 / 720 * 290);
			img_activity.setLayoutParams(layoutParams);
			while_item = (LinearLayout) v.findViewById(R.id.while_item);
			indicator_ll = (LinearLayout) v.findViewById(R.id.indicator_ll);
			dibian = v.findViewById(R.id.dibian);
			shangbian = v.findViewById(R.id.shangbian);
		}
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.comment_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Like the group time, ctime is parsed as a long number, and a null or non-numeric value
		// throws.
		final ActComment.Comment comment = mData.get(groupPosition).getComments().get(childPosition);
		ImageLoaderUtils.getinstance(mContext).getRoundedCornerBitmap(holder.comment_avatar, comment.getAvatar(),
				R.drawable.default_head_icon2);
		holder.comment_avatar.setOnClickListener(new View.OnClickListener() {// 点击进入大神个人信息页面

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, TalentActivity.class);
						intent.putExtra("uid", comment.getUid());
						mContext.startActivity(intent);
					}
				});
		holder.uname.setText(comment.getUname());
		holder.content.setText(comment.getContent());
		holder.timeTV.setText(Tools.formatyyyyMMddHHMM(Long.valueOf(comment.getCtime())));
		// Only the last child shows the indicator and bottom edge, closing off the group. Every
		// other child shows the heixian divider instead.
		if (isLastChild) {
			holder.indicator_ll.setVisibility(View.VISIBLE);
			holder.dibian.setVisibility(View.VISIBLE);
			holder.heixian.setVisibility(View.GONE);
		} else {
			holder.indicator_ll.setVisibility(View.GONE);
			holder.dibian.setVisibility(View.GONE);
			holder.heixian.setVisibility(View.VISIBLE);
		}
		// The collapse listener is attached on every bind, and captures this row's group so a
		// recycled view never collapses a stale group.
		holder.pull_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExpandlistView.collapseGroup(groupPosition);
			}
		});
		return convertView;
	}

	private class ChildViewHolder {
		TextView uname, content, timeTV;
		ImageView comment_avatar;
		TextView comment_line;
		ImageView pull_iv;
		LinearLayout indicator_ll;
		View dibian;
		View heixian;
		public ChildViewHolder(View v) {
			uname = (TextView) v.findViewById(R.id.comment_uname_tv);
			content = (TextView) v.findViewById(R.id.comment_content_tv);
			timeTV = (TextView) v.findViewById(R.id.comment_time_tv);
			comment_avatar = (ImageView) v.findViewById(R.id.comment_avatar);
			comment_line = (TextView) v.findViewById(R.id.comment_line);
			pull_iv = (ImageView) v.findViewById(R.id.pull_iv);
			indicator_ll = (LinearLayout) v.findViewById(R.id.indicator_ll);
			dibian = v.findViewById(R.id.dibian);
			heixian = v.findViewById(R.id.heixian);
		}
	}

	/**
	 * All comment rows report themselves as selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Empty implementations of the base class's collapse and expand hooks; this adapter needs no
	 * extra work there.
	 */
	@Override
	protected void onGroupCollapsedEx(int groupPosition) {
	}

	@Override
	protected void onGroupExpandedEx(int groupPosition) {
	}

}
