/*
 * MyDialog subclass whose Builder returns a MyDialog2 assembled by the same inherited build steps
 * and Dialog style; it adds no behaviour of its own.
 */
package com.quaravel.app.customview;

import android.content.Context;

import com.quaravel.app.R;

/**
 * 与MyDialog相同的确认对话框，两个按钮各自处理（如群组验证的拒绝/通过）
 */
public class MyDialog2 extends MyDialog {

    public MyDialog2(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends MyDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MyDialog2 create() {
            return build(new MyDialog2(context, R.style.Dialog));
        }
    }
}
