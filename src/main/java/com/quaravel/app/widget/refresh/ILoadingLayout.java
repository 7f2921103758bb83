/*
 * Declares the setters a pull-to-refresh loading view offers for its drawable, its pull, release,
 * refreshing and last-updated labels, and its text typeface.
 */
package com.quaravel.app.widget.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setTextTypeface(Typeface textTypeface);
}
