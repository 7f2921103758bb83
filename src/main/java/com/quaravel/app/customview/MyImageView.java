/*
 * ImageView subclass that adds nothing beyond the XML inflation constructor.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 景点详情里显示静态地图的图片控件
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
