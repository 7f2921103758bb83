/*
 * Shows the discover screen as three entry rows, each opening its own activity when clicked. When
 * BaseActivity.CHANNELID is non-empty and not "0", the group and point rows are hidden and only
 * the dynamic row stays visible.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.ui.discover.GroupActivity;
import com.quaravel.app.ui.discover.PointActivity;
import com.quaravel.app.ui.discover.activity.DynamicActivity;

/**
 *  发现
 *  
 *
 */
public class DiscoverFragment extends BaseFragment implements OnClickListener {

	
	private View mView;
	private TextView mTitle;
	private RelativeLayout mDynamic;
	private RelativeLayout mGroup;
	private RelativeLayout mPoint;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent and kept in mView, because initViewFromXML looks
		// up its children through it.
		mView= inflater.inflate(R.layout.discover_fragment, null);		
		return mView;
	}

	@Override
	public void initViewFromXML() throws Exception {
		mTitle=(TextView) mView.findViewById(R.id.discover_title_tv);
		mTitle.setText("发现");
		mDynamic=(RelativeLayout) mView.findViewById(R.id.dis_dynamic);
		mGroup=(RelativeLayout) mView.findViewById(R.id.dis_group);
		mPoint=(RelativeLayout) mView.findViewById(R.id.dis_point);
		BaseActivity activity = (BaseActivity) getActivity();
		// Channel ids "" and "0" keep all three rows visible, while an id such as "12" hides the
		// group and point rows.
		if(!BaseActivity.CHANNELID.isEmpty() && !BaseActivity.CHANNELID.equals("0")){
			mGroup.setVisibility(View.GONE);
			mPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * Exposes the group row so other code can read it or change its visibility after setup.
	 */
	public RelativeLayout getmGroup() {
		return mGroup;
	}

	public RelativeLayout getmPoint() {
		return mPoint;
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// Listeners are also set on rows that may be hidden, and a GONE view receives no clicks.
		mDynamic.setOnClickListener(this);
		mGroup.setOnClickListener(this);
		mPoint.setOnClickListener(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void onClick(View v) {
		// Each row id opens its own activity, and any other id is ignored.
		switch (v.getId()) {
		case R.id.dis_dynamic:
			Intent intent = new Intent(getActivity(),DynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.dis_group:
			Intent intent1 = new Intent(getActivity(),GroupActivity.class);
			startActivity(intent1);
			break;
		case R.id.dis_point:
			Intent intent2 = new Intent(getActivity(),PointActivity.class);

			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
