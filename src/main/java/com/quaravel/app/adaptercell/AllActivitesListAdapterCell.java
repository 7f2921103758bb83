/*
 * Builds one activity row in one of two layouts chosen by tag: "tuiJianActivity" gets
 * cell_allactivity_listitem with state, distance, type and free-icon views, and any other tag gets
 * activity_listview_item with a picture frame sized by device height. bindData fills the shared
 * views from an ActivityListItem, and the extra views only for the tuiJianActivity layout, where
 * they exist.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

public class AllActivitesListAdapterCell extends BaseCell {

	private ImageView imageIV;
	private TextView titleTV;
	private TextView collectTV;
	private TextView enrollTV;
	private TextView timeTV;
	private TextView locationTV;
	private Context context;
	private TextView mActivitesType;

	private ImageView freeIV;
	private TextView stateTV;
	private TextView distanceTV;

	/**
	 * Shadows BaseCell's tag. The one- and two-argument constructors run initView inside
	 * BaseCell's constructor, before this initializer, so tag is null and deviceHeight 0 there:
	 * they always get the second layout with a 214-pixel frame.
	 */
	private String tag = "other";
	private int deviceHeight = 0;
	private int deviceWidth = 0;

	public AllActivitesListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	public AllActivitesListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AllActivitesListAdapterCell(Context context, String tag,
			int deviceHeight, int deviceWidth) {
		// BaseCell's tag constructor doesn't call initView, so it is called here after tag and the
		// device size are stored.
		super(context, tag);
		this.context = context;
		this.tag = tag;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
		initView();
	}

	@Override
	protected void initView() {
		if ("tuiJianActivity".equals(tag)) {
			setcontent(R.layout.cell_allactivity_listitem);
			freeIV = (ImageView) findViewById(R.id.free_icon_iv);
			stateTV = (TextView) findViewById(R.id.state_tv);
			distanceTV = (TextView) findViewById(R.id.distance_tv);
			mActivitesType = (TextView) findViewById(R.id.tv_activites_type);

		} else {
			setcontent(R.layout.activity_listview_item);
			FrameLayout my_framelayout = (FrameLayout) findViewById(R.id.my_framelayout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) my_framelayout
					.getLayoutParams();
			lp.height = getImageHeight();
			my_framelayout.setLayoutParams(lp);
		}
		imageIV = (ImageView) findViewById(R.id.activity_image_iv);
		titleTV = (TextView) findViewById(R.id.title_tv);
		collectTV = (TextView) findViewById(R.id.collect_tv);
		enrollTV = (TextView) findViewById(R.id.enroll_tv);
		locationTV = (TextView) findViewById(R.id.location_tv);
		timeTV = (TextView) findViewById(R.id.time_tv);

	}

	@Override
	public void bindData(Object object) throws Exception {
		final ActivityListItem ai = (ActivityListItem) object;
		// Both layouts load cpic through getQiNiuUrl with the device size and a corner radius of
		// 5; only the mode argument differs.
		if (tag.equals("tuiJianActivity")) {
			ImageLoaderUtils.getinstance(context).getRoundedImage(imageIV,
					ImageUrlUtils.getQiNiuUrl(ai.getCpic(), 3, deviceWidth,
							deviceHeight), R.drawable.square_default_icon, 5);
		} else {
			ImageLoaderUtils.getinstance(context).getRoundedImage(imageIV,
					ImageUrlUtils.getQiNiuUrl(ai.getCpic(), 4, deviceWidth,
							deviceHeight), R.drawable.square_default_icon, 5);
		}

		titleTV.setText(ai.getF_name());
		collectTV.setText(ai.getCollect_count());
		enrollTV.setText(ai.getApply_count());
		// No start time leaves the previous text; otherwise " -- " and the end time are appended
		// only when an end time exists. Non-numeric times make parseLong throw out of bindData.
		if (ai.getS_time() != null) {
			timeTV.setText(Tools.formatyyMMddHHMM(Long.parseLong(ai.getS_time()))
					+ (ai.getE_time() != null ? " -- " + Tools.formatyyMMddHHMM(Long.parseLong(ai.getE_time())) : ""));
		}

		locationTV.setText(ai.getLocation());

		// These views are only looked up for the tuiJianActivity layout and stay null otherwise,
		// so they are filled only in that case.
		if (tag.equals("tuiJianActivity")) {
			stateTV.setText(ai.getState());
			distanceTV.setText(ai.getDistance());
			mActivitesType.setText(ai.getType()+"-");
			if ("1".equals(ai.getIs_free())) {
				freeIV.setVisibility(View.VISIBLE);
			} else {
				freeIV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Frame height in pixels by device height: up to 900 gives 214, up to 1380 gives 343, above
	 * that 515; for example 1280 gives 343 and 1920 gives 515.
	 */
	private int getImageHeight() {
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
