/*
 * Lists the user's group chats, one row per conversation, built from the last message of each
 * Easemob group conversation and sorted newest first. initData builds the rows once; afterwards,
 * as the registered GroupMessageListener, onGroupUpdate replaces their contents in place. A long
 * press opens a small popup to delete a conversation, and a tap opens GroupChatActivity and zeroes
 * the unread count. Every handler works on the shared data list, whose positions must match the
 * adapter's rows.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quaravel.app.R;
import com.quaravel.app.adapter.MyGroupMessageAdapter;
import com.quaravel.app.core.GroupMessageListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.ChatUtils;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的群聊消息
 * 
 */
public class GroupMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, GroupMessageListener {
	/**
	 * Each map holds the normalised last message of one conversation plus "number" (unread count),
	 * "avatar" and "sent_nickname"; the adapter is built on this same list object.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ListView group_chat_lv = null;
	private MyGroupMessageAdapter adapter = null;
	private LinearLayout null_context_mark = null;
	private PopupWindow deleteWindow = null;
	/**
	 * Popup height used for positioning; it stays 90 until the pre-draw listener measures the
	 * inflated popup view.
	 */
	private int viewHeight = 90;
	
	/**
	 * what 0 applies the same empty-or-not rule as initData: with rows, it hides the empty mark
	 * and attaches a new adapter; otherwise it shows the mark.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (data != null && !data.isEmpty()) {
						null_context_mark.setVisibility(View.GONE);
						adapter = new MyGroupMessageAdapter(GroupMessageActivity.this, data);
						group_chat_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						null_context_mark.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};
	
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.my_group_chat_message);
		group_chat_lv = (ListView) findViewById(R.id.group_chat_lv);
		null_context_mark = (LinearLayout) findViewById(R.id.null_context_mark);
		group_chat_lv.setOnItemClickListener(this);
		group_chat_lv.setOnItemLongClickListener(this);
		findViewById(R.id.titlebar_right_view).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_center_textView)).setText("群聊");
	}
	
	@Override
	public void initData() throws Exception {
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		if (conversations != null && !conversations.isEmpty()) {
			List<EMConversation> list = new ArrayList<EMConversation>();
			Iterator<EMConversation> iterator = conversations.values().iterator();
			while (iterator.hasNext()) {
				EMConversation conversation = iterator.next();
				// Conversations with no last message are skipped, which also keeps the comparator
				// below from reading a null message.
				if (conversation.isGroup() && conversation.getLastMessage() != null) { // 只将群聊的消息加入list
					list.add(conversation);
				}
			}
			sortConversationByLastChatTime(list); // 将所有聊天记录按最后聊天时间排序
			Iterator<EMConversation> it = list.iterator();
			while (it.hasNext()) {
				EMConversation em = it.next();
				// Each row starts from ChatUtils' map of the last message, then gets the unread
				// count and a display avatar and name.
				Map<String, Object> map = ChatUtils.getMap(em.getLastMessage()); // 规范化数据
				map.put("number", em.getUnreadMsgCount()); // 未读信息数量
				getImageUrlAndTitle(map,em); //获取群聊界面 头像、title
				data.add(map); // 每条会话的最后一条消息
			}
			if (data != null && !data.isEmpty()) {
				null_context_mark.setVisibility(View.GONE);
				adapter = new MyGroupMessageAdapter(GroupMessageActivity.this, data);
				group_chat_lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				null_context_mark.setVisibility(View.VISIBLE);
			}
		} else {
			null_context_mark.setVisibility(View.VISIBLE);
		}
	}
	
	//将所有聊天记录按最后聊天时间排序
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		// Sorts descending by last message time: with times 100 and 200, compare returns 1 for
		// (100, 200), so the 200 conversation comes first; equal times return 0.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			public int compare(final EMConversation con1, final EMConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	//获取群聊界面 头像、title
	private void getImageUrlAndTitle(Map<String, Object> map, EMConversation em) {
		// Picks the display identity from the first message, in the order getAllMessages returns
		// them, whose hx_nickname differs from the local user's name; a message lacking that
		// attribute yields "" and so counts as different. If none differ, for example because all
		// messages were sent locally, it falls back to the recevier_avatar and receive_nickname
		// values already in the map.
		List<EMMessage> listMessage = em.getAllMessages();
		String localName = UserInfo.getInstance().getUname();
		boolean flag = true;
		for(EMMessage ee:listMessage){
			String hx_nickname = ee.getStringAttribute("hx_nickname", "");
			if(!localName.equals(hx_nickname)){
				map.put("avatar", ee.getStringAttribute("avatar", ""));
				map.put("sent_nickname", hx_nickname);
				flag = false;
				break;
			}
		}
		if(flag){
			map.put("avatar", map.get("recevier_avatar"));
			MLog.e("yyg", "头像:"+em.getLastMessage().getStringAttribute("recevier_avatar", "")+"    名称:"+em.getLastMessage().getStringAttribute("receive_nickname", ""));
			map.put("sent_nickname", map.get("receive_nickname"));
		}
	}
	
	@Override
	public void fillView() throws Exception {
	}
	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GroupMessageActivity.this.finish();
			}
		});
		// Registered here so later group updates reach onGroupUpdate.
		ListenerManager.setGroupMessageListener(this);
	}
	
	@Override
	public void onGroupUpdate(List<Map<String, Object>> datas) {
		// The list is refilled in place rather than replaced, because an existing adapter holds
		// this same object and only needs notifying; an adapter is created only if none was made
		// earlier.
		if (data != null && !data.isEmpty()) {
			data.clear();
		}
		data.addAll(datas);
		if (data != null && !data.isEmpty()) {
			null_context_mark.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new MyGroupMessageAdapter(GroupMessageActivity.this, data);
				group_chat_lv.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} else {
			null_context_mark.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View anchor, final int position, long id) {
		final View view = LayoutInflater.from(this).inflate(R.layout.delete_chat_message_layout, null);
		TextView clear_window = (TextView) view.findViewById(R.id.clear_window);
		TextView delete_message = (TextView) view.findViewById(R.id.delete_message);
		// The background drawable plus outside-touchable lets a tap outside dismiss the popup, and
		// focusable lets it take key events such as back.
		deleteWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteWindow.setBackgroundDrawable(new BitmapDrawable()); // 这一句可以点击window消失
		deleteWindow.setOutsideTouchable(true);
		deleteWindow.setFocusable(true); // 让pop获得焦点
		int height = anchor.getHeight();
		int width = anchor.getWidth();
		ViewTreeObserver vto = view.getViewTreeObserver();
		// The listener stores the popup's measured height on each draw, but showAsDropDown below
		// runs first, so each showing uses the height from an earlier draw or the default 90. For
		// example, a row 300 wide and 120 high with viewHeight 90 gives offsets x 100 and y -210,
		// placing the popup in the 90 above the row's top edge, a third of the way in.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { // 这个对pop中的view进行测量是为了得到pop的高
			@Override
			public boolean onPreDraw() {
				MLog.e("yyg", "onPreDraw里面的高度:" + view.getMeasuredHeight());
				viewHeight = view.getMeasuredHeight();
				return true;
			}
		});

		// 是显示在anchor的x轴上添加width/3的值,y轴上减去(height + viewHeight)
		deleteWindow.showAsDropDown(anchor, width / 3, -height - viewHeight);

		delete_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the row at the position captured when the popup opened and deletes the
				// Easemob conversation keyed by its receive_username.
				Map<String, Object> map = data.remove(position);
				MLog.e("yyg", "-----私有信息----->"+map.toString());
				EMChatManager.getInstance().deleteConversation(map.get("receive_username").toString());
				adapter.notifyDataSetChanged();
				deleteWindow.dismiss();
			}
		});
		clear_window.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWindow.dismiss();
			}
		});
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent ii = new Intent(this, GroupChatActivity.class);
		Map<String, Object> map = data.get(position);
		// receive_username serves as both recevier_id and my_id for the group chat screen.
		ii.putExtra("recevier_id", map.get("receive_username").toString());
		ii.putExtra("recevier_name", map.get("receive_nickname").toString());
		ii.putExtra("is_group", true);
		ii.putExtra("recevier_avatar", map.get("recevier_avatar").toString());
		ii.putExtra("my_id",map.get("receive_username").toString());
		startActivity(ii);
		// After the chat is launched, the row's count is set to "0" and the SDK's unread counter
		// for the same conversation is reset, so the list and the SDK agree.
		map.put("number", "0");
		adapter.notifyDataSetChanged();
		EMConversation conversation = EMChatManager.getInstance().getConversation(map.get("receive_username").toString());
		conversation.resetUnsetMsgCount();
	}
}
