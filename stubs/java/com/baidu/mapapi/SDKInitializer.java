// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): the map stand-in needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
