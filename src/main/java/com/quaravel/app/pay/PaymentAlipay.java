/*
 * Builds an order string from the fixed partner and seller values plus the caller's fields. It
 * runs the blocking PayTask on a new thread and posts a mapped result code back to PayHandle.pay
 * through a main-thread handler. check() instead tests whether the client package is installed and
 * reports a Boolean to PayHandle.check. Each getInstance call makes a new object tied to the given
 * Activity.
 */
package com.quaravel.app.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quaravel.app.utils.MLog;

/**
 * 支付宝支付：在后台线程调用 PayTask，把 resultStatus 交给 PayHandle（9000 记为 1，即成功）
 */
public class PaymentAlipay {
	// 商户PID、收款账号（未配置）
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	/**
	 * The package name that check() looks up.
	 */
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	/** 支付成功 */
	private static final String STATUS_SUCCESS = "9000";

	private Activity activity;
	private PayHandle payHandle;
	/**
	 * Bound to the main looper, so pay results arrive on the main thread; check() calls back on
	 * the caller's thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private PaymentAlipay(Activity activity, PayHandle payHandle) {
		this.activity = activity;
		this.payHandle = payHandle;
	}

	public static PaymentAlipay getInstance(Activity activity, PayHandle payHandle) {
		return new PaymentAlipay(activity, payHandle);
	}

	/**
	 * 检查是否安装了支付宝客户端，结果交给 PayHandle.check
	 */
	public void check() {
		boolean installed;
		try {
			// Throws NameNotFoundException when the package is absent.
			activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		payHandle.check(installed);
	}

	/**
	 * 调用支付宝支付
	 *
	 * @param subject    商品名称
	 * @param body       商品详情
	 * @param price      金额
	 * @param outTradeNo 商户订单号
	 */
	public void aliPay(String subject, String body, String price, String outTradeNo) {
		// Built on the calling thread before the worker starts, so the worker only reads a final
		// string.
		final String orderInfo = getOrderInfo(subject, body, price, outTradeNo);
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					// A blocking call, hence the worker thread; any exception leaves result null,
					// which ends as -1.
					result = new PayTask(activity).pay(orderInfo, true);
				} catch (Exception e) {
					MLog.e("pay", "alipay error: " + e.getMessage());
					result = null;
				}
				final String status = getResultStatus(result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						payHandle.pay(toPayResult(status));
					}
				});
			}
		}.start();
	}

	private String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		// Joins key="value" pairs with &, inserting the arguments as given.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	 */
	private static String getResultStatus(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// For example, "resultStatus={6001};memo={};result={}" yields the part
		// "resultStatus={6001}", then the value "{6001}", then "6001".
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				String value = part.substring("resultStatus=".length());
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		// A result with no resultStatus part gives null.
		return null;
	}

	private static int toPayResult(String status) {
		// For example, "9000" gives 1, "6001" gives 6001 and "0" gives -1. A null status makes
		// parseInt throw, which also gives -1.
		if (STATUS_SUCCESS.equals(status)) {
			return 1;
		}
		try {
			int code = Integer.parseInt(status);
			// 0、1 表示成功，其它状态不能与之混淆
			return (code == 0 || code == 1) ? -1 : code;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
