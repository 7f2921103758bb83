// Stand-in for the Alimama ad SDK (com.alimama.mobile.sdk.config.HandleProperties): an ad slot id and its container.
package com.alimama.mobile.sdk.config;

import android.view.ViewGroup;

public class HandleProperties {

    public HandleProperties(String slotId, ViewGroup container) {
    }
}
