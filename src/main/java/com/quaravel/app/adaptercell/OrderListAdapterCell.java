/*
 * Renders one row of the user's order list from an Order: a rounded cover, the activity name,
 * quantity and price, and a status button whose text and background follow the payment and
 * cancellation codes. initView inflates order_listitem and caches the views, and bindData fills
 * them. The button and the row's parent view are public fields, reachable from outside the cell.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.Order;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

/**
 * "我的订单" 列表cell
 */
public class OrderListAdapterCell extends BaseCell {
	private Context context;
	public Button pay_button;
	private ImageView my_imageview;
	private TextView 
					title_textview,// 基本主题
					count_textview,// 数量
					price_textview;//价格
	public View parent_linearlayout;
	public OrderListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public OrderListAdapterCell(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.order_listitem);
		pay_button = (Button) findViewById(R.id.status_button);
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		title_textview = (TextView) findViewById(R.id.title_textview);
		count_textview = (TextView) findViewById(R.id.count_textview);
		price_textview = (TextView) findViewById(R.id.price_textview);
		parent_linearlayout = findViewById(R.id.parent_linearlayout);
	}

	@Override
	public void bindData(Object object) throws Exception {
		Order order = (Order) object;
		// The cover URL comes from getQiNiuUrl with the code 12 and the device size, drawn with
		// rounded corners and square_default_icon as the fallback.
		ImageLoaderUtils.getinstance(context).getRoundedImage(my_imageview,
				ImageUrlUtils.getQiNiuUrl(order.getCpic(), 12, BaseActivity.deviceWidth,
						BaseActivity.deviceHeight), R.drawable.square_default_icon, 5);
		title_textview.setText(order.getActivity_name());
		// The quantity is shown after "数量:" (quantity), for example "数量:2".
		count_textview.setText("数量:" + order.getCount());
		// The price is shown after a fullwidth yen sign, for example "￥30".
		price_textview.setText("￥"+order.getPrice());
		
		// is_pay must not be null. "0" shows the pay button and "1" hands the decision to
		// allow_cancel. Any other value leaves the button exactly as the previous bind of this
		// cell left it.
		if(order.getIs_pay().equals("0")){
			//未付款
			pay_button.setText("付款");
			pay_button.setBackgroundResource(R.drawable.btn_payment);
		}else if(order.getIs_pay().equals("1")){
			//已付款
			MLog.i("ssss",order.getIs_pay() + order.getActivity_name());
			
			MLog.i("ssss",order.getAllow_cancel());
			// allow_cancel must not be null. "0" means paid and not cancellable, "3" refunded and
			// "2" refund in progress, all three with btn_refunded. Any other value offers a refund
			// with btn_payment.
			if(order.getAllow_cancel().equals("0")){
				// 不可取消 
				pay_button.setText("已付款");
				pay_button.setBackgroundResource(R.drawable.btn_refunded);
			}else if(order.getAllow_cancel().equals("3")){
				// 已退款 
				pay_button.setText("已退款");
				pay_button.setBackgroundResource(R.drawable.btn_refunded);
			}else if(order.getAllow_cancel().equals("2")){
				// 退款中
				pay_button.setText("退款中");
				pay_button.setBackgroundResource(R.drawable.btn_refunded);
			}else{
				//可取消 
				pay_button.setText("退款");
				pay_button.setBackgroundResource(R.drawable.btn_payment);
			}
		}
		
	}

}
