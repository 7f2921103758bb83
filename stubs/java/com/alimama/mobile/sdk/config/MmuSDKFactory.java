// Stand-in for the Alimama ad SDK (com.alimama.mobile.sdk.config.MmuSDKFactory): hands out the one MmuSDK.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MmuSDK;

public class MmuSDKFactory {

    private static final MmuSDK SDK = new MmuSDK();

    public static MmuSDK getMmuSDK() {
        return SDK;
    }
}
