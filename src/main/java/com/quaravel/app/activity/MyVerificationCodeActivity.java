/*
 * Shows an activity verification code fetched for the activity_id passed in the intent: an image,
 * a title, the code text and a used or unused status button. initData shows a loading dialog and
 * sends "requestMyVerify"; handleActionSuccess closes it, reveals info_view and stores the
 * MyVerify result that the enlarged-image dialog in onClick later reads. The Handler and
 * setExpireTime form a 60-second countdown whose timer thread posts messages, so label updates run
 * on the handler's thread.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.models.MyVerify;
import com.quaravel.app.models.Verify;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyVerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView my_imageview;
    private TextView title_textview, code_textview, get_code;
    private Button status_button;
    private CheckBox termsservice_checkbox;
    private View info_view;
    private EditText phone_edit, invitationcode_edit, password_edit, againpassword_edit, code_edit;
    private Verify vrify;
    private int time;
    private Boolean isChangePassword = false;
    private final int RE_ISSUED_WAIT = 3, RE_ISSUED = 4;
    private RequestPersonalInformationPorvider porvider;
    private MyVerify myVerify;

    @Override
    public void initViewFromXML() throws Exception {
        // Registers this activity in the screen manager's cache stack.
        ScreenManager.getScreenManager().pushCacheActivityStack(this);
        setContent(R.layout.myverificationcode);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("查看活动验证码");

        my_imageview = (ImageView) findViewById(R.id.my_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        code_textview = (TextView) findViewById(R.id.code_textview);
        status_button = (Button) findViewById(R.id.status_button);
        info_view = findViewById(R.id.info_view);

    }

    @Override
    public void initData() throws Exception {
        porvider = new RequestPersonalInformationPorvider(this, this);
        showLoadingDialog();
        porvider.requestMyVerify("requestMyVerify", getIntent().getStringExtra("activity_id"));
    }

    @Override
    public void fillView() {
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        info_view.setOnClickListener(this);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        dismissDialog();
        // info_view becomes visible only here, after myVerify is assigned, and its click handler
        // reads myVerify.
        info_view.setVisibility(View.VISIBLE);
        myVerify = (MyVerify) object;
        ImageLoaderUtils.getinstance(this).getImage(my_imageview, myVerify.getCode_img());
        title_textview.setText(myVerify.getTitle());
        code_textview.setText(myVerify.getCode());
        // An is_used value of "0" maps to unused; any other value is shown as used.
        if (myVerify.getIs_used().equals("0")) {
            status_button.setText("未使用");
            status_button.setBackgroundResource(R.drawable.payment);
        } else {
            status_button.setText("已使用");
            status_button.setBackgroundResource(R.drawable.refunded);
        }
    }


    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * activity, and handleMessage runs there even when messages come from the Timer thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast(msg.obj.toString());
                    break;
                case 1:
                    // 获取验证码成功
                    showToast(msg.obj.toString());
                    setExpireTime();
                    break;
                // Shows the remaining seconds of the countdown.
                case RE_ISSUED_WAIT:

                    get_code.setText(time + "秒");
                    break;
                case RE_ISSUED:
                    get_code.setText(" 重发验证  ");

                    break;
                case 5:
                    showToast("注册成功请登录");
                    finish();
                    break;


            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_view:
            // Both the back view and submit_bt close the screen.
            case R.id.submit_bt:
                finish();
                break;
            case R.id.info_view:
                final AlertDialog mdialog = new AlertDialog.Builder(this).create();
                // show() comes before the content view is set because the AlertDialog builds its
                // window content when shown; the custom view is then placed on the window
                // directly.
                mdialog.show();
                final View mView = View.inflate(this, R.layout.dialog_big_img, null);
                mdialog.setCanceledOnTouchOutside(true);
                mdialog.setContentView(mView);
                Window window = mdialog.getWindow();
                window.setContentView(mView);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The enlarged dialog is 100 px narrower than the device and half its height, e.g.
                // 980 by 960 on a 1080 by 1920 screen.
                layoutParams.width = deviceWidth - 100;
                layoutParams.height = deviceHeight / 2;
                window.setAttributes(layoutParams);
                ImageLoaderUtils.getinstance(this).getImage((ImageView) mView.findViewById(R.id.big_img), myVerify.getCode_img());
                break;
            default:
                break;
        }

    }

    /***
     * 设置验证码的有效时长
     */
    public void setExpireTime() {
        // Cancelling a running timer first keeps two countdowns from decrementing time together.
        if (timer != null)
            timer.cancel();
        time = 60;
        TimerTask task = new TimerTask() {
            public void run() {
                // The task fires at once and then every second, so the first tick shows 59 and the
                // 60th tick reaches 0, cancels the timer and sends RE_ISSUED.
                time--;
                if (time > 0) {
                    mHandler.sendEmptyMessage(RE_ISSUED_WAIT);
                } else {
                    if (timer != null)
                        timer.cancel();
                    mHandler.sendEmptyMessage(RE_ISSUED);
                }
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Shared between setExpireTime and the timer task, which cancels it from the timer thread when
     * time runs out.
     */
    private Timer timer;

}
