// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow): a view shown over a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only its descriptor's view, its point, a y offset and a click listener; MapView places the
 * view and wires up the click.
 */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor descriptor;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    View getView() {
        return descriptor.getView();
    }

    LatLng getPosition() {
        return position;
    }

    int getYOffset() {
        return yOffset;
    }

    OnInfoWindowClickListener getListener() {
        return listener;
    }
}
