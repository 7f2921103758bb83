/*
 * Module names sent as the mod field alongside an Act value. CHAT maps to the same "User" module
 * as USER, and Activity repeats ACTIVITY.
 */
package com.quaravel.app.request.utils;

public class Mod {
    public static final String USER = "User";
    public static final String ACTIVITY = "Activity";
    public static final String GROUP = "Group";
    public static final String CHAT = "User";
    public static final String POINT = "Point";
    public static final String FEED = "Feed";
    public static final String Activity = "Activity";
    public static final String MSG = "Msg";
    public static final String QINIU = "Qiniu";
}
