// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMGroup): a chat group as this device knows it: its
// members are the users seen sending in it, and whether its messages are blocked.
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {

    final Set<String> members = new LinkedHashSet<String>();
    boolean msgBlocked;

    public boolean getMsgBlocked() {
        return msgBlocked;
    }

    public int getAffiliationsCount() {
        return members.size();
    }
}
