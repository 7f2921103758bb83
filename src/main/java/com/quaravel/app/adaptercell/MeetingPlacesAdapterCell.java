/*
 * Renders one meeting-place row from a MeetingPlaceListItem: initView inflates
 * cell_meetingplaces_listitem and caches its views, and bindData loads the cover, copies the text
 * fields and sets the collect, agree and score widgets. Collect and agree each switch between a
 * red look with a _p icon and a grey look with an _n icon on a "1" flag. The score is parsed once
 * for the bar while the raw string fills the label.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.MeetingPlaceListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

public class MeetingPlacesAdapterCell extends BaseCell {
	private Context context;

	private ImageView imageIV;
	private TextView titleTV, collectTV, agreeTV, locationTV;
	private TextView commentScoreTV, commentPeopleCountTV, distanceTV;
	private ScoreBar activityCommentSBar;
	private ImageView collectIV, agreeIV;

	public MeetingPlacesAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MeetingPlacesAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.cell_meetingplaces_listitem);
		imageIV = (ImageView) findViewById(R.id.activity_image_iv);
		titleTV = (TextView) findViewById(R.id.title_tv);
		collectTV = (TextView) findViewById(R.id.collect_tv);
		agreeTV = (TextView) findViewById(R.id.agree_tv);
		collectIV = (ImageView) findViewById(R.id.collect_iv);
		agreeIV = (ImageView) findViewById(R.id.agree_iv);
		locationTV = (TextView) findViewById(R.id.location_tv);
		activityCommentSBar = (ScoreBar) findViewById(R.id.comment_score_bar);
		commentScoreTV = (TextView) findViewById(R.id.comment_score_tv);
		commentPeopleCountTV = (TextView) findViewById(R.id.comment_people_count_tv);
		locationTV = (TextView) findViewById(R.id.location_tv);
		distanceTV = (TextView) findViewById(R.id.distance_tv);
	}

	@Override
	public void bindData(Object object) throws Exception {
		MeetingPlaceListItem ai = (MeetingPlaceListItem) object;
		// The cover URL is built by ImageUrlUtils.getQiNiuUrl from the stored picture, the code 7
		// and the device size held statically in BaseActivity. It is then drawn with rounded
		// corners, with square_default_icon as the fallback.
		ImageLoaderUtils
				.getinstance(context)
				.getRoundedImage(
						imageIV,
						ImageUrlUtils.getQiNiuUrl(
								ai.getCpic(),
								7,
								BaseActivity.deviceWidth,
								BaseActivity.deviceHeight),
						R.drawable.square_default_icon, 5);
		titleTV.setText(ai.getPoint_name());
		collectTV.setText(ai.getCollect_count());
		agreeTV.setText(ai.getAgree_count());
		locationTV.setText(ai.getLocation());
		distanceTV.setText(ai.getDistance());
		// Putting the constant first means a null flag falls into the else branch and shows the
		// uncollected look instead of throwing.
		if ("1".equals(ai.getIs_collect())) {
			collectTV.setTextColor(context.getResources().getColor(
					R.color.common_font_red_color));
			collectIV.setImageResource(R.drawable.activityinfo_nav_collect_p);
		} else {
			collectTV.setTextColor(Color.parseColor("#ccc6c6"));
			collectIV.setImageResource(R.drawable.activityinfo_nav_collect_n);
		}
		// The agree flag follows the same rule: only the exact string "1" selects the red text and
		// the pressed icon.
		if ("1".equals(ai.getIs_agree())) {
			agreeTV.setTextColor(context.getResources().getColor(
					R.color.common_font_red_color));
			agreeIV.setImageResource(R.drawable.activityinfo_nav_favour_p);
		} else {
			agreeTV.setTextColor(Color.parseColor("#ccc6c6"));
			agreeIV.setImageResource(R.drawable.activityinfo_nav_favour_n);
		}

		// Any parse failure, including null or an empty string, keeps the bar at 0. For "4.5" the
		// bar gets 4.5, while the label below still shows the original text.
		float score = 0;
		try {
			score = Float.valueOf(ai.getScore_average());
		} catch (Exception e) {
		}
		activityCommentSBar.setNum(score);
		commentScoreTV.setText(ai.getScore_average());
		// The label shows the count followed by "人评价" (people rated); for example, 12 becomes
		// "12人评价".
		commentPeopleCountTV.setText(ai.getComment_count() + "人评价");

	}
}
