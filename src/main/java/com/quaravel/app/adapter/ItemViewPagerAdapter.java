/*
 * Pages through a list of ImageItem covers for one activity. Each page inflates the welcome layout
 * and loads the item's cpic through a URL built by ImageUrlUtils.getQiNiuUrl and sized to the
 * device. Tapping any page opens ActivityInfoActivity with the same activity_id. Pages are built
 * fresh in instantiateItem and removed in destroyItem, with nothing cached between them.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;

public  class ItemViewPagerAdapter extends PagerAdapter {
        
        private ArrayList<ImageItem>mList;
        private String activity_id;
        private Context mContext;
        private int deviceHeight=0,deviceWidth=0;
    
        
        /**
         * Height comes before width in this constructor, the reverse of the getQiNiuUrl call
         * below, so callers must pass them in this order.
         */
        public ItemViewPagerAdapter(ArrayList<ImageItem>mList,String activity_id,Context mContext,int deviceHeight ,int deviceWidth) {
            this.mContext=mContext;
            this.mList=mList;
            this.activity_id=activity_id;
            this.deviceHeight=deviceHeight;
            this.deviceWidth=deviceWidth;
        }
        @Override
        public int getCount() {
            return mList!=null?mList.size():0;
        }
        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            try {
                v = View.inflate(mContext, R.layout.welcome, null);
                final ImageView imageView = (ImageView) v.findViewById(R.id.viewpager_image);
                ImageItem item=mList.get(position);
                ImageLoaderUtils.getinstance(mContext).getRoundedImage(imageView, ImageUrlUtils.getQiNiuUrl(item.getCpic(), 4,deviceWidth, deviceHeight), R.drawable.default_image,0 );
                // The view is added to the container before it is returned, so isViewFromObject
                // can match the page by identity.
                container.addView(v);  
                imageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        /**我的活动详细页面**/
                         Intent intent_account_select = new Intent(mContext, ActivityInfoActivity.class);
                            intent_account_select.putExtra("activity_id", activity_id);
                         mContext.startActivity(intent_account_select);
                         
                    }
                });
                
                
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            // If inflation or binding throws, the stack trace is printed and the view made so far,
            // or null, is returned.
            return v;
    
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
