/*
 * Binds a list of feed posts to ListView rows. Each row is inflated once and its child views are
 * cached in a ViewHolder kept as the view's tag, so recycled rows skip the lookups. getView loads
 * the cover and avatar through ImageLoaderUtils, then fills the decoded title, location, user
 * name, time, counts and sex styling. It then attaches one ItemClick per action area, which
 * forwards the row position to the OnActItemClickListener set by the host. The tag given through
 * setTag decides which action area every row hides.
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
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyFeedLvAdapter extends BaseAdapter{
	
    private Context context;
    /**
     * Action codes carried by each ItemClick; the code picks which OnActItemClickListener method a
     * tap reaches.
     */
    private static final int TYPE_COLLECTION = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_SIGNUP = 2;
    private static final int TYPE_ADDFRIEND = 3;
    /**
     * Screen size supplied by the host; only the height is read, to decide whether and how to
     * shrink the picture area.
     */
    private int deviceHeight= 0,deviceWidth= 0;
    private OnActItemClickListener onActItemClickListener;
    /**
     * The constructor replaces this initial list with the caller's list object, so later changes
     * the caller makes show up once the adapter is told to refresh.
     */
    private List<JuShuoListViewBean.JuShuoDatas.JuShuoList> mData = new ArrayList<JuShuoListViewBean.JuShuoDatas.JuShuoList>();
    private String mtag;
    /**
     * Any non-null tag hides all_ll in every row, while null hides layout_sign instead.
     */
    public void setTag(String tag){
    	mtag = tag;
    }
    /**
     * With no listener set, taps on the action areas are ignored by ItemClick.
     */
    public void setOnActItemClickListener(OnActItemClickListener onActItemClickListener){
        this.onActItemClickListener = onActItemClickListener;
    }
    
    public MyFeedLvAdapter(Context context,List< JuShuoListViewBean.JuShuoDatas.JuShuoList> feedList,int deviceHeight,int deviceWidth){
        this.context = context;
        this.mData = feedList;
        this.deviceHeight = deviceHeight;
        this.deviceWidth = deviceWidth;
        MLog.i("mDataadassadsad", mData.toString());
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
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return mData != null ? position : 0;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A new row is inflated only when the list has no view to recycle; otherwise the
            // cached holder is reused and only the data binding below runs.
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_feed_item2, null);
                holder = new ViewHolder();
                holder.layout_act_img = (RelativeLayout) convertView.findViewById(R.id.layout_activity_img);
                // This runs only at inflation, so a recycled row keeps the height set here. The
                // cast assumes the picture area sits inside a LinearLayout.
                if (deviceHeight < 900) { //低分辨率设备按屏幕高度调整图片高度
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout_act_img.getLayoutParams();
                    lp.height = getImageHeight();
                    holder.layout_act_img.setLayoutParams(lp);
                }
                holder.photo_count_tv = (TextView) convertView.findViewById(R.id.photo_count_tv);
                holder.now_price_tv  = (ImageView) convertView.findViewById(R.id.now_price_tv);
                holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_content_detail = (TextView) convertView.findViewById(R.id.tv_content_detail);
                holder.tv_act_time = (TextView) convertView.findViewById(R.id.tv_act_time);

                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_sex = (TextView) convertView.findViewById(R.id.tv_user_sex);
                holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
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
                holder.photo_count = (TextView)  convertView.findViewById(R.id.photo_count);
                
                holder.layout_sign = (LinearLayout)  convertView.findViewById(R.id.layout_sign);
                holder.all_ll = (LinearLayout)  convertView.findViewById(R.id.all_ll);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Any exception from here on skips the rest of the binding and is caught below, so the
            // row is returned with only the fields set so far.
            JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList = mData.get(position);
            ImageLoaderUtils.getinstance(context).getImage(holder.img_activity,
            		juShuoList.getCover(),R.drawable.default_image);
            //显示头像
            ImageLoaderUtils.getinstance(context)
					.getRoundedCornerBitmap(holder.iv_user_avatar,
							juShuoList.getAvatar(),
											R.drawable.default_head_icon2);
            // The title arrives URL-encoded. The one-argument decode uses the platform default
            // charset, and a malformed escape throws IllegalArgumentException, which the catch
            // absorbs.
            String decode = URLDecoder.decode(juShuoList.getTitle());
            holder.tv_content_detail.setText(decode);
            // An empty distance hides the whole location line, address included. Otherwise it
            // reads "address | distance".
            if(juShuoList.getDistance().isEmpty()){
            	holder.tv_location.setVisibility(View.GONE);
            }else{
            	holder.tv_location.setVisibility(View.VISIBLE);
            	holder.tv_location.setText(juShuoList.getAddress()+" | "+juShuoList.getDistance());
            }
            holder.tv_user_name.setText(juShuoList.getUname());
            holder.tv_build_time.setText(juShuoList.getCreate_time());
            holder.tv_collection.setText(juShuoList.getComment_count());//评论数
            // Concatenating with an empty string hands setText the count's string form.
            holder.tv_sign.setText(""+juShuoList.getAct_count());
            // Always shows the first picture as current, e.g. three pictures gives "相册 1/3".
            holder.photo_count.setText("相册 1/"+ juShuoList.getPic_array().size());
            
            // Sex "1" and "0" each get their own icon; any other value clears it, so a recycled
            // row does not keep the previous user's icon.
            if("1".equals(juShuoList.getSex())){
            	holder.now_price_tv.setImageResource(R.drawable.jushuo_nanshanchu);
            }else if("0".equals(juShuoList.getSex())){
            	holder.now_price_tv.setImageResource(R.drawable.jushuo_nvdelete);
            }else{
            	holder.now_price_tv.setImageDrawable(null);
            }
            // Any non-null value other than "1" gets the girl styling. Null clears background,
            // icon and text so recycled rows start blank.
            if(juShuoList.getSex() != null){
            	if(juShuoList.getSex().equals("1") ){
                	holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
                	holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.boy), null, null, null);
                }else{
                	holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
                	holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.girl), null, null, null);
                }
            	holder.tv_user_sex.setText(juShuoList.getAge());
            }else{
            	holder.tv_user_sex.setBackgroundResource(0);
            	holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            	holder.tv_user_sex.setText("");
            }
           
          //点击头像跳转到用户页面
            holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user is looked up when the avatar is tapped, not when the row was bound,
					// so it reflects the list contents at tap time.
					Intent ii = new Intent(context,TalentActivity.class);
					ii.putExtra("uid", mData.get(position).getUser_id());
					ii.putExtra("name", mData.get(position).getUname());;
					context.startActivity(ii);
					
				}
			});

            // Each branch only hides a view and never sets it visible again, so a row keeps
            // whatever the tag choice hid.
            if(mtag!=null)
            	holder.all_ll.setVisibility(View.GONE);
            else
            	holder.layout_sign.setVisibility(View.GONE);

            // New listeners are created on every bind so each one carries the row's current
            // position rather than one from a recycled row.
            holder.now_price_tv.setOnClickListener(new ItemClick(TYPE_ADDFRIEND, position));
            holder.layout_collection.setOnClickListener(new ItemClick(TYPE_COLLECTION, position)); //收藏
            holder.layout_share.setOnClickListener(new ItemClick(TYPE_SHARE, position)); // 分享
            holder.layout_sign.setOnClickListener(new ItemClick(TYPE_SIGNUP,position)); // 立即报名
                

        } catch (Exception e) {
            // Errors are logged and swallowed so one bad item cannot stop the list from drawing.
            e.printStackTrace();
            Log.e("", "ERROR--getView");
        }
        return convertView;
    }
    
    /**
     * One listener per action area per bind; type chooses the callback and pos is the row it
     * reports.
     */
    class ItemClick implements View.OnClickListener{
        private int  type,pos;
        public ItemClick(int type, int pos) {
            this.type  = type;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // A type outside the four codes falls through the switch and does nothing.
            if(onActItemClickListener != null){
                switch (type){
                    case TYPE_ADDFRIEND:
                        onActItemClickListener.addFriend(pos);
                        break;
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
    
    /**
     * Keeps an album counter text in step with a pager, showing the selected page as one-based out
     * of size.
     */
    class mOnPageChangeListener implements ViewPager.OnPageChangeListener{
        TextView mTv;
        int size;

        mOnPageChangeListener(TextView mTv,int size){
            this.mTv = mTv;
            this.size = size;
        }
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pages count from zero, so selecting position 2 of 5 shows "相册3/5".
            int num = position + 1;
            mTv.setText("相册" + num + "/" + size);
        }
    }
    
     class ViewHolder {
    	 ImageView img_activity;
    	 ImageView iv_user_avatar;
    	 ImageView iv_is_free;
    	 ImageView collection_image;
    	 TextView tv_act_time,tv_signup,photo_count_tv,tv_user_sex,share,sign,photo_count;
    	 ImageView now_price_tv;
    	 TextView tv_act_title,tv_location,tv_content_detail;
    	 TextView tv_user_name,tv_build_time,tv_collection,tv_sign;
    	 LinearLayout layout_collection,layout_share,layout_sign,all_ll;
    	 RelativeLayout layout_act_img;

         ViewPager viewPager_img;
     }
     public interface OnActItemClickListener {
         void collectionAct(int position);
         void shareAct(int position);
         void signUp(int position);
         void addFriend(int position);
     }
    /**
     * Maps screen height to a picture height in pixels by thresholds. For example, 800 gives 266,
     * 1200 gives 426, 1900 gives 550, and anything above 2020 leaves it at 0.
     */
    private int getImageHeight(){
        int height = 0;
        if(deviceHeight <= 960){
            height = 266;
        }else if(deviceHeight <= 1380){
            height = 426;
        }else if(deviceHeight <= 2020){
            height = 550;
        }
        return height;
    }
}
