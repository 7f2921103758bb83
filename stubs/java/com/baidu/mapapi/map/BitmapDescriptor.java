// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): the picture of a marker (a drawable
// resource) or of an info window (a view).
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

public class BitmapDescriptor {

    private final int resId;
    private final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    View getView() {
        return view;
    }

    void showIn(ImageView imageView) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }
}
