/*
 * Holds five screen callbacks in static slots, each reached through a matching static getter and
 * setter. A slot keeps only the latest listener, setting null clears it, and each getter returns
 * null until something is registered. The lazily created instance from getInstance is not used by
 * those accessors.
 */
package com.quaravel.app.core;

import com.quaravel.app.utils.ShowMyHomeMyFriendRemind;
import com.quaravel.app.utils.ShowRemind;

/**
 * 保存主界面、聊天界面、订单界面等注册的回调
 */
public class MyInterfaceManager {
	private static MyInterfaceManager instance = null;

	/** 主界面的消息/好友请求提示 */
	private static ShowRemind showRemind = null;
	/** “我”页面的好友请求提示 */
	private static ShowMyHomeMyFriendRemind show = null;
	/** 正在显示的聊天界面 */
	private static ChatMessageListener receiverChatListener = null;
	/** 订单列表，支付成功后刷新 */
	private static OrderPayListener orderPayListener = null;
	/** 主界面，登录成功后登录环信 */
	private static IsListenerChatMessage listenerChatBroadcast = null;

	private MyInterfaceManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MyInterfaceManager getInstance() {
		if (instance == null) {
			instance = new MyInterfaceManager();
		}
		return instance;
	}

	public static ShowRemind getShowRemind() {
		return showRemind;
	}

	public static void setShowRemind(ShowRemind remind) {
		showRemind = remind;
	}

	public static ShowMyHomeMyFriendRemind getShow() {
		return show;
	}

	public static void setShow(ShowMyHomeMyFriendRemind remind) {
		show = remind;
	}

	public static ChatMessageListener getReceiverChatListener() {
		return receiverChatListener;
	}

	public static void setReceiverChatListener(ChatMessageListener listener) {
		receiverChatListener = listener;
	}

	public static OrderPayListener getOrderPayListener() {
		return orderPayListener;
	}

	public static void setOrderPayListener(OrderPayListener listener) {
		orderPayListener = listener;
	}

	public static IsListenerChatMessage getListenerChatBroadcast() {
		return listenerChatBroadcast;
	}

	/**
	 * Only the most recently set listener is kept, so an earlier one can no longer be reached
	 * through this slot.
	 */
	public static void setListenerChatBroadcast(IsListenerChatMessage listener) {
		listenerChatBroadcast = listener;
	}
}
