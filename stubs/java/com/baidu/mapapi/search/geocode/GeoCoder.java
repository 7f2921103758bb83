// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder): the geocoding server can't be had
// here. Plain stand-in that knows one place, the location setting of com.baidu.location.LocationClient: any
// non-empty address lies there, and any point is given that place's city, district and street. Results reach
// the listener on the main looper, after the call returns.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        if (!TextUtils.isEmpty(option.address)) {
            result.location = new LatLng(LocationClient.latitude, LocationClient.longitude);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location != null) {
            result.address = new ReverseGeoCodeResult.AddressComponent();
            result.address.city = LocationClient.city;
            result.address.district = LocationClient.district;
            result.address.street = LocationClient.street;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
