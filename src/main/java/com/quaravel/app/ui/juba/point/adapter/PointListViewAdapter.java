/*
 * Binds a list of PointListItem records to ListView rows. Each row's child views are looked up
 * once, when the row is inflated, and kept in a holder stored as the row's tag. The constructor
 * keeps the caller's list reference, so a caller that mutates that list and then calls
 * notifyDataSetChanged redraws the rows with the new contents.
 */
package com.quaravel.app.ui.juba.point.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆列表适配器
 */
public class PointListViewAdapter extends BaseAdapter  {
    private Context context;
    private List<PointListItem> mData = new ArrayList<>();

    private int deviceHeight = 0;
    private int deviceWidth = 0;

    public PointListViewAdapter(Context con, List<PointListItem> mDatas, int deviceHeight, int deviceWidth) {
        context = con;
        // Replaces the empty list made at declaration with the caller's own list object. Every
        // later getCount, getItem and getView call reads whatever that shared list holds at that
        // moment.
        this.mData = mDatas;
        this.deviceHeight = deviceHeight;
        this.deviceWidth = deviceWidth;
    }


    /**
     * Page-change listener that shows a 1-based album counter in the given TextView. For example,
     * selecting page index 2 of 5 shows "相册3/5".
     */
    class mOnPageChangeListener implements ViewPager.OnPageChangeListener {
        TextView mTv;
        int size;

        mOnPageChangeListener(TextView tv, int size) {
            mTv = tv;
            this.size = size;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            mTv.setText("相册" + (arg0 + 1) + "/" + size);

        }

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the item
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        try {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a row is inflated and its
            // children are found and cached in the tag. Otherwise the holder stored earlier is
            // reused, which skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_point_item, null);
                holder = new ViewHolder();
                holder.shop_img = (ImageView) convertView.findViewById(R.id.point_shop_img);
                holder.sb = (ScoreBar) convertView.findViewById(R.id.point_shop_star);
                holder.shop_name = (TextView) convertView.findViewById(R.id.point_shop_name);
                holder.people_count = (TextView) convertView.findViewById(R.id.point_people_count);
                holder.distance = (TextView) convertView.findViewById(R.id.point_distance);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PointListItem potlist = mData.get(position);
            holder.people_count.setText(potlist.getPeople_count() + "人在此发起活动");
            holder.shop_name.setText(potlist.getPoint_name());
            holder.sb.setNum(potlist.getStars());
            holder.distance.setText(potlist.getDistance());
            // Loads the item's cover picture as a rounded image into the possibly recycled
            // ImageView, showing the vpdefalt drawable until the image arrives.
            ImageLoaderUtils.getinstance(context).getRoundedImage(
                    holder.shop_img, ImageUrlUtils.getQiNiuUrl(potlist.getCpic(), 4, 20, 20), R.drawable.vpdefalt, 20);

        } catch (Exception e) {
            // Any exception while binding is only logged, and the row is returned filled only up
            // to the step that failed.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {

        ImageView shop_img;
        ScoreBar sb;
        TextView shop_name;
        TextView people_count;
        TextView distance;
    }

    /**
     * Callback contract for three row actions, each identified by the row position.
     */
    public interface OnActItemClickListener {

        void signUp(int position);

        void shareAct(int position);

        void collectionAct(int position);
    }

}
