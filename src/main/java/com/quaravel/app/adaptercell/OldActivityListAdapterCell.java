/*
 * Renders one activity row from a MyActivity: cover image, titles, like and sign-up counts, state,
 * date range, address and distance, plus a status button. The constructor's selectType decides
 * what that button says. The button is shown at all only when the uid from
 * MyActivityActivity.getCheckuid() equals the logged-in uid from UserInfo. initView inflates
 * activity_listitem and hides the secondary title, so the text bindData writes to it stays unseen.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Tools;

/**
 * 离户 列表cell
 */
public class OldActivityListAdapterCell extends BaseCell {

	/**
	 * This field is public, so it can be reached from outside the cell; bindData looks it up again
	 * before using it.
	 */
	public TextView pay_button;
	/**
	 * This is the button mode: 1 lists participants, 0 shows the verification code, and any other
	 * value leaves an empty reserved space for the owner. The one-argument constructor leaves it
	 * at 0.
	 */
	int selectType = 0;
	private Context context;
	private int width = 0;
	private ImageView my_imageview;// 首页图片
	private TextView main_textview, // 基本主题
			negative_textview, // 基本次要题目
			like_textview, // 喜欢数
			count_textview, // 报名数
			state_textview, // 状态
			data_textview, // 时间
			address_textview, // 地址
			local_textview;// 距离

	public OldActivityListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	public OldActivityListAdapterCell(Context context, int selectType) {
		super(context);
		this.context = context;
		this.selectType = selectType;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.activity_listitem);
		pay_button = (TextView) findViewById(R.id.status_button);
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		like_textview = (TextView) findViewById(R.id.like_textview);
		count_textview = (TextView) findViewById(R.id.count_textview);

		main_textview = (TextView) findViewById(R.id.main_textview);
		negative_textview = (TextView) findViewById(R.id.negative_textview);
		negative_textview.setVisibility(View.GONE);
		state_textview = (TextView) findViewById(R.id.state_textview);
		data_textview = (TextView) findViewById(R.id.data_textview);
		address_textview = (TextView) findViewById(R.id.address_textview);
		local_textview = (TextView) findViewById(R.id.local_textview);
	}

	@Override
	public void bindData(Object object) throws Exception {
		MyActivity myActivity = (MyActivity) object;
		

		// 设置图片
		ImageLoaderUtils.getinstance(context).getImage(
				my_imageview,
				ImageUrlUtils.getQiNiuUrl(myActivity.getCpic(),
						13,
						BaseActivity.deviceWidth, BaseActivity.deviceHeight),
				R.drawable.square_default_icon);

		// 基本信息赋值
		pay_button = (TextView) findViewById(R.id.status_button);

		// These labels show the values of getIs_collect and getIs_apply after fixed prefixes (喜欢数
		// likes, 报名人数 sign-ups).
		like_textview.setText("喜欢数 " + myActivity.getIs_collect());
		count_textview.setText("报名人数 " + myActivity.getIs_apply());
		main_textview.setText(myActivity.getF_name());
		negative_textview.setText(myActivity.getS_name());
		state_textview.setText(myActivity.getState());
		// Both times must be numeric strings parsed as long. Each is formatted by
		// Tools.formatyyMMdd and split on spaces, and only the first piece is kept, giving
		// "start--end". A null or non-numeric time drops into the catch, which logs and leaves the
		// date label unchanged.
		try {
			String[] sTime = Tools.formatyyMMdd(
					Long.valueOf(myActivity.getS_time())).split(" ");
			String[] eTime = Tools.formatyyMMdd(
					Long.valueOf(myActivity.getE_time())).split(" ");
			data_textview.setText(sTime[0] + "--" + eTime[0]);

		} catch (Exception e) {
			MLog.e("lgh", "加载出错" + e.toString());
		}

		address_textview.setText(myActivity.getLocation());
		local_textview.setText(myActivity.getDistance());

		// All three branches share one owner test: if the listed uid differs from the logged-in
		// uid, the button is GONE. For the owner, mode 1 shows "查看活动人员" (view participants), mode
		// 0 shows "活动验证码" (activity code), and other modes make it INVISIBLE so it still takes its
		// space. getCheckuid must not return null.
		if (selectType == 1) {
			if (MyActivityActivity.getCheckuid().equals(
					UserInfo.getInstance().getUid())) {
				pay_button.setVisibility(View.VISIBLE);
				pay_button.setText("查看活动人员");
			} else {
				pay_button.setVisibility(View.GONE);
			}
		} else if (selectType == 0) {
			if (MyActivityActivity.getCheckuid().equals(
					UserInfo.getInstance().getUid())) {
				pay_button.setVisibility(View.VISIBLE);
				pay_button.setText("活动验证码");
			} else {
				pay_button.setVisibility(View.GONE);
			}
		} else {
			if (MyActivityActivity.getCheckuid().equals(
					UserInfo.getInstance().getUid())) {
				pay_button.setVisibility(View.INVISIBLE);
			} else {
				pay_button.setVisibility(View.GONE);
			}
		}
	}
}
