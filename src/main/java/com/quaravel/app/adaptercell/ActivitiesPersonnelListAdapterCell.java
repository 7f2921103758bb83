/*
 * Shows one participant of an activity: initView inflates activities_personnel_listitem and finds
 * its views, and bindData fills them from a Promoters object with avatar, name, distance, a
 * check-in label and the nv or nan icon. Both methods catch every exception and only print the
 * stack trace.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Promoters;
import com.quaravel.app.utils.ImageLoaderUtils;

public class ActivitiesPersonnelListAdapterCell extends BaseCell {

	private ImageView my_imageview;
	private TextView  name_textview;

	public TextView details_textview;
	public TextView  sign_textview;
	public TextView phone_textview;
	public TextView distance_textview;
	private Context context;
	public ImageView sex_imageview;
	
    public ActivitiesPersonnelListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    public ActivitiesPersonnelListAdapterCell(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.activities_personnel_listitem);
		try {
			my_imageview = (ImageView) findViewById(R.id.my_imageview);
			name_textview = (TextView) findViewById(R.id.name_textview);
			distance_textview = (TextView) findViewById(R.id.distance_textview);
			phone_textview = (TextView) findViewById(R.id.phone_textview);
			sign_textview = (TextView) findViewById(R.id.sign_textview);
			details_textview = (TextView) findViewById(R.id.details_textview);
			sex_imageview = (ImageView) findViewById(R.id.sex_iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void bindData(Object object) throws Exception {
		try {
			// Any exception here, for example from a null is_used, stops binding at that step; the
			// trace is printed and the views after it keep whatever an earlier bind left in them.
			final Promoters promoters  = (Promoters) object;
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(my_imageview, promoters.getAvatar(),R.drawable.default_head_icon2);
			name_textview.setText(promoters.getUname());
			distance_textview.setText("距离: "+promoters.getDistance());
			// is_used "1" gives the 已签到 label on #828282, any other value gives 签到 on #dd5563.
			if (promoters.getIs_used().equals("1")) {
				sign_textview.setText("已签到");
				sign_textview.setBackgroundColor(Color.parseColor("#828282"));
			}else {
				sign_textview.setText("签到");
				sign_textview.setBackgroundColor(Color.parseColor("#dd5563"));
			}
			
			// Comparing from the literal side lets a null sex fall through to the nan icon instead
			// of throwing.
			if ("1".equals(promoters.getSex())) {
				sex_imageview.setImageResource(R.drawable.nv);
			}else {
				sex_imageview.setImageResource(R.drawable.nan);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	 
	
}
