/*
 * Draws a pill-shaped on/off switch whose state lives in checked. A click flips the state, redraws
 * and reports the new state to one OnChangedListener, while setCheck changes it without reporting.
 * The track fills the whole view with a corner radius of half its height, and a white knob sits at
 * its left or right end.
 */
package com.quaravel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，开时绿色滑块在右，关时灰色滑块在左，切换后通知OnChangedListener
 */
public class Choose_Button extends View {
    private boolean checked = false;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Choose_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** 设置开关状态，不通知监听器 */
    public void setCheck(boolean check) {
        this.checked = check;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The state flips before the listener is called, so OnChanged receives the new state.
     * super.performClick then runs any OnClickListener.
     */
    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52x30dp, but resolveSize lets an EXACTLY spec replace that size and an AT_MOST
        // spec cap it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 104x60px view gives r 30. The knob's centre x is 30 when off and 74 when on,
        // and its radius of 28 leaves a 2px rim of track around it.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
