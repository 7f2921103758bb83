/*
 * Builds the message tab: two fixed entries open the system-message and group-message screens, and
 * below them sits a list of private chats taken from the chat SDK's conversations.
 * loadConversations fills two shared lists, privateData and groupData. refresh passes copies of
 * them to the private-chat layout and to the registered group listener, then showUnread updates
 * the group badge and the home-tab reminder. The fragment registers itself as the message update
 * listener in onResume, and SDK-driven updates are moved onto the UI thread before refreshing.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quaravel.app.R;
import com.quaravel.app.activity.GroupMessageActivity;
import com.quaravel.app.activity.SystemMessageActivity;
import com.quaravel.app.chat.MyPrivateChatMessageLayout;
import com.quaravel.app.core.GroupMessageListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MessageUpdateListener;
import com.quaravel.app.utils.ChatUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowRemind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 消息页（首页第三个标签）：小秘书（系统消息）、群聊入口，下面是私聊会话列表。
 * 收到新消息时刷新列表和首页的未读提示。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener,
		MessageUpdateListener {

	/**
	 * Home-screen reminder supplied from outside through setShoRemind; while it is null,
	 * showUnread leaves the home indicator alone.
	 */
	private ShowRemind shoRemind;
	private FrameLayout privateContainer;
	private TextView groupNumberTv;
	private MyPrivateChatMessageLayout privateLayout;
	/**
	 * Both lists are cleared and rebuilt by every loadConversations call, so anything outside this
	 * fragment only ever gets copies of them.
	 */
	private final List<Map<String, Object>> privateData = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();

	public void setShoRemind(ShowRemind shoRemind) {
		this.shoRemind = shoRemind;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		privateContainer = (FrameLayout) getView().findViewById(R.id.message_private_container);
		groupNumberTv = (TextView) getView().findViewById(R.id.message_group_number);
	}

	@Override
	public void initData() throws Exception {
		loadConversations();
	}

	@Override
	public void fillView() throws Exception {
		// Needs privateContainer from initViewFromXML and privateData from initData to be ready
		// first; creating privateLayout here is also what turns refresh from a no-op into a real
		// update.
		privateLayout = new MyPrivateChatMessageLayout(getActivity(), privateData);
		privateContainer.addView(privateLayout);
		showUnread();
	}

	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.message_system_ll).setOnClickListener(this);
		getView().findViewById(R.id.message_group_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_system_ll:
			startActivity(new Intent(getActivity(), SystemMessageActivity.class));
			break;
		case R.id.message_group_ll:
			startActivity(new Intent(getActivity(), GroupMessageActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering on every resume makes this fragment the current target again, even if
		// another screen replaced the listener while it was paused.
		ListenerManager.setMessageUpdateListener(this);
		refresh();
	}

	@Override
	public void onDestroyView() {
		// Clears the registration only if it still points here, so a listener registered later by
		// another screen stays in place.
		if (ListenerManager.getMessageUpdateListener() == this) {
			ListenerManager.setMessageUpdateListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onMessageUpdate() {
		// Updates can arrive after the fragment is detached; with no activity there is no UI
		// thread to post to, so the update is dropped.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** 重新读取会话，刷新私聊列表、群聊未读数和首页提示 */
	private void refresh() {
		// privateLayout exists only after fillView, so an update that arrives earlier does
		// nothing.
		if (privateLayout == null) {
			return;
		}
		try {
			loadConversations();
			// Passes a copy because privateData is cleared and refilled on the next load, which
			// would otherwise change the list under the layout.
			privateLayout.onPrivateUpdate(new ArrayList<Map<String, Object>>(privateData));
			GroupMessageListener groupListener = ListenerManager.getGroupMessageListener();
			if (groupListener != null) {
				groupListener.onGroupUpdate(new ArrayList<Map<String, Object>>(groupData));
			}
			showUnread();
		} catch (Exception e) {
			MLog.e("MessageFragment", "刷新消息列表有错: " + e);
		}
	}

	/** 按最后聊天时间把会话分成私聊、群聊两组 */
	private void loadConversations() {
		privateData.clear();
		groupData.clear();
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		if (conversations == null || conversations.isEmpty()) {
			return;
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			// Conversations with no last message are dropped here; the comparator below calls
			// getLastMessage().getMsgTime() and needs it non-null.
			if (conversation.getLastMessage() != null) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			public int compare(EMConversation con1, EMConversation con2) {
				long t1 = con1.getLastMessage().getMsgTime();
				long t2 = con2.getLastMessage().getMsgTime();
				// Newest first: for times 100 and 200, compare(100, 200) returns 1, so the 200
				// conversation sorts ahead. Comparing the longs instead of subtracting them avoids
				// long-to-int overflow.
				return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
			}
		});
		String myName = PreferenceHelper.getString("hx_username", "");
		for (EMConversation em : list) {
			EMMessage last = em.getLastMessage();
			Map<String, Object> map = ChatUtils.getMap(last);
			// The unread count is stored as an Integer under "number"; showUnread later sums these
			// for the group badge.
			map.put("number", em.getUnreadMsgCount());
			map.put("isGroup", em.isGroup());
			if (em.isGroup()) {
				groupData.add(map);
			} else {
				// 列表显示对方的名字和头像
				if (myName.equals(map.get("sent_username"))) {
					map.put("sent_nickname", map.get("receive_nickname"));
					map.put("avatar", map.get("recevier_avatar"));
				} else {
					map.put("recevier_avatar", map.get("avatar"));
				}
				privateData.add(map);
			}
		}
	}

	private void showUnread() {
		int groupUnread = 0;
		for (Map<String, Object> map : groupData) {
			// Example: group counts 3 and 120 add up to 123, which is shown as "99+"; a total of 0
			// hides the badge.
			groupUnread += Integer.parseInt(map.get("number").toString());
		}
		groupNumberTv.setVisibility(groupUnread > 0 ? View.VISIBLE : View.GONE);
		groupNumberTv.setText(groupUnread > 99 ? "99+" : String.valueOf(groupUnread));
		if (shoRemind != null) {
			// The home reminder uses the SDK's total unread count, so unread private chats turn it
			// on as well as group ones.
			shoRemind.show_message(EMChatManager.getInstance().getUnreadMsgsCount() > 0);
		}
	}
}
