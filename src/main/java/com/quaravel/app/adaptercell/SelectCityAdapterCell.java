/*
 * Shows one city name as a list row: initView inflates the cell layout and finds its text view,
 * and bindData writes the given object into it.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaravel.app.R;

public class SelectCityAdapterCell extends BaseCell {

	private TextView cityNameTextView;

	public SelectCityAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectCityAdapterCell(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setcontent(R.layout.cell_selectcity);
		cityNameTextView = (TextView) findViewById(R.id.cell_selectcity_cityname_text);
	}

	@Override
	public void bindData(Object obj) throws Exception {
		// The bound object has to be a String; anything else throws ClassCastException.
		cityNameTextView.setText((String) obj);
	}

}
