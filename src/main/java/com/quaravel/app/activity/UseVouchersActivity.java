/*
 * Screen for entering a coupon code: an empty code, or one equal to the last coupon_id saved in
 * preferences, is refused with a toast, and any other code is sent as a "useCoupons" request. On
 * success, the "val" and "coupon_id" values inside the response's "data" object go back to the
 * caller with result code 1. The coupon_id is also saved, so entering that same code again is
 * refused.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

public class UseVouchersActivity extends BaseActivity {

	private EditText edt_quan;
	private RequestPersonalInformationPorvider userporvider;
	private String activity_id;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_usevouchers);
		setTitleBar(R.layout.title_view);
		((TextView)findViewById(R.id.title_center_textView)).setText("使用优惠券");
		edt_quan = (EditText) findViewById(R.id.edt_quan);
	}

	@Override
	public void initData() throws Exception {
		activity_id = getIntent().getStringExtra("activity_id");
		userporvider = new RequestPersonalInformationPorvider(this, this);
	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() {
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.btn_determine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(edt_quan.getText().toString())) {
					showToast("请输入优惠券密码");
				}else{
					 String activity_id2 = PreferenceHelper.getString("activity_id", "");
						String coupon_id2 = PreferenceHelper.getString("coupon_id", "");
						// The comparison uses the trimmed input, but the request below sends the
						// text untrimmed.
						if (coupon_id2.equals(edt_quan.getText().toString().trim())) {
							showToast("每单只能使用一次优惠券");
							return;
						}
					userporvider.useCoupons("useCoupons", edt_quan.getText()
							.toString());
				}

			}
		});
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
		if (actionName.equals("useCoupons")) {
			// The response is nested: "data" holds an object, and "val" and "coupon_id" are read
			// from it.
			String data = JsonUtils.getSuccessData(object.toString(), "data");
			String monery = JsonUtils.getSuccessData(data, "val");
			String coupon_id = JsonUtils.getSuccessData(data, "coupon_id");
			Intent intent = new Intent();
			intent.putExtra("monery", monery);
			intent.putExtra("coupon_id", coupon_id);
			setResult(1, intent);
			// Saving the id is what lets the check above refuse the same code on a later entry.
			PreferenceHelper.putString("coupon_id", coupon_id);
			finish();
		}
		}catch(Exception e){
			// On a parse failure the error is logged and uploaded, and the screen stays open
			// without setting a result.
			MLog.e("yyg", "");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this,
					"UseVouchersActivity-handleActionSuccess",
					"UseVouchersActivity-handleActionSuccess");
		}
	}

}
