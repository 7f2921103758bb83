/*
 * Eases animation progress along half a sine wave, so it starts and ends slowly.
 */
package com.quaravel.app.customview.menudrawer;

import android.view.animation.Interpolator;

class SinusoidalInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Input 0 gives 0, input 0.5 gives 0.5, and input 1 gives 1.
		return (float) (.5f + .5f * Math.sin(Math.PI * input - Math.PI / 2));
	}

}
