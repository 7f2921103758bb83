/*
 * A small count badge: a TextView that styles itself as white 11sp text centred on a red pill, and
 * that hides itself when its text is null, empty or exactly "0".
 */
package com.quaravel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标：红色圆底白字的小TextView，数为空或0时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A background set by the layout or a style is kept. Only when there is none is the red
        // shape made, and its 100px corner radius exceeds half the height of a small badge, so the
        // ends come out fully round.
        if (getBackground() == null) {
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(100);
            setBackground(badge);
        }
        // Uses 4dp of side padding, and the minimum size is four times that (16dp), so a single
        // digit sits in a circle.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setMinWidth(pad * 4);
        setMinHeight(pad * 4);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Runs the visibility rule in setText again on the text the layout supplied.
        setText(getText());
    }

    /** 数为空或0时不显示角标 */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only the exact text "0" counts as zero, so "00" or " 0" still show the badge.
        setVisibility(text == null || text.length() == 0 || "0".contentEquals(text) ? GONE : VISIBLE);
    }
}
