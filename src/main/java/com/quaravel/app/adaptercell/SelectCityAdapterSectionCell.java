/*
 * Shows a section header in the city picker, turning a section key into heading text.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaravel.app.R;

public class SelectCityAdapterSectionCell extends BaseCell {

	private TextView sectionTextView;

	public SelectCityAdapterSectionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectCityAdapterSectionCell(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setcontent(R.layout.cell_selectcitysection);
		sectionTextView = (TextView) findViewById(R.id.cell_selectcitysection_cityname_text);
	}

	@Override
	public void bindData(Object obj) throws Exception {
		String str = "";
		// "$" becomes the popular-cities heading and "GPS" the GPS-located-city heading; any other
		// key shows as is, so "B" stays "B", and a null key becomes the text "null" through the
		// concatenation below.
		if ("$".equals((String) obj)) {
			str = "热门城市";
		} else if ("GPS".equals((String) obj)) {
			str = "GPS定位城市";
		} else {
			str = (String) obj;
		}
		sectionTextView.setText("" + str);
	}

}
