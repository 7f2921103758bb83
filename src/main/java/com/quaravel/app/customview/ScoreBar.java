/*
 * Shows a score out of MaxNum as a horizontal row of star ImageViews. Each constructor reads the
 * star count, drawables and size. layoutImages then creates one fixed-size view per star and keeps
 * it in images. setNum only swaps the drawables of those views, and setMax rebuilds them for a new
 * count.
 */
package com.quaravel.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaravel.app.R;
import com.quaravel.app.utils.UnitConversionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute constructors overwrite the drawable and size defaults below; the one-argument
 * constructor keeps them, including the 40 px star.
 */
public class ScoreBar extends LinearLayout {
    /**
     * 满分星
     */
    private int full_drawable = R.drawable.comment_redstart;
    /**
     * 半分星
     */
    private int half_drawable = R.drawable.comment_graystart;
    /**
     * 0分星
     */
    private int empty_drawable = R.drawable.comment_graystart;
    /**
     * 最大分数
     */
    private int MaxNum = 5;
    /**
     * 用于记录scorebar内的imageviews
     */
    private List<ImageView> images = new ArrayList<ImageView>();
    /**
     * 星图大小
     */
    private int imageSize = 40;

    public ScoreBar(Context context) {
        super(context);
        layoutImages(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads attributes by index 0 to 4 of the ScoreBar styleable: count, full, half and empty
        // drawables, then star size. Its fallbacks differ from those of the three-argument
        // constructor, which uses platform star drawables.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreBar);
        MaxNum = typedArray.getInteger(0, 5);
        full_drawable = typedArray.getResourceId(1, R.drawable.activity_detail_staryello);
        half_drawable = typedArray.getResourceId(2, R.drawable.activity_detail_starhui);
        empty_drawable = typedArray.getResourceId(3, R.drawable.activity_detail_starhui);
        // getDimensionPixelOffset truncates the dimension to whole pixels; 30 px if the attribute
        // is absent.
        imageSize = typedArray.getDimensionPixelOffset(4, 30);
        typedArray.recycle();

        layoutImages(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    @SuppressLint("NewApi")
    public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreBar);
        MaxNum = typedArray.getInteger(0, 5);
        full_drawable = typedArray.getResourceId(1, android.R.drawable.btn_star_big_on);
        half_drawable = android.R.drawable.btn_star_big_off;
        half_drawable = typedArray.getResourceId(2, android.R.drawable.btn_star_big_off);
        empty_drawable = typedArray.getResourceId(3, android.R.drawable.star_on);
        imageSize = typedArray.getDimensionPixelOffset(4, 30);
        typedArray.recycle();

        layoutImages(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    // 初始化scorebar控件
    public void layoutImages(Context context) {
        // Appends views without clearing them, so calling this again alone keeps the old stars and
        // makes images longer than MaxNum; setMax clears both first.
        for (int i = 0; i < MaxNum; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Each star gets a 12 dp right margin, converted to pixels for the current screen.
            params.rightMargin = UnitConversionUtils.dip2px(context, 12);// 图片间距
            imageView.setLayoutParams(params);
            imageView.setImageResource(empty_drawable);
            addView(imageView);

            images.add(imageView);
        }

    }

    /**
     * 设置最大分数
     *
     * @param max 最大分数
     */
    public void setMax(int max, Context context) {
        MaxNum = max;
        images.clear();
        removeAllViews();
        layoutImages(context);
    }

    /**
     * 设置当前分数
     *
     * @param num 当前分数
     */
    public void setNum(float num) {

        // Rounds to the nearest whole star: with MaxNum 5, 3.5 becomes 4, so four stars use
        // full_drawable and the last uses half_drawable; 3.4 gives three.
        int numInt = Math.round(num);
        for (int i = 0; i < MaxNum; i++) {
            images.get(i).setImageResource(empty_drawable);
            if (i < numInt) {
                images.get(i).setImageResource(full_drawable);
            } else {
                images.get(i).setImageResource(half_drawable);
            }
        }
    }

    /**
     * num must not exceed MaxNum, because images holds exactly MaxNum views and the second loop
     * reads up to index num - 1; stars from num on keep empty_drawable.
     */
    public void setNum(int num) {
        for (int i = 0; i < MaxNum; i++) {
            images.get(i).setImageResource(empty_drawable);
        }

        for (int i = 0; i < num; i++) {
            images.get(i).setImageResource(full_drawable);
        }
    }
}
