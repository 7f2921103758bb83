/*
 * A registry of app-wide callbacks kept in static slots, one per listener kind: a screen stores
 * itself with a setter, and other code fetches it with the matching getter to call back. Each slot
 * holds one listener, so setting again replaces the previous one and passing null clears it.
 * getInstance only builds a lazily created instance, while every slot is reached through static
 * methods.
 */
package com.quaravel.app.core;

/**
 * 保存各界面注册的监听，供消息接收、活动详情等处回调当前界面
 */
public class ListenerManager {

	/**
	 * 账号在别处登录（环信断线）时的回调
	 */
	public interface DownLineListener {
		void onDwonLine();
	}

	/**
	 * Created on the first getInstance call; the static accessors never read it.
	 */
	private static ListenerManager instance = null;

	/**
	 * All slots start null, so a fetched listener has to be checked before it is called.
	 */
	private static MessageUpdateListener messageUpdateListener = null;
	private static GroupMessageListener groupMessageListener = null;
	private static PrivateMessageListener privateMessageListener = null;
	private static SystemMessageListener systemMessageListener = null;
	private static OnArrangeFragmentListener onArrangeFragmentListener = null;
	private static OnCostFragmentListener onCostFragmentListener = null;
	private static InstructionsFragmentListener onInstructionsFragmentListener = null;
	private static EvaluationFragmentListener onEvaluationFragmentListener = null;
	private static DownLineListener downLineListener = null;

	private ListenerManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ListenerManager getInstance() {
		if (instance == null) {
			instance = new ListenerManager();
		}
		return instance;
	}

	public static MessageUpdateListener getMessageUpdateListener() {
		return messageUpdateListener;
	}

	public static void setMessageUpdateListener(MessageUpdateListener listener) {
		messageUpdateListener = listener;
	}

	public static GroupMessageListener getGroupMessageListener() {
		return groupMessageListener;
	}

	public static void setGroupMessageListener(GroupMessageListener listener) {
		groupMessageListener = listener;
	}

	public static PrivateMessageListener getPrivateMessageListener() {
		return privateMessageListener;
	}

	public static void setPrivateMessageListener(PrivateMessageListener listener) {
		privateMessageListener = listener;
	}

	public static SystemMessageListener getSystemMessageListener() {
		return systemMessageListener;
	}

	public static void setSystemMessageListener(SystemMessageListener listener) {
		systemMessageListener = listener;
	}

	public static OnArrangeFragmentListener getOnArrangeFragmentListener() {
		return onArrangeFragmentListener;
	}

	public static void setOnArrangeFragmentListener(OnArrangeFragmentListener listener) {
		onArrangeFragmentListener = listener;
	}

	public static OnCostFragmentListener getOnCostFragmentListener() {
		return onCostFragmentListener;
	}

	public static void setOnCostFragmentListener(OnCostFragmentListener listener) {
		onCostFragmentListener = listener;
	}

	public static InstructionsFragmentListener getOnInstructionsFragmentListener() {
		return onInstructionsFragmentListener;
	}

	public static void setOnInstructionsFragmentListener(InstructionsFragmentListener listener) {
		onInstructionsFragmentListener = listener;
	}

	public static EvaluationFragmentListener getOnEvaluationFragmentListener() {
		return onEvaluationFragmentListener;
	}

	public static void setOnEvaluationFragmentListener(EvaluationFragmentListener listener) {
		onEvaluationFragmentListener = listener;
	}

	public static DownLineListener getDownLineListener() {
		return downLineListener;
	}

	/**
	 * A new listener replaces the old one without notice; no slot keeps more than one listener.
	 */
	public static void setDownLineListener(DownLineListener listener) {
		downLineListener = listener;
	}
}
