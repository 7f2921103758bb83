/*
 * Eases progress as (t-1)^5+1, so it moves fast early and settles slowly.
 */
package com.quaravel.app.customview.menudrawer;

import android.view.animation.Interpolator;

class SmoothInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
	    t -= 1.0f;
	    // For example, t=0.5 becomes -0.5, whose fifth power is -0.03125, giving 0.96875.
	    return t * t * t * t * t + 1.0f;
	}

}
