/*
 * Refund request form for one order. It reads the order, its id, unit price, quantity, and the
 * caller's position and flag from the intent, and fillView shows the title, price and total to two
 * decimals. Submit refuses a blank reason and otherwise sends applyDrawback. A non-null Order in
 * the reply returns RESULT_OK to the caller with position, flag and the order's allow_cancel
 * value, then finishes.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Order;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.text.DecimalFormat;

public class ApplyForDrawbackActivity extends BaseActivity implements
		View.OnClickListener {
	private RequestPersonalInformationPorvider userporvider;

	private String myOrderId = null;
	LayoutInflater inflaters;
	private Order order;

	private TextView title_tv, price_tv, number_tv, total_tv;
	private EditText edt_reason;

	private int number = 1;
	private float price = 0;
	/**
	 * -1 means the caller supplied no value; it is passed back unchanged in the result.
	 */
	private int position = -1;
	private int flag = -1;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_apply_for_drawback);
		setTitleBar(R.layout.title_view);
		((TextView)findViewById(R.id.title_center_textView)).setText("申请退款");
		inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		number_tv = (TextView) findViewById(R.id.number_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		edt_reason = (EditText) findViewById(R.id.reason_et);
	}

	@Override
	public void initData() throws Exception {
		userporvider = new RequestPersonalInformationPorvider(this, this);
		order = (Order) getIntent().getSerializableExtra("order");
		myOrderId = getIntent().getStringExtra("myOrderId");
		price = getIntent().getFloatExtra("priceF", 0);
		// Overwrites the default of 1 above; a caller that leaves out "amountInt" gets 0, so the
		// total reads 0.00.
		number = getIntent().getIntExtra("amountInt", 0);
		position = getIntent().getIntExtra("position", -1);
		flag = getIntent().getIntExtra("flag", -1);

	}

	@Override
	public void fillView() throws Exception {
		if (order != null) {
			title_tv.setText(order.getActivity_name());
			price_tv.setText("￥" + formatFloat(price));
			number_tv.setText(number + "");
			// The total is worked out on the client, e.g. price 12.5 and number 3 show "￥37.50".
			total_tv.setText("￥" + formatFloat(price * number));
		}
	}

	private String formatFloat(float fl) throws Exception {
		// The pattern always gives two decimals and at least one whole digit, e.g. 0.5 becomes
		// "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(fl);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);

	}

	@Override
	public void handleActionError(String actionName, Object object) {

		super.handleActionError(actionName, object);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("applyDrawback".equals(actionName)) {
				Order orderdata = (Order) object;
				if (orderdata != null) {
					showToast("已提交您的退款申请，我们马上处理！");
					// The intent only carries result data back to the caller; it is never started.
					Intent ii = new Intent(ApplyForDrawbackActivity.this,
							MyOrderActivity.class);
					ii.putExtra("position", position);
					ii.putExtra("flag", flag);
					ii.putExtra("allow_cancle",orderdata.getAllow_cancel());
					setResult(RESULT_OK, ii);
					finish();
				}
			}
		} catch (Exception e) {
			MLog.e("xp", "退款申请出错");
			e.printStackTrace();
			// Besides the local log, the exception is also uploaded under the "Drawback-error"
			// tag.
			UploadLogTools.uploadLogMessage(e, this, "Drawback-error",
					"Drawback-error");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// A reason of only spaces is refused, but the untrimmed text is what gets sent.
			if (edt_reason.getText().toString().trim().length() == 0) {
				showToast("请输入退款原因...");
				return;
			}
			userporvider.applyDrawback("applyDrawback", myOrderId, edt_reason
					.getText().toString());
			break;

		case R.id.titlebar_left_view:
			finish();
			break;

		default:
			break;
		}
	}
}
