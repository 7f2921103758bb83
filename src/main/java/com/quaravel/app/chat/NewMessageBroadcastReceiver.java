/*
 * Reacts to a new-message broadcast. It first tells any MessageUpdateListener, then passes the
 * intent to a registered ChatMessageListener if one exists. Otherwise it builds a system
 * notification whose tap opens MainActivity with the conversation's ids, name and avatar. Sound,
 * vibration and posting each depend on a stored preference.
 */
package com.quaravel.app.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.core.ChatMessageListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MessageUpdateListener;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.utils.ChatUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.Date;
import java.util.Map;

public class NewMessageBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		toDealWithMessage(context, intent);
	}
	
	/**
	 * synchronized serializes calls on this receiver instance. Any exception is logged and
	 * swallowed, so a bad message only loses its notification.
	 */
	private synchronized void toDealWithMessage(Context context,Intent intent) {
		try {
			MessageUpdateListener listener=ListenerManager.getMessageUpdateListener();
			if(listener!=null)
				listener.onMessageUpdate();
			MyInterfaceManager.getInstance();
			ChatMessageListener receiverListener=MyInterfaceManager.getReceiverChatListener();
			if(receiverListener!=null)
				receiverListener.receiveChatMessage(context, intent);
			else {
				Map<String, Object> map=ChatUtils.getInstance(context).getMapByIntent(intent);
				String msgId = intent.getStringExtra("msgid");
				String recevier_name=null;
				String message=null;
				String recevier_id=null;
				String recevier_avatar=null;
				String my_id =null;
				boolean is_group=false;
				// The chat type comes from the SDK message looked up by the intent's "msgid".
				// Group messages name the group, while private messages name the sender.
				if(EMChatManager.getInstance().getMessage(msgId).getChatType()==EMMessage.ChatType.GroupChat){
					is_group=true;
					MLog.e("yyg", "---群聊:"+map.toString());
					if(map.get("receive_nickname")==null)
						recevier_name="";
					else
						recevier_name=map.get("receive_nickname").toString();
					if(map.get("message")==null)
						message="";
					else
						message=map.get("message").toString();
					recevier_id=map.get("receive_username").toString();
					recevier_avatar=map.get("recevier_avatar").toString();
					// For a group, my_id is set to the group id, matching what the group list
					// passes on tap.
					my_id=recevier_id;
				}
				else {
					MLog.e("yyg", "---私聊:"+map.toString());
					if(map.get("sent_nickname")==null)
						recevier_name="";
					else
						recevier_name=map.get("sent_nickname").toString();
					if(map.get("message")==null)
						message="";
					else 
						message=map.get("message").toString();
					recevier_id=map.get("sent_username").toString();;
					// For a private chat, my_id is the user's own id from preferences.
					my_id=PreferenceHelper.getString("hx_username", "");
					recevier_avatar=map.get("recevier_avatar").toString();;
				}
				String ticker = recevier_name + ":" + message;
				NotificationManager manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
				Intent ii=new Intent(context, MainActivity.class);
				ii.putExtra("recevier_id", recevier_id);
				ii.putExtra("recevier_name", recevier_name);
				ii.putExtra("is_group", is_group);
				ii.putExtra("my_id", my_id);
				ii.putExtra("recevier_avatar", recevier_avatar);
				// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any pending
				// intent from an earlier message. FLAG_ONE_SHOT lets it fire once.
				PendingIntent contentIntent=PendingIntent.getActivity(context, 0, ii, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentIntent);
				builder.setContentTitle(recevier_name);
				builder.setContentText(message);
				builder.setSmallIcon(R.drawable.app_icon);
				Date dd=new Date(System.currentTimeMillis());
				builder.setWhen(dd.getTime());
				builder.setTicker(ticker);
				String voice_alter=PreferenceHelper.getString("voice_alter", "0");
				// A value of "0" or a missing key (default "0") means the alert is on. Vibration
				// waits 1000 ms, vibrates 1000 ms, then pauses 1000 ms.
				if(voice_alter.equals("0")){
					builder.setDefaults(Notification.DEFAULT_SOUND);
				}
				String vibrate_alter=PreferenceHelper.getString("vibrate_alter", "0");
				if(vibrate_alter.equals("0")){
					builder.setVibrate(new long[]{1000,1000,1000});
				}
				builder.setSmallIcon(R.drawable.app_icon);
				builder.setAutoCancel(true);
				Notification notification=builder.build();
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				String offline_message=PreferenceHelper.getString("offline_message", "0");
				if(offline_message.equals("0")){
					// Fixed id 0, so each new notification replaces the one before it.
					manager.notify(0, notification);
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "接收消息有错");
			e.printStackTrace();
		}
	}

}
