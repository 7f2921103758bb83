/*
 * Shows an account summary of balance, points and coupon count, and sends taps on to the related
 * detail, help and settings screens. initData sends one request tagged "myaccount", and the
 * base-class callbacks then drive the screen. handleActionStart opens a loading dialog,
 * handleActionSuccess fills the three text views and keeps the result in myaccount, and
 * handleActionFinish closes the dialog. Among the tap handlers, only the withdrawal one reads
 * myaccount. A static field exposes the live instance, and that instance clears it on destroy.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.MyAccount;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.payments.activity.NewUseVouchersActivity;
import com.quaravel.app.utils.MLog;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Last account result; it stays null until the first successful response, and the withdrawal
	 * tap checks for that.
	 */
	private MyAccount myaccount;
	private RequestPersonalInformationPorvider porvider;
	private TextView totalScoreTV;
	private TextView couponCountTV;
	private TextView balanceTV;
	/**
	 * Refers to the most recently created instance; it is set in initViewFromXML and cleared only
	 * by that same instance in onDestroy.
	 */
	public static MyAccountActivity myAccountActivity;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.my_account);
		setTitleBar(R.layout.title_view);
		TextView titleTV = (TextView) findViewById(R.id.title_center_textView);
		titleTV.setText("我的账户");
		totalScoreTV = (TextView) findViewById(R.id.total_score_tv);
		
		couponCountTV = (TextView) findViewById(R.id.coupon_count_tv);
		balanceTV = (TextView) findViewById(R.id.balance_tv);
		myAccountActivity = this;
	}
	
	@Override
	public void initData() throws Exception {
		porvider=new RequestPersonalInformationPorvider(this, this);
		porvider.requestMyAccount("myaccount");
	}

	/**
	 * Left empty because the views are filled when the account response arrives in
	 * handleActionSuccess.
	 */
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.mybalance_linearLayout).setOnClickListener(this);
		findViewById(R.id.mypoints_linearlayout).setOnClickListener(this);
		findViewById(R.id.mycoupons_linearlayout).setOnClickListener(this);
		findViewById(R.id.myidentity_linearlayout).setOnClickListener(this);
		findViewById(R.id.changepwd_linearlayout).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.help_balance).setOnClickListener(this);
		findViewById(R.id.help_integral).setOnClickListener(this);
		findViewById(R.id.help_youhuiquan).setOnClickListener(this);
		findViewById(R.id.withdrow_linearLayout).setOnClickListener(this);
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
			// The cast does not check actionName, so any result reaching here is treated as a
			// MyAccount. A failed cast or any other exception in this block is logged and uploaded
			// instead of being thrown on.
			myaccount = (MyAccount)object;
			if(	myaccount!=null){
				//余额
				String money=myaccount.getMoney();
				// An empty value, null, or the literal text "null" all display as "0"; the points
				// and coupon count below follow the same rule.
				if(TextUtils.isEmpty(money) || money.equals("null")){
					money="0";
				}
				balanceTV.setText(money);
				
				//积分
				String score=myaccount.getTotal_score();
				if(TextUtils.isEmpty(score) || score.equals("null")){
					score="0";
				}
				// Points get a unit suffix; balance and coupon count are shown without one.
				totalScoreTV.setText(score+"积分");			
				//优惠券
				String coupon=myaccount.getCoupon_count();
				if(TextUtils.isEmpty(coupon) || coupon.equals("null")){
					coupon="0";
				}
				couponCountTV.setText(coupon);
			}
			
		}catch(Exception e){
			MLog.e("xp", "我的账户信息获取失败");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, MyAccountActivity.this, "MyAccount-error", "MyAccount-error");
		}
		
	}
	
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_left_view :
			this.finish();
			break;
			
		case R.id.mycoupons_linearlayout :
			Intent it=new Intent(MyAccountActivity.this,NewUseVouchersActivity.class);
			it.putExtra("tag", 1);
			startActivity(it);
			break;
			
		case R.id.mybalance_linearLayout : //我的余额
			Intent itMybalance=new Intent(MyAccountActivity.this,MyBalanceActivity.class);
			startActivity(itMybalance);
			break;
			
		case R.id.mypoints_linearlayout : //我的积分
			Intent itMypoints=new Intent(MyAccountActivity.this,MyScoreActivity.class);
			startActivity(itMypoints);
			break;
			
		case R.id.withdrow_linearLayout : //佣金提现
			// A tap before the account has loaded does nothing, since the withdrawable amount is
			// read from myaccount.
			if (myaccount == null) {
				break;
			}
			Intent itWithDraw=new Intent(MyAccountActivity.this,MyWithDrawActivity.class);
			itWithDraw.putExtra("withdraws_cash",myaccount.getWithdraws_cash());
			startActivity(itWithDraw);
			break;
			
		case R.id.help_balance : //余额帮助
			Intent itBalanceHelp=new Intent(MyAccountActivity.this,MyBalanceHelp.class);
			startActivity(itBalanceHelp);
			break;
			
		case R.id.help_integral : //积分规则
			Intent itScoreHelp=new Intent(MyAccountActivity.this,MyIntegralHelp.class);
			itScoreHelp.putExtra("tag","MyAccountActivity");
			startActivity(itScoreHelp);
			break;
			
		case R.id.help_youhuiquan : //优惠券帮助
			Intent itYouHuiQuanHelp=new Intent(MyAccountActivity.this,MyUseCouponActivity.class);
			startActivity(itYouHuiQuanHelp);
			break;
			
		case R.id.myidentity_linearlayout :
			Intent it2=new Intent(MyAccountActivity.this,MyIdentityInformationActivity.class);
			startActivity(it2);
			break;
			
		case R.id.changepwd_linearlayout :
			Intent pwd=new Intent(MyAccountActivity.this, ChangePasswordActivity.class);
			startActivity(pwd);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The identity check stops an older instance being destroyed from clearing a newer
		// instance already stored in the static field.
		if (myAccountActivity == this) {
			myAccountActivity = null;
		}
		super.onDestroy();
	}
		
}
