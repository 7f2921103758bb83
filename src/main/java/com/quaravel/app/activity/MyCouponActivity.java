/*
 * Fetches the user's coupons once under the action type "mycoupon" and shows them in a list, or
 * shows an empty-state layout when none come back. Each response replaces the previous rows in
 * datas, which the adapter is built on. The loading dialog shown in initData is closed in
 * handleActionFinish.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.CouponListAdapter;
import com.quaravel.app.models.Coupon;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述:我的优惠券
 * 
 */

public class MyCouponActivity extends BaseActivity {
	
	private ListView listview;
	
	private List<Coupon> datas = new ArrayList<Coupon>();
	
	private CouponListAdapter adapter;
	
	private RequestPersonalInformationPorvider provider;
	
	private View backView;
	
	private ImageView couponGuideIV;
	
	private LinearLayout null_order = null;
	

	@Override
	public void initViewFromXML() throws Exception {
		
		setContent(R.layout.activity_mycoupon);
		
		setTitleBar(R.layout.title_view);
		
		((TextView) this.findViewById(R.id.title_center_textView)).setText("我的优惠劵");
		
		listview =(ListView)findViewById(R.id.coupon_list);  
		
		couponGuideIV=(ImageView)findViewById(R.id.coupon_guide_tv);
		
		// The guide image starts hidden, so its click listener in initListener fires only if
		// something shows it again.
		couponGuideIV.setVisibility(View.GONE);
		
		backView=findViewById(R.id.titlebar_left_view);
		
		// Empty-state layout shown in place of the list when no coupons arrive.
		this.null_order = (LinearLayout)findViewById(R.id.null_order);
	}

	@Override
	public void initData() throws Exception {
		provider=new RequestPersonalInformationPorvider(this, this);
		
		// The only request on this screen; there is no paging or pull-to-refresh.
		provider.requestMyCoupon("mycoupon");
		
		adapter = new CouponListAdapter(MyCouponActivity.this,datas);
		
		this.showLoadingDialog();
		
	}

	@Override
	public void fillView() throws Exception {
		listview.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyCouponActivity.this.finish();
			}
		});
		
		couponGuideIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(MyCouponActivity.this, MyUseCouponActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	
	@Override
	public void handleActionSuccess(String actionType, Object data) {
		super.handleActionSuccess(actionType, data);
		
		try{
			if ("mycoupon".equals(actionType)) {
				List<Coupon> list = (List<Coupon>) data;
				
				// Rows are cleared before the check, so a null or empty response leaves none
				// behind.
				datas.clear();
				
				// A non-empty result shows the list and hides the empty layout; otherwise the list
				// view is hidden instead of being notified.
				if(null != list && !list.isEmpty()){
					this.null_order.setVisibility(View.GONE);
					this.listview.setVisibility(View.VISIBLE);
					datas.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					this.null_order.setVisibility(View.VISIBLE);
					this.listview.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			// Failures are logged and uploaded; the list keeps whatever state it had reached.
			MLog.e("xp", "我的优惠券获取失败");
			e.printStackTrace();
			//利用日志工具上传日志
			UploadLogTools.uploadLogMessage(e,this,"MyCoupon-error","MyCoupon-error");
		}
	}

	@Override
	public void handleActionFinish(String actionType, Object data) {
		super.handleActionFinish(actionType, data);
		this.dismissDialog();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
