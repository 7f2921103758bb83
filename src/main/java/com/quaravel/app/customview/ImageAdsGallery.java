/*
 * Gallery whose fling never scrolls freely: each fling moves exactly one item, through the same
 * path as a left or right D-pad key.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导页/广告图的Gallery：一次滑动只翻一页
 */
@SuppressWarnings("deprecation")
public class ImageAdsGallery extends Gallery {

    public ImageAdsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 按方向键的方式翻到前一页或后一页，不做惯性滑动
        boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
