/*
 * Callback interface whose single method receives an ActivityInfo for the cost section.
 */
package com.quaravel.app.core;

import com.quaravel.app.models.ActivityInfo;

/**
 * 活动详情：费用说明
 */
public interface OnCostFragmentListener {
	void onCost(ActivityInfo activityInfo);
}
