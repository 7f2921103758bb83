// Stand-in for the Alimama ad SDK (com.alimama.mobile.sdk.MmuSDK): an ad service that can't be had here.
// Plain stand-in: no ads are fetched; an attached slot stays empty.
package com.alimama.mobile.sdk;

import android.app.Application;

import com.alimama.mobile.sdk.config.HandleProperties;

public class MmuSDK {

    /** Nothing to set up: the stand-in talks to no ad server. */
    public void init(Application application) {
    }

    /** Attaches an ad slot to its container; no ad arrives, so the container is left as it is. */
    public void attach(HandleProperties properties) {
    }
}
