// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the device's position can't be had
// here. Plain stand-in: each start() hands one fix to the registered listeners (on the main looper, after the
// call returns). The fix is the place below, the setting a run may change before it starts a client; the
// geocoder and the POI search of the map stand-in answer with the same place.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The place every fix reports. Default: central Beijing. */
    public static double latitude = 39.908823;
    public static double longitude = 116.397470;
    public static String city = "北京市";
    public static String district = "东城区";
    public static String street = "东长安街";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        final BDLocation location = new BDLocation(latitude, longitude,
                option.isNeedAddress() ? city : null, option.isNeedAddress() ? street : null,
                option.isNeedAddress() ? city + district + street : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Stops the client: a fix that start() has not yet handed on is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
