/*
 * Draws a vertical index strip of labels, by default "GPS", "热门" and A to Z, and turns touches on
 * it into a label index. dispatchTouchEvent converts the touch Y into an index, reports it to the
 * listener and stores it in choose. onDraw then paints that label white and the rest grey.
 * setChoose and setBarStrings change the same state from code and request a redraw.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaravel.app.R;

public class MyAZBar extends View {
    /**
     * The order of these labels sets both their drawing slots and the index passed to the
     * listener, and the view height is split evenly among them.
     */
    private String[] strings = new String[]{"GPS", "热门", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    private boolean isTouch = false;
    /**
     * Index of the label drawn white; -1 matches no index, so no label is highlighted.
     */
    private int choose = -1;

    private onTouchChangeListener onChangeListener;

    public MyAZBar(Context context) {
        super(context);
    }

    public MyAZBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAZBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTouch) {
            canvas.drawColor(getResources().getColor(R.color.transparent));
        }
        Paint paint = new Paint();
        int width = getWidth();
        int height = getHeight();
        // Integer slot height: with height 560 and 28 labels each slot is 20 px, and label i gets
        // baseline y 20*(i+1), the bottom of its slot.
        int avgheight = height / strings.length;
        for (int i = 0; i < strings.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            paint.setColor(getResources().getColor(R.color.grey));
            if (i == choose) {
                paint.setColor(Color.WHITE);
            }
            // Centers the text by moving half its measured width left of the midpoint.
            int posX = (int) (width / 2 - paint.measureText(strings[i]) / 2);
            int posY = avgheight * (i + 1);
            canvas.drawText(strings[i], posX, posY, paint);
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Uses the same even split as onDraw: with height 560 and 28 labels, y 100 gives
        // 100/560*28 = 5, which is "D". Y outside the view gives an out-of-range index, which the
        // bounds checks below ignore.
        final int cursor = (int) (y / getHeight() * strings.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 开始按
                isTouch = true;
                // Without a listener, a touch changes no selection.
                if (onChangeListener != null && cursor >= 0 && cursor < strings.length) {
                    onChangeListener.onTouchChange(strings[cursor], cursor);
                    choose = cursor;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 松开
                isTouch = false;
                choose = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onChangeListener != null && cursor >= 0 && cursor < strings.length) {
                    onChangeListener.onTouchChange(strings[cursor], cursor);
                    choose = cursor;
                    invalidate();
                }
                break;
            default:
                break;
        }

        // Returns true for every action, so the view keeps getting the move and up events of the
        // gesture.
        return true;
    }

    /**
     * 选中与给定文字相同的选项
     */
    public void setChoose(String string) {
        // Checks every label; if several are equal the last one wins, and with no match choose
        // keeps its old value.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(string)) {
                choose = i;
                invalidate();
            }
        }
    }

    /**
     * 获取该barview的选项
     */
    public String[] getBarStrings() {
        return strings;
    }

    /**
     * 设置barview的选项
     */
    public void setBarStrings(String[] strings) {
        this.strings = strings;
        invalidate();
    }

    public void setonTouchChange(onTouchChangeListener onchangelistener) {
        this.onChangeListener = onchangelistener;
    }

    public static interface onTouchChangeListener {
        public void onTouchChange(String string, int cursor);
    }

}
