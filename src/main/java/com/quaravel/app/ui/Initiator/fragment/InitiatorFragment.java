/*
 * Shows one channel-introduction record: a cover image sized from the device width, the channel
 * name as the title, and an intro text. fillView paints the first row stored by InitiatorBeanDao,
 * while initData asks InitiatorRequest for fresh data for the saved channel_id and registers this
 * fragment as its callback. In both cases the record reaches the views through fill.
 */
package com.quaravel.app.ui.Initiator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.data.initiator.InitiatorRequest;
import com.quaravel.app.data.sql.dao.initiatorDao.InitiatorBeanDao;
import com.quaravel.app.fragment.BaseFragment;
import com.quaravel.app.fragment.JubaFragment;
import com.quaravel.app.models.Initiator.InitiatorBean;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.List;

@SuppressLint("ValidFragment")
public class InitiatorFragment extends BaseFragment implements InitiatorRequest.FillInitiatorView {
	private ImageView mImageView;
	private TextView mIntroTv, mUmameTv;
	private TextView mTitlebarTitle;
	private View mView;	
	/**
	 * Screen width in pixels, passed in by the creator; it is the only input to the cover height
	 * in fill.
	 */
	private int mDeviceWidth;
	public InitiatorFragment(int deviceWidth){
		mDeviceWidth = deviceWidth;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_home_page, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// These lookups go through mView, so onCreateView must already have inflated the layout.
		mImageView = (ImageView) mView.findViewById(R.id.imageview);
		mIntroTv = (TextView) mView.findViewById(R.id.intro_tv);
		mUmameTv = (TextView) mView.findViewById(R.id.umame_tv);
		mTitlebarTitle = (TextView) mView.findViewById(R.id.titlebar_title);
	}

	@Override
	public void initData() throws Exception {
		// Falls back to "0" when no channel id has been saved.
		String mChannelId = PreferenceHelper.getString("channel_id", "0");
		InitiatorRequest mRequest = new InitiatorRequest(getActivity());
		mRequest.getInitiatorDatas(mChannelId, "getInitiatorDatas");
		mRequest.setmFillInitiatorView(this);
	}
	@Override
	public void fillView() throws Exception {
		//取本地数据库中保存的数据做展示
		InitiatorBeanDao dao = new InitiatorBeanDao(getActivity());
		List<InitiatorBean> mInitiatorBeanList = dao.queryAll();
		// A null or empty table leaves the inflated views unchanged; only the first row is ever
		// shown.
		if (mInitiatorBeanList!=null&&mInitiatorBeanList.size()>0) {
			fill(mInitiatorBeanList.get(0));
		}
		
	}
	@Override
	public void initListener() throws Exception {
		
	}
	@Override
	public void fill(InitiatorBean initiatorBean) {
		// The cast requires the ImageView's parent in fragment_home_page to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
		// The height is 0.6833 of the width, truncated to an int: a width of 1000 gives 683.
		params.height = (int) (1.0*mDeviceWidth*0.6833333333333333);
		mImageView.setLayoutParams(params);
		ImageLoaderUtils.getinstance(getActivity()).getImage(mImageView, initiatorBean.getCover());
		mTitlebarTitle.setText(initiatorBean.getChannel_name());
		mIntroTv.setText(initiatorBean.getIntro());
		//记录数据
		JubaFragment.setChannelName("活动");
		
	}

}
