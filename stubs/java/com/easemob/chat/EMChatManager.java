// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMChatManager): the chat server can't be had here, so this
// is a small working in-memory replacement.
// - login(user, password, callback) logs in any non-empty user and password and answers the callback at once;
//   listeners added with addConnectionListener hear onConnected. logout() ends it. With EMChat.setAutoLogin(true)
//   the last user stays logged in across starts (kept in the app's preferences).
// - Conversations, their messages and unread counts live in memory, per logged-in user. sendMessage stores the
//   message in the conversation of its receipt (the group for a group chat) and answers the callback.
// - Messages arrive through receiveMessage(message) (the run hands them in; make them with
//   EMMessage.createReceiveMessage, setFrom and setReceipt): the message is stored in its conversation as unread
//   and the ordered broadcast getNewMessageBroadcastAction() goes out to this app with the extras "msgid", "from"
//   and "type" (EMMessage.Type ordinal), held back until EMChat.setAppInited(). Messages from blacklisted users
//   and from blocked groups are dropped.
// - connectionLost(error) stands for the server dropping the connection (-1014: signed in on another device).
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final String PREFS = "easemob_stand_in";
    private static final String KEY_USER = "user";
    private static final int ERROR_INVALID_USER = -1005;
    private static final int ERROR_NOT_SENT = -1001;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final List<Intent> heldBroadcasts = new ArrayList<Intent>();
    private Context context;
    private boolean autoLogin;
    private boolean appInited;
    private String currentUser;
    private boolean connected;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        this.context = context;
    }

    synchronized void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The logged-in user, or null. */
    synchronized String currentUser() {
        if (currentUser == null && autoLogin && context != null) {
            currentUser = prefs().getString(KEY_USER, null);
            connected = currentUser != null;
        }
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username;
            connected = true;
            if (context != null) {
                prefs().edit().putString(KEY_USER, username).apply();
            }
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        callback.onSuccess();
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    public synchronized void logout() {
        currentUser = null;
        connected = false;
        if (context != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
    }

    public synchronized boolean isConnected() {
        return currentUser() != null && connected;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server drops the connection (the run calls this). */
    public void connectionLost(int error) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            connected = false;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onDisconnected(error);
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        return isConnected();
    }

    /** Nothing to load: every conversation is held in memory. */
    public void loadAllConversations() {
    }

    private Hashtable<String, EMConversation> conversations() {
        String user = currentUser();
        String key = user == null ? "" : user;
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    /** The conversation with a user or a group, made empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations().get(username);
        if (conversation == null) {
            conversation = new EMConversation(EMGroupManager.getInstance().isGroup(username));
            conversations().put(username, conversation);
        }
        return conversation;
    }

    /** The conversations that hold messages, by user or group id. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
        for (Map.Entry<String, EMConversation> entry : conversations().entrySet()) {
            if (entry.getValue().getLastMessage() != null) {
                all.put(entry.getKey(), entry.getValue());
            }
        }
        return all;
    }

    public synchronized boolean deleteConversation(String username) {
        return conversations().remove(username) != null;
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return deleteConversation(username);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + (context != null ? context.getPackageName() : "");
    }

    /** Sends a message to its receipt (a user, or a group for a group chat). */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error = null;
        synchronized (this) {
            if (!isConnected()) {
                error = "not logged in";
            } else if (message.getTo() == null) {
                error = "no receipt";
            } else {
                message.setFrom(currentUser);
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    EMGroupManager.getInstance().joined(message.getTo(), currentUser);
                }
                EMConversation conversation = getConversation(message.getTo());
                if (!conversation.getAllMessages().contains(message)) {
                    conversation.addMessage(message);
                }
            }
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_NOT_SENT, error);
        }
    }

    /**
     * A message from the server reaches this device (the run hands it in). Returns false when it is not
     * delivered: nobody logged in, its sender is blacklisted or its group is blocked.
     */
    public boolean receiveMessage(EMMessage message) {
        Intent intent;
        synchronized (this) {
            if (!isConnected() || EMContactManager.getInstance().isBlacklisted(message.getFrom())) {
                return false;
            }
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            if (group) {
                if (EMGroupManager.getInstance().isBlocked(message.getTo())) {
                    return false;
                }
                EMGroupManager.getInstance().joined(message.getTo(), message.getFrom());
            }
            getConversation(group ? message.getTo() : message.getFrom()).received(message);
            intent = new Intent(getNewMessageBroadcastAction());
            intent.setPackage(context.getPackageName());
            intent.putExtra("msgid", message.getMsgId());
            intent.putExtra("from", message.getFrom());
            intent.putExtra("type", message.getType().ordinal());
            if (!appInited) {
                heldBroadcasts.add(intent);
                return true;
            }
        }
        context.sendOrderedBroadcast(intent, null);
        return true;
    }

    void appInited() {
        List<Intent> held;
        synchronized (this) {
            appInited = true;
            held = new ArrayList<Intent>(heldBroadcasts);
            heldBroadcasts.clear();
        }
        for (Intent intent : held) {
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
