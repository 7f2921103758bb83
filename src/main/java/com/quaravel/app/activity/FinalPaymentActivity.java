/*
 * Checkout screen for an order. It reads the order, unit price, quantity and any preselected
 * coupon from the launching intent, and it fetches the user's juba balance. It then shows the
 * total, the price after the coupon and the amount still to pay. resetPrice recomputes these
 * whenever the coupon or the balance toggle changes: finalPrice is the after-coupon price,
 * jubaBank_pay is the balance share and minu_jubaBank_price is the remainder. myPay has the server
 * settle the order when the remainder is 0, or else hands the remainder to Alipay or WeChat Pay.
 * pay() treats a result of 0 or 1 as success, sets result code 101 and finishes.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.core.OrderPayListener;
import com.quaravel.app.models.MyAccount;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.WXPayParseData_bean;
import com.quaravel.app.pay.PayHandle;
import com.quaravel.app.pay.PaymentAlipay;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.payments.activity.NewUseVouchersActivity;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.quaravel.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FinalPaymentActivity extends BaseActivity implements
		View.OnClickListener, PayHandle {
	/**
	 * WeChat API handle, created and registered in initData; it is used to check the WeChat client
	 * and to send the PayReq.
	 */
	private IWXAPI api;
	private View vouchers_view;
	private TextView jubaBalanceTV;
	private TextView trueAmountTV;
	private TextView title_tv, price_tv, number_tv, total_tv, vouchers_tv;
	private ImageView paypal1, paypal2, paypal3;
	/**
	 * Parsed from the myaccount response; it stays 0 until that response arrives or if its money
	 * field does not parse.
	 */
	private float jubaBalance = 0.00f;
	private PaymentAlipay mPaymentPay;
	/**
	 * Each caller sets this just before asking resetPrice to apply a coupon amount, and resetPrice
	 * clears it again once the amount is applied.
	 */
	private boolean isCoupons = false;// 是否使用优惠券，默认为不使用
	private boolean isJuBaMoneryPay = false;// 是否使用爱聚币支付
	/**
	 * 1 is Alipay, 2 is WeChat Pay and 3 is bank card; 0 means nothing is chosen, so myPay asks
	 * the user to pick one.
	 */
	private int pay_way = 0;// 支付方式
	private ImageView juba_monery;// 爱聚币
	
	/**
	 * Order id from the intent; it goes into the Alipay trade string and into both server
	 * requests.
	 */
	private String myOrderId = null;
	
	private RequestPersonalInformationPorvider userporvider;// 业务代理
	
	private float price = 0;// 单价
	private int number = 1;// 数量

	/**
	 * Clamped at 0, and reset to price * number when the coupon is dropped.
	 */
	private float finalPrice = 0;// 券后实付价格
	/**
	 * Amount left for Alipay or WeChat after the balance share; 0 means myPay settles the order
	 * without any external payment.
	 */
	private float minu_jubaBank_price = 0;// 减去爱聚币后的价格
	/**
	 * Equals min(finalPrice, jubaBalance) when the balance toggle is on, else 0.
	 */
	private float jubaBank_pay = 0;// 爱聚币支付
	private Order order;// 订单模型
	/**
	 * Empty means no coupon; otherwise resetPrice parses it as a float.
	 */
	String coupons;// 优惠券金额
	/**
	 * position and flag come from the intent, default to -1, and are handed back unchanged to the
	 * OrderPayListener when payment succeeds.
	 */
	private int position = -1;
	private int flag = -1;
	/**
	 * While this is empty, myPay falls back to the coupon_id intent extra.
	 */
	String coupon_id = "";// 优惠券id
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.final_payment);
		((TextView) findViewById(R.id.title_center_textView)).setText("支付订单");
		vouchers_view = findViewById(R.id.vouchers_view);
		jubaBalanceTV = (TextView) findViewById(R.id.juba_balance_tv);
		trueAmountTV = (TextView) findViewById(R.id.true_amount_tv);

		title_tv = (TextView) findViewById(R.id.title_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		number_tv = (TextView) findViewById(R.id.number_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		vouchers_tv = (TextView) findViewById(R.id.vouchers_tv);
		paypal1 = (ImageView) findViewById(R.id.paypal1);
		paypal2 = (ImageView) findViewById(R.id.paypal2);
		paypal3 = (ImageView) findViewById(R.id.paypal3);
		juba_monery = (ImageView) findViewById(R.id.juba_monery);
	}

	@Override
	public void initData() throws Exception {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		mPaymentPay = PaymentAlipay.getInstance(this, this);
		mPaymentPay.check();
		userporvider = new RequestPersonalInformationPorvider(this, this);
		// Asynchronous; the balance arrives in handleActionSuccess under the action name
		// myaccount.
		userporvider.requestMyAccount("myaccount");
		order = (Order) getIntent().getSerializableExtra("order");// 订单信息
		myOrderId= getIntent().getStringExtra("myOrderId");
		price = getIntent().getFloatExtra("priceF", 0f);
		// Defaults to 0 when the extra is absent, which makes every total 0.
		number = getIntent().getIntExtra("amountInt", 0);
		position = getIntent().getIntExtra("position", -1);
		flag = getIntent().getIntExtra("flag", -1);
		coupons = getIntent().getStringExtra("val");
		if (coupons.equals("")) {
			vouchers_tv.setText("暂无可用优惠券");
		} else {
			vouchers_tv.setText(coupons);
		}
		// Static hook through which the WeChat result screen can reach this activity's PayHandle
		// methods; onDestroy clears it.
		WXPayEntryActivity.payHandle = this;
	}

	@Override
	public void fillView() throws Exception {
		// Uses the order, price, number and coupon string that initData loaded; nothing is filled
		// in when no order was passed.
		if (order != null) {
			title_tv.setText(order.getActivity_name());
			// Undiscounted total, e.g. 50 x 2 = 100; resetPrice subtracts the coupon from this.
			finalPrice = price * number;
			if (coupons.equals("")) {
				resetPrice(null);
			} else {
				isCoupons = true;
				resetPrice(coupons);
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.linear_jubaBank).setOnClickListener(this);
		findViewById(R.id.rela_zhifubao).setOnClickListener(this);
		findViewById(R.id.rela_weixin).setOnClickListener(this);
		findViewById(R.id.rela_card).setOnClickListener(this);
		paypal1.setOnClickListener(this);
		paypal2.setOnClickListener(this);
		paypal3.setOnClickListener(this);

		juba_monery.setOnClickListener(this);
		vouchers_view.setOnClickListener(this);
		findViewById(R.id.publish).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		dismissDialog();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("myaccount".equals(actionName)) {
			MyAccount myaccount = (MyAccount) object;
			if (myaccount != null) {
				try {
					// If money does not parse, the previous balance (initially 0) is kept and
					// still displayed.
					jubaBalance = Float
							.parseFloat((myaccount.getMoney()));
					// Hides the balance toggle when there is nothing to spend.
					if (jubaBalance == 0) {
						juba_monery.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
				}
				jubaBalanceTV.setText(formatFloat(jubaBalance));
			}
		} else if ("jubaBankOrYouHuiQuan".equals(actionName)) {
				// Returns the paid result and closes the screen only when no external payment
				// remains.
				if(minu_jubaBank_price == 0){
					dismissDialog();
					setResultIntent();
				}
			MLog.e("jubaBankOrYouHuiQuan---->", object.toString());
		}else if(actionName.equals("weixinPay")){
			// The server-prepared WeChat order fields are copied one-for-one into a PayReq and
			// handed to the WeChat client.
			WXPayParseData_bean data = (WXPayParseData_bean) object;
			MLog.e("yyg", "发送指令到微信:" + data.toString());
			PayReq req = new PayReq();
			req.appId = data.getAppid();
			req.partnerId = data.getPartnerid();
			req.prepayId = data.getPrepayid();
			req.nonceStr = data.getNoncestr();
			req.timeStamp = data.getTimestamp();
			req.packageValue = data.getPackages();
			req.sign = data.getSign();
			api.sendReq(req);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.vouchers_view://使用优惠券
			if (order != null) {
				Intent intent = new Intent(this, NewUseVouchersActivity.class);
				intent.putExtra("activity_id", order.getActivity_id());
				// Request code 0; onActivityResult handles the voucher screen's result codes 1 and
				// 2.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.linear_jubaBank://选中支付
		// Both the row and the check icon toggle the balance option.
		case R.id.juba_monery:
			isJubaBank();
			break;
		
		case R.id.rela_zhifubao:// 支付宝支付
		case R.id.paypal1:
			pay_way = 1;
			select_way();
			break;
		case R.id.rela_weixin:
		case R.id.paypal2:
			pay_way = 2;
			select_way();
			break;
		case R.id.rela_card:// 银行卡支付
		case R.id.paypal3:
			pay_way = 3;
			select_way();
			break;
		case R.id.publish:// 立即支付
			try {
				// Exceptions from myPay are logged, so a failed attempt does not end the activity.
				myPay();
			} catch (Exception e) {
				MLog.e("err", "支付出错");
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Highlights only the icon that matches pay_way; any other value leaves all three icons
	 * untouched.
	 */
	public void select_way() {
		if (pay_way == 1) {
			paypal1.setBackgroundResource(R.drawable.select2);
			paypal2.setBackgroundResource(R.drawable.not_select);
			paypal3.setBackgroundResource(R.drawable.not_select);
		} else if (pay_way == 2) {
			paypal1.setBackgroundResource(R.drawable.not_select);
			paypal2.setBackgroundResource(R.drawable.select2);
			paypal3.setBackgroundResource(R.drawable.not_select);
		} else if (pay_way == 3) {
			paypal1.setBackgroundResource(R.drawable.not_select);
			paypal2.setBackgroundResource(R.drawable.not_select);
			paypal3.setBackgroundResource(R.drawable.select2);
		}
	}

	/**
	 * Passing null to resetPrice works because isCoupons is already false by then; every earlier
	 * coupon application cleared it.
	 */
	public void isJubaBank() {// 选中支付
		if (isJuBaMoneryPay) {
			isJuBaMoneryPay = false;
			juba_monery.setBackgroundResource(R.drawable.not_select);
		} else {
			isJuBaMoneryPay = true;
			juba_monery.setBackgroundResource(R.drawable.select2);
		}
		resetPrice(null);
	}

	/**
	 * Always two decimals, e.g. 12.5 becomes 12.50.
	 */
	private String formatFloat(float fl) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String p = decimalFormat.format(fl);
		return p;
	}

	@Override
	public void pay(Object result) {
		MLog.e("pay", result.toString());
		// The result is parsed as an integer; any value other than 0 or 1 shows a failure toast
		// and keeps the screen open.
		if (Integer.parseInt(result.toString()) == 1 || Integer.parseInt(result.toString()) == 0) {// 1或0视为支付成功
			setResultIntent();
			// The listener is optional; position and flag are passed on exactly as received.
			OrderPayListener opl = MyInterfaceManager.getInstance().getOrderPayListener();
			if (opl != null) {
				opl.onPayResult(position, flag, true);
			}
			MLog.e("yyg", "----------支付成功------>");
		} else {
			MLog.e("yyg", "----------支付失败------>");
			showToast("支付失败");
		}
	}

	@Override
	public void check(Object result) {
		MLog.e("check", result.toString());
	}

	private void resetPrice(String coupons) {
		price_tv.setText("￥" + formatFloat(price));
		number_tv.setText(number+"");// 数量
		total_tv.setText("￥" + formatFloat(price * number));// 总价
		// Shows the current finalPrice first; the branches below overwrite it when a coupon or the
		// balance applies.
		trueAmountTV.setText(formatFloat(finalPrice));
		// 减去优惠券的价格
		if (isCoupons) {
			// Cleared so that later calls with a null amount, such as the one from isJubaBank,
			// keep the discounted finalPrice instead of parsing null.
			isCoupons = false;
			// Example: 50 x 2 - 30 = 70; a coupon larger than the total clamps the price to 0.
			finalPrice = price * number - Float.parseFloat(coupons);// coupons优惠券的价格
			if (finalPrice <= 0) {
				finalPrice = 0;
			}
			trueAmountTV.setText(formatFloat(finalPrice));
			vouchers_tv.setText(coupons);
		}
		
		minu_jubaBank_price = finalPrice;// 实付
		if (isJuBaMoneryPay) {// 是否爱聚币
			// With finalPrice 70 and a balance of 20, this gives 50, so the share is 20 and 50
			// remains. With a balance of 100 it gives -30, so the share is 70 and the remainder
			// clamps to 0.
			jubaBank_pay = minu_jubaBank_price - jubaBalance;
			if (jubaBank_pay >= 0) {// 余额不够
				jubaBank_pay = jubaBalance;
			} else {
				jubaBank_pay=minu_jubaBank_price;
			}
			minu_jubaBank_price = minu_jubaBank_price - jubaBalance;
			if (minu_jubaBank_price <= 0) {
				minu_jubaBank_price = 0;
			}
			trueAmountTV.setText(formatFloat(minu_jubaBank_price));
		}else{
			// With the toggle off, the full after-coupon price is left for the external payment.
			minu_jubaBank_price = finalPrice;
			jubaBank_pay = 0;
		}
	}

	private void myPay() throws Exception {
		if(coupon_id.equals("")){// 未选择优惠券时取传入的优惠券id
			coupon_id = getIntent().getStringExtra("coupon_id");
		}
		String uid = UserInfo.getInstance().getUid();
		
		// Truncated for the trade string, e.g. 20.75 becomes 20, while the server requests receive
		// the full float as text.
		int mJubaBank_pay = new Float(jubaBank_pay).intValue();
		// Alipay trade id: the order id, uid, coupon id, whole balance share and a time-based
		// suffix, joined with hyphens.
		String zhifubao_id = myOrderId + "-" +uid + "-"+coupon_id + "-"
				+mJubaBank_pay+"-"+getOutTradeNo();
		try {
			// The coupon and balance cover everything, so the server settles the order and
			// handleActionSuccess closes the screen.
			if(minu_jubaBank_price == 0){//不存在更多支付方式就直接购买
				showLoadingDialog();
				//爱聚币或优惠券购买标志，order_id，优惠券coupon_id,爱聚币支付price
				userporvider.jubaBankOrYouHuiQuan("jubaBankOrYouHuiQuan",uid, myOrderId, coupon_id, jubaBank_pay+"");//爱聚币
			}else{//金额实付大于零的交易
				if (pay_way == 1) {// 支付宝
					mPaymentPay.aliPay(order.getActivity_name(),
							order.getActivity_name(), minu_jubaBank_price+"", zhifubao_id);
				} else if (pay_way == 2) {
					// Stops here with a message when the WeChat client cannot be used.
					if (!Util.isInstallWeiXin(api)) {
						showToast("未安装微信客户端或版本过低");
						return;
					}
					showLoadingDialog();
					// The server prepares the WeChat order, and handleActionSuccess turns its
					// reply into a PayReq.
					userporvider.weixinPay("weixinPay", order.getActivity_name(), minu_jubaBank_price+"", uid, myOrderId, coupon_id, String.valueOf(jubaBank_pay));
				} else if (pay_way == 3) {// 银行卡
				}else{
					showToast("请选择支付方式");
				}
			}
			MLog.e("yyg", "uid = " + uid + " myOrderId = "
					+ myOrderId + "name = " + order.getActivity_name() + " price = "
					+ minu_jubaBank_price + "爱聚吧余额减去= " +jubaBank_pay +
					"支付宝随机单号 = " + zhifubao_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any loading dialog still open when the screen returns to the foreground, for
		// example after an external payment app.
		dismissDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the static hook only if it still points here, so a newer payment screen's
		// registration is kept.
		if (WXPayEntryActivity.payHandle == this) {
			WXPayEntryActivity.payHandle = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Result code 1 means a coupon was picked; its amount is applied only when it is
			// non-empty.
			if (resultCode == 1) {
				coupon_id = data.getExtras().getString("coupon_id");// 优惠券id
				coupons = data.getExtras().getString("money");// 优惠数
				if(!TextUtils.isEmpty(coupons))
				{
					// Stores the order's activity id in preferences under the key activity_id.
					PreferenceHelper.putString("activity_id", order.getActivity_id());
					isCoupons = true;
					resetPrice(coupons);
				}
			} else if (resultCode == 2) {
				vouchers_tv.setText("使用优惠券");
				coupon_id = data.getExtras().getString("coupon_id");// 优惠券id
				coupons = data.getExtras().getString("money");// 优惠数
				
				// Result code 2 restores the undiscounted total, e.g. 100 for 50 x 2; the amounts
				// are recomputed only when the returned coupon id is empty.
				finalPrice = price * number;
				if (coupon_id.equals("")) {
					PreferenceHelper.putString("activity_id", order.getActivity_id());
					isCoupons = false;
					resetPrice(coupons);
				}
			}
	}
	
	/**
	 * Sets result code 101 with an intent aimed at PaymentActivity, then closes the screen; both
	 * success paths call this.
	 */
	public void setResultIntent() {
		Intent intent = new Intent();
		intent.setClass(this, PaymentActivity.class);
		setResult(101, intent);
		finish();
	}
	
	 /**
	  * A ten-digit MMddHHmmss stamp followed by a random int, cut to the first 15 characters; e.g.
	  * a stamp followed by 123456789 keeps the stamp plus 12345.
	  */
	 public String getOutTradeNo() { 
	        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()); 
	        Date date = new Date(); 
	        String key = format.format(date); 
	 
	        Random r = new Random(); 
	        key = key + r.nextInt(); 
	        key = key.substring(0, 15); 
	        return key; 
	    }
}
