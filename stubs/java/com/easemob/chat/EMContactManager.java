// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMContactManager): the blacklist, held in memory;
// EMChatManager drops messages from blacklisted users.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private final Set<String> blacklist = new HashSet<String>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (!EMChatManager.getInstance().isConnected()) {
            throw new EaseMobException("not logged in");
        }
        synchronized (this) {
            blacklist.add(username);
        }
    }

    synchronized boolean isBlacklisted(String username) {
        return blacklist.contains(username);
    }
}
