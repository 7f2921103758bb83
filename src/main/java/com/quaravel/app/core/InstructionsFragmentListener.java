/*
 * Callback that hands over the ActivityInfo for the activity instructions view.
 */
package com.quaravel.app.core;

import com.quaravel.app.models.ActivityInfo;

/**
 * 活动详情：活动说明
 */
public interface InstructionsFragmentListener {
	void onInstructionsFragment(ActivityInfo activityInfo);
}
