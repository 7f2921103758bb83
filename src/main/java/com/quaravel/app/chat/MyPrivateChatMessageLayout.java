/*
 * Shows the user's one-to-one conversations as a list, with a placeholder when there are none.
 * Each row records a sender and a receiver, so every handler compares the sender with the user's
 * own id from PreferenceHelper ("hx_username") to find the other party. A tap opens
 * GroupChatActivity with is_group false for that peer and clears the unread count. A long press
 * offers to delete the row and the peer's SDK conversation. onPrivateUpdate refills the shared row
 * list in place.
 */
package com.quaravel.app.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.quaravel.app.R;
import com.quaravel.app.activity.GroupChatActivity;
import com.quaravel.app.adapter.MyPrivateChatMessageAdapter;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.PrivateMessageListener;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPrivateChatMessageLayout extends LinearLayout implements AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener,PrivateMessageListener{
	
	private ListView my_private_chat_message=null;
	
	/**
	 * Rows read by key ("sent_username", "receive_username", nicknames, "recevier_avatar",
	 * "number"). ListView positions index straight into this list.
	 */
	private List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
	
	private MyPrivateChatMessageAdapter adapter=null;
	
	private Context context=null;
	
	private LinearLayout null_context_mark=null;
	
	private PopupWindow deleteWindow=null;
	
	/**
	 * Vertical lift for the delete popup. It starts at 90 and takes the popup content's measured
	 * height each time that content is drawn.
	 */
	private int viewHeight=90;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(data!=null&&!data.isEmpty()){
					null_context_mark.setVisibility(View.GONE);
					adapter=new MyPrivateChatMessageAdapter(context, data);
					my_private_chat_message.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				else {
					null_context_mark.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used for XML inflation, so the list starts empty until onPrivateUpdate fills it. Any
	 * exception from init is only logged, which leaves the view without its list.
	 */
	public MyPrivateChatMessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		try {
			init();
		} catch (Exception e) {
			MLog.e("yyg", "初始化私聊未读信息有错");
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the given rows before init so they appear on the first render. A null datas throws at
	 * addAll.
	 */
	public MyPrivateChatMessageLayout(Context context,List<Map<String,Object>> datas) {
		super(context);
		this.data.addAll(datas);
		this.context=context;
		try {
			init();
		} catch (Exception e) {
			MLog.e("yyg", "初始化私聊未读信息有错");
			e.printStackTrace();
		}
	}
	
	private void init() throws Exception {
		// Inflated with no parent and added by addView only after its listeners and adapter are in
		// place.
		View view=LayoutInflater.from(getContext()).inflate(R.layout.my_private_message_layout, null);
		my_private_chat_message=(ListView) view.findViewById(R.id.my_private_chat_message);
		null_context_mark=(LinearLayout) view.findViewById(R.id.null_context_mark);
		my_private_chat_message.setOnItemClickListener(this);
		my_private_chat_message.setOnItemLongClickListener(this);
		if(data!=null&&!data.isEmpty()){
			null_context_mark.setVisibility(View.GONE);
			adapter=new MyPrivateChatMessageAdapter(context, data);
			my_private_chat_message.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else {
			null_context_mark.setVisibility(View.VISIBLE);
		}
		addView(view);
		// From here on, private updates arrive through onPrivateUpdate.
		ListenerManager.setPrivateMessageListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent ii=new Intent(context, GroupChatActivity.class);
		Map<String, Object> map=data.get(position);
		// If "hx_username" is unset, my_id is "" and matches no sender, so the peer is always
		// taken as the sender.
		String my_id=PreferenceHelper.getString("hx_username", "");
		String sent_username=map.get("sent_username").toString();
		// Example: my_id "a", sent "a", received "b" gives peer "b". If sent is "b" instead, the
		// peer is also "b". The other party's id and name are passed either way.
		if(my_id.equals(sent_username)){//如果自己是发送者，那么对面是接受者
			ii.putExtra("recevier_id", map.get("receive_username").toString());
			ii.putExtra("recevier_name", map.get("receive_nickname").toString());
		}
		else {
			ii.putExtra("recevier_id", map.get("sent_username").toString());
			ii.putExtra("recevier_name", map.get("sent_nickname").toString());
		}
		ii.putExtra("is_group", false);
		ii.putExtra("my_id", my_id);
		ii.putExtra("recevier_avatar", map.get("recevier_avatar").toString());
		context.startActivity(ii);
		// A count of "0" clears the row badge at once. The SDK unread count is reset for the same
		// peer, chosen by the same comparison as above.
		map.put("number", "0");
		adapter.notifyDataSetChanged();
		EMConversation conversation=EMChatManager.getInstance().getConversation(my_id.equals(sent_username)?map.get("receive_username").toString():sent_username);
		conversation.resetUnsetMsgCount();
	}


	@SuppressWarnings("deprecation")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,	long id) {
		View inflates=LayoutInflater.from(getContext()).inflate(R.layout.delete_chat_message_layout, null);
		TextView clear_window=(TextView) inflates.findViewById(R.id.clear_window);
		TextView delete_message=(TextView) inflates.findViewById(R.id.delete_message);
		deleteWindow=new PopupWindow(inflates, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deleteWindow.setBackgroundDrawable(new BitmapDrawable());
		deleteWindow.setOutsideTouchable(true);
		deleteWindow.setFocusable(true);
		// Example: a 600x120 row gives x = 200 and y = -120 - 90 = -210, which lifts the popup
		// over the row. The pre-draw listener fires only after drawing, so this call uses the
		// previous popup's height, or 90 on the first press.
		int height=view.getHeight();
		int width=view.getWidth();
		final View view2=inflates;
		ViewTreeObserver vto=view2.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

			@Override
			public boolean onPreDraw() {
				MLog.e("yyg", "onPreDraw里面的高度:"+view2.getMeasuredHeight());
				viewHeight=view2.getMeasuredHeight();
				return true;
			}});
		deleteWindow.showAsDropDown(view, width/3, -height-viewHeight);
		delete_message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes by the position captured at press time, then deletes the peer's
				// conversation, found by the same sender check used on tap.
				Map<String, Object> map=data.remove(position);
				MLog.e("yyg", "-----私有信息----->"+map.toString());
				String my_id=PreferenceHelper.getString("hx_username", "");
				String sent_username=map.get("sent_username").toString();
				EMChatManager.getInstance().deleteConversation(my_id.equals(sent_username)?map.get("receive_username").toString():sent_username);
				adapter.notifyDataSetChanged();
				deleteWindow.dismiss();
			}
		});
		clear_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWindow.dismiss();
			}
		});
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPrivateUpdate(List<Map<String, Object>> datas) {
		// The list is emptied and refilled in place, so an existing adapter only needs notifying.
		// A null datas throws at addAll.
		if(data!=null&&!data.isEmpty()){
			data.clear();
		}
		data.addAll(datas);
		if(data!=null&&!data.isEmpty()){
			null_context_mark.setVisibility(View.GONE);
			// The adapter is built here only when the view started empty. Later updates reuse it.
			if(adapter==null){
				adapter=new MyPrivateChatMessageAdapter(context, data);
				my_private_chat_message.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
		else {
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			null_context_mark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hasUpdataMessage(boolean isUpdata) {
		
	}

}
