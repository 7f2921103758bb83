/*
 * Binds a list of PointListItem records to rows showing a rounded image, a star score, a name, a
 * people count and a distance. The device size given at construction is passed to
 * ImageUrlUtils.getQiNiuUrl to build each image address. The adapter also defines a click
 * dispatcher that routes collection, share and sign-up taps to OnActItemClickListener by a type
 * code. It also has a pager listener that writes a one-based page counter into a TextView, and a
 * table that maps device height to an image height.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class PointListFragmentAdapter extends BaseAdapter{
    private List<PointListItem> mData = new ArrayList<PointListItem>();

    private Context context;
    /**
     * Type codes that ItemClick reads to choose which listener method to call.
     */
    private static final int TYPE_COLLECTION = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_SIGNUP = 2;
    private int deviceHeight = 0;
    private int deviceWidth = 0;
    BitmapUtils bitmapUtils;

    public PointListFragmentAdapter(Context context,
                               List<PointListItem> mData,int deviceHeight,int deviceWidth){
        this.context = context;
        this.mData = mData;
        this.deviceHeight = deviceHeight;
        this.deviceWidth = deviceWidth;
    }

    private OnActItemClickListener onActItemClickListener;

    public void setOnActItemClickListener(OnActItemClickListener onActItemClickListener){
        this.onActItemClickListener = onActItemClickListener;
    }

    /**
     * Each callback receives the row position stored in ItemClick.
     */
    public interface OnActItemClickListener{
        public void collectionAct(int position);
        public void shareAct(int position);
        public void signUp(int position);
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
            ViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.fragment_point_item, null);
                holder = new ViewHolder();
                holder.shop_img = (ImageView) convertView.findViewById(R.id.point_shop_img);
                holder.sb = (ScoreBar) convertView.findViewById(R.id.point_shop_star);
                holder.shop_name = (TextView) convertView.findViewById(R.id.point_shop_name);
                holder.people_count = (TextView) convertView.findViewById(R.id.point_people_count);
                holder.distance = (TextView) convertView.findViewById(R.id.point_distance);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The people count is shown followed by a fixed Chinese phrase; the distance text is
            // shown as delivered.
            PointListItem potlist = mData.get(position);
            
            
            holder.people_count.setText(potlist.getPeople_count() + "人在此发起活动");            
            holder.shop_name.setText(potlist.getPoint_name());
            holder.sb.setNum(potlist.getStars());
            holder.distance.setText(potlist.getDistance());
            // The cpic value becomes an image address using 4 together with the device width and
            // height. The loader shows vpdefalt until the image arrives and is given 20 as its
            // last argument.
            ImageLoaderUtils.getinstance(context).getRoundedImage(holder.shop_img,
                    ImageUrlUtils.

                            getQiNiuUrl(potlist.getCpic(),4,deviceWidth,deviceHeight)
                    , R.drawable.vpdefalt,20);


        } catch (Exception e) {
            // Errors while binding are printed and logged, and the row view is returned
            // regardless.
            e.printStackTrace();
            Log.e("", "ERROR--getView");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView shop_img;
        ScoreBar sb;
        TextView shop_name; //商铺名
        TextView people_count; //人数
        TextView distance; //距离
    }

    /**
     * Picks a fixed height by bands of deviceHeight: up to 960 gives 266, up to 1380 gives 426,
     * and up to 2020 gives 550. Anything taller leaves 0. For example, a height of 1280 falls in
     * the second band and yields 426.
     */
    private int getImageHeight() {
        int imageHeight = 0;
        if (deviceHeight <= 960) {
            imageHeight = 266;
        } else if (deviceHeight <= 1380) {
            imageHeight = 426;
        } else if (deviceHeight <= 2020) {
            imageHeight = 550;
        }
        return imageHeight;
    }

    /**
     * Shows the selected page as a one-based counter out of size.
     */
    class mOnPageChangeListener implements ViewPager.OnPageChangeListener{
        TextView mTv;
        int size;
        mOnPageChangeListener(TextView tv,int size){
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
            // Pages are zero-based, so selecting page 0 of 5 displays 相册1/5.
            int num = arg0+1;
            mTv.setText("相册"+num+"/"+size);

        }

    }

    /**
     * One instance per button, holding which action it fires and for which row.
     */
    class ItemClick implements View.OnClickListener{
        private int type;
        private int pos;

        public ItemClick(int type,int pos){
            this.type = type;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when no listener is set or when type matches none of the three
            // codes.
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
                }
            }

        }

    }



}
