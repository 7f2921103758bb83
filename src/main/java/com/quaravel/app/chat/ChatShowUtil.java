/*
 * Renders one EaseMob chat message into a reusable row holder, choosing among text, image, voice,
 * file, video and location layouts and between the sent and received form of each. showLayout is
 * the entry point: it stores the application context, screen size and conversation-partner avatar
 * in static fields, then dispatches on the message type, and an unlisted type leaves the holder
 * untouched. Each type method reads sender attributes from the message, hides everything in the
 * holder, decides direction by comparing the hx_username attribute with the local user name, then
 * fills in the timestamp, avatar, content and click handlers that open image, video, map or
 * profile screens. The avatar loaders read the static context, so they depend on showLayout having
 * run at least once. As an HttpActionHandle it also loads an avatar parsed from a successful
 * response into the static imageView.
 */
package com.quaravel.app.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.LatLng;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaiduMapActivity;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.PlayVideoActivity;
import com.quaravel.app.activity.ShowImageActivity;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.customview.SmileUtils;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.ChatUtils;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.VoicePlayUtills;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

public class ChatShowUtil implements HttpActionHandle {
    /**
     * Application context written on every showLayout call and read by loadOtherUserHead,
     * loadMyselfHead and handleActionSuccess; it stays null until the first showLayout call.
     */
    private static Context          mCcontext;
    // 设备的宽度
    private static int              mDeviceWidth                   = 0;
    // 设备的高度
    private static int              mDeviceHeight                  = 0;
    /**
     * Avatar of the one-to-one conversation partner, set by showLayout and used for received
     * messages only when is_group is false; group rows use the per-message avatar attribute
     * instead.
     */
    private static String           his_avatar                     = null;

    /**
     * Statics are assigned before the switch because the type methods and avatar loaders read them
     * while filling the holder; is_show_time toggles the timestamp and is_group toggles the sender
     * name and avatar source.
     */
    public static void showLayout(ChatShowView holder,EMMessage message, String local_hx_username, Context context, boolean is_group, boolean is_show_time, int deviceWidth,
	    int deviceHeight, String avatar) throws EaseMobException, Exception {
	// Keeping the application context rather than the passed one means the static field does not
	// hold a reference to an activity; click handlers still use the passed context to start
	// activities.
	mCcontext = context.getApplicationContext();
	mDeviceHeight = deviceHeight;
	mDeviceWidth = deviceWidth;
	his_avatar = avatar;
	// Each case fills a different group of views in the same holder; any other type falls to
	// default and neither hides nor fills anything.
	switch (message.getType()) {
	case TXT:
	    MLog.e("yyg", "---------------->显示文字----------------------->");
	    showTextLayout(holder,message, local_hx_username, context, is_group, is_show_time);
	    break;
	case IMAGE:
	    MLog.e("yyg", "---------------->显示图片----------------------->");
	    showImageViewLayout(holder,message, local_hx_username, context, is_group, is_show_time);
	    break;
	case VOICE:
	    MLog.e("yyg", "---------------->显示语音----------------------->");
	    showVoiceLayout(holder, message, local_hx_username, context, is_group, is_show_time);
	    break;
	case FILE:
	    MLog.e("yyg", "---------------->显示文件----------------------->");
	    showFileLayout(holder, message, local_hx_username, context, is_group, is_show_time);
	    break;
	case VIDEO:
	    MLog.e("yyg", "---------------->显示视频----------------------->");
	    showVideoLayout(holder, message, local_hx_username, context, is_group, is_show_time);
	    break;
	case LOCATION:
	    MLog.e("yyg", "---------------->显示地理地址----------------------->");
	    showLocationLayout(holder, message, local_hx_username, context, is_group, is_show_time);
	    break;
	default:
	    break;
	}
    }

    /**
     * 显示视频消息
     * 
     * @param message
     * @param local_hx_username
     * @param context
     * @throws Exception
     */
    private static void showVideoLayout(ChatShowView holder, EMMessage message, String local_hx_username, final Context context, boolean is_group, boolean is_show_time)
	    throws Exception {
	// 视频消息body
	final VideoMessageBody vmb = (VideoMessageBody) message.getBody();
	// Both attributes default to an empty string, so the later equals comparison cannot fail on a
	// missing name, and a missing hx_username makes the message count as received.
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	message.getStringAttribute("recevier_id", "");
	// Unlike the other attributes, avatar is read without a default value.
	String icon_url = message.getStringAttribute("avatar");
	// 获取缩略图
	ImageLoaderUtils ii = ImageLoaderUtils.getinstance(context);
	// Declared final so the avatar click handler of the received branch can capture it.
	final String uid = message.getStringAttribute("uid", "");
	// Hiding every view first means views made visible by an earlier call on the same holder do
	// not stay visible when this message takes a different layout.
	holder.hiddenAll();
	// A message counts as sent only when the local name is non-empty and equals the sender
	// attribute, so an empty local name forces every message into the received layout.
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间
	    if (is_show_time) {
		holder.send_video_timestamp.setVisibility(View.VISIBLE);
		// ChatUtils.sf formats the message time in milliseconds; when is_show_time is false the
		// timestamp view is set to GONE so it takes no space.
		holder.send_video_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.send_video_timestamp.setVisibility(View.GONE);
	    }
	    holder.iv_userhead_sent_video.setVisibility(View.VISIBLE);
	    // 加载自己头像
	    loadMyselfHead(holder.iv_userhead_sent_video, icon_url);
	    holder.rl_video_sent_video.setVisibility(View.VISIBLE);
	    holder.iv_sendVideo_sent_thumb.setVisibility(View.VISIBLE);
	    // Sent videos prefer the remote thumbnail; an empty value or the literal string "null"
	    // falls back to the local thumbnail file scaled to 150 by 150.
	    String urlPath = vmb.getThumbnailUrl();
	    if (!TextUtils.isEmpty(urlPath) && !urlPath.equals("null")) {
		ImageLoaderUtils.getinstance(context).getImage(holder.iv_sendVideo_sent_thumb, urlPath);
	    } else {
		Bitmap bbb = BitmapUtils.getScaleBitmap(vmb.getLocalThumb(), 150, 150);
		holder.iv_sendVideo_sent_thumb.setImageBitmap(bbb);
	    }
	    // Tapping a sent video plays the local file, since the sender holds the recorded copy.
	    holder.rl_video_sent_video.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent ii = new Intent(context, PlayVideoActivity.class);
		    ii.putExtra("path", vmb.getLocalUrl());
		    context.startActivity(ii);
		}
	    });
	} else {// 接受的消息
	    // 显示用户的时间
	    if (is_show_time) {
		holder.received_video_timestamp.setVisibility(View.VISIBLE);
		holder.received_video_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.received_video_timestamp.setVisibility(View.GONE);
	    }

	    // In a group the sender's nickname is shown and the avatar comes from the message
	    // attribute; in a one-to-one chat the name is hidden and the stored partner avatar is
	    // used.
	    if (is_group) {
		holder.tv_received_user_name_video.setVisibility(View.VISIBLE);
		holder.tv_received_user_name_video.setText(hx_nickname);
		loadOtherUserHead(holder.iv_userhead_received_video, icon_url);
	    } else {
		holder.tv_received_user_name_video.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_userhead_received_video, his_avatar);
	    }
	    holder.row_recv_pic_received_video.setVisibility(View.VISIBLE);
	    holder.iv_userhead_received_video.setVisibility(View.VISIBLE);
	    holder.iv_sendVideo_received_video.setVisibility(View.VISIBLE);
	    // Received videos check the local thumbnail first and only fall back to loading the remote
	    // thumbnail URL, the reverse order of the sent branch.
	    String ii_url = vmb.getLocalThumb();
	    if (!TextUtils.isEmpty(ii_url) && !ii_url.equals("null")) {
		Bitmap bitmap = BitmapUtils.getScaleBitmap(ii_url, 150, 150);
		holder.iv_sendVideo_received_video.setImageBitmap(bitmap);
	    } else {
		ii.getImage(holder.iv_sendVideo_received_video, vmb.getThumbnailUrl());
	    }
	    // Tapping the sender's avatar opens TalentActivity with the uid and nickname taken from
	    // the message attributes.
	    holder.iv_userhead_received_video.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	    holder.row_recv_pic_received_video.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent ii = new Intent(context, PlayVideoActivity.class);
		    // Received videos are played from the remote URL rather than a local path.
		    ii.putExtra("path", vmb.getRemoteUrl());
		    context.startActivity(ii);
		}
	    });
	}
    }

    /**
     * 显示文件消息
     * 
     * @param message
     * @param local_hx_username
     * @param context
     * @throws EaseMobException
     * @throws Exception
     */
    private static void showFileLayout(ChatShowView holder, EMMessage message, String local_hx_username, final Context context, boolean is_group, boolean is_show_time)
	    throws EaseMobException, Exception {
	// 文件消息body
	final FileMessageBody vmb = (FileMessageBody) message.getBody();
	String icon_url = message.getStringAttribute("avatar");
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	message.getStringAttribute("recevier_id", "");
	String uid = message.getStringAttribute("uid", "");
	// The size comes from the message attribute named lenght, not from the file body, and is read
	// as a count of bytes.
	String lenghtStr = message.getStringAttribute("lenght", "");
	String fileSize = null;
	// A missing or empty size is shown as 0.00.
	if (TextUtils.isEmpty(lenghtStr)) {
	    fileSize = "0.00";
	} else {
	    // A non-numeric value makes parseLong throw NumberFormatException, which leaves this
	    // method and showLayout before any view is hidden or filled.
	    Long lenght = Long.parseLong(lenghtStr);
	    // Bytes are divided by 1024.0 and formatted to two decimals: 2048 gives 2.0, shown as
	    // 2.00, and 1500 gives 1.46484375, shown as 1.46.
	    double len = lenght / 1024.0;
	    DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
	    fileSize = df.format(len);
	    MLog.e("yyg","----文件长度--->"+lenght+"【"+len+"】【"+fileSize+"】");
	}
	holder.hiddenAll();
	// 是不是自己发的
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间
	    if (is_show_time) {
		holder.sent_file_timestamp.setVisibility(View.VISIBLE);
		holder.sent_file_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.sent_file_timestamp.setVisibility(View.GONE);
	    }
	    holder.row_sent_file_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_sent_file.setVisibility(View.VISIBLE);
	    holder.tv_file_name_sent_file.setVisibility(View.VISIBLE);
	    holder.tv_file_size_sent_file.setVisibility(View.VISIBLE);

	    // 加载自己的头像
	    loadMyselfHead(holder.iv_userhead_sent_file, icon_url);
	    holder.tv_file_name_sent_file.setText(vmb.getFileName());
	    // The formatted value is always labelled KB regardless of size, so 5 MB appears as 5120.00
	    // KB.
	    holder.tv_file_size_sent_file.setText(fileSize + " KB");
	    // 点击文件消息
	    holder.row_sent_file_layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}
	    });
	} else {// 这是接受的文件消息
	    if (is_show_time) {
		holder.received_file_timestamp.setVisibility(View.VISIBLE);
		holder.received_file_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.received_file_timestamp.setVisibility(View.GONE);
	    }
	    if (is_group) {
		holder.tv_received_user_name_file.setVisibility(View.VISIBLE);
		holder.tv_received_user_name_file.setText(hx_nickname);
		loadOtherUserHead(holder.iv_userhead_received_file, icon_url);
	    } else {
		holder.tv_received_user_name_file.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_userhead_received_file, his_avatar);
	    }
	    holder.row_received_file_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_received_file.setVisibility(View.VISIBLE);
	    holder.tv_file_name_received_file.setVisibility(View.VISIBLE);
	    holder.tv_file_name_received_file.setText(vmb.getFileName());
	    holder.tv_file_size_received_file.setVisibility(View.VISIBLE);
	    holder.tv_file_size_received_file.setText(fileSize + " KB");
	    holder.iv_userhead_received_file.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	    // 点击文件获取文件URL
	    holder.row_received_file_layout.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    // The click only reads the remote URL of the file body and writes it to the log.
		    String fileUrl = vmb.getRemoteUrl();
		    MLog.e("yyg", "接收到的文件URL:" + fileUrl);
		}
	    });
	}
    }

    /**
     * 显示语音信息
     * 
     * @param message
     * @param local_hx_username
     * @param context
     * @throws EaseMobException
     * @throws Exception
     */
    private static void showVoiceLayout(ChatShowView holder, final EMMessage message, final String local_hx_username, final Context context, boolean is_group, boolean is_show_time)
	    throws EaseMobException, Exception {
	// 显示语音
	final VoiceMessageBody vmb = (VoiceMessageBody) message.getBody();
	// 语音长度 单位 秒
	final int length = vmb.getLength();
	String icon_url = message.getStringAttribute("avatar");
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	String uid = message.getStringAttribute("uid", "");
	message.getStringAttribute("recevier_id", "");
	holder.hiddenAll();
	// 是不是自己发的
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间
	    if (is_show_time) {
		holder.sent_voice_timestamp.setVisibility(View.VISIBLE);
		holder.sent_voice_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.sent_voice_timestamp.setVisibility(View.GONE);
	    }
	    holder.row_sent_voice_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_sent_voice.setVisibility(View.VISIBLE);
	    holder.send_voice_time_value.setVisibility(View.VISIBLE);
	    // The length is shown followed by a double-quote mark, for example 12".
	    holder.send_voice_time_value.setText(length + "\"");

	    loadMyselfHead(holder.iv_userhead_sent_voice, icon_url);
	    ViewGroup.LayoutParams layoutParams = holder.iv_voice_sent_voice.getLayoutParams();
	    // Height is fixed at 80 px; width grows 10 px per second from a 160 px base and is capped
	    // at two thirds of mDeviceWidth. With a 1080 px screen the cap is 720, so 5 s gives 210 px
	    // and 60 s gives 760 px, clipped to 720; a deviceWidth of 0 makes the cap 0 and the width
	    // 0.
	    layoutParams.height = 80;
	    // 宽度随语音长度增长，最多为屏幕宽度的三分之二
	    if (length * 10 + 160 < mDeviceWidth * 2 / 3)
		layoutParams.width = length * 10 + 160;
	    else
		layoutParams.width = mDeviceWidth * 2 / 3;
	    // The modified params are set back on the view so the new size is applied.
	    holder.iv_voice_sent_voice.setLayoutParams(layoutParams);
	    holder.iv_voice_sent_voice.setVisibility(View.VISIBLE);
	    holder.iv_voice_sent_voice.setImageResource(R.drawable.chatto_voice_playing);
	    holder.iv_voice_sent_voice.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    try {
			// Plays the local voice file with false as the flag, where the received branch passes
			// true; every listed exception is caught and printed, so a failed playback does not
			// propagate out of the click.
			VoicePlayUtills.autoMediaVoice(vmb.getLocalUrl(), false, holder.iv_voice_sent_voice, context);
		    } catch (IllegalArgumentException e) {
			e.printStackTrace();
		    } catch (SecurityException e) {
			e.printStackTrace();
		    } catch (IllegalStateException e) {
			e.printStackTrace();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    });
	} else {// 说明这是接受的消息
	    if (is_show_time) {
		holder.received_voice_timestamp.setVisibility(View.VISIBLE);
		holder.received_voice_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.received_voice_timestamp.setVisibility(View.GONE);
	    }
	    if (is_group) {
		holder.tv_received_user_name_voice.setVisibility(View.VISIBLE);
		holder.tv_received_user_name_voice.setText(hx_nickname);
		loadOtherUserHead(holder.iv_userhead_received_voice, icon_url);
	    } else {
		holder.tv_received_user_name_voice.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_userhead_received_voice, his_avatar);
	    }
	    holder.row_received_voice_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_received_voice.setVisibility(View.VISIBLE);
	    holder.received_voice_time_value.setVisibility(View.VISIBLE);
	    holder.received_voice_time_value.setText(length + "\"");
	    ViewGroup.LayoutParams layoutParams = holder.iv_voice_received_voice.getLayoutParams();
	    layoutParams.height = 80;
	    // Same width rule as the sent bubble, using the same static screen width.
	    if (length * 10 + 160 < mDeviceWidth * 2 / 3)
		layoutParams.width = length * 10 + 160;
	    else
		layoutParams.width = mDeviceWidth * 2 / 3;
	    holder.iv_voice_received_voice.setLayoutParams(layoutParams);
	    holder.iv_voice_received_voice.setVisibility(View.VISIBLE);
	    // Received bubbles use the chatfrom drawable, sent bubbles the chatto one.
	    holder.iv_voice_received_voice.setImageResource(R.drawable.chatfrom_voice_playing);
	    holder.iv_userhead_received_voice.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	    holder.iv_voice_received_voice.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    try {
			// Received voice also plays from the local URL of the body, with true as the flag.
			VoicePlayUtills.autoMediaVoice(vmb.getLocalUrl(), true, holder.iv_voice_received_voice, context);
		    } catch (IllegalArgumentException e) {
			e.printStackTrace();
		    } catch (SecurityException e) {
			e.printStackTrace();
		    } catch (IllegalStateException e) {
			e.printStackTrace();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    });
	}
    }

    /**
     * 显示图片消息
     * 
     * @param message
     * @param context
     * @throws Exception
     */
    private static void showImageViewLayout(ChatShowView holder, final EMMessage message, final String local_hx_username, final Context context, boolean is_group,
	    boolean isShowTime) throws EaseMobException, Exception {
	// 图片消息
	final ImageMessageBody imb = (ImageMessageBody) message.getBody();
	// One loader instance serves both the received-thumbnail call and the sent branch, which
	// fetches its own instance again.
	ImageLoaderUtils ii = ImageLoaderUtils.getinstance(context);
	String icon_url = message.getStringAttribute("avatar");
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	message.getStringAttribute("recevier_id", "");
	final String uid = message.getStringAttribute("uid", "");
	holder.hiddenAll();
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间戳
	    if (isShowTime) {
		holder.send_picture_timestamp.setVisibility(View.VISIBLE);
		holder.send_picture_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.send_picture_timestamp.setVisibility(View.GONE);
	    }
	    holder.row_sent_picture_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_sent_picture.setVisibility(View.VISIBLE);
	    loadMyselfHead(holder.iv_userhead_sent_picture, icon_url);
	    holder.iv_sendPicture_sent_picture.setVisibility(View.VISIBLE);
	    // A thumbnail URL that is empty or the literal string "null" means no remote thumbnail, so
	    // the local image file is decoded at 150 by 100 instead.
	    String ii_url = imb.getThumbnailUrl();
	    if (!TextUtils.isEmpty(ii_url) && !ii_url.equals("null")) {
		// The send placeholder drawable is shown while the remote thumbnail loads or if it fails.
		ImageLoaderUtils.getinstance(context).getImage(holder.iv_sendPicture_sent_picture, ii_url, R.drawable.default_send_mess);
	    } else {
		Bitmap bbb = BitmapUtils.getScaleBitmap(imb.getLocalUrl(), 150, 100);
		holder.iv_sendPicture_sent_picture.setImageBitmap(bbb);
	    }
	    holder.iv_sendPicture_sent_picture.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
		    Intent ii = new Intent(context, ShowImageActivity.class);
		    MLog.e("yyg", "-----DD------>" + imb.getThumbnailUrl() + "  IMB  " + imb.getLocalUrl() + " CCDD " + imb.getThumbnailSecret());
		    // The viewer receives the thumbnail URL when it is non-empty and otherwise the local
		    // path.
		    ii.putExtra("imageurl", TextUtils.isEmpty(imb.getThumbnailUrl()) ? imb.getLocalUrl() : imb.getThumbnailUrl());
		    context.startActivity(ii);
		}
	    });
	} else {// 接受的是图片
	    // 显示时间戳
	    if (isShowTime) {
		holder.received_picture_timestamp.setVisibility(View.VISIBLE);
		holder.received_picture_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.received_picture_timestamp.setVisibility(View.GONE);
	    }
	    if (is_group) {
		holder.tv_received_user_name_picture.setVisibility(View.VISIBLE);
		holder.tv_received_user_name_picture.setText(hx_nickname);
		loadOtherUserHead(holder.iv_userhead_received_picture, icon_url);
	    } else {
		holder.tv_received_user_name_picture.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_userhead_received_picture, his_avatar);
	    }
	    holder.row_received_picture_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_received_picture.setVisibility(View.VISIBLE);
	    holder.iv_sendPicture_received_picture.setVisibility(View.VISIBLE);
	    // Captured by the click handler below, so the viewer gets the same URL the row loaded.
	    String ii_url = imb.getThumbnailUrl();
	    if (!TextUtils.isEmpty(ii_url) && !ii_url.equals("null")) {
		// Received images use a separate placeholder drawable from sent ones.
		ii.getImage(holder.iv_sendPicture_received_picture, ii_url, R.drawable.default_revice_mess);
	    } else {
		Bitmap bbb = BitmapUtils.getScaleBitmap(imb.getLocalUrl(), 150, 100);
		holder.iv_sendPicture_received_picture.setImageBitmap(bbb);
	    }
	    holder.iv_sendPicture_received_picture.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent ii = new Intent(context, ShowImageActivity.class);
		    ii.putExtra("imageurl", TextUtils.isEmpty(ii_url) ? imb.getLocalUrl() : ii_url);
		    context.startActivity(ii);
		}
	    });
	    holder.iv_userhead_received_picture.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	}

    }

    /**
     * 显示地址消息
     * 
     * @param message
     * @param local_hx_username
     * @param context
     * @throws EaseMobException
     * @throws Exception
     */
    private static void showLocationLayout(ChatShowView holder, final EMMessage message, final String local_hx_username, final Context context, boolean is_group,
	    boolean is_show_time) throws EaseMobException, Exception {
	// 地址消息body
	final LocationMessageBody location = (LocationMessageBody) message.getBody();
	// Unlike the other type methods, the holder is hidden before the attributes are read, so an
	// exception from an attribute read leaves the row fully hidden.
	holder.hiddenAll();
	String icon_url = message.getStringAttribute("avatar");
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	message.getStringAttribute("recevier_id", "");
	final String uid = message.getStringAttribute("uid", "");
	// 是不是自己发的
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间戳
	    if (is_show_time) {
		holder.sent_location_text_timestamp.setVisibility(View.VISIBLE);
		holder.sent_location_text_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.sent_location_text_timestamp.setVisibility(View.GONE);
	    }
	    // 显示自己的头像
	    holder.row_sent_location_layout.setVisibility(View.VISIBLE);
	    holder.iv_sent_location_userhead.setVisibility(View.VISIBLE);
	    loadMyselfHead(holder.iv_sent_location_userhead, icon_url);
	    // 显示地址
	    holder.tv_sent_location.setVisibility(View.VISIBLE);
	    // Only the address text is shown in the row; coordinates are kept for the map screen.
	    holder.tv_sent_location.setText(location.getAddress());
	    // Latitude and longitude are copied into a final LatLng so the click handler can pass them
	    // on.
	    final LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
	    holder.tv_sent_location.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // The map screen receives latitude, longitude and the address text as separate extras.
		    Intent intent = new Intent(context, BaiduMapActivity.class);
		    intent.putExtra("latitude", loc.latitude);
		    intent.putExtra("longitude", loc.longitude);
		    intent.putExtra("address", location.getAddress());
		    context.startActivity(intent);
		}
	    });
	} else {
	    // 显示时间戳
	    if (is_show_time) {
		holder.received_location_text_timestamp.setVisibility(View.VISIBLE);
		holder.received_location_text_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.received_location_text_timestamp.setVisibility(View.GONE);
	    }
	    if (is_group) {
		// Received location rows reuse the holder's general received-name view rather than a
		// location-specific one.
		holder.tv_received_user_name.setVisibility(View.VISIBLE);
		holder.tv_received_user_name.setText(hx_nickname);
		loadOtherUserHead(holder.iv_received_location_userhead, icon_url);
	    } else {
		holder.tv_received_user_name.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_received_location_userhead, his_avatar);
	    }
	    holder.row_received_location_layout.setVisibility(View.VISIBLE);
	    holder.iv_received_location_userhead.setVisibility(View.VISIBLE);
	    holder.iv_received_location_userhead.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	    holder.tv_received_location.setVisibility(View.VISIBLE);
	    holder.tv_received_location.setText(location.getAddress());
	    final LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
	    holder.tv_received_location.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent intent = new Intent(context, BaiduMapActivity.class);
		    intent.putExtra("latitude", loc.latitude);
		    intent.putExtra("longitude", loc.longitude);
		    intent.putExtra("address", location.getAddress());
		    context.startActivity(intent);
		}
	    });
	}
    }

    /**
     * 显示文本消息
     * 
     * @param message
     * @param local_hx_username
     * 
     * @param context
     * @throws EaseMobException
     * @throws Exception
     */
    private static void showTextLayout(ChatShowView holder, final EMMessage message, final String local_hx_username, final Context context, boolean is_group, boolean is_show_time)
	    throws EaseMobException, Exception {

	// The body cast assumes showLayout routed only TXT messages here; any other body type throws
	// ClassCastException.
	final TextMessageBody mb = (TextMessageBody) message.getBody();
	String icon_url = message.getStringAttribute("avatar");
	String hx_username = message.getStringAttribute("hx_username", "");
	String hx_nickname = message.getStringAttribute("hx_nickname", "");
	message.getStringAttribute("recevier_id", "");
	final String uid = message.getStringAttribute("uid", "");
	holder.hiddenAll();
	if (!TextUtils.isEmpty(local_hx_username) && hx_username.equals(local_hx_username)) {
	    // 显示时间戳
	    if (is_show_time) {
		MLog.e("yyg", "-----文本 显示时间----->" + message.getMsgTime());
		holder.send_text_timestamp.setVisibility(View.VISIBLE);
		holder.send_text_timestamp.setText(ChatUtils.sf.format(new Date(message.getMsgTime())));
	    } else {
		holder.send_text_timestamp.setVisibility(View.GONE);
	    }
	    holder.row_sent_message_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_sent_message.setVisibility(View.VISIBLE);
	    holder.tv_chatcontent_sent_message.setVisibility(View.VISIBLE);
	    // SmileUtils turns the raw text into a Spannable, and BufferType.SPANNABLE keeps those
	    // spans when the text is set.
	    Spannable span = SmileUtils.getSmiledText(context, mb.getMessage());
	    holder.tv_chatcontent_sent_message.setText(span, TextView.BufferType.SPANNABLE);
	    // 加载自己图像
	    loadMyselfHead(holder.iv_userhead_sent_message, icon_url);
	    // Here the own avatar is clickable too and opens the same profile screen with the message
	    // uid and nickname; the other sent layouts give the avatar no listener.
	    holder.iv_userhead_sent_message.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	} else {
	    // The time string is formatted even when is_show_time is false, but it is only displayed
	    // when true.
	    String showTime = ChatUtils.sf.format(new Date(message.getMsgTime()));
	    if (is_show_time) {
		holder.received_text_timestamp.setVisibility(View.VISIBLE);
		holder.received_text_timestamp.setText(showTime);
	    } else {
		holder.received_text_timestamp.setVisibility(View.GONE);
	    }
	    if (is_group) {
		holder.tv_received_user_name_text.setVisibility(View.VISIBLE);
		holder.tv_received_user_name_text.setText(hx_nickname);
		loadOtherUserHead(holder.iv_userhead_received_message, icon_url);
	    } else {
		holder.tv_received_user_name_text.setVisibility(View.GONE);
		loadOtherUserHead(holder.iv_userhead_received_message, his_avatar);
	    }
	    holder.row_received_message_layout.setVisibility(View.VISIBLE);
	    holder.iv_userhead_received_message.setVisibility(View.VISIBLE);
	    holder.tv_chatcontent_received_message.setVisibility(View.VISIBLE);
	    Spannable span = SmileUtils.getSmiledText(context, mb.getMessage());
	    holder.tv_chatcontent_received_message.setText(span, TextView.BufferType.SPANNABLE);
	    holder.iv_userhead_received_message.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    Intent intent = new Intent(context, TalentActivity.class);
		    intent.putExtra("uid", uid);
		    intent.putExtra("name", hx_nickname);
		    context.startActivity(intent);
		}
	    });
	}
    }

    /**
     * Wraps the URL with ImageUrlUtils.getQiNiuUrl using 17 and BaseActivity's static screen size,
     * not the size stored by showLayout, and shows default_head_icon2 while loading or on failure;
     * mCcontext must already be set by showLayout.
     */
    public static void loadOtherUserHead(ImageView iv, String url) {
	ImageLoaderUtils.getinstance(mCcontext).getImage(iv, ImageUrlUtils.getQiNiuUrl(url, 17, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.default_head_icon2);
    }

    /**
     * Loads the logged-in user's avatar taken from UserInfo, sized and placeheld exactly as in
     * loadOtherUserHead, so every sent row shows the current profile picture rather than the one
     * stored with the message.
     */
    public static void loadMyselfHead(ImageView iv, String url) {
	ImageLoaderUtils.getinstance(mCcontext).getImage(iv, ImageUrlUtils.getQiNiuUrl(UserInfo.getInstance().getAvatar(), 17, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.default_head_icon2);
    }

    @Override
    public void handleActionStart(String actionName, Object object) {

    }

    @Override
    public void handleActionFinish(String actionName, Object object) {

    }

    @Override
    public void handleActionError(String actionName, Object object) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
	// Any failure while parsing the response or loading the image is caught and printed, so the
	// callback never throws to its caller.
	try {
	    // Reads the avatar field from the success payload via JsonUtils, then loads it through the
	    // same URL sizing and placeholder as the other avatar loaders.
	    String avatar = JsonUtils.getSuccessData(object.toString(), "avatat");
	    ImageLoaderUtils.getinstance(mCcontext).getImage(imageView, ImageUrlUtils.getQiNiuUrl(avatar, 17, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.default_head_icon2);
	    MLog.e("handleActionSuccess", "请求后的头像 =  " + avatar);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * Static target view for the avatar loaded in handleActionSuccess, shared by every instance of
     * the class.
     */
    static ImageView imageView = null;
    public static void getTime() {
	
    }
}
