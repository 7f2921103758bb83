/*
 * Renders one roll-call place row from a Place record: the place name and ctime go into two text
 * views, and the is_pointed flag picks one of two looks. When the flag is "1" the first icon is
 * hidden, the second shown, both texts take one fixed color and the button reads as already
 * called; otherwise the icons swap back, the texts take the other color and the button offers to
 * call.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Place;

public class RollCallListAdapterCell extends BaseCell{
private ImageView my_imageview,my_imageview2;

private TextView name_textview, time_textview;
public TextView distance_textview;

public Button sign_button;

private Context context;
private int position = 0;

public RollCallListAdapterCell(Context context) {
	super(context);
	this.context = context;
}
/**
 * Records a position for this cell; the other two constructors leave position at 0.
 */
public RollCallListAdapterCell(Context context,int position) {
	super(context);
	this.context = context;
	this.position = position;
}
public RollCallListAdapterCell(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
}

@Override
protected void initView() {
	setcontent(R.layout.rollcall_listitem);
	sign_button = (Button) this.findViewById(R.id.sign_button);
	my_imageview=(ImageView) findViewById(R.id.my_imageview);
	name_textview = (TextView) this.findViewById(R.id.name_textview);
	time_textview = (TextView) this.findViewById(R.id.time_textview);
	my_imageview2 = (ImageView) findViewById(R.id.my_imageview2);
}

@Override
public void bindData(Object obj) throws Exception {
	Place place = (Place) obj;
	sign_button = (Button) this.findViewById(R.id.sign_button);
	name_textview.setText(place.getPlace_name());
	time_textview.setText(place.getCtime());
	
	// Both branches set visibility, text colors, label and background explicitly, so rebinding a
	// cell from one state to the other leaves nothing behind; only "1" counts as done, and a null
	// flag throws NullPointerException.
	if(place.getIs_pointed().equals("1")){
		my_imageview.setVisibility(View.GONE);
		my_imageview2.setVisibility(View.VISIBLE);
		name_textview.setTextColor(Color.parseColor("#b4b4b4"));
		time_textview.setTextColor(Color.parseColor("#b4b4b4"));
		sign_button.setText("已点名");
		sign_button.setBackgroundResource(R.drawable.btn_refunded);
	}else{
		my_imageview.setVisibility(View.VISIBLE);
		my_imageview2.setVisibility(View.GONE);
		name_textview.setTextColor(Color.parseColor("#01a108"));
		time_textview.setTextColor(Color.parseColor("#01a108"));
		sign_button.setText("点名");
		sign_button.setBackgroundResource(R.drawable.common_red_bt_selector);
	}

}

}
