package com.quaravel.app.customview.pulltorefresh;

/*
 * Pullable 用于下拉刷新和上拉加载更多，可滑动的控件需要实现该接口，
 * 在canPullDown()和canPullUp()中判断是否已滑动到顶端或者底部
 */
public interface Pullable {

	
	/**
	 * 1：判断是否可以上拉加载
	 */
	 boolean canPullUp();

	/**
	 * 2:判断是否可以下拉刷新
	 */
	 boolean canPullDown();
		
	}
