package com.quaravel.app.pay;

/**
 * 支付结果回调（支付宝、微信）
 */
public interface PayHandle {
	/**
	 * 支付结果：1 或 0 为支付成功，其它为失败或取消的代码
	 */
	void pay(Object result);

	/**
	 * 支付环境检查结果
	 */
	void check(Object result);
}
