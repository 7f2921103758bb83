/*
 * Shows the about screen: a title bar, an icon a fifth of the screen width wide, the installed
 * version name, and a tall background image. All views are built in initViewFromXML. The only
 * listener is on the title bar's left view, and tapping it closes the screen.
 */
package com.quaravel.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.BitmapUtils;

/**
 * 关于聚吧
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void initViewFromXML() throws Exception {

        setContent(R.layout.about);

        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("关于聚吧");

        ImageView icon_view = (ImageView) findViewById(R.id.icon_view);
        // Square icon sized from screen width; a deviceWidth of 1080 gives a 216 by 216 icon.
        icon_view.setLayoutParams(new LinearLayout.LayoutParams((int) (deviceWidth * 0.2), (int) (deviceWidth * 0.2)));
        TextView version_text = (TextView) findViewById(R.id.version_text);
        PackageManager packageManager = getPackageManager();
        try {
            // Only versionName is read, so flags 0 is enough; if the package lookup fails, the
            // text falls back to "v1.0".
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version_text.setText("v" + packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version_text.setText("v1.0");
        }

        Bitmap btp = BitmapUtils.creatBitmap(R.drawable.about_bg);
        // Height is 1.3 times the width, so a 1080 px wide screen gets a 1404 px tall image.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceWidth * 1.3));

        ImageView image = new ImageView(this);
        image.setLayoutParams(lp);
        image.setImageBitmap(btp);

        // FIT_XY stretches the bitmap to the full width and 1.3× height without keeping its aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout re = (RelativeLayout) findViewById(R.id.parentView);
        // The image is added as the last child of the RelativeLayout, so it draws above the
        // children declared earlier.
        re.addView(image);

    }

    @Override
    public void initData() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
    }

    @Override
    public void onClick(View view) {
        // Only the back view in the title bar is handled; clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



}
