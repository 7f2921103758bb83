// Stand-in for the EaseMob chat SDK (com.easemob.util.LatLng): a point of a location message.
package com.easemob.util;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
