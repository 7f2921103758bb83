/*
 * Binds ActivityListItem records into list rows that show an activity's cover image, title, place
 * and distance, time range, creator avatar and details, collection and sign-up counts, and price.
 * getView inflates fragment_activity_new_item only when no recycled row is given, caches its views
 * in a ViewHolder tag, then rebinds every shown field from mData for the position. A tap on the
 * avatar opens TalentActivity directly with the row's uid and name. Taps on the collect and share
 * areas go through ItemClick to whatever OnActItemClickListener was registered. The device width
 * and height from the constructor size the image requests and, on short screens, the cover height.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class NewActivityFragmentAdapter extends BaseAdapter{

    private Context context;
    /**
     * Replaced by the constructor argument, which may be null; getCount then returns 0, so getView
     * is not asked for rows.
     */
    private List<ActivityListItem> mData = new ArrayList<>();
    private int deviceHeight = 0;
    private int deviceWidth = 0;

    /**
     * Codes passed into ItemClick to choose which callback a tap reaches.
     */
    private static final int TYPE_COLLECTION = 0; // 收藏
    private static final int TYPE_SHARE      = 1; // 分享
    private static final int TYPE_SIGNUP     = 2; // 报名
    BitmapUtils bitmapUtils;
    private  OnActItemClickListener onActItemClickListener;
    /**
     * Each callback receives the row position, not the item, so implementers look the item up in
     * the list they supplied.
     */
    public interface OnActItemClickListener {
        public void collectionAct(int position);
        public void shareAct(int position);
        public void signUp(int position);
    }

    public  NewActivityFragmentAdapter(Context context, List<ActivityListItem> data, int height, int width){
        this.context = context;
        this.mData = data;
        this.deviceHeight = height;
        this.deviceWidth = width;
    }

    /**
     * ItemClick reads this field when a tap happens, not when it is created, so a listener
     * registered after rows are shown still receives their taps.
     */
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_activity_new_item, null);
                holder = new ViewHolder();
                holder.layout_act_img = (RelativeLayout) convertView.findViewById(R.id.layout_activity_img);
                // Only screens shorter than 900 px get the cover container resized through
                // getImageHeight; taller screens keep the layout's height. The resize runs at
                // inflation time, so recycled rows keep it. The cast requires the container's
                // parent to be a LinearLayout.
                if (deviceHeight < 900) {
                    LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) holder.layout_act_img.getLayoutParams();
                    rl.height = getImageHeight();
                    holder.layout_act_img.setLayoutParams(rl);
                }

                holder.photo_count_tv = (TextView) convertView.findViewById(R.id.photo_count_tv);
                holder.now_price_tv = (TextView) convertView.findViewById(R.id.now_price_tv);
                holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_content_detail = (TextView) convertView.findViewById(R.id.tv_content_detail);
                holder.tv_act_time = (TextView) convertView.findViewById(R.id.tv_act_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_sex = (TextView) convertView.findViewById(R.id.tv_user_sex);
                holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
                holder.tv_signup = (TextView) convertView.findViewById(R.id.tv_signup);
                holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
                holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.iv_is_free = (ImageView) convertView.findViewById(R.id.iv_is_free);

                holder.collection_image = (ImageView) convertView.findViewById(R.id.collection_image);

                holder.sign = (TextView) convertView.findViewById(R.id.sign);
                holder.share = (TextView) convertView.findViewById(R.id.share);

                holder.layout_collection = (LinearLayout) convertView.findViewById(R.id.layout_collection);
                holder.layout_share = (LinearLayout) convertView.findViewById(R.id.layout_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ActivityListItem actlist = mData.get(position);
            // Image URLs are built by ImageUrlUtils.getQiNiuUrl from the stored image value, a
            // size code and the device dimensions, with different codes for the cover and the
            // avatar; a default drawable resource is passed to the loader with each.
            ImageLoaderUtils.getinstance(context).getImage(holder.img_activity, ImageUrlUtils.getQiNiuUrl(actlist.getCpic(), 4, deviceWidth, deviceHeight), R.drawable.vpdefalt);
            ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.iv_user_avatar, ImageUrlUtils.getQiNiuUrl(actlist.getAvatar(), 6, deviceWidth, deviceHeight), R.drawable.default_head_icon2);

            holder.tv_act_title.setText(actlist.getF_name());
            holder.tv_content_detail.setText(actlist.getS_name());
            holder.tv_location.setText(actlist.getLocation() + " | " + actlist.getDistance());
            // Start and end times arrive as numeric timestamp strings; if either fails to parse,
            // the whole time field is cleared, so a recycled row never keeps another activity's
            // time or shows half a range.
            try {
                holder.tv_act_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(actlist.getS_time())) + " -- " + Tools.formatyyMMddHHMM(Long.parseLong(actlist.getE_time())));
            } catch (NumberFormatException e) {
                holder.tv_act_time.setText("");
            }
            holder.tv_user_name.setText(actlist.getUname());
            holder.tv_build_time.setText(actlist.getcTime() + " 创建");
            holder.tv_collection.setText(actlist.getCollect_count());
            // The literal comes first, so a null flag counts as not collected instead of throwing.
            if ("1".equals(actlist.getIs_collect())) {
                holder.collection_image.setImageResource(R.drawable.fragment_activity_collected);
            } else {
                holder.collection_image.setImageResource(R.drawable.fragment_activity_collect);
            }
            holder.tv_sign.setText(actlist.getApply_count());
            if (actlist.getIs_free().equals("1")) {
                holder.iv_is_free.setVisibility(View.GONE);
            } else {
                holder.iv_is_free.setVisibility(View.GONE);
            }

            holder.now_price_tv.setText(actlist.getNow_price());

            // A null sex hides the badge. "1" selects the boy background and icon; any other
            // value, including empty, selects the girl style. The age is shown as the badge text.
            if (actlist.getSex() != null) {
                holder.tv_user_sex.setVisibility(View.VISIBLE);
                if (actlist.getSex().equals("1")) {
                    holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
                    holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.boy), null, null, null);
                } else {
                    holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
                    holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.girl), null, null, null);
                }
                holder.tv_user_sex.setText(actlist.getAge());
            } else {
                holder.tv_user_sex.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so a recycled avatar opens the profile for the
            // current position; it reads mData when tapped, so the list must still hold that
            // position at that moment.
            holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ii=new Intent(context, TalentActivity.class);
						ii.putExtra("uid", mData.get(position).getUid());
						ii.putExtra("name", mData.get(position).getUname());
						context.startActivity(ii);
                }
            });
            // Each ItemClick captures the position at bind time and forwards it with the matching
            // type code.
            holder.layout_collection.setOnClickListener(new ItemClick(TYPE_COLLECTION, position));
            holder.layout_share.setOnClickListener(new ItemClick(TYPE_SHARE,position));

        }catch (Exception e){
            // Binding errors are printed and the row is returned as far as it got, so one bad item
            // does not stop the rest of the list from drawing.
            e.printStackTrace();
            Log.e("", "ERROR--getView");
        }
        return convertView;
    }
    /**
     * Updates a page counter label as a ViewPager moves, using the total page count given when the
     * listener is created.
     */
    class mOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int size;
        TextView mTv;// 相册张数

        mOnPageChangeListener(TextView mTv, int size){
            this.mTv = mTv;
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
            // The pre-increment turns the zero-based page index into a one-based count: selecting
            // index 2 of 5 pages shows the label prefix followed by 3/5.
            int count = ++arg0;
            mTv.setText("相册" + +count + "/" + size);
        }

    }
    /**
     * Does nothing when no listener is registered; a type other than the three codes reaches no
     * callback either.
     */
    class ItemClick implements View.OnClickListener{
        private int type;
        private int pos;
        public ItemClick(int type, int pos){
            this.type = type;
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            if(onActItemClickListener != null){
                switch (type){
                    case TYPE_COLLECTION:
                        onActItemClickListener.collectionAct(pos);
                        break;
                    case TYPE_SHARE:
                        onActItemClickListener.shareAct(pos);
                        break;
                    case TYPE_SIGNUP:
                        onActItemClickListener.signUp(pos);
                        break;
                }
            }
        }
    }
    class ViewHolder {
        ImageView img_activity;
        RelativeLayout layout_act_img;
        ImageView iv_user_avatar;
        ViewPager viewPager_img;
        TextView  photo_count_tv;
        TextView tv_act_title;
        TextView tv_location;
        TextView tv_act_time;
        TextView tv_content_detail;
        TextView tv_user_name;
        TextView tv_user_sex;
        TextView tv_build_time;
        TextView tv_signup;
        TextView tv_collection;
        TextView tv_sign;
        ImageView  collection_image;
        LinearLayout layout_sign;
        LinearLayout layout_collection;
        LinearLayout layout_share;
        TextView sign;
        TextView share;
        ImageView iv_is_free;
        TextView now_price_tv;
    }

    /**
     * Maps screen height in pixels to a cover height by band: up to 960 gives 266, up to 1380
     * gives 426, up to 2020 gives 550, and anything taller gives 0. getView calls it only for
     * heights under 900, so an 854 px screen gets 266.
     */
    private int getImageHeight() {
        int lh = 0;
        if(deviceHeight<=960){
            lh = 266;
        }else if(deviceHeight<=1380){
            lh = 426;
        }else if(deviceHeight<=2020){
            lh = 550;
        }

        return  lh;
    }

}
