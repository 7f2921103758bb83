/*
 * Sets up a chat screen from the chat layouts and keeps references to the title views; data
 * loading, filling and listeners are empty here.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;

public class SingleChatActivity extends BaseActivity {
	private ImageView titlebar_left_view=null;
	private ImageView titlebar_right_view=null;
	private TextView title_center_textView=null;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.chat_content);
		setTitleBar(R.layout.chat_title_view);
		titlebar_left_view=(ImageView) findViewById(R.id.titlebar_left_view);
		titlebar_right_view=(ImageView) findViewById(R.id.titlebar_right_view);
		// INVISIBLE keeps the right button's layout space while hiding it.
		titlebar_right_view.setVisibility(View.INVISIBLE);
		title_center_textView=(TextView) findViewById(R.id.title_center_textView);
		
		
	}

	@Override
	public void initData() {

	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() {

	}

}
