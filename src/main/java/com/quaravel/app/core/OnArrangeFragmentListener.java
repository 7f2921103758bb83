/*
 * Callback interface whose single method receives an ActivityInfo for the itinerary section.
 */
package com.quaravel.app.core;

import com.quaravel.app.models.ActivityInfo;

/**
 * 活动详情：行程安排
 */
public interface OnArrangeFragmentListener {
	void onArrangeFragment(ActivityInfo activityInfo);
}
