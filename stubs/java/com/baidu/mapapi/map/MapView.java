// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): the map renderer can't be had here.
// Plain stand-in: a plain view with no map tiles. It shows each marker of its BaiduMap as its icon at the marker's
// place, and the shown info window's view; a click on either reaches the map's marker or info window listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    /** Lays out the map's markers and info window again. */
    void refresh() {
        removeAllViews();
        Projection projection = map.getProjection();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                final Marker marker = (Marker) overlay;
                ImageView icon = new ImageView(getContext());
                if (marker.getIcon() != null) {
                    marker.getIcon().showIn(icon);
                }
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.markerClicked(marker);
                    }
                });
                place(icon, projection.toScreenLocation(marker.getPosition()));
            }
        }
        final InfoWindow infoWindow = map.getInfoWindow();
        if (infoWindow != null && infoWindow.getView() != null) {
            View view = infoWindow.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindow.getListener() != null) {
                        infoWindow.getListener().onInfoWindowClick();
                    }
                }
            });
            Point point = projection.toScreenLocation(infoWindow.getPosition());
            point.y += infoWindow.getYOffset();
            place(view, point);
        }
    }

    private void place(View child, Point point) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, point.x);
        params.topMargin = Math.max(0, point.y);
        addView(child, params);
    }
}
