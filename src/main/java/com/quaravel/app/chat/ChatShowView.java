/*
 * Holds the view references for a chat row that can show twelve kinds of message: sent and
 * received text, pictures, voice, files, video and locations. initView inflates one layout, looks
 * up every group's views in it and repoints all the public fields at the new tree. hiddenAll then
 * sets every one of those views to GONE, so a caller can reveal only the group that fits the
 * message at hand. initView has to come first; before it, every field is null and hiddenAll does
 * nothing.
 */
package com.quaravel.app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.RoundImageView;

/**
 * Every field starts null and nothing is set up at construction, so the holder is usable only
 * after initView has filled it.
 */
public class ChatShowView {

	//发送文本
	public RelativeLayout row_sent_message_layout = null;
	/**
	 * Sent-text group: row container, avatar, message body and timestamp; like the picture and
	 * voice groups, its container is a RelativeLayout.
	 */
	public ImageView iv_userhead_sent_message = null;
	public TextView tv_chatcontent_sent_message = null;
	public TextView send_text_timestamp = null;

	//接收文本
	public RelativeLayout row_received_message_layout = null;
	/**
	 * Each received group, unlike its sent counterpart, has a sender-name TextView; here it is
	 * tv_received_user_name_text.
	 */
	public ImageView iv_userhead_received_message = null;
	public TextView tv_chatcontent_received_message = null;
	public TextView received_text_timestamp = null;
	public TextView tv_received_user_name_text = null;

	//发送图片
	public RelativeLayout row_sent_picture_layout = null;
	public ImageView iv_userhead_sent_picture = null;
	/**
	 * Separate from the avatar view, this one holds the picture content itself.
	 */
	public ImageView iv_sendPicture_sent_picture = null;
	public TextView send_picture_timestamp = null;

	//接收图片
	public RelativeLayout row_received_picture_layout = null;
	public ImageView iv_userhead_received_picture = null;
	public ImageView iv_sendPicture_received_picture = null;
	public TextView received_picture_timestamp = null;
	public TextView tv_received_user_name_picture = null;

	//发送语音
	public RelativeLayout row_sent_voice_layout = null;
	public ImageView iv_userhead_sent_voice = null;
	public ImageView iv_voice_sent_voice = null;
	public TextView sent_voice_timestamp = null;
	/**
	 * Voice groups add a time-value text beside the timestamp, next to a voice icon view.
	 */
	public TextView send_voice_time_value = null;

	//接收语音
	public RelativeLayout row_received_voice_layout = null;
	public ImageView iv_userhead_received_voice = null;
	public ImageView iv_voice_received_voice = null;
	public TextView received_voice_timestamp = null;
	public TextView tv_received_user_name_voice = null;
	/**
	 * initView looks this up by the id receive_voice_time_value, whose spelling differs from the
	 * field name, so renaming either side has to keep the two matched by hand.
	 */
	public TextView received_voice_time_value = null;

	//接收文件
	public LinearLayout row_received_file_layout = null;
	/**
	 * File and location rows use LinearLayout containers, so the casts in initView need those ids
	 * to be LinearLayouts in the layout, or ClassCastException is thrown.
	 */
	public ImageView iv_userhead_received_file = null;
	public TextView tv_file_name_received_file = null;
	public TextView tv_file_size_received_file = null;
	public TextView received_file_timestamp = null;
	public TextView tv_received_user_name_file = null;

	//发送文件
	public LinearLayout row_sent_file_layout = null;
	public ImageView iv_userhead_sent_file = null;
	public TextView tv_file_name_sent_file = null;
	public TextView tv_file_size_sent_file = null;
	public TextView sent_file_timestamp = null;

	//发送视频
	public TextView send_video_timestamp = null;
	/**
	 * Video groups have no single row field: the avatar is a RoundImageView rather than a plain
	 * ImageView, and the content sits in a RelativeLayout (rl_video_sent_video or
	 * row_recv_pic_received_video) with its own thumbnail or picture view.
	 */
	public RoundImageView iv_userhead_sent_video = null;
	public RelativeLayout rl_video_sent_video = null;
	public ImageView iv_sendVideo_sent_thumb = null;

	//接收视频
	public TextView received_video_timestamp = null;
	public RoundImageView iv_userhead_received_video = null;
	public TextView tv_received_user_name_video = null;
	public RelativeLayout row_recv_pic_received_video = null;
	public ImageView iv_sendVideo_received_video = null;

	//发送地址
	public LinearLayout row_sent_location_layout = null;
	public ImageView iv_sent_location_userhead = null;
	/**
	 * Only the sent-location group declares a progress bar.
	 */
	public ProgressBar pb_sending = null;
	public TextView tv_sent_location = null;
	public TextView sent_location_text_timestamp = null;

	//接收地址
	public LinearLayout row_received_location_layout = null;
	/**
	 * The received-location sender name is the only name view without a kind suffix.
	 */
	public TextView tv_received_user_name = null;
	public ImageView iv_received_location_userhead = null;
	public TextView tv_received_location = null;
	public TextView received_location_text_timestamp = null;

	/**
	 * The convertView argument is overwritten before it is read, so a recycled view passed in is
	 * not reused: each call builds a fresh tree and repoints all fields at it, and callers must
	 * use the returned view.
	 */
	public View initView(View convertView, LayoutInflater mInflater) {
		// With a null root the inflater has no parent to build LayoutParams for the new root from
		// its layout_ attributes.
		convertView = mInflater.inflate(R.layout.row_sent_message, null);

		// All lookups run on this one tree, so the layout has to hold every group's ids;
		// findViewById returns null for an id it lacks, leaving that field null, which hiddenView
		// tolerates but a caller using the field would not.
		row_sent_message_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_message_layout);
		iv_userhead_sent_message = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_message);
		tv_chatcontent_sent_message = (TextView) convertView.findViewById(R.id.tv_chatcontent_sent_message);
		send_text_timestamp = (TextView) convertView.findViewById(R.id.send_text_timestamp);

		row_received_message_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_message_layout);
		iv_userhead_received_message = (ImageView) convertView.findViewById(R.id.iv_userhead_received_message);
		tv_chatcontent_received_message = (TextView) convertView.findViewById(R.id.tv_chatcontent_received_message);
		received_text_timestamp = (TextView) convertView.findViewById(R.id.received_text_timestamp);
		tv_received_user_name_text = (TextView) convertView.findViewById(R.id.tv_received_user_name_text);

		row_sent_picture_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_picture_layout);
		iv_userhead_sent_picture = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_picture);
		iv_sendPicture_sent_picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture_sent_picture);
		send_picture_timestamp = (TextView) convertView.findViewById(R.id.send_picture_timestamp);

		row_received_picture_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_picture_layout);
		iv_userhead_received_picture = (ImageView) convertView.findViewById(R.id.iv_userhead_received_picture);
		iv_sendPicture_received_picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture_received_picture);
		received_picture_timestamp = (TextView) convertView.findViewById(R.id.received_picture_timestamp);
		tv_received_user_name_picture = (TextView) convertView.findViewById(R.id.tv_received_user_name_picture);

		// Location views are looked up here, between pictures and voice, unlike the field order;
		// each lookup stands alone, so the order has no effect.
		row_sent_location_layout = (LinearLayout) convertView.findViewById(R.id.row_sent_location_layout);
		iv_sent_location_userhead = (ImageView) convertView.findViewById(R.id.iv_sent_location_userhead);
		pb_sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		tv_sent_location = (TextView) convertView.findViewById(R.id.tv_sent_location);
		sent_location_text_timestamp = (TextView) convertView.findViewById(R.id.sent_location_text_timestamp);

		row_received_location_layout = (LinearLayout) convertView.findViewById(R.id.row_received_location_layout);
		tv_received_user_name = (TextView) convertView.findViewById(R.id.tv_received_user_name);
		tv_received_location = (TextView) convertView.findViewById(R.id.tv_received_location);
		iv_received_location_userhead = (ImageView) convertView.findViewById(R.id.iv_received_location_userhead);
		received_location_text_timestamp = (TextView) convertView.findViewById(R.id.received_location_text_timestamp);

		row_sent_voice_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_voice_layout);
		iv_userhead_sent_voice = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_voice);
		iv_voice_sent_voice = (ImageView) convertView.findViewById(R.id.iv_voice_sent_voice);
		sent_voice_timestamp = (TextView) convertView.findViewById(R.id.sent_voice_timestamp);
		send_voice_time_value = (TextView) convertView.findViewById(R.id.send_voice_time_value);

		row_received_voice_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_voice_layout);
		iv_userhead_received_voice = (ImageView) convertView.findViewById(R.id.iv_userhead_received_voice);
		iv_voice_received_voice = (ImageView) convertView.findViewById(R.id.iv_voice_received_voice);
		received_voice_timestamp = (TextView) convertView.findViewById(R.id.received_voice_timestamp);
		tv_received_user_name_voice = (TextView) convertView.findViewById(R.id.tv_received_user_name_voice);
		received_voice_time_value = (TextView) convertView.findViewById(R.id.receive_voice_time_value);

		row_received_file_layout = (LinearLayout) convertView.findViewById(R.id.row_received_file_layout);
		iv_userhead_received_file = (ImageView) convertView.findViewById(R.id.iv_userhead_received_file);
		tv_file_name_received_file = (TextView) convertView.findViewById(R.id.tv_file_name_received_file);
		tv_file_size_received_file = (TextView) convertView.findViewById(R.id.tv_file_size_received_file);
		received_file_timestamp = (TextView) convertView.findViewById(R.id.received_file_timestamp);
		tv_received_user_name_file = (TextView) convertView.findViewById(R.id.tv_received_user_name_file);

		row_sent_file_layout = (LinearLayout) convertView.findViewById(R.id.row_sent_file_layout);
		iv_userhead_sent_file = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_file);
		tv_file_name_sent_file = (TextView) convertView.findViewById(R.id.tv_file_name_sent_file);
		tv_file_size_sent_file = (TextView) convertView.findViewById(R.id.tv_file_size_sent_file);
		sent_file_timestamp = (TextView) convertView.findViewById(R.id.sent_file_timestamp);

		send_video_timestamp = (TextView) convertView.findViewById(R.id.send_video_timestamp);
		// Cast to RoundImageView, so the view with this id must be that class or a subclass.
		iv_userhead_sent_video = (RoundImageView) convertView.findViewById(R.id.iv_userhead_sent_video);
		rl_video_sent_video = (RelativeLayout) convertView.findViewById(R.id.rl_video_sent_video);
		iv_sendVideo_sent_thumb = (ImageView) convertView.findViewById(R.id.iv_sendVideo_sent_thumb);

		received_video_timestamp = (TextView) convertView.findViewById(R.id.received_video_timestamp);
		iv_userhead_received_video = (RoundImageView) convertView.findViewById(R.id.iv_userhead_received_video);
		tv_received_user_name_video = (TextView) convertView.findViewById(R.id.tv_received_user_name_video);
		row_recv_pic_received_video = (RelativeLayout) convertView.findViewById(R.id.row_recv_pic_received_video);
		iv_sendVideo_received_video = (ImageView) convertView.findViewById(R.id.iv_sendVideo_received_video);

		// The fields now refer to views inside this returned root until the next initView call.
		return convertView;

	}

	/**
	 * Hides every declared view, both each row container and the views inside it. A child set to
	 * GONE stays GONE after its container is made VISIBLE again, so a caller revealing a group has
	 * to set visibility on the container and on each child it wants shown.
	 */
	public void hiddenAll() {
		hiddenView(row_sent_location_layout);
		hiddenView(iv_sent_location_userhead);
		hiddenView(pb_sending);
		hiddenView(tv_sent_location);
		hiddenView(sent_location_text_timestamp);

		hiddenView(row_received_location_layout);
		hiddenView(tv_received_user_name);
		hiddenView(iv_received_location_userhead);
		hiddenView(tv_received_location);
		hiddenView(received_location_text_timestamp);

		hiddenView(row_sent_message_layout);
		hiddenView(iv_userhead_sent_message);
		hiddenView(tv_chatcontent_sent_message);
		hiddenView(send_text_timestamp);

		hiddenView(row_received_message_layout);
		hiddenView(iv_userhead_received_message);
		hiddenView(tv_chatcontent_received_message);
		hiddenView(received_text_timestamp);
		hiddenView(tv_received_user_name_text);

		hiddenView(row_sent_picture_layout);
		hiddenView(iv_userhead_sent_picture);
		hiddenView(iv_sendPicture_sent_picture);
		hiddenView(send_picture_timestamp);

		hiddenView(row_received_picture_layout);
		hiddenView(iv_userhead_received_picture);
		hiddenView(iv_sendPicture_received_picture);
		hiddenView(received_picture_timestamp);
		hiddenView(tv_received_user_name_picture);

		hiddenView(row_sent_voice_layout);
		hiddenView(iv_userhead_sent_voice);
		hiddenView(iv_voice_sent_voice);
		hiddenView(sent_voice_timestamp);
		hiddenView(send_voice_time_value);

		hiddenView(row_received_voice_layout);
		hiddenView(iv_userhead_received_voice);
		hiddenView(iv_voice_received_voice);
		hiddenView(received_voice_timestamp);
		hiddenView(tv_received_user_name_voice);
		hiddenView(received_voice_time_value);

		hiddenView(row_received_file_layout);
		hiddenView(iv_userhead_received_file);
		hiddenView(tv_file_name_received_file);
		hiddenView(tv_file_size_received_file);
		hiddenView(received_file_timestamp);
		hiddenView(tv_received_user_name_file);

		hiddenView(row_sent_file_layout);
		hiddenView(iv_userhead_sent_file);
		hiddenView(tv_file_name_sent_file);
		hiddenView(tv_file_size_sent_file);
		hiddenView(sent_file_timestamp);

		// The video groups have no container field, so their views are hidden one by one like the
		// rest.
		hiddenView(send_video_timestamp);
		hiddenView(iv_userhead_sent_video);
		hiddenView(rl_video_sent_video);
		hiddenView(iv_sendVideo_sent_thumb);

		hiddenView(received_video_timestamp);
		hiddenView(iv_userhead_received_video);
		hiddenView(tv_received_user_name_video);
		hiddenView(row_recv_pic_received_video);
		hiddenView(iv_sendVideo_received_video);

	}

	/**
	 * The null check keeps hiddenAll from throwing when initView has not run or a lookup found no
	 * view; GONE also removes the view from layout, not just from sight.
	 */
	private void hiddenView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

}
