/*
 * Builds one row of an activity list with a picture, name, counts, dates and location, and adjusts
 * buttons and click targets by selectType. The constructors store width and selectType, but
 * initView has already run from BaseCell's constructor with width still 0, so bindData sizes the
 * picture again before loading it. selectType 0 makes the count area open
 * MyVerificationCodeActivity, any other value opens ActivitiesPersonnelActivity, and 2 also hides
 * the counters and shows the like icon. Activities whose type_id is "145" swap the private-chat
 * mark for tv_meet and show only a start date.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.activity.ActivitiesPersonnelActivity;
import com.quaravel.app.activity.ActivityCommentListActivity;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.activity.MyVerificationCodeActivity;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.ui.juba.activity.activity.LikePersonsActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Tools;

public class ActivityListAdapterCell extends BaseCell {

    private ImageView my_imageview;
    private TextView count_textview;
    private TextView main_textview;
    private TextView negative_textview;
    private TextView state_textview;
    private TextView data_textview;
    private TextView address_textview;
    private TextView local_textview;
    public RelativeLayout count_ll;
    public View huixian;
    public TextView pay_button;
    private TextView tv_meet;
    /**
     * Row mode, 0 unless the three-argument constructor sets it; the code tells apart 0, 1 and
     * everything else, and 2 also changes the counters.
     */
    int selectType = 0;
    private LinearLayout linear_num;

    private TextView like_textview;
    private ImageView like_iv;
    private RelativeLayout private_chat_mark;
    private RelativeLayout group_chat_mark;
    private Context context;
    /**
     * Width the picture is scaled from; it is still 0 when initView runs.
     */
    private int width = 0;

    public ActivityListAdapterCell(Context context, int width) {
        super(context);
        this.context = context;
        this.width = width;
    }

    public ActivityListAdapterCell(Context context, int selectType, int width) {
        super(context);
        this.context = context;
        this.selectType = selectType;
        this.width = width;
    }

    @Override
    protected void initView() {
        // 加载布局
        setcontent(R.layout.activity_new_listitem);
        pay_button = (TextView) findViewById(R.id.status_button);

        my_imageview = (ImageView) findViewById(R.id.my_imageview);
        // With width still 0 at this point these params come out 0 by 0; bindData sets the real
        // size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) my_imageview.getLayoutParams();
        layoutParams.width = (int) (width * 1.0 * 320 / 720);
        layoutParams.height = (int) (width * 1.0 * 245 / 720);
        my_imageview.setLayoutParams(layoutParams);
        private_chat_mark = (RelativeLayout) findViewById(R.id.private_chat_mark);
        tv_meet = (TextView) findViewById(R.id.tv_meet);
        like_textview = (TextView) findViewById(R.id.like_textview);
        count_textview = (TextView) findViewById(R.id.count_textview);
        main_textview = (TextView) findViewById(R.id.main_textview);
        negative_textview = (TextView) findViewById(R.id.negative_textview);
        negative_textview.setVisibility(View.GONE);
        state_textview = (TextView) findViewById(R.id.state_textview);
        data_textview = (TextView) findViewById(R.id.data_textview);
        address_textview = (TextView) findViewById(R.id.address_textview);
        local_textview = (TextView) findViewById(R.id.local_textview);
        count_ll = (RelativeLayout) findViewById(R.id.count_ll);
        huixian = findViewById(R.id.huixian);
        linear_num = (LinearLayout) findViewById(R.id.linear_num);
        like_iv = (ImageView) findViewById(R.id.like_iv);
        group_chat_mark = (RelativeLayout) findViewById(R.id.group_chat_mark);
    }

    @Override
    public void bindData(Object object) throws Exception {
        final MyActivity myActivity = (MyActivity) object;
        // 图片自适应
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) my_imageview.getLayoutParams();
        layoutParams.width = (int) (1.0 * width * 320 / 720);
        layoutParams.height = (int) (1.0 * width * 245 / 720);
        my_imageview.setLayoutParams(layoutParams);

        ImageLoaderUtils.getinstance(context).getImage(my_imageview, ImageUrlUtils.getQiNiuUrl(myActivity.getCpic(), 13, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.square_default_icon);
        // type_id "145" shows tv_meet in place of the private-chat mark; for selectType 2 tv_meet
        // is hidden again further down, and that later step wins.
        if (myActivity.getType_id().equals("145")) {
            private_chat_mark.setVisibility(View.GONE);
            tv_meet.setVisibility(View.VISIBLE);
        } else {
            private_chat_mark.setVisibility(View.VISIBLE);
            tv_meet.setVisibility(View.GONE);
        }
        pay_button = (TextView) findViewById(R.id.status_button);

        like_textview.setText("喜欢数 " + myActivity.getCollect_count());
        // Mode 0 labels the count area with fixed text instead of the apply count.
        if (selectType == 0) {
            count_textview.setText("验证码");
        } else {
            count_textview.setText("报名数 " + myActivity.getApply_count());
        }
        main_textview.setText(myActivity.getF_name());
        negative_textview.setText(myActivity.getS_name());
        state_textview.setText("评论数 " + myActivity.getCommentCount());

        // A null or non-numeric start or end time makes Long.valueOf throw; the date is then
        // cleared and the error logged rather than passed on.
        try {
            String s_time = Tools.formatyyMMdd(Long.valueOf(myActivity.getS_time()));
            String end_time = Tools.formatyyMMdd(Long.valueOf(myActivity.getE_time()));

            // Only the part before the first space of each formatted time is shown, for both start
            // and end.
            String[] s_timeArray = s_time.split(" ");
            String[] e_timeArray = end_time.split(" ");

            // Type 145 shows a single date; other types show start--end.
            if (myActivity.getType_id().equals("145")) {
                data_textview.setText(s_timeArray[0]);
            } else {
                data_textview.setText(s_timeArray[0] + "--" + e_timeArray[0]);
            }
        } catch (Exception e) {
            data_textview.setText("");
            MLog.e("lgh", "加载出错" + e.toString());
        }

        address_textview.setText(myActivity.getLocation());
        local_textview.setText(myActivity.getDistance());

        // The status button appears only when MyActivityActivity.getCheckuid() equals the current
        // UserInfo uid; mode 0 labels it for verification codes, mode 1 for viewing participants,
        // other modes keep it INVISIBLE so its space stays, while a different uid removes it with
        // GONE.
        if (selectType == 0) {
            if (MyActivityActivity.getCheckuid().equals(UserInfo.getInstance().getUid())) {
                pay_button.setVisibility(View.VISIBLE);
                pay_button.setText("活动验证码");
            } else {
                pay_button.setVisibility(View.GONE);
            }
        } else if (selectType == 1) {
            if (MyActivityActivity.getCheckuid().equals(UserInfo.getInstance().getUid())) {
                pay_button.setVisibility(View.VISIBLE);
                pay_button.setText("查看活动人员");
            } else {
                pay_button.setVisibility(View.GONE);
            }
        } else {
            if (MyActivityActivity.getCheckuid().equals(UserInfo.getInstance().getUid())) {
                pay_button.setVisibility(View.INVISIBLE);

            } else {
                pay_button.setVisibility(View.GONE);
            }
        }
        // A new listener per bind captures this row's activity id.
        count_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (selectType != 0) {
                    Intent intent = new Intent(context, ActivitiesPersonnelActivity.class);
                    intent.putExtra("activity_id", myActivity.getActivity_id());
                    context.startActivity(intent);
                } else {
                    if (selectType == 0) {
                        Intent intent = new Intent(context, MyVerificationCodeActivity.class);
                        intent.putExtra("activity_id", myActivity.getActivity_id());
                        context.startActivity(intent);
                    }

                }

            }
        });

        // Mode 2 hides huixian, the counters and tv_meet and shows the like icon with its clicked
        // image; other modes set huixian and the counters visible, so the result doesn't depend on
        // an earlier bind.
        if (selectType == 2) {
            huixian.setVisibility(View.GONE);
            linear_num.setVisibility(View.GONE);
            tv_meet.setVisibility(View.GONE);
            like_iv.setVisibility(View.VISIBLE);
            like_iv.setImageResource(R.drawable.home_like_click);

        } else {
            huixian.setVisibility(View.VISIBLE);
            linear_num.setVisibility(View.VISIBLE);
        }
        // score_average is parsed to a float only when the mark is tapped, and passed with the
        // activity id and name to ActivityCommentListActivity.
        group_chat_mark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ActivityCommentListActivity.class);
                intent.putExtra("activity_id", myActivity.getActivity_id());
                intent.putExtra("fname", myActivity.getF_name());
                float score = Float.valueOf(myActivity.getScore_average());
                intent.putExtra("score", score);

                context.startActivity(intent);

            }
        });
        private_chat_mark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A non-null, non-empty apply_users list opens LikePersonsActivity with it;
                // otherwise a toast says no one likes the activity yet, worded for the user's own
                // activity in mode 0.
                if (myActivity.getApply_users() != null && myActivity.getApply_users().size() > 0)
                {
                    Intent intent = new Intent(context, LikePersonsActivity.class);
                    intent.putExtra("apply_users", myActivity.getApply_users());
                    context.startActivity(intent);
                } else {
                    if (selectType == 0) {
                        Toast.makeText(context, "您发布的活动还没有喜欢的人", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "这个活动还没有喜欢的人", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }

}
