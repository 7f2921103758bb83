// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMGroupManager): the groups this device has chatted in,
// held in memory (the app's own server makes the groups). A group is known from its first message or lookup.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to load: every group is held in memory. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        checkLoggedIn();
        synchronized (this) {
            return new ArrayList<EMGroup>(groups.values());
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        checkLoggedIn();
        return joined(groupId, EMChatManager.getInstance().currentUser());
    }

    public synchronized void blockGroupMessage(String groupId) {
        group(groupId).msgBlocked = true;
    }

    public synchronized void unblockGroupMessage(String groupId) {
        group(groupId).msgBlocked = false;
    }

    private void checkLoggedIn() throws EaseMobException {
        if (!EMChatManager.getInstance().isConnected()) {
            throw new EaseMobException("not logged in");
        }
    }

    private EMGroup group(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup();
            groups.put(groupId, group);
        }
        return group;
    }

    /** Notes a user seen in a group. */
    synchronized EMGroup joined(String groupId, String username) {
        EMGroup group = group(groupId);
        if (username != null) {
            group.members.add(username);
        }
        return group;
    }

    synchronized boolean isGroup(String id) {
        return groups.containsKey(id);
    }

    synchronized boolean isBlocked(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.msgBlocked;
    }
}
