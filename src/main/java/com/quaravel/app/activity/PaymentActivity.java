/*
 * Runs the order-confirmation screen. It takes an Order from the launching intent and asks the
 * provider for the stored order details, which can rebuild the companion forms and the quantity.
 * The user sets a quantity from 1 to 10, with one companion form inflated for each unit beyond the
 * first. On submit it checks the buyer phone and every form, uploads them, and on success opens
 * FinalPaymentActivity. The fields amountInt, priceF and the children of add_more_people are
 * shared by the click handlers, resetPrice and the submit path, and handler message 0 keeps the
 * minus icon in step with amountInt.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.attach_list;
import com.quaravel.app.pay.PayHandle;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentActivity extends BaseActivity implements
		View.OnClickListener, PayHandle {
	/**
	 * Request code for FinalPaymentActivity; onActivityResult compares against it to choose the
	 * class of the result intent.
	 */
	private final int START_ACTIVITY_FINALPAYMENT = 100;
	private TextView priceTV, totalTV, trueAmountTV, titleTV;
	/**
	 * Current quantity, which onClick keeps between 1 and 10; every total shown is priceF
	 * multiplied by this value.
	 */
	private int amountInt = 1;
	private TextView count_textview, text_add_people;
	private ImageView minus_img;
	/**
	 * Unit price parsed in fillView; a value of 0 marks a free activity, which blocks increments
	 * in onClick.
	 */
	private float priceF = 0.0F;
	LayoutInflater inflaters;
	private LinearLayout add_more_people;
	private EditText edt_myPhone;
	private String myOrderId = null;
	private Order order;
	private RequestPersonalInformationPorvider userporvider;
	private int mFlag;
	/**
	 * Four parallel lists, one entry per companion form in child order, rebuilt on each submit and
	 * joined into single strings for upload.
	 */
	ArrayList<String> name  = new ArrayList<String>();
	ArrayList<String> phone = new ArrayList<String>();
	ArrayList<String> sex   = new ArrayList<String>();
	ArrayList<String> mark  = new ArrayList<String>();
	
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.payment);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("确认订单");
		count_textview  = (TextView) findViewById(R.id.count_textview);
		inflaters       = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		edt_myPhone     = (EditText) findViewById(R.id.edt_myPhone);
		edt_myPhone.setText(UserInfo.getInstance().getPhone());
	    text_add_people = (TextView) findViewById(R.id.text_add_people);
	    text_add_people.setVisibility(View.GONE);
	    add_more_people = (LinearLayout) findViewById(R.id.add_more_people);
		// Uses the same view id as totalTV below, so both fields point at one view and the later
		// write in resetPrice is the one shown.
		trueAmountTV    = (TextView) findViewById(R.id.total_tv);
		titleTV         = (TextView) findViewById(R.id.title_tv);
		priceTV         = (TextView) findViewById(R.id.price_tv);
		totalTV         = (TextView) findViewById(R.id.total_tv);
		minus_img       = (ImageView) findViewById(R.id.minus_textview);
		 
	}
	
	@Override
	public void initData() throws Exception {
		// The order extra must be present, because its activity id is read on the next lines and
		// fillView also reads it.
		order = (Order) getIntent().getSerializableExtra("order");
		userporvider = new RequestPersonalInformationPorvider(this, this);
		showLoadingDialog();
		// The reply arrives in handleActionSuccess under the same action name, which fills the
		// forms and closes this dialog.
		userporvider.getOrderInformation("getOrderInformation", order.getActivity_id());
	}

	@Override
	public void fillView() throws Exception {
		if (order != null) {
			titleTV.setText(order.getActivity_name());
			try {
				// A missing or non-numeric price falls back to 0, which makes the screen treat the
				// activity as free and limit it to one unit.
				priceF = Float.parseFloat(order.getPrice());
			} catch (Exception e) {
				priceF = 0.0F;
			}
			// Example: a price of "25.5" shows as ￥25.50, and with amountInt 1 the total matches
			// it.
			priceTV.setText("￥"+formatFloat(priceF));
			totalTV.setText("￥"+formatFloat(priceF * amountInt));
		}

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.minus_textview).setOnClickListener(this);
		findViewById(R.id.add_textview).setOnClickListener(this);
		findViewById(R.id.finish_order).setOnClickListener(this);

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.minus_textview:
			// The quantity is read back from the displayed count rather than from amountInt. It
			// floors at 1, and unparsable text resets it to 1; for example "1" becomes 0 and then
			// 1.
			String amount = count_textview.getText().toString();
			try {
				amountInt        = Integer.parseInt(amount);
				amountInt        = amountInt - 1;
				if (amountInt ==0) {
					amountInt=1;
				}
			}catch (Exception e) {
				amountInt=1;
			}
			handler.sendEmptyMessage(0);
			// Each decrement drops one companion form (the child at index 0), so the number of
			// forms tracks the quantity minus one.
			removeViews();
			resetPrice(null);
			break;
		case R.id.add_textview:
			try {
		 		String amountString = count_textview.getText().toString();
				// The limits are checked against amountInt before the displayed count is parsed;
				// both breaks leave the whole switch, so the icon refresh and price update below
				// are skipped.
				if (amountInt >= 10) {
					showToast("最大购买数量为10");
					break;
				}
				
				if (priceF == 0.0F) {
					showToast("免费活动限购1件");
					break;
				}
				// Example: the count "3" gives amountInt 4 and mFlag 3, and addView(3) rebuilds
				// three fresh forms, one per unit beyond the buyer's own.
				amountInt = Integer.parseInt(amountString);
				amountInt = amountInt + 1;
				mFlag=amountInt-1;
				if (mFlag < 10) {
					addView(mFlag);
				}
				if (amountInt == 0) {
					amountInt = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
   	// Reached only when neither limit fired; message 0 switches the minus icon between its
   	// inactive and active images.
   	handler.sendEmptyMessage(0);
			resetPrice(null);
			break;
		case R.id.finish_order:
			submitOeder();
			break;
		}
	}

	@Override
	public void pay(Object result) {
	}

	@Override
	public void check(Object result) {
	}
	
	
	/**
	 * Always yields two decimals, padding with zeros; for example 3.0 gives "3.00", and 7.456
	 * gives "7.46".
	 */
	private String formatFloat(float fl){
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		String p=decimalFormat.format(fl);//format 返回的是字符串
		return p;
		
	}
	
	/**
	 * A null or empty count keeps amountInt; otherwise the parsed count replaces it. The count
	 * label and both totals are then rewritten, and negative totals are clamped to 0.
	 */
	private void resetPrice(String count) {

		if (!TextUtils.isEmpty(count)) {
			amountInt = Integer.parseInt(count);
		}

		count_textview.setText("" + amountInt);

		totalTV.setText("￥"+formatFloat(priceF * amountInt));

		float trueAF = priceF * amountInt;
		if (trueAF < 0) {
			trueAF = 0;
		}
		trueAmountTV.setText("￥"+formatFloat(trueAF));

	}

	 /**
	  * 
	  * 这个方法是自动添加联系人的方法
	  */
	public void addView(int num) {
		// A num of 0 or less leaves the current forms as they are. Otherwise all forms are cleared
		// and num new blank ones are inflated, so text already typed is lost. Callers pass at most
		// 9.
		if(num >0){
			findViewById(R.id.add_more_people).setVisibility(View.VISIBLE);
			text_add_people.setVisibility(View.VISIBLE);
		add_more_people.removeAllViews();//清空 保证当前页面最多添加9个
		for(int i=0;i<num ;i++){
			
			View view = inflaters.inflate(R.layout.add_people_view, null);
			add_more_people.addView(view);
		  }
		}
	}
 	
  	/**
  	 * 
  	 * 移除第一个联系人视图，移除最后一个时隐藏标题
  	 */
 	
    public void removeViews(){
    	 
    	// Removes one form only, the child at index 0, because the loop breaks after the first
    	// removal; the heading is hidden when that form was the last.
    	int  viewNum= add_more_people.getChildCount();
        int i=0;
    	while(i<viewNum)
    	{ 
    		 View myView= add_more_people.getChildAt(i);
    		 if(viewNum<=0)continue;
    		 add_more_people.removeView(myView);
    		 if(viewNum==1)
    		   text_add_people.setVisibility(View.GONE);
    		 break;
    	}
    }
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views. Message 0
	 * shows the inactive minus image at quantity 1 and the active one otherwise.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (amountInt == 1) {
					minus_img.setImageResource(R.drawable.jian);
				} else {
					minus_img.setImageResource(R.drawable.jian_act);
				}
				break;
			}
		}

	};
	
	/**
	 * Wraps every provider request: the loading dialog is shown on start and dismissed on finish.
	 */
	public void handleActionStart(String actionName,Object object) {
		showLoadingDialog();
		super.handleActionStart(actionName, object);
	};
	
	public void handleActionFinish(String actionName,Object object) {
		dismissDialog();
		super.handleActionFinish(actionName, object);
	}
	 
	 
	 /**
	  *
	  * 这个方法是提交订单的方法
	  */
	
	private void submitOeder(){
		// The buyer phone is checked first. Each form is then checked in order, and the first
		// empty name or invalid phone stops the submit with a toast, so nothing is uploaded.
		String myPhone = edt_myPhone.getText().toString();
		if (!Util.isPhone(myPhone)) {
			showToast("请填写正确手机号");
			return;
		}
		int    viewNum= add_more_people.getChildCount();
		EditText edt_name,edt_phone,edt_more_content;
		RadioButton radioButton1;
	    // Sized 9 to match the i<9 guard below, which limits how many forms are read.
	    String [] arrName   = new String[9]; 
	    String [] arrPhone  = new String[9];
	    name.clear();
	    phone.clear();
	    mark.clear();
	    sex.clear();
	     for(int i=0;i<viewNum;i++){
	    	 View myView         = add_more_people.getChildAt(i);
	    	 edt_name            = (EditText)myView.findViewById(R.id.edt_name);
			 edt_phone           = (EditText)myView.findViewById(R.id.edt_phone);
			 edt_more_content    = (EditText)myView.findViewById(R.id.edt_more_content);
			 radioButton1        = (RadioButton)myView.findViewById(R.id.radioButton1);
		 if(i<9){
			name.add(edt_name.getText().toString());
			phone.add(edt_phone.getText().toString());
			mark.add(edt_more_content.getText().toString());
			// Sex is sent as "1" when radioButton1 is checked and as "0" otherwise.
			sex.add(radioButton1.isChecked()?"1":"0");
			arrName[i]  = edt_name.getText().toString().trim();
			arrPhone[i] = edt_phone.getText().toString().trim();
			if (TextUtils.isEmpty(arrName[i])) {
				showToast("请填写姓名");
				return ;
			}
			if (!Util.isPhone(arrPhone[i])) {
				showToast("请填写正确手机号");
				return ;
			}
		   }
	     } 
 		// Lists are joined with "- ", so names A and B become "A- B". The quantity is sent as a
 		// string, for example "3".
 		userporvider.uploadYourFamily("uploadYourFamily", order.getActivity_id(),""+amountInt, 
				TextUtils.join("- ", name), TextUtils.join("- ", sex), TextUtils.join("- ", phone), TextUtils.join("- ", mark));
  	}
  	 
	/**
	 * A 101 result from a child screen closes this screen with 101 too. Request code 200 targets
	 * WebViewActivity and code 100 targets ActivityInfoActivity; any other code sends an intent
	 * with no class.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		MLog.e("-确认订单---ph", "requestCode  = "+requestCode +"======resultCode  = "+resultCode);
		Intent mIntent = new Intent();
		if (resultCode == 101) {
			if (requestCode == 200) {
				mIntent.setClass(this, WebViewActivity.class);
			} else if (requestCode == START_ACTIVITY_FINALPAYMENT) {
				mIntent.setClass(this, ActivityInfoActivity.class);
			}
			setResult(101, mIntent);
			finish();
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
 	  try {
  		// The returned Order supplies the new order id, val and coupon id, which are passed on
  		// together with the price, the quantity and the original order.
  		if (actionName.equals("uploadYourFamily")) {
    			Order mOrder=(Order)object;
 			 
			myOrderId = mOrder.getOrder_id();
 			Intent intentFinalPay = new Intent(this,
					FinalPaymentActivity.class);
			intentFinalPay.putExtra("priceF", priceF);
			intentFinalPay.putExtra("amountInt", amountInt);
			intentFinalPay.putExtra("order", order);
			intentFinalPay.putExtra("myOrderId", myOrderId);
			intentFinalPay.putExtra("val", mOrder.getVal());
			intentFinalPay.putExtra("coupon_id", mOrder.getCoupon_id());
			startActivityForResult(intentFinalPay,
					START_ACTIVITY_FINALPAYMENT);
 		}else if(actionName.equals("getOrderInformation")){
 			// This local order shadows the field, so the field keeps the order that came from the
 			// intent.
 			Order order=(Order)object;
 			if (order != null) {
 				setOrderShow(order);
 			 }
 			   dismissDialog();
 		}
   	 } catch (Exception e) {
		 // Any failure here, a cast error included, is logged and swallowed, and the screen stays
		 // as it is.
		 MLog.e("yyg", "有错");
		 e.printStackTrace();
		}
	} 
	public void setOrderShow(Order order) throws Exception {
	 
		// Example: a count of "3" adds two forms, which are filled from attach_list entries 0 and
		// 1. A count of 1 or less adds none, so the loop never runs and resetPrice is not called.
		int    count  = Integer.parseInt(order.getCount());//一共是几个家庭成员
 	   addView(count-1);//添加几个EditText
 	  for(int i=0;i<add_more_people.getChildCount();i++)
 	  {
 		 count_textview.setText(order.getCount());
		 resetPrice(order.getCount());
		 View myView = add_more_people.getChildAt(i);
		//获取从服务器返回来的家庭成员的信息；
		 EditText edt_name        = (EditText)myView.findViewById(R.id.edt_name);
		 EditText edt_phone       = (EditText)myView.findViewById(R.id.edt_phone);
		 EditText edt_more_content= (EditText)myView.findViewById(R.id.edt_more_content);
		 RadioButton radioButton1 = (RadioButton)myView.findViewById(R.id.radioButton1);
		 RadioButton radioButton2 = (RadioButton)myView.findViewById(R.id.radioButton2);
		 
		 // The forms need at least as many attach_list entries as there are forms. A sex of "0"
		 // checks radioButton2, "1" checks radioButton1, and any other value leaves both buttons
		 // unchanged.
		 if(i<9){
		   attach_list list=(attach_list)order.getAttach_list().get(i);
		        edt_name.setText(list.getReal_name().trim());
		   		edt_phone.setText(list.getPhone().trim());
		   		String sex=list.getSex();
		   		edt_more_content.setText(list.getMark().trim());
		   		if(sex.equals("0")){
		   			radioButton1.setChecked(false);
		   			radioButton2.setChecked(true);
		   		}else if(sex.equals("1")){
		   			radioButton1.setChecked(true);
		   			radioButton2.setChecked(false);
		   		}
		 }
 	  }
	}
	/**
	 * Example: "[a, b]" becomes "a- b", because commas turn into dashes and brackets are removed.
	 */
	public String stringReplace(String string){
		  String S1="";
		  S1 = string.replace(",",  "-").replace("[", "").replace("]", "");
		  return S1;
	} 	
}
