/*
 * Pages through a fixed list of ready-made views: each page is the list's View itself, added to
 * the pager container when instantiated and removed when destroyed, so the same object also serves
 * as the page key.
 */
package com.quaravel.app.ui.juba.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 聚吧页的分页（活动、地点等页面视图）
 */
public class JubaViewPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public JubaViewPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
