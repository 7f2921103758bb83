/*
 * Callback invoked when a view is chosen, with one extra argument of any type.
 */
package com.quaravel.app.utils;

import android.view.View;

public interface Pitchon_View {
	public void pitch_on(View view,Object extends_parameter);
}
