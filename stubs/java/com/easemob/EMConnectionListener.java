// Stand-in for the EaseMob chat SDK (com.easemob.EMConnectionListener): the chat connection comes up or drops
// (error -1014: the account signed in on another device).
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
