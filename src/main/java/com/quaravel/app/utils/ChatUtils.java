package com.quaravel.app.utils;

import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息整理成界面和通知用的 Map
 */
public class ChatUtils {

	public static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static ChatUtils mInstance;

	public static synchronized ChatUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ChatUtils();
		}
		return mInstance;
	}

	/**
	 * 新消息广播（extra msgid）对应的消息
	 */
	public Map<String, Object> getMapByIntent(Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		return getMap(EMChatManager.getInstance().getMessage(msgId));
	}

	/**
	 * 规范化一条消息（取自发送时附带的属性）：发送者、接收者（群聊为群 id）、头像、内容、时间
	 */
	public static Map<String, Object> getMap(EMMessage message) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sent_username", message.getStringAttribute("hx_username", ""));
		map.put("sent_nickname", message.getStringAttribute("hx_nickname", ""));
		map.put("avatar", message.getStringAttribute("avatar", ""));
		map.put("uid", message.getStringAttribute("uid", ""));
		// 接收者：私聊为对方的环信账号，群聊为群 id
		map.put("receive_username", message.getStringAttribute("recevier_id", ""));
		map.put("receive_nickname", message.getStringAttribute("recevier_nickname", ""));
		map.put("recevier_avatar", message.getStringAttribute("recevier_avatar", ""));
		map.put("message", getContent(message));
		map.put("time", sf.format(new Date(message.getMsgTime())));
		return map;
	}

	private static String getContent(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}
}
