/*
 * Supplies grid cards for ActivityListItem entries, each showing cover, price, sign-up count, name
 * and a like icon, with the cover sized from the device width passed in. Views are recycled
 * through a ViewHold in the view tag. Each bind resets the image, texts, like icon, listener and
 * padding for the item at that position. Like taps go to the ApplyCollect callback registered with
 * setApplyCollect, carrying the current collect flag, activity id and position, and only the
 * caller changes the list and its flags.
 */
package com.quaravel.app.ui.juba.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.Util;

import java.util.List;

public class OtherActivityGridViewAdapter extends BaseAdapter{  
    private List<ActivityListItem> mData = null;
    private Context mContext = null;  
    /**
     * Stays null until setApplyCollect runs; until then, like taps are ignored.
     */
    private ApplyCollect applyCollect;
    /**
     * Pixel width that every card's cover size is computed from.
     */
    private int mDeviceWidth;
    public OtherActivityGridViewAdapter(Context context,
            List<ActivityListItem> data,int deviceWidth) {
        super();
        mContext = context;
        mData = data;
        mDeviceWidth = deviceWidth;
    }

    /**
     * 设置参加收藏接口
     * @param applyCollect
     */
    public void setApplyCollect(ApplyCollect applyCollect) {
		this.applyCollect = applyCollect;
	}
   
    @Override  
    public int getCount() {  
        if (mData != null && !mData.isEmpty()) {  
            return mData.size();  
        } else {  
            return 0;  
        }  
    }  
 
    @Override  
    public Object getItem(int position) {  
        if (mData != null) {  
            return mData.get(position);  
        } else {  
            return null;  
        }  
    }  
 
    @Override  
    public long getItemId(int position) {  
        if (mData != null) {  
            return position;  
        } else {  
            return 0;  
        }  
    }  
    
    /**
     * Inflates and sizes a card only when no view is offered for reuse; otherwise it takes the
     * holder from the tag and overwrites every field for this position.
     */
    @Override  
    public View getView(final int position, View convertview, ViewGroup viewgroup) {  
        ViewHold holdView = null;  
        if (convertview == null) {  
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertview = inflater.inflate(R.layout.otheractivity_grid_view_item, null);            
            	holdView = new ViewHold();
                holdView.activity_face = (ImageView) convertview.findViewById(R.id.activity_face);
                FrameLayout.LayoutParams activity_face_params = (FrameLayout.LayoutParams) holdView.activity_face.getLayoutParams();
                // For a device width of 1080, 1080*314/720 gives a cover width of 471 px.
                activity_face_params.width = (int) (1.0*mDeviceWidth*314/720);
                // The fixed ratio applied to 471 gives 367.5, which the int cast truncates to 367.
                activity_face_params.height = (int) (0.7802547770700637 * (1.0*mDeviceWidth*314/720));
                holdView.activity_face.setLayoutParams(activity_face_params);
                holdView.activity_name = (TextView) convertview.findViewById(R.id.activity_name);
                holdView.activity_sign_up_number = (TextView) convertview.findViewById(R.id.activity_sign_up_number);
                holdView.activity_price = (TextView) convertview.findViewById(R.id.activity_price);
                holdView.like_iv = (ImageView) convertview.findViewById(R.id.like_iv);
                holdView.whole_ll = (LinearLayout) convertview.findViewById(R.id.whole_ll);
                convertview.setTag(holdView);  
        } else {  
            holdView = (ViewHold) convertview.getTag();  
        }
        // If the item is null or its cover is empty, the bundled activity_detail_libm image is
        // shown, so a recycled cell never keeps an earlier item's picture.
        if(mData.get(position)!=null&&!TextUtils.isEmpty(mData.get(position).getCover())) {
        	ImageLoaderUtils.getinstance(mContext).getImage(holdView.activity_face, mData.get(position).getCover());
        } else {
        	holdView.activity_face.setImageResource(R.drawable.activity_detail_libm);
        }
        // The raw values are wrapped in fixed text, so a price of 99 shows as ￥99 and a join count
        // of 12 shows as 已报名：12人.
        holdView.activity_price.setText("￥" + mData.get(position).getPrice());
        holdView.activity_sign_up_number.setText("已报名：" + mData.get(position).getJoin_count() +"人");
        holdView.activity_name.setText(mData.get(position).getF_name());
        // With no collect flag the icon is blank and cannot be tapped; "1" selects the liked image
        // and anything else selects the default image.
        if(mData.get(position).getIs_collect() != null){
            if(mData.get(position).getIs_collect().equals("1")){
            	holdView.like_iv.setImageResource(R.drawable.home_like_click);
            }else{
            	holdView.like_iv.setImageResource(R.drawable.home_like_default);
            }
            // The listener is replaced on every bind so a reused icon acts for this position, and
            // it reads the item again when tapped.
            holdView.like_iv.setOnClickListener(new View.OnClickListener() {    		 
    			@Override
    			public void onClick(View v) {
    				 if(applyCollect != null){
     					 applyCollect.ApplyCollectOrDisCollect(mData.get(position).getIs_collect(), mData.get(position).getActivity_id(),position);
     				 }
     				
    			}
    		});	
        } else {
        	// Both the image and the listener are removed so a reused cell carries nothing over
        	// from its last item.
        	holdView.like_iv.setImageDrawable(null);
        	holdView.like_iv.setOnClickListener(null);
        }
        // The right-hand 5 dp gap is left off only for the final card.
        if(position==mData.size()-1){
        	holdView.whole_ll.setPadding(0, 0, 0, 0);
        }else{
        	holdView.whole_ll.setPadding(0, 0, Util.formatDipToPx(mContext, 5), 0);
        }
        return convertview;  
    }  
    
    class ViewHold {
        ImageView activity_face;
        TextView activity_name;
        TextView activity_sign_up_number;
        TextView activity_price;
        ImageView like_iv;
        LinearLayout whole_ll;
    }    
    /**
     * Called on each like tap with the flag as stored, leaving the collect-or-uncollect choice and
     * any list update to the implementation.
     */
    public interface  ApplyCollect{
    	void ApplyCollectOrDisCollect(String isCollect,String activity_id,int position);
    }
}
