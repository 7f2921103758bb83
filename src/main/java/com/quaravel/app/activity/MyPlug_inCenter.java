/*
 * Plugin-centre screen: it sets its layout and title, then wires the back button to finish and the
 * shake entry to open ShakeDrawActivity.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 我的插件中心
 *
 */
public class MyPlug_inCenter extends BaseActivity implements View.OnClickListener {

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.mypluein_center);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("我的插件中心");
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void fillView() throws Exception {
        // Click listeners are attached in fillView; initListener is left empty.
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        findViewById(R.id.my_yao_yi_yao).setOnClickListener(this);
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.my_yao_yi_yao:
                // Started as a plain activity with no extras and no result expected.
                Intent it = new Intent(MyPlug_inCenter.this, ShakeDrawActivity.class);
                startActivity(it);
                break;
        }
    }
}
