/*
 * Callback that reports an order payment result as a list position, a flag and a success boolean.
 */
package com.quaravel.app.core;

/**
 * 订单支付结果
 */
public interface OrderPayListener {
	void onPayResult(int position, int flag, boolean isSuccess);
}
