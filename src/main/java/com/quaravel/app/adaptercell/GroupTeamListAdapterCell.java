/*
 * Builds one row of a group list: it inflates group_listview_item, resizes the image frame to a
 * height picked from the screen height, and on bind writes only the group name from a
 * GroupTeamInfo. The device-size constructor stores both dimensions before it calls initView, so
 * getImageHeight sees the real height.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.GroupTeamInfo;

public class GroupTeamListAdapterCell extends BaseCell {

	private Context context;
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	private ImageView group_image,activity_image, xinyu_image,new_icon;
	private TextView groupname, fansTV, activityTV;

	public GroupTeamListAdapterCell(Context context, int deviceHeight,
			int deviceWidth) {
		super(context, "");
		this.context = context;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
		initView();
	}

	public GroupTeamListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.group_listview_item);
		FrameLayout my_framelayout=(FrameLayout) findViewById(R.id.my_framelayout);
		// The frame's parameters are cast to RelativeLayout.LayoutParams, so my_framelayout must
		// sit inside a RelativeLayout in the layout or this cast fails.
		RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) my_framelayout.getLayoutParams();
		lp.height=getImageHeight();
		my_framelayout.setLayoutParams(lp);
		activity_image=(ImageView) findViewById(R.id.activity_image_iv);
		group_image = (ImageView) findViewById(R.id.group_imageview);
		new_icon=(ImageView) findViewById(R.id.new_icon_iv);
		groupname = (TextView) findViewById(R.id.group_name);
		fansTV = (TextView) findViewById(R.id.fans_tv);
		activityTV = (TextView) findViewById(R.id.activity_tv);
		
	}

	@Override
	public void bindData(Object object) throws Exception {
		// The object must be a GroupTeamInfo; anything else throws ClassCastException out of
		// bindData.
		GroupTeamInfo ai = (GroupTeamInfo) object;
		groupname.setText(ai.getGroupname());
	}

	/** 获得cell高度 **/
	private int getImageHeight() {
		// There are three tiers by screen height in pixels: up to 900 gives 214, up to 1380 gives
		// 343, and anything taller gives 515. A 1280-high screen lands in the middle tier at 343.
		int imageHeight = 0;
		if (deviceHeight <= 900) {
			imageHeight = 214;
		} else if (deviceHeight <= 1380) {
			imageHeight = 343;
		} else {
			imageHeight = 515;
		}
		return imageHeight;
	}
}
