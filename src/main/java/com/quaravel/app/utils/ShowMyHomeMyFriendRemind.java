/*
 * Single-method callback interface; implementers receive one boolean flag through iShow.
 */
package com.quaravel.app.utils;

public interface ShowMyHomeMyFriendRemind {
    void iShow(boolean show);
}
