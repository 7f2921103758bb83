/*
 * Shows JuShuoList feed entries as activity_myfeed_item rows, keeping each row's views in a
 * ViewHolder stored as the row's tag. getView fills the first picture or a default image, a
 * rounded avatar, several text fields and an album counter that starts at 1. ItemClick maps a
 * TYPE_ constant and a row position to one OnActItemClickListener callback. mOnPageChangeListener
 * rewrites a counter TextView as ViewPager pages change.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFeedAdapter extends BaseAdapter {

    /**
     * The empty list here is replaced by the constructor's argument.
     */
    private List<JuShuoListViewBean.JuShuoDatas.JuShuoList> mData = new ArrayList<JuShuoListViewBean.JuShuoDatas.JuShuoList>();
    private Context context = null;
    private int deviceHeight;
    private int deviceWidth;
    private OnActItemClickListener onActItemClickListener;
    private List<Integer> mHeights;

    public MyFeedAdapter(Context context, List<JuShuoListViewBean.JuShuoDatas.JuShuoList> feedList, int deviceHeight, int deviceWidth) {
        this.context = context;
        this.mData = feedList;
        this.deviceHeight = deviceHeight;
        this.deviceWidth = deviceWidth;
    }

    public void setOnActItemClickListener(OnActItemClickListener onActItemClickListener) {
        this.onActItemClickListener = onActItemClickListener;
    }

    @Override
    public int getCount() {

        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return mData != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            // findViewById runs only when a row is first inflated, and recycled rows take their
            // views from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_myfeed_item, null);

                holder = new ViewHolder();
                holder.layout_act_img = (RelativeLayout) convertView.findViewById(R.id.layout_activity_img);
                holder.photo_count_tv = (TextView) convertView.findViewById(R.id.photo_count_tv);
                holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_content_detail = (TextView) convertView.findViewById(R.id.tv_content_detail);
                holder.tv_act_time = (TextView) convertView.findViewById(R.id.tv_act_time);
                holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);

                holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
                holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);

                holder.photo_count = (TextView) convertView.findViewById(R.id.photo_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList = mData.get(position);
            // An empty pic_array shows the default image. Otherwise the first picture's URL loads,
            // with the same default as the fallback.
            if (juShuoList.getPic_array().isEmpty()) {
                holder.img_activity.setImageResource(R.drawable.default_image);
            } else {
                ImageLoaderUtils.getinstance(context).getImage(holder.img_activity, juShuoList.getPic_array().get(0).getUrl(), R.drawable.default_image);
            }
            // The avatar is drawn with rounded corners, with default_head_icon2 as the fallback.
            ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.iv_user_avatar, juShuoList.getAvatar(), R.drawable.default_head_icon2);

            // The title and the feed id are joined with no separator; for example, title "Hike"
            // with id "42" shows "Hike42".
            holder.tv_content_detail.setText(juShuoList.getTitle() + juShuoList.getFeed_id());
            holder.tv_location.setText(juShuoList.getDistance());
            holder.tv_collection.setText(juShuoList.getComment_count());
            // Appending "" turns the count into a String, so the CharSequence overload of setText
            // is used.
            holder.tv_sign.setText(juShuoList.getAct_count() + "");
            // The counter always starts at the first picture; with 3 pictures it reads "相册 1/3".
            holder.photo_count.setText("相册" + " 1" + "/" + juShuoList.getPic_array().size());


        } catch (Exception e) {
            // Any error while binding is printed, and the row is returned with whatever was
            // already filled in.
            e.printStackTrace();
            Log.e("", "ERROR--getView");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView img_activity;
        RelativeLayout layout_act_img;
        TextView photo_count_tv;
        TextView tv_act_title;
        TextView tv_location;
        TextView tv_content_detail;

        TextView tv_signup;
        TextView tv_user_name;
        TextView tv_user_sex;
        TextView share;
        ImageView collection_image;
        TextView sign;
        TextView tv_collection;
        TextView tv_act_time;
        TextView tv_sign;
        TextView tv_build_time;
        ImageView now_price_tv;
        ViewPager viewPager_img;
        ImageView iv_is_free;
        ImageView iv_user_avatar;
        LinearLayout layout_sign;
        LinearLayout layout_share;
        LinearLayout layout_collection;
        TextView photo_count;
    }

    public interface OnActItemClickListener {
        public void collectionAct(int position);

        public void shareAct(int position);

        public void signUp(int position);

        public void addFriend(int position);
    }

    /**
     * Records an action type and a row position when created, and onClick turns them into one
     * listener callback.
     */
    class ItemClick implements android.view.View.OnClickListener {
        private int pos;
        private int type;

        public ItemClick(int type, int pos) {
            this.type = type;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Without a listener the click is ignored.
            if (onActItemClickListener != null) {
                switch (type) {
                    case TYPE_COLLECTION:
                        onActItemClickListener.collectionAct(pos);
                        break;
                    case TYPE_SHARE:
                        onActItemClickListener.shareAct(pos);
                        break;
                    case TYPE_SIGNUP:
                        onActItemClickListener.signUp(pos);
                        break;
                    // Falling through reaches only default, which just breaks, so addFriend is
                    // still the only call.
                    case TYPE_ADDFRIEND:
                        onActItemClickListener.addFriend(pos);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * These values pick the callback in ItemClick.
     */
    private static final int TYPE_COLLECTION = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_SIGNUP = 2;
    private static final int TYPE_ADDFRIEND = 3;

    /**
     * Holds the counter TextView and the total page count, and updates the counter text on page
     * changes.
     */
    class mOnPageChangeListener implements ViewPager.OnPageChangeListener {
        TextView mTv;
        int size;

        mOnPageChangeListener(TextView tv, int size) {
            this.mTv = tv;
            this.size = size;
        }

        /**
         * arg0 counts from zero, so page index 2 of 4 shows "相册3/4".
         */
        public void onPageSelected(int arg0) {
            mTv.setText("相册" + (arg0 + 1) + "/" + size);
        }

        /**
         * Scroll progress does not affect the counter.
         */
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Scroll state changes are ignored as well.
         */
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
