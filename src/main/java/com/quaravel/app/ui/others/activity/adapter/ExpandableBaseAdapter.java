/*
 * Base for expandable list adapters: the framework's own expand or collapse handling runs first,
 * then the same group position goes to the subclass hook. It also sets a group indicator
 * drawable's state from the expanded flag.
 */
package com.quaravel.app.ui.others.activity.adapter;

import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

/**
 * 可展开列表adapter的基类：组展开、收起时通知子类，并按展开状态设置指示图标的状态
 */
public abstract class ExpandableBaseAdapter extends BaseExpandableListAdapter {

	private static final int[] GROUP_EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	private static final int[] GROUP_EMPTY_STATE_SET = {};

	/**
	 * 指示图标（可为 selector）：展开时为 state_expanded，收起时为空状态
	 */
	protected void setIndicatorState(Drawable indicator, int groupPosition, boolean isExpanded) {
		if (indicator != null) {
			// An expanded group gets state_expanded so a selector shows its expanded image; a
			// collapsed one gets the empty set, so the selector falls back to its default image.
			indicator.setState(isExpanded ? GROUP_EXPANDED_STATE_SET : GROUP_EMPTY_STATE_SET);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		onGroupExpandedEx(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		onGroupCollapsedEx(groupPosition);
	}

	protected abstract void onGroupExpandedEx(int groupPosition);

	protected abstract void onGroupCollapsedEx(int groupPosition);
}
