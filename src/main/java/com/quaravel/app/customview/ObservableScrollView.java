/*
 * A plain subclass of OrientationScrollView that adds only the two-argument constructor used for
 * XML inflation, with no overrides of its own.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可判断滚动方向的ScrollView，ScrollListener.scrollOritention收到
 * SCROLL_UP(1)或SCROLL_DOWN(16)，见OrientationScrollView
 */
public class ObservableScrollView extends OrientationScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
