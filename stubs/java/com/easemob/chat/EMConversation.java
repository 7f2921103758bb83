// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMConversation): the messages exchanged with one user or
// in one group, held in memory (see EMChatManager), with the count of those received and not yet read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private boolean group;
    private int unreadCount;

    EMConversation(boolean group) {
        this.group = group;
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            group = true;
        }
    }

    synchronized void received(EMMessage message) {
        addMessage(message);
        unreadCount++;
    }

    /** The conversation's own list, oldest first: messages that arrive later show up in it. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public boolean isGroup() {
        return group;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadCount = 0;
    }

    public void resetUnsetMsgCount() {
        resetUnreadMsgCount();
    }

    /** Up to pageSize messages older than the one with startMsgId, oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = 0;
        while (end < messages.size() && !messages.get(end).getMsgId().equals(startMsgId)) {
            end++;
        }
        return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }
}
