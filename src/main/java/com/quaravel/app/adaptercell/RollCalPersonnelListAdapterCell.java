/*
 * Renders one person row of a roll-call list from a SignList record. initView inflates the row
 * layout and keeps the avatar, name, distance text and sign button; bindData then fills them,
 * loading the avatar through ImageLoaderUtils and switching the row by the record's is_pointed
 * flag, so initView has to run before bindData.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.SignList;
import com.quaravel.app.utils.ImageLoaderUtils;

public class RollCalPersonnelListAdapterCell extends BaseCell {
	private ImageView my_imageview;

	private TextView name_textview;
	public TextView distance_textview;

	public Button sign_button;
	public TextView details_textview;
	public TextView phone_textview;

	/**
	 * Kept for the ImageLoaderUtils call in bindData; both constructors set it after the super
	 * call.
	 */
	private Context context;

	public RollCalPersonnelListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RollCalPersonnelListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.rollcalpersonnellist_listitem);
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		name_textview = (TextView) this.findViewById(R.id.name_textview);
		distance_textview = (TextView) this.findViewById(R.id.distance_textview);
		sign_button = (Button) this.findViewById(R.id.sign_button);
	}

	@Override
	public void bindData(Object obj) throws Exception {

		SignList member = (SignList) obj;
		ImageLoaderUtils.getinstance(context).getImage(my_imageview, member.getAvatar());
		name_textview.setText(member.getUname());

		// Only the exact string "1" counts as checked in; "0", "" or any other value takes the
		// else branch, and a null flag throws NullPointerException out of bindData.
		if (member.getIs_pointed().equals("1")) {
			distance_textview.setText(member.getMtime());
			sign_button.setText("已点到");
			sign_button.setBackgroundResource(R.drawable.btn_refunded);
		} else {
			// Clearing the text keeps an mtime from a previously bound checked-in record from
			// staying on this row.
			distance_textview.setText("");
			sign_button.setText("点到");
			sign_button.setBackgroundResource(R.drawable.common_red_bt_selector);
		}
	}

}
