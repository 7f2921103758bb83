/*
 * Shows a web page in a WebView. When launched with type 1 and a serialized ActivityInfo, it also
 * shows a bottom bar with prices and a sign-up button whose label and enabled state follow that
 * info's residue_day, is_apply and is_refund fields. fillView reads the views found in
 * initViewFromXML and the fields set in initData, so it must run after both. A button press does
 * one of four things: it sends an enter or cancel request through the provider, opens payment,
 * opens the refund screen, or opens the login page. The results come back through
 * handleActionSuccess and onActivityResult, which update info and the button.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

public class NewWebViewActivity extends BaseActivity {
	/**
	 * Request code for the refund screen. onActivityResult uses it to mark the sign-up as refund
	 * pending.
	 */
	private static final int EXIT_MONEY = 11;

	private WebView webView;
	private View backView;
	private TextView titleTV;

	private String url;
	private TextView now_priceTV;
	private TextView old_priceTV;
	private Button signupBT;
	/**
	 * Request code used for both payment launches, the direct one from the button and the one
	 * after a successful "enter" request.
	 */
	private final int START_ACTIVITY_PAYMENT = 200;
	/**
	 * Set by onReceivedError and never cleared, so after one load error the web view stays hidden
	 * for the life of this activity.
	 */
	boolean hasErr = false;
	private RequestActivityPorvider porvider;
	/**
	 * Only filled when type is 1. The click handlers and result callbacks read it directly.
	 */
	private ActivityInfo info = null;

	/**
	 * 1 shows the sign-up bar. Any other value sets the default title "商家简介" instead.
	 */
	private int type = 0;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_webview);
		// 自定义头部
		setTitleBar(R.layout.titlebar_webview);

		titleTV = (TextView) findViewById(R.id.titlebar_title_tv);
		backView = findViewById(R.id.titlebar_back_view);

		webView = (WebView) findViewById(R.id.webview_wv);

		old_priceTV = (TextView) findViewById(R.id.old_price_tv);
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);
		signupBT = (Button) findViewById(R.id.sign_up_bt);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		// Concatenating with "" turns a missing extra into the text "null" rather than a null
		// reference.
		url = "" + getIntent().getStringExtra("url");
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			info = (ActivityInfo) getIntent()
					.getSerializableExtra("info");
		} else {
			titleTV.setText("商家简介");
		}
		// A non-empty title extra replaces the default title set above.
		String title = getIntent().getStringExtra("title");
		if (title != null && !title.isEmpty()) {
			titleTV.setText(title);
		}

	}

	@Override
	public void fillView() throws Exception {
		// Unlike initData, this also applies an empty but non-null title.
		if (getIntent().getStringExtra("title") != null) {
			titleTV.setText(getIntent().getStringExtra("title"));
		}

		// Later settings win, so built-in zoom controls end up disabled and zoom unsupported.
		// JavaScript is on and the cache is bypassed.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl("" + url);
		// The page stays hidden behind the loading dialog until onPageFinished decides whether to
		// reveal it.
		webView.setVisibility(View.INVISIBLE);

		showLoadingDialog();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The loading dialog is dismissed even after an error, but the view is only shown
				// when no error was recorded.
				if (!hasErr) {
					webView.setVisibility(View.VISIBLE);
				}
				dismissDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				hasErr = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean b = true;

				if (url != null && !url.isEmpty() && url.contains("activity_id__")) {
					String[] urls = url.split("__");
					
					Intent intent = new Intent(NewWebViewActivity.this, ActivityInfoActivity.class);
					intent.putExtra("activity_id", urls[1]);
					NewWebViewActivity.this.startActivity(intent);
				} else {
					// Every other URL falls back to the default WebViewClient decision.
					b = super.shouldOverrideUrlLoading(view, url);
				}
				return b;
			}
		});

		// The bar is made visible for type 1 even when info is absent, in which case prices and
		// the button keep their layout defaults.
		if (type == 1) {
			findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
			if (info == null) {

			} else {
				// Strikes through the whole old price, from index 0 to its length.
				SpannableString sp = new SpannableString(info.getOld_price());
				sp.setSpan(new StrikethroughSpan(), 0, info.getOld_price()
						.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				old_priceTV.setText(sp);
				now_priceTV.setText(info.getNow_price());
				
				// Integer.valueOf throws on a non-numeric residue_day, which propagates out of
				// fillView. A value of 0 or less shows "报名结束" and disables the button. Otherwise,
				// applied and refunding shows a disabled "退款中", applied alone offers cancel, and
				// not applied offers sign-up.
				if (Integer.valueOf(info.getResidue_day()) > 0) {
					if ("1".equals(info.getIs_apply())) {
						if ("1".equals(info.getIs_refund())) {
							signupBT.setText("退款中");
							signupBT.setBackgroundResource(R.drawable.jbbtn_act);
							signupBT.setEnabled(false);
						} else {
							signupBT.setText("取消报名");
						}							
					} else {
						signupBT.setText("立即报名");
					}
				} else {
					signupBT.setText("报名结束");
					signupBT.setBackgroundResource(R.drawable.jbbtn_act);
					signupBT.setEnabled(false);
				}
			}
		} else if (type == 2) {
		}
	}

	@Override
	public void initListener() throws Exception {
		signupBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Routing by state: logged out goes to login; is_refund "1" does nothing; a
					// now_price of zero or less (e.g. "0.00") uses the free enter/cancel dialog; a
					// paid activity already applied for asks to refund; a paid activity not yet
					// applied for goes straight to payment.
					if (!UserInfo.getInstance().isLogin()) {
						Util.jumpToLoginPage(NewWebViewActivity.this);
					} else if (!"1".equals(info.getIs_refund())) {
						// 未发起过退款
						if (Double.parseDouble(info.getNow_price()) <= 0) {
							showDialogEnterActivity();
						} else {
							if ("1".equals(info.getIs_apply())) {
								MyDialog.Builder builder = new MyDialog.Builder(
										NewWebViewActivity.this);
								builder.setTitleVisibility(View.GONE);
								builder.setMessage("确定取消报名并申请退款?");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												try {
													// The activity's own creator, matched by uid, is
													// refused. On that path the dialog stays open,
													// because only the success path dismisses it.
													if (UserInfo.getInstance().getUid().equals(info.getUid())) {
														showToast("发起活动的人不允许取消");
													} else {
														MLog.e("yyg", "---------------->");
														Intent ii = new Intent(
																NewWebViewActivity.this,
																ApplyForDrawbackActivity.class);
														Order initOrder = new Order();
														float price = Float
																.parseFloat(info
																		.getNow_price());
														initOrder
																.setActivity_id(info
																		.getActivity_id());
														initOrder
																.setActivity_name(info
																		.getF_name());
														ii.putExtra(
																"myOrderId",
																info.getOrderid());
														ii.putExtra("priceF",
																price);
														ii.putExtra("order",
																initOrder);
														// A non-numeric price_count throws here and lands in
														// the catch below, so the refund screen is not
														// opened.
														ii.putExtra("amountInt",
																Integer.parseInt(info.getPrice_count()));
														startActivityForResult(
																ii, EXIT_MONEY);

														dialog.dismiss();
													}
												} catch (Exception e) {
													MLog.e("yyg", "系统奔溃了");
													e.printStackTrace();
													UploadLogTools
													.uploadLogMessage(
															e,
															NewWebViewActivity.this,
															"WebViewActivity-申请退款错误",
															"WebViewActivity-申请退款错误");
												}
											}
										});

								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								MyDialog dialog = builder.create();
								dialog.setCanceledOnTouchOutside(false);
								dialog.setAnimation(R.style.dialog_animation);
								dialog.show();
							} else {
								try {
									// Unpaid sign-up builds an Order carrying only the id, name
									// and current price.
									Intent ii = new Intent(
											NewWebViewActivity.this,
											PaymentActivity.class);
									Order initOrder = new Order();
									initOrder.setActivity_id(info.getActivity_id());
									initOrder.setActivity_name(info.getF_name());
									initOrder.setPrice(info.getNow_price());
									ii.putExtra("order", initOrder);

									startActivityForResult(ii, START_ACTIVITY_PAYMENT);
								} catch (Exception e) {
									MLog.e("yyg", "系统奔溃了");
									e.printStackTrace();
									UploadLogTools
											.uploadLogMessage(e,
													NewWebViewActivity.this,
													"WebViewActivity-系统下订单错误",
													"WebViewActivity-系统下订单错误");
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception in the click, such as a null info or an unparsable now_price,
					// is logged and uploaded rather than rethrown.
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							NewWebViewActivity.this, "WebViewActivity-系统下订单错误",
							"WebViewActivity-系统下订单错误");
				}
			}

		});
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		try {
			// The action names match those passed by showDialogEnterActivity. After "enter" the
			// activity is marked as applied, and payment opens only when the returned order's
			// is_pay is "0".
			if ("enter".equals(actionName)) {
				Order order = (Order) object;

				info.setIs_apply("1");
				signupBT.setText("取消报名");

				if ("0".equals(order.getIs_pay())) {
					Intent intent = new Intent(this, PaymentActivity.class);
					intent.putExtra("name", info.getF_name());
					intent.putExtra("order_id", order.getOrder_id());
					intent.putExtra("order", order);
					startActivityForResult(intent, START_ACTIVITY_PAYMENT);
				}
			} else if ("cancle_enter".equals(actionName)) {
				// A successful cancel flips the state back, so the next confirm sends an enter
				// request again.
				info.setIs_apply("0");
				signupBT.setText("立即报名");
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					NewWebViewActivity.this, "WebViewActivity-解析请求结果有错",
					"WebViewActivity-解析请求结果有错");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		MLog.e("webView---ph", "requestCode  = " + requestCode + "======resultCode  = " + resultCode);
		// RESULT_OK with the refund request code marks the sign-up as refund pending. Result code
		// 101 from any launched screen marks it as applied, then forwards 101 and the same intent
		// to this activity's caller and closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EXIT_MONEY:
				info.setIs_apply("1");
				info.setIs_refund("1");
				signupBT.setText("退款中");
				signupBT.setBackgroundResource(R.drawable.initiate_activities_gray);
				break;
			}	
		} else if (resultCode == 101) {
			info.setIs_apply("1");
			signupBT.setText("取消报名");
			setResult(101, intent);
			finish();
		}
	}

	/**
	 * 
	 * 取消或者报名活动
	 */

	private void showDialogEnterActivity() throws Exception {

		// Failures while jumping to the login page are printed and swallowed here rather than
		// thrown to the caller.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String contentStr;

			// The message is chosen from is_apply now. The positive button reads is_apply again
			// when clicked to pick between the cancel and enter requests.
			if ("1".equals(info.getIs_apply())) {
				contentStr = "您是否确定取消此次活动？";
			} else {
				contentStr = "您是否报名参加此次活动？";
			}

			MyDialog.Builder builder = new MyDialog.Builder(this);
			builder.setTitleVisibility(View.GONE);
			builder.setMessage(contentStr);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 确定操作

							if ("1".equals(info.getIs_apply())) {
								porvider.requestActivityCancleEnter(info.getActivity_id(),
										"cancle_enter");
							} else {
								porvider.requestActivityEnter(info.getActivity_id(),
										info.getF_name(), "enter");
							}

							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			MyDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	}
}
