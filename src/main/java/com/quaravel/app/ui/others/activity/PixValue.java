/*
 * Converts dip values to whole pixels using the system display density, rounding to the nearest
 * pixel. For example, 10 dp at density 1.5 gives 15.
 */
package com.quaravel.app.ui.others.activity;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {
    dip{
        @Override
        public int valueOf(float value){
            return Math.round(value* m.density);
        }
    };
    public static android.util.DisplayMetrics m= Resources.getSystem().getDisplayMetrics();

    public abstract int valueOf(float value);
}
