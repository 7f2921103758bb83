/*
 * Shows another user's profile screen in one of two layouts, chosen by which fill method
 * TalentController calls once its data arrives. fillViewByGeneralData shows a scroll view with
 * short lists of that user's activities, groups and posts. fillViewByExpertData shows a drawer
 * layout whose sticky-header list, fed through TalentBaseAdapter, pages through the user's ongoing
 * or finished activities. initViewFromXML reads the "uid" extra, starts the first load and wires
 * up the sticky list. Both fill paths rebind the shared view fields to their own layout before
 * fillViewInfo writes the common profile data into them. Clicks open related screens or chat, or
 * show controller dialogs whose outcomes come back through AddFriend_or_AddUserblack.
 */
package com.quaravel.app.ui.others.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.GroupChatActivity;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.HisGroupsActivity;
import com.quaravel.app.customview.OrientationScrollView;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.ui.discover.activity.DynamicInfoActivity;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.activity.TalentBaseAdapter.ITalentAdapterListener;
import com.quaravel.app.ui.others.activity.stickheader.StickyListHeadersListView;
import com.quaravel.app.ui.others.activity.stickheader.StickyListHeadersListView.OnHeaderClickListener;
import com.quaravel.app.ui.others.activity.stickheader.StickyListHeadersListView.OnStickyHeaderChangedListener;
import com.quaravel.app.ui.others.activity.stickheader.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;
import com.quaravel.app.ui.others.adapter.HisGroupLvAdapter;
import com.quaravel.app.ui.others.adapter.OtherActivityListviewAdapter;
import com.quaravel.app.ui.others.adapter.OthersDynamicAdapter;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:达人页面
 */
public class TalentActivity extends BaseActivity implements OnItemClickListener, OnHeaderClickListener, OnStickyHeaderOffsetChangedListener, OnStickyHeaderChangedListener, OnClickListener, ITalentAdapterListener, OnScrollListener {
    // 是否要淡化header View
    private boolean mFadeHeader = true;
    /**
     * Used by the expert layout. Its position 0 is mLayoutHeader, so adapter item n sits at list
     * position n + 1.
     */
    private StickyListHeadersListView mStickyList;
    /**
     * Inflated from talent_list_header. In expert mode every profile field is looked up inside
     * this view, not in the activity layout.
     */
    private FrameLayout mLayoutHeader;
    /**
     * Holds both the ongoing and the finished activity sets; changeTypeData chooses which one the
     * list shows.
     */
    private TalentBaseAdapter mAdapter;
    /**
     * Built with this activity so it can run the loads and dialogs and report back through the
     * fill methods and AddFriend_or_AddUserblack.
     */
    private TalentController mTalentController;
    /**
     * This field and the view fields below it are reassigned by whichever fill method runs, so
     * they point either into mGeneralUserLayout or into mLayoutHeader; fillViewInfo writes only
     * after that rebinding.
     */
    private ImageView img_bg;// 用户背景图
    private RoundImageView img_head;// 用户头像
    private TextView userName;
    private Personal_Data mData;
    private DrawerLayout mTalentLayout;
    private RelativeLayout mGeneralUserLayout;
    /**
     * Add-friend prompt, hidden by fillViewInfo when the data's is_friend is "1".
     */
    private TextView isfriend;
    private TextView groupNum;
    private TextView dynamicNum;
    private TextView friendNum;
    private TextView actNum;// 发起活动数量
    private TextView intro;
    private TextView sign;
    /**
     * Static, and within this class they hide BaseActivity's fields of the same name. They are
     * rewritten in initViewFromXML and handed to the group and post adapters.
     */
    public static int deviceWidth;
    public static int deviceHeight;
    private LinearLayout linear_group;// 取到群组数量的线性布局
    private LinearLayout linear_dynamic;// 点击取到动态数量的线性布局
    private LinearLayout linear_act;// 点击取到发起活动数量的线性布局
    private NoScrollListView dynamic_listView;
    private NoScrollListView group_listView;
    private NoScrollListView act_listView;
    private ImageView returniv;// 返回按钮
    private ImageView more_iv;// 右边更多按钮
    private ActionBarDrawerToggle mDrawerToggle;
    private OrientationScrollView scrollView;
    private TextView tvTitle;
    private LinearLayout act_seemore;// 查看发起的活动
    private LinearLayout group_seemore;// 查看加入的群聊
    private LinearLayout dynamic_seemore;// 查看动态
    private Button chat;// 底部聊天按钮
    private ScoreBar sb;// 用户评分星星的背景
    // 空dom对象，没有列表数据的时候显示
    private TextView act_none;
    private TextView group_none;
    private TextView dynamic_none;
    /**
     * True selects the ongoing tab and mCurPage, false the finished tab and mOveredPage; also
     * tells the adapter which set to show.
     */
    private boolean mOngoingActivity = true;
    /**
     * Page counter for ongoing activities, starting at 1; loadmore advances it independently of
     * mOveredPage.
     */
    private int mCurPage = 1;
    /**
     * Page counter for finished activities; the first finished page is requested only when the
     * finished tab is first opened.
     */
    private int mOveredPage = 1;
    /**
     * Page size sent with every load; loadmore's threshold of 10 matches it.
     */
    private int mPageRecord = 10;
    /**
     * The most recent page delivered to fillViewByExpertData; its size decides whether loadmore
     * requests another page.
     */
    private List<MyActivity> f_data;
    /**
     * Target user's id from the "uid" extra; passed to every load and to each child screen opened
     * from onClick.
     */
    private String m_uid_other;
    /**
     * Sent unchanged to the chat screen as the "recevier_avatar" extra.
     */
    public String recevier_avatar = "";// 对方的头像图片

    /**
     * Left empty, like fillView and initListener below; all setup for this screen happens in
     * initViewFromXML.
     */
    @Override
    public void initData() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
    }

    /**
     * Last visible list position, header included; written by onScroll and compared in
     * onScrollStateChanged.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.talent_main);
        setTitleBar(R.layout.titlebar_discover);
        showLoadingDialog();
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left_iv);// 返回按钮
        ImageView imageViewRight = (ImageView) findViewById(R.id.right_iv);// 更多
        tvTitle = (TextView) findViewById(R.id.discover_title_tv);
        chat = (Button) findViewById(R.id.chat);
        imageViewRight.setVisibility(View.VISIBLE);
        imageViewLeft.setVisibility(View.VISIBLE);
        imageViewRight.setImageResource(R.drawable.personal_more);
        imageViewLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageViewRight.setOnClickListener(this);
        chat.setOnClickListener(this);
        // Screen size comes from the deprecated Display getters and is stored in the static fields
        // for the adapters built later.
        WindowManager mWindowManager = getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        mTalentController = new TalentController(this);
        // The same uid drives the first load here and every later load and navigation.
        m_uid_other = getIntent().getStringExtra("uid");
        // First request: ongoing activities, page 1, 10 per page.
        mTalentController.loadTalentData(m_uid_other, mOngoingActivity, mCurPage, mPageRecord);
        mAdapter = new TalentBaseAdapter(this, mTalentController, this);
        mStickyList = (StickyListHeadersListView) findViewById(R.id.list);
        mStickyList.setOnItemClickListener(this);
        mStickyList.setOnHeaderClickListener(this);
        mStickyList.setOnStickyHeaderChangedListener(this);
        mStickyList.setOnStickyHeaderOffsetChangedListener(this);
        // The header is added before setAdapter, so it takes position 0; onItemClick and
        // onScrollStateChanged both account for that shift.
        mLayoutHeader = (FrameLayout) getLayoutInflater().inflate(R.layout.talent_list_header, null);
        mStickyList.addHeaderView(mLayoutHeader);
        mStickyList.setDrawingListUnderStickyHeader(true);
        mStickyList.setAreHeadersSticky(true);
        mStickyList.setAdapter(mAdapter);
        mStickyList.setOnScrollListener(this);
        mTalentLayout = (DrawerLayout) findViewById(R.id.rl_talent_user);
        Button talent_chat = (Button) mTalentLayout.findViewById(R.id.chat_talent);
        talent_chat.setOnClickListener(this);
        // The toggle is later synced in onPostCreate and told of configuration changes, so it must
        // exist before either runs.
        mDrawerToggle = new ActionBarDrawerToggle(this, mTalentLayout, R.drawable.ic_launcher, R.string.drawer_open, R.string.drawer_close);
        mTalentLayout.setDrawerListener(mDrawerToggle);
        // Pins the sticky header with a negative top offset of 20 pixels.
        mStickyList.setStickyHeaderTopOffset(-20);
        mGeneralUserLayout = (RelativeLayout) findViewById(R.id.rl_general_user);
        scrollView = (OrientationScrollView) findViewById(R.id.scroll);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Relies on initViewFromXML having already created mDrawerToggle; a null toggle here would
        // throw.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is mLayoutHeader. Any other position maps to adapter item position - 1, so
        // tapping position 3 opens adapter item 2.
        if (position == 0) {// 第0项是列表头部，不处理
        } else {// 否则点击活动列表事件
            MyActivity myActivity = (MyActivity) mAdapter.getItem(position - 1);
            // A null item is ignored rather than opening the detail screen.
            if (myActivity != null) {
                Intent intent = new Intent(this, ActivityInfoActivity.class);
                intent.putExtra("activity_id", myActivity.getActivity_id());
                startActivity(intent);
            }
        }

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        // Alpha falls as the next header pushes in: an offset of 30 on a header measured 120 high
        // gives 1 - 0.25 = 0.75. setAlpha needs Honeycomb or later, hence the version check.
        if (mFadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Restores full opacity when a new header becomes sticky, so a header faded by
        // onStickyHeaderOffsetChanged does not stay faded.
        header.setAlpha(1);
    }

    @SuppressWarnings("deprecation")
    public void fillViewByGeneralData(final Personal_Data data, final List<MyActivity> act_data, final List<DynamicInfo> dynamic_data, final List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_data, int act_count,
                                      int dynamic_count, int group_count) {
        // Kept for onClick and chat, which read the friend, blacklist and chat-name fields from
        // it.
        mData = data;
        tvTitle.setText("");
        mGeneralUserLayout.setVisibility(View.VISIBLE);
        // General mode hides the expert drawer layout entirely and shows the scroll view instead.
        mTalentLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        returniv = (ImageView) findViewById(R.id.back);
        returniv.setFocusable(true);
        returniv.setFocusableInTouchMode(true);
        returniv.requestFocus();
        more_iv = (ImageView) findViewById(R.id.more);
        img_bg = (ImageView) mGeneralUserLayout.findViewById(R.id.img_bg);
        img_head = (RoundImageView) mGeneralUserLayout.findViewById(R.id.img_head);
        userName = (TextView) mGeneralUserLayout.findViewById(R.id.userName);
        actNum = (TextView) mGeneralUserLayout.findViewById(R.id.actNum);
        groupNum = (TextView) mGeneralUserLayout.findViewById(R.id.groupNum);
        dynamicNum = (TextView) mGeneralUserLayout.findViewById(R.id.dynamicNum);
        sign = (TextView) mGeneralUserLayout.findViewById(R.id.sign);
        friendNum = (TextView) mGeneralUserLayout.findViewById(R.id.friendNum);
        isfriend = (TextView) mGeneralUserLayout.findViewById(R.id.is_friend);
        linear_act = (LinearLayout) mGeneralUserLayout.findViewById(R.id.linear_act);
        linear_group = (LinearLayout) mGeneralUserLayout.findViewById(R.id.linear_group);
        linear_dynamic = (LinearLayout) mGeneralUserLayout.findViewById(R.id.linear_dynamic);
        // The three preview lists, their "see more" rows and the empty-state labels are found at
        // activity level, not inside mGeneralUserLayout.
        act_listView = (NoScrollListView) findViewById(R.id.activity_listview);
        group_listView = (NoScrollListView) findViewById(R.id.group_listview);
        dynamic_listView = (NoScrollListView) findViewById(R.id.dynamic_listview);
        // 查看更多
        act_seemore = (LinearLayout) findViewById(R.id.see_more_act);
        group_seemore = (LinearLayout) findViewById(R.id.see_more_group);
        dynamic_seemore = (LinearLayout) findViewById(R.id.see_more_dyn);
        sb = (ScoreBar) findViewById(R.id.sb);
        intro = (TextView) findViewById(R.id.intro);
        act_none = (TextView) findViewById(R.id.act_none);
        group_none = (TextView) findViewById(R.id.group_none);
        dynamic_none = (TextView) findViewById(R.id.dynamic_none);
        // 设置点击监听
        returniv.setOnClickListener(this);
        linear_act.setOnClickListener(this);
        linear_group.setOnClickListener(this);
        linear_dynamic.setOnClickListener(this);
        act_seemore.setOnClickListener(this);
        dynamic_seemore.setOnClickListener(this);
        group_seemore.setOnClickListener(this);
        isfriend.setOnClickListener(this);
        // 活动列表的点击监听
        act_listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TalentActivity.this, ActivityInfoActivity.class);
                intent.putExtra("activity_id", act_data.get(position).getActivity_id());
                intent.putExtra("type_id", act_data.get(position).getType_id());
                startActivity(intent);
            }
        });
        // 动态列表的点击监听
        dynamic_listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TalentActivity.this, DynamicInfoActivity.class);
                intent.putExtra("feed_id", dynamic_data.get(position).getFeed_id());
                intent.putExtra("info", dynamic_data.get(position));
                startActivity(intent);
            }
        });
        // 群组列表的点击监听
        group_listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TalentActivity.this, GroupDetailActivity.class);
                intent.putExtra("group_id", group_data.get(position).getGroup_id());
                startActivity(intent);
            }
        });
        // 填充信息
        fillViewInfo(data, 2);
        // 有活动数据时显示活动列表
        if (act_data.size() > 0) {
            act_listView.setVisibility(View.VISIBLE);
            act_none.setVisibility(View.GONE);
            OtherActivityListviewAdapter mListViewAdapter = new OtherActivityListviewAdapter(this, act_data);
            act_listView.setAdapter(mListViewAdapter);
            // 如果大于3条的话显示”查看更多“
            if (act_count > 3) {
                act_seemore.setVisibility(View.VISIBLE);
            } else {
                act_seemore.setVisibility(View.GONE);
            }
        } else {// 否则
            act_listView.setVisibility(View.GONE);
            act_none.setVisibility(View.VISIBLE);
        }
        // 有群组数据时显示群组列表
        if (group_data.size() > 0) {
            group_listView.setVisibility(View.VISIBLE);
            group_none.setVisibility(View.GONE);
            HisGroupLvAdapter groupLvAdapter = new HisGroupLvAdapter(this, group_data, deviceHeight, deviceWidth);
            group_listView.setAdapter(groupLvAdapter);
            // 如果大于3条的话显示”查看更多“
            if (group_count > 3) {
                group_seemore.setVisibility(View.VISIBLE);
            } else {
                group_seemore.setVisibility(View.GONE);
            }
        } else {// 否则
            group_listView.setVisibility(View.GONE);
            group_none.setVisibility(View.VISIBLE);
        }
        // 有动态数据时显示动态列表
        if (dynamic_data.size() > 0) {
            dynamic_listView.setVisibility(View.VISIBLE);
            dynamic_none.setVisibility(View.GONE);
            // This local mAdapter hides the field of the same name, so the sticky-list adapter is
            // left untouched.
            OthersDynamicAdapter mAdapter = new OthersDynamicAdapter(1, TalentActivity.this, dynamic_data, deviceHeight, deviceWidth);
            dynamic_listView.setAdapter(mAdapter);
            // 如果大于3条的话显示”查看更多“
            if (dynamic_count > 3) {
                dynamic_seemore.setVisibility(View.VISIBLE);
            } else {
                dynamic_seemore.setVisibility(View.GONE);
            }
        } else {// 否则
            dynamic_listView.setVisibility(View.GONE);
            dynamic_none.setVisibility(View.VISIBLE);
        }
    }

    public void fillViewByExpertData(Personal_Data data, List<MyActivity> f_act_data, String is_over) {
        // Replaced on every delivered page, so loadmore always judges by the latest page.
        f_data = f_act_data;
        mData = data;
        tvTitle.setText("发起人");
        mGeneralUserLayout.setVisibility(View.GONE);
        mTalentLayout.setVisibility(View.VISIBLE);
        // Rebinds the shared fields inside mLayoutHeader. actNum and sign are not rebound here,
        // which is why fillViewInfo touches them only when tag is not 1.
        img_bg = (ImageView) mLayoutHeader.findViewById(R.id.img_bg);
        img_head = (RoundImageView) mLayoutHeader.findViewById(R.id.img_head);
        userName = (TextView) mLayoutHeader.findViewById(R.id.userName);
        returniv = (ImageView) mLayoutHeader.findViewById(R.id.back);
        more_iv = (ImageView) mLayoutHeader.findViewById(R.id.more);
        friendNum = (TextView) mLayoutHeader.findViewById(R.id.friendNum);
        isfriend = (TextView) mLayoutHeader.findViewById(R.id.is_friend);
        linear_group = (LinearLayout) mLayoutHeader.findViewById(R.id.linear_group);
        linear_dynamic = (LinearLayout) mLayoutHeader.findViewById(R.id.linear_dynamic);
        linear_act = (LinearLayout) mLayoutHeader.findViewById(R.id.linear_act);
        groupNum = (TextView) mLayoutHeader.findViewById(R.id.groupNum);
        dynamicNum = (TextView) mLayoutHeader.findViewById(R.id.dynamicNum);
        sb = (ScoreBar) mLayoutHeader.findViewById(R.id.sb);
        intro = (TextView) mLayoutHeader.findViewById(R.id.intro);
        // 填充视图
        fillViewInfo(data, 1);
        // 设置点击监听
        linear_group.setOnClickListener(this);
        linear_dynamic.setOnClickListener(this);
        isfriend.setOnClickListener(this);
        // In expert mode the star bar is clickable and opens the user's comments list.
        sb.setOnClickListener(this);
        // 填充数据
        fillTalentActivityListData(f_act_data, is_over);
    }

    /**
     * @Description:填充达人活動列表数据
     */
    private void fillTalentActivityListData(List<MyActivity> f_act_data, String is_over) {
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        mAdapter.addData((ArrayList<MyActivity>) f_act_data, is_over);
    }

    /**
     * @Description:填充数据
     */
    @SuppressWarnings("deprecation")
    private void fillViewInfo(Personal_Data data, int tag) {
        // 开启异步加载图片
        ImageLoaderUtils.getinstance(this).getImage(img_bg, ImageUrlUtils.getQiNiuUrl(data.getBg_img(), 10, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.default_image2);
        // The avatar URL uses this class's deviceWidth and deviceHeight, while the background line
        // above names BaseActivity's fields explicitly.
        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(img_head, ImageUrlUtils.getQiNiuUrl(data.getAvatar(), 9, deviceWidth, deviceHeight), R.drawable.default_head_icon2);
        // 设置用户名字
        userName.setText(data.getUname());
        // 设置群组数量
        groupNum.setText(data.getGroup_count());
        // 设置动态数量
        dynamicNum.setText(data.getFeed_count());
        // 设置好友数量
        friendNum.setText(data.getFriend_count() + "位好友");
        // Tag 1 is expert mode. An empty stars string gives 0 and "4" gives 4; a non-numeric
        // string throws NumberFormatException out of fillViewInfo.
        if (tag == 1) {
            // 设置用户达人星星数量
            sb.setVisibility(View.VISIBLE);
            int i = data.getStars().equals("") ? 0 : Integer.parseInt(data.getStars());
            sb.setNum(i);
        } else {
            sb.setVisibility(View.GONE);
        }
        // actNum is only bound in general mode, so in expert mode the whole activity-count row is
        // hidden instead.
        if (tag == 1) {
            linear_act.setVisibility(View.GONE);
        } else {
            linear_act.setVisibility(View.VISIBLE);
            // 设置发起活动数量
            actNum.setText(data.getAct_count());
        }
        // sign is only bound by fillViewByGeneralData, so it is read only when tag is not 1.
        if (tag != 1) {
            if (data.getSign().isEmpty()) {
                sign.setVisibility(View.GONE);
            } else {
                sign.setVisibility(View.VISIBLE);
                sign.setText(data.getSign());
            }
        }
        if (tag == 1) {
            // 如果描述为空的话，隐藏显示
            if (data.getIntro().isEmpty()) {
                intro.setVisibility(View.GONE);
            } else {
                intro.setVisibility(View.VISIBLE);
                // 给描述赋值
                intro.setText(data.getIntro());
            }
        } else {
            intro.setVisibility(View.GONE);
        }
        // Only the exact string "1" hides the add-friend prompt; any other value shows it.
        if (data.getIs_friend().equals("1")) {
            isfriend.setVisibility(View.GONE);
        } else {
            isfriend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each "see more" row shares a case with its count row, so both open the same list screen
        // for m_uid_other.
        switch (v.getId()) {
            case R.id.right_iv:
                // 黑名单举报
                try {
                    // Exceptions from the dialog are printed and swallowed, so the click never
                    // propagates a failure.
                    mTalentController.ShowBlackReportDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.see_more_act:// 查看更多发起的活动
            case R.id.linear_act:
                Intent intent = new Intent(TalentActivity.this, OtherActivitysActivity.class);
                intent.putExtra("uid", m_uid_other);
                startActivity(intent);
                break;
            case R.id.see_more_group:// 查看更多加入的群聊
            case R.id.linear_group:
                Intent intent2 = new Intent(TalentActivity.this, HisGroupsActivity.class);
                intent2.putExtra("uid", m_uid_other);
                startActivity(intent2);
                break;
            case R.id.see_more_dyn:// 查看更多动态
            case R.id.linear_dynamic:
                Intent intent3 = new Intent(TalentActivity.this, OthersDynamicActivity.class);
                intent3.putExtra("uid", m_uid_other);
                startActivity(intent3);
                break;
            case R.id.chat_talent:
            case R.id.chat:// 底部聊天按钮
                try {
                    chat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back:// 返回按钮
                finish();
                break;
            case R.id.sb:// 查看达人评价列表
                Intent intent_comment = new Intent(TalentActivity.this, FriendCommentsActivity.class);
                intent_comment.putExtra("user_id", m_uid_other);
                startActivity(intent_comment);
                break;
            case R.id.is_friend:// 添加好友
                // A blacklisted user cannot be added; the toast is shown and the click goes no
                // further.
                if (mData.getIs_black().equals("1")) {
                    showToast("请先将该用户移除黑名单再添加！");
                    return;
                }
                // The dialog is shown only when the user is not already a friend, matching the
                // visibility rule in fillViewInfo.
                if (!mData.getIs_friend().equals("1")) {
                    try {
                        mTalentController.ShowAddFriendsDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clickOngoing() {
        // No load is made here, because ongoing page 1 was requested in initViewFromXML.
        mOngoingActivity = true;
        mAdapter.changeTypeData(mOngoingActivity);
        mStickyList.setAreHeadersSticky(true);
    }

    @Override
    public void clickOvered() {
        mOngoingActivity = false;
        // The finished tab is fetched lazily: its first page is requested only while the adapter
        // reports a backup size of zero or less, and later switches reuse what is held.
        if (mAdapter.getBackupDataSize() <= 0) {
            mTalentController.loadTalentData(m_uid_other, mOngoingActivity, mOveredPage, mPageRecord);
        }
        mAdapter.changeTypeData(mOngoingActivity);
        mStickyList.setAreHeadersSticky(true);
    }

    /**
     * @Description:添加好友、拉黑用户或举报成功的回调
     */
    public void AddFriend_or_AddUserblack(String actionName, Object object) throws Exception {
        // Dispatches on the action name; a name matching none of the three branches does nothing.
        if (actionName.equals("AddFriend")) {// 添加好友回调
            String desc;
            try {
                // The toast text is the "desc" field of the JSON response. If the response is not
                // JSON, the error is logged and uploaded, and no toast appears.
                desc = new JSONObject(object.toString()).optString("desc");
                showToast(desc);
            } catch (JSONException e) {
                MLog.e("lgh", "添加好友出错");
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, this, "添加好友", "AddFriend");
            }
        } else if (actionName.equals("Add_Userblack")) {// 添加黑名单回调
            // The local conversation with the user's chat name is deleted before the blacklist
            // call starts.
            EMChatManager.getInstance().deleteConversation(mData.getHx_uname(), false, true);
            // The blacklist call runs on a new thread so the UI thread is not blocked. The screen
            // then finishes with RESULT_OK at once, without waiting for that thread.
            new Thread(runn).start();// 添加到黑名单
            showToast("添加黑名单成功");
            setResult(RESULT_OK);
            finish();
        } else if (actionName.equals("JuBao")) {// 举报回调
            showToast(object.toString());
        }
    }

    Runnable runn = new Runnable() {

        @Override
        public void run() {
            try {
                // Uses mData's chat name; a failure here is only printed, so the success toast has
                // already been shown.
                EMContactManager.getInstance().addUserToBlackList(mData.getHx_uname(), false);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 跳转到聊天界面
     */
    private void chat() throws Exception {
        // Nothing happens unless isLogin reports true.
        if (!isLogin())
            return;
        // mData stays null until one of the fill methods has run, so a chat tap before the data
        // arrives stops here.
        if (mData == null || TextUtils.isEmpty(mData.getHx_uname())) {
            showToast("");
            return;
        }
        Intent ii = new Intent(TalentActivity.this, GroupChatActivity.class);
        MLog.e("yyg", "用户名:" + mData.getHx_uname() + "  昵称：" + mData.getHx_nickname());
        ii.putExtra("recevier_id", mData.getHx_uname());
        ii.putExtra("recevier_name", mData.getHx_nickname());
        ii.putExtra("fid", mData.getUid());
        ii.putExtra("is_group", false);
        ii.putExtra("recevier_avatar", recevier_avatar);
        // The sender id is read from preferences and falls back to an empty value when unset.
        ii.putExtra("my_id", PreferenceHelper.getString("hx_username", ""));
        startActivity(ii);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With the header at position 0, the last adapter item sits at list position getCount().
        // For 10 items lastIndex is 10, so loading starts when scrolling stops with position 10
        // visible.
        int itemsLastIndex = mAdapter.getCount() - 1; // 数据集最后一项的索引.
        int lastIndex = itemsLastIndex + 1;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            loadmore();
        }
    }

    private void loadmore() {
        // 如果达人活动数据大于等于10条，则有更多数据可以加载
        if (f_data.size() >= 10) {
            if (mOngoingActivity) {
                mCurPage += 1;
            } else {
                mOveredPage += 1;
            }
            // Sends whichever counter belongs to the current tab, just incremented above.
            mTalentController.loadTalentData(m_uid_other, mOngoingActivity, mOngoingActivity ? mCurPage : mOveredPage, mPageRecord);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, with first visible position 5 and 6 visible rows, the last visible position
        // is 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
