/*
 * Callback delivering an activity's comment list together with its ActivityInfo in one call.
 */
package com.quaravel.app.core;

import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.CommentList;

/**
 * 活动详情：评价
 */
public interface EvaluationFragmentListener {
	void onEvaluationFragment(CommentList commentList, ActivityInfo activityInfo);
}
