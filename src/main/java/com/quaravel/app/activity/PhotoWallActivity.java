/*
 * Shows a full-screen pager over the ImageItem list passed as "images", starting at "index". The
 * current page is kept in mPosition. The delete button reports that position to the static
 * pageractionlistener, which the caller must set before opening this screen. dispatchTouchEvent
 * treats a short single-finger touch outside the title buttons as a tap. A tap on a video opens
 * PlayVideoActivity; a tap on anything else closes the screen.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.quaravel.app.R;
import com.quaravel.app.adapter.IMGViewPagerAdapter;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.utils.OnViewPagerActionListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared across instances and stays set until something replaces it; delete
     * throws NullPointerException if it is null.
     */
    public static OnViewPagerActionListener pageractionlistener;//删除图片回调
    private View activitybase;
    private ViewPager viewPager;
    private List<ImageItem> imageUrlList = new ArrayList<ImageItem>();
    private IMGViewPagerAdapter adapter;
    private int index;
    private View backView;
    private View delete_view;
    private int mPosition;
    private float startX = 0;


    @Override
    public void initViewFromXML() throws Exception {
        activitybase = findViewById(R.id.activitybase);
        // activitybase is looked up before the content is set, so it comes from the base layout;
        // its background is made black.
        activitybase.setBackgroundColor(getResources().getColor(R.color.common_font_black_color));
        setContent(R.layout.activity_photowall);
        setTitleBar(R.layout.titlebar_photoawall);
        backView = findViewById(R.id.titlebar_back_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager_activity_touchviewpager);
        delete_view = findViewById(R.id.titlebar_delete_view);
    }

    @Override
    protected void onResume() {
        // Relies on fillView having already created the adapter; if it has not, this throws.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void initData() throws Exception {
        imageUrlList = (List<ImageItem>) getIntent().getSerializableExtra("images");
        index = getIntent().getIntExtra("index", 0);
        // With 10 or more images, 5 pages on each side of the current one are kept alive.
        if (imageUrlList != null && imageUrlList.size() >= 10) {
            viewPager.setOffscreenPageLimit(5);
        }
    }

    @Override
    public void fillView() {
        try {
            adapter = new IMGViewPagerAdapter(this, imageUrlList, deviceWidth, deviceHeight);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(index);
            // The page listener is attached after setCurrentItem, so the starting page never
            // reaches onPageSelected; mPosition has to be set by hand here.
            mPosition = index;
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the listener handles the deletion at the current page, the pager is
                // refreshed.
                pageractionlistener.delete(mPosition);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only single-finger events are checked for taps, so multi-finger gestures are never
            // treated as taps.
            if (ev.getPointerCount() == 1) {
                viewPager.onTouchEvent(ev);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下事件
                        startX = ev.getX();
                        break;

                    case MotionEvent.ACTION_UP:// 抬起事件
                        float endX = ev.getX();
                        float x = endX - startX;
                        // A touch that moves 5 px or less sideways counts as a tap: down at x=100
                        // and up at x=103 gives 3, a tap; up at x=110 gives 10, a swipe. Taps on
                        // the back or delete views are left to their own click handlers.
                        if (x <= 5 && x >= -5 && !isTouchInView(backView, ev) && !isTouchInView(delete_view, ev)) {
                            ImageItem clickItem = imageUrlList.get(mPosition);
                            // Type "1" marks a video, which plays from video_url.
                            if (clickItem.type.equals("1")) {
                                Intent intent = new Intent(this, PlayVideoActivity.class);
                                intent.putExtra("path", clickItem.video_url);
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }

        // Every event still goes to the default dispatch, even after a tap was handled or an
        // exception was swallowed above.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle; left and top edges
     * count as inside, right and bottom edges do not.
     */
    private boolean isTouchInView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }
}
