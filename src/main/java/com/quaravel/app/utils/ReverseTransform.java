/*
 * Converts between coordinates and addresses with the Baidu GeoCoder and reports each answer
 * through one of two listener interfaces. map_address parses the stored longitude and latitude
 * strings and asks for the matching city, district and street, which go to MyListener.
 * map_address_two asks for the coordinates of an address assembled from the caller's array. It
 * writes them back into that same array and hands it to MyAddressListener. Each call creates a
 * fresh GeoCoder, and both result handlers destroy it before reading the answer. The matching
 * listener must be set before the result arrives.
 */
package com.quaravel.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ReverseTransform implements OnGetGeoCoderResultListener {
    /**
     * Replaced by the caller's array in the constructor; the forward lookup reads indexes 0 to 3
     * of it and later overwrites indexes 0 and 1.
     */
    private String[] mAddress = new String[3];

    private MyAddressListener mAddressListener;

    private MyListener mListener;

    private String[] name_address = new String[3];
    // 地理位置搜索
    private GeoCoder mSearch = null;
    private Context mContext;
    private String mLongitude;
    private String mLatitude;

    public ReverseTransform(Context context, String mLongitude,
                            String mLatitude, String[] mAddress) {
        this.mContext = context;
        this.mLongitude = mLongitude;
        this.mLatitude = mLatitude;
        this.mAddress = mAddress;
    }

    public void map_address() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // LatLng takes latitude first, the reverse of the constructor's order; a non-numeric
        // string throws NumberFormatException here before any search is sent.
        LatLng ptCenter = new LatLng(Double.parseDouble(mLatitude),
                Double.parseDouble(mLongitude));
        // 反Geo搜索
        mSearch.reverseGeoCode((new ReverseGeoCodeOption())
                .location(ptCenter));
    }

    public void map_address_two() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Index 0 serves both as the city and as the first piece of the address, which joins four
        // entries, so the array must hold at least four.
        mSearch.geocode(new GeoCodeOption().city(mAddress[0]).address(
                mAddress[0] + mAddress[1] + mAddress[2] + mAddress[3]));
    }

    public void setLinstener(MyListener listener) {
        this.mListener = listener;
    }

    public void setLinstenerAddress(MyAddressListener listener) {
        this.mAddressListener = listener;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        releaseSearch();
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            LatLng location = result.getLocation();
            // Coordinates are stored as decimal strings, longitude in slot 0 and latitude in slot
            // 1, inside the array the caller passed in, so the caller's array changes too.
            mAddress[0] = location.longitude + "";
            mAddress[1] = location.latitude + "";
            mAddressListener.setaddress(mAddress);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        releaseSearch();
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            ReverseGeoCodeResult.AddressComponent address = result
                    .getAddressDetail();
            // The same three-slot array is reused for every reverse result, so a listener that
            // keeps the reference sees it overwritten by the next answer.
            name_address[0] = address.city;
            name_address[1] = address.district;
            name_address[2] = address.street;
            mListener.setCityDistrictStreet(name_address);

        }
    }

    private void releaseSearch() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    public interface MyListener {
        public void setCityDistrictStreet(String[] name);
    }

    public interface MyAddressListener {
        public void setaddress(String[] aname);
    }
}
