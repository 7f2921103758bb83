/*
 * Hosts the app's bottom-tab home screen: a view pager of fragments whose pages are picked with
 * tab radio buttons, plus startup work done on a background thread. The tab set depends on
 * CHANNELID. A non-empty value other than "0" selects a five-page channel layout; otherwise there
 * are four pages and the fifth tab is hidden. initData builds the fragment list, fillView binds it
 * to the pager and picks the starting tab, and swithTabFragment keeps the radio buttons, the pager
 * and currentFragment in step. It also logs into the chat SDK with stored credentials, registers a
 * new-message receiver and a connection listener, and uploads the device position once per
 * instance.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.FragmentViewPagerAdapter;
import com.quaravel.app.chat.NewMessageBroadcastReceiver;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.customview.MyViewPager;
import com.quaravel.app.fragment.BaseFragment;
import com.quaravel.app.fragment.DiscoverFragment;
import com.quaravel.app.fragment.DynamicFragment;
import com.quaravel.app.fragment.JubaFragment;
import com.quaravel.app.fragment.MessageFragment;
import com.quaravel.app.fragment.MyHomeFragment2;
import com.quaravel.app.fragment.NearbyActivitiesFragment;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.Initiator.fragment.InitiatorFragment;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowMyHomeMyFriendRemind;
import com.quaravel.app.utils.ShowRemind;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.BadgeView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for every tab view and as the chat, badge-remind and location callback
 * that it hands to other managers.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IsListenerChatMessage, ShowRemind,
        MapLocation {

    /**
     * Tab flags are indexes into fragments, not view ids: 0 is the first page (discover or
     * dynamic), 1 the Juba page, 2 messages, 3 my home and 4 the initiator page, which exists only
     * in the channel build.
     */
    private static final int FRAGMENT_TAB_FLAG_ONE = 0x000;
    private static final int FRAGMENT_TAB_FLAG_TWO = 0x001;
    private static final int FRAGMENT_TAB_FLAG_THREE = 0x002;
    private static final int FRAGMENT_TAB_FLAG_FOUR = 0x003;
    private static final int FRAGMENT_TAB_FLAG_FIVE = 0x004;

    String aa;
    private FragmentViewPagerAdapter adapter;
    /**
     * Filled by initData and handed to the pager adapter in fillView; every element must be a
     * BaseFragment because swithTabFragment casts it.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Fragment last chosen through swithTabFragment, which receives forwarded activity results;
     * page changes reported by onPageSelected do not update it.
     */
    private BaseFragment currentFragment;
    private JubaFragment mJubaFragment;
    private DiscoverFragment mDiscoverFragment;

    public MessageFragment messFragment;// 消息页

    private RadioButton radioButton_0, radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    private ImageView iv_showRemind;
    private BadgeView iv_showRemind_me;
    private ImageView show_advertise;
    /**
     * Index of the tab whose radio button was last set; starting at -1 makes the first
     * switchTabImgButton call always apply.
     */
    private int current = -1;
    /**
     * Set by registerListener and unregistered in onDestroy.
     */
    private NewMessageBroadcastReceiver msgReceiver = null;
    private MyConnectionListener connectionListener = null;

    private String hx_username = null;
    private String hx_password = null;

    /**
     * Static handles to the live instance and its pager; onDestroy clears them only when they
     * still point at the instance being destroyed.
     */
    public static MyViewPager viewPager;
    public static MainActivity mainActivity = null;
    private FragmentManager manager = null;
    private LinearLayout publish_ll, menu_ll;
    private Animation animation, animation_2, animation_r;
    public int exit = 1;
    private final int EXIT_COUNT = 1;
    /**
     * Resets exit to 1 when it receives EXIT_COUNT; any other message code is ignored.
     */
    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT_COUNT:
                    exit = 1;

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Message 0 hides the splash image; fillView posts it on mHandler 1500 ms after showing a
     * picture passed in the intent.
     */
    @Override
    protected void handleMessage(Message msg) throws Exception {
        switch (msg.what) {
            case 0:
                show_advertise.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void initViewFromXML() throws Exception {
        // Stores this instance in the static field that onDestroy later clears.
        mainActivity = this;

        hideTitleBar();
        setContent(R.layout.activity_main);
        iv_showRemind_me = (BadgeView) this.findViewById(R.id.iv_showRemind_me);
        // Both badges are raised above their sibling views so the tab icons do not cover them.
        iv_showRemind_me.bringToFront();
        iv_showRemind = (ImageView) this.findViewById(R.id.iv_showRemind);
        iv_showRemind.bringToFront();

        manager = getSupportFragmentManager();
        radioButton_0 = (RadioButton) this.findViewById(R.id.main_radio_0);
        radioButton_1 = (RadioButton) this.findViewById(R.id.main_radio_1);
        radioButton_2 = (RadioButton) this.findViewById(R.id.main_radio_2);
        findViewById(R.id.tab_layout_push_activity).setOnClickListener(this);
        radioButton_3 = (RadioButton) this.findViewById(R.id.main_radio_3);
        radioButton_4 = (RadioButton) this.findViewById(R.id.main_radio_4);
        radioButton_5 = (RadioButton) this.findViewById(R.id.main_radio_5);
        show_advertise = (ImageView) this.findViewById(R.id.show_advertise);
        viewPager = (MyViewPager) this.findViewById(R.id.activity_main_viewpager);
        publish_ll = (LinearLayout) findViewById(R.id.publish_ll);
        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);

        // Pager touch handling is turned off through MyViewPager's own switches; the page changes
        // below come from setCurrentItem calls.
        viewPager.setTouchIntercept(false);
        viewPager.setCanScroll(false);
        // Channel build: an offscreen limit of 6 is above the five pages built in initData, so
        // every tab fragment stays alive once created. Otherwise there are four pages with a limit
        // of 5, and the fifth tab's layout is hidden so FRAGMENT_TAB_FLAG_FIVE, which would index
        // past the list, cannot be clicked.
        if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
            viewPager.setCurrentItem(6);
            viewPager.setOffscreenPageLimit(6);
        }else{
            viewPager.setCurrentItem(5);
            viewPager.setOffscreenPageLimit(5);
            findViewById(R.id.tab_layout_5).setVisibility(View.GONE);
        }

    }

    /**
     * Opens the messages tab (index 2) from outside the tab bar: it first syncs the radio buttons
     * and currentFragment, then calls setCurrentItem again with the default smooth scroll. Errors
     * are only printed.
     */
    public void initMessageFragment() {
        try {
            swithTabFragment(FRAGMENT_TAB_FLAG_THREE);
            viewPager.setCurrentItem(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        // Startup work runs off the UI thread: forced update check, cache directories, chat
        // listener registration and chat login. Any exception stops the rest of this sequence and
        // is logged and uploaded. The fragment construction below runs at the same time and does
        // not wait for it.
        new Thread() {
            public void run() {
                try {
                    MLog.e("yyg", "进入线程");

                    UmengUpdateAgent.forceUpdate(MainActivity.this);
                    UmengUpdateAgent.setDeltaUpdate(false);

                    FileHelper.creatDir(Constants.CachePath);
                    FileHelper.creatDir(Constants.SDFilePath);
                    FileHelper.creatDir(Constants.ImageCachePath);
                    FileHelper.creatDir(Constants.DOWNLOADPath);
                    // Hands this instance to MyInterfaceManager as the chat broadcast listener
                    // before the login attempt.
                    MyInterfaceManager.setListenerChatBroadcast(MainActivity.this);

                    MLog.i("ssss", "环信");
                    // 环信连接
                    hxLogin();
                    // Runs right after the login call returns; when loginHX is used, the login
                    // itself finishes later in its callback, so this line does not wait for it.
                    UserInfo.getInstance().restData();
                    MLog.e("yyg", "线程结束");
                } catch (Exception e) {
                    MLog.e("yyg", "登录环信有错");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-initData",
                            "MainActivity-initData");
                }
            }
        }.start();

        MLog.e("yyg", "开始构建Fragment");

        NearbyActivitiesFragment nearbyActivitiesFragment = new NearbyActivitiesFragment();
        Bundle bb = new Bundle();
        bb.putString("tag", "other");
        nearbyActivitiesFragment.setArguments(bb);
        messFragment = new MessageFragment();
        // Gives the message fragment this activity as its ShowRemind target, whose show_message
        // and show_me drive the two badges.
        messFragment.setShoRemind(this);
        // The layout for the second radio button is hidden, and no fragment index maps to
        // radioButton_1.
        findViewById(R.id.tab_layout_1).setVisibility(View.GONE);
        // Cleared first so a repeated initData call does not append a second set of pages.
        fragments.clear();
        mDiscoverFragment = new DiscoverFragment();
        
        // Page 0 is DiscoverFragment in the default build and a DynamicFragment in the channel
        // build. The other pages follow in a fixed order that the tab flags rely on.
        if(CHANNELID.isEmpty() || CHANNELID.equals("0")){
            fragments.add(mDiscoverFragment);
        }else{
            fragments.add(new DynamicFragment());
        }

        mJubaFragment = new JubaFragment();
        fragments.add(mJubaFragment);
        fragments.add(messFragment);
        fragments.add(new MyHomeFragment2());
        // Only the channel build gets the fifth page, giving 5 pages against 4 otherwise.
        if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
            fragments.add(new InitiatorFragment(deviceWidth));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void fillView() throws Exception {
        MyInterfaceManager.setShowRemind(this);

        // Only for a logged-in user: any positive unread count, 1 or 150 alike, shows the message
        // dot, and zero hides it. Logged-out users keep the dot's layout default.
        if (UserInfo.getInstance().isLogin() == true) {
            // 显示消息提示
            int count = EMChatManager.getInstance().getUnreadMsgsCount();
            if (count >= 100) {
                iv_showRemind.setVisibility(View.VISIBLE);
            } else if (count > 0) {
                iv_showRemind.setVisibility(View.VISIBLE);
            } else {
                iv_showRemind.setVisibility(View.GONE);
            }
        }
        // 头信息提示
        String path = getIntent().getStringExtra("bitmap");
        if (path != null && !path.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            show_advertise.setBackgroundDrawable(new BitmapDrawable(bitmap));
            mHandler.sendEmptyMessageDelayed(0, 1500);
        } else {
            show_advertise.setVisibility(View.GONE);
        }
        // Depends on initData having filled fragments; the pager shows them in list order.
        adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Starting tab is index 4 (the initiator page) in the channel build and index 1 (Juba)
        // otherwise; index 1 checks radioButton_2.
        if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
            swithTabFragment(FRAGMENT_TAB_FLAG_FIVE);
        }else{
            // 默认选中首页
            swithTabFragment(FRAGMENT_TAB_FLAG_TWO);
        }
        // 定位
        if (!Util.isAppOnBackground(this)) {
            // 把位置上传到服务器
            Map_Util map_util = new Map_Util(getApplicationContext(), this);
            try {
                map_util.map();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Relabels the tabs for the chosen build; the channel build also hides the publish button.
        if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
            changeToChannelVersion();
        }else{
            changeToJubaVersion();
        }
    }

    @Override
    public void initListener() throws Exception {
        // Tab layouts and publish buttons all route to onClick, which hands them to tabOnClick.
        this.findViewById(R.id.tab_layout_5).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_0).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_1).setOnClickListener(this);

        this.findViewById(R.id.tab_layout_2).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_3).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_4).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_22).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_12).setOnClickListener(this);
        this.findViewById(R.id.tab_layout_push_activity2).setOnClickListener(this);
        // Keeps the radio buttons in step with whatever page the pager selects, without touching
        // currentFragment; exceptions are only printed.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                try {
                    switchTabImgButton(arg0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Maps a clicked view to an action. Radio button and tab layout ids share cases: radio 0 goes
     * to index 0, radio 2 to 1, radio 3 to 2, radio 4 to 3 and radio 5 to 4. The messages tab, the
     * my-home tab and the publish button require login; without it, whether a phone number is
     * cached decides which login screen opens.
     */
    public void tabOnClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tab_layout_22:
                startActivity(new Intent(this, PublishActivitysActivity.class));
                break;
            case R.id.tab_layout_12:
                startActivity(new Intent(this, PublishFeedActivity.class));
                break;
            // Swaps the publish bar out for the menu bar and animates each; publish_ll becomes
            // INVISIBLE and so keeps its space.
            case R.id.tab_layout_push_activity2:
                publish_ll.setVisibility(View.INVISIBLE);
                menu_ll.setVisibility(View.VISIBLE);
                publish_ll.setAnimation(animation_r);
                publish_ll.startAnimation(animation_r);

                menu_ll.setAnimation(animation);
                menu_ll.startAnimation(animation);

                break;
            // Only reachable in the channel build, where the fifth tab is visible and the list has
            // an index 4.
            case R.id.tab_layout_5:
            case R.id.main_radio_5:
                swithTabFragment(FRAGMENT_TAB_FLAG_FIVE);
                break;
            case R.id.tab_layout_2:
            case R.id.main_radio_2:
                swithTabFragment(FRAGMENT_TAB_FLAG_TWO);
                break;
            case R.id.tab_layout_0:
            case R.id.main_radio_0:
                swithTabFragment(FRAGMENT_TAB_FLAG_ONE);
                break;
            // A cached phone number in the REGISTER_AND_LOGIN file selects the login screen that
            // can reuse it, and null means no cache. A logged-in user goes straight to publishing
            // an activity.
            case R.id.tab_layout_push_activity:
                // 判断是否登陆
                if (UserInfo.getInstance().isLogin() == false) {
                    String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                    if (myPhoneNumber == null) {
                        startActivity(new Intent(this, LoginWithoutCacheActivity.class));
                    } else {
                        startActivity(new Intent(this, LoginWithCacheActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, PublishActivitysActivity.class));
                }
                break;
            // The messages tab opens only for a logged-in user. Otherwise the same cached-number
            // rule picks the login screen and the current tab stays as it is.
            case R.id.tab_layout_3:
            case R.id.main_radio_3:
                // 判断是否登陆
                if (UserInfo.getInstance().isLogin() == false) {
                    String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                    if (myPhoneNumber != null) {
                        startActivity(new Intent(this, LoginWithCacheActivity.class));
                    } else {
                        startActivity(new Intent(this, LoginWithoutCacheActivity.class));
                    }
                } else {
                    swithTabFragment(FRAGMENT_TAB_FLAG_THREE);
                }
                break;
            // Same login gate for the my-home tab, index 3.
            case R.id.tab_layout_4:
            case R.id.main_radio_4:
                // 判断是否登陆
                if (UserInfo.getInstance().isLogin() == false) {
                    String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                    if (myPhoneNumber != null) {
                        startActivity(new Intent(this, LoginWithCacheActivity.class));
                    } else {
                        startActivity(new Intent(this, LoginWithoutCacheActivity.class));
                    }
                } else {
                    swithTabFragment(FRAGMENT_TAB_FLAG_FOUR);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            tabOnClick(v);
        } catch (Exception e) {
            MLog.e("main-onClick", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-onClick",
                    "MainActivity-onClick");
        }
    }

    /**
     * Checks the radio button, records the fragment for result forwarding, then jumps to the page
     * without animation. which must be below fragments.size(): index 4 exists only in the channel
     * build, and otherwise get throws IndexOutOfBoundsException.
     */
    private void swithTabFragment(int which) throws Exception {
        switchTabImgButton(which);
        currentFragment = (BaseFragment) fragments.get(which);
        viewPager.setCurrentItem(which, false);

    }

    /**
     * 切换Tab按钮， 不改变当前显示的Fragment
     * 
     * @param index
     * @throws Exception
     */
    public void switchTabImgButton(int index) throws Exception {

        // A repeated call with the current index does nothing. Each case checks one button and
        // clears the rest, and radioButton_5 is only touched in the channel build. Example: index
        // 1 (TWO) checks radioButton_2, not radioButton_1. An index outside 0 to 4 still updates
        // current, though no button changes.
        if (index != current) {
            switch (index) {
                case FRAGMENT_TAB_FLAG_ONE:
                    radioButton_0.setChecked(true);
                    radioButton_1.setChecked(false);
                    radioButton_2.setChecked(false);
                    radioButton_3.setChecked(false);
                    radioButton_4.setChecked(false);
                    if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
                        radioButton_5.setChecked(false);
                    }
                    break;
                case FRAGMENT_TAB_FLAG_TWO:
                    radioButton_0.setChecked(false);
                    radioButton_1.setChecked(false);
                    radioButton_2.setChecked(true);
                    radioButton_3.setChecked(false);
                    radioButton_4.setChecked(false);
                    if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
                        radioButton_5.setChecked(false);
                    }
                    break;
                case FRAGMENT_TAB_FLAG_THREE:
                    radioButton_0.setChecked(false);
                    radioButton_1.setChecked(false);
                    radioButton_2.setChecked(false);
                    radioButton_3.setChecked(true);
                    radioButton_4.setChecked(false);
                    if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
                        radioButton_5.setChecked(false);
                    }
                    break;
                case FRAGMENT_TAB_FLAG_FOUR:
                    radioButton_0.setChecked(false);
                    radioButton_1.setChecked(false);
                    radioButton_2.setChecked(false);
                    radioButton_3.setChecked(false);
                    radioButton_4.setChecked(true);
                    if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
                        radioButton_5.setChecked(false);
                    }
                    break;
                case FRAGMENT_TAB_FLAG_FIVE:
                    radioButton_0.setChecked(false);
                    radioButton_1.setChecked(false);
                    radioButton_2.setChecked(false);
                    radioButton_3.setChecked(false);
                    radioButton_4.setChecked(false);
                    if(!CHANNELID.isEmpty() && CHANNELID != null && !"0".equals(CHANNELID)){
                        radioButton_5.setChecked(true);
                    }
                    break;
            }
            current = index;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment last picked by swithTabFragment; if none has been
        // picked yet, only the superclass sees it.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registered() {
        // Callback that reruns the chat login; errors are logged and uploaded.
        try {
            hxLogin();
        } catch (Exception e) {
            MLog.e("yyg", "登录环信有错");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-registered",
                    "MainActivity-registered");
        }
    }

    private void hxLogin() throws Exception {
        // Credentials come from preferences, trimmed, with "" when absent. An hx_islogin flag
        // saved by an earlier successful login skips the login call and only registers listeners.
        // Otherwise a login is tried only when both username and password are non-empty, and
        // missing credentials are just logged.
        hx_username = PreferenceHelper.getString("hx_username", "").trim();
        hx_password = PreferenceHelper.getString("hx_password", "").trim();
        boolean hx_islogin = PreferenceHelper.getBoolean("hx_islogin", false);
        if (hx_islogin) {
            MLog.e("yyg", "环信已经登录");
            registerListener();
        } else {
            MLog.e("yyg", "环信开始登录  用户名:" + hx_username);
            if (!TextUtils.isEmpty(hx_username) && !TextUtils.isEmpty(hx_password)) {
                loginHX();
            } else {
                MLog.e("yyg", "环信用户名或者密码为空");
            }
        }
    }

    private void loginHX() throws Exception {
        // The login is asynchronous; the callback does the post-login setup.
        EMChatManager.getInstance().login(hx_username, hx_password, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // Loads locally stored groups and conversations and refreshes groups from the
                    // server. It then saves the login flag so later hxLogin calls go straight to
                    // registerListener.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    EMGroupManager.getInstance().getGroupsFromServer();
                    PreferenceHelper.putBoolean("hx_islogin", true);
                    String nickName = PreferenceHelper.getString("hx_nickname", "");
                    // A stored nickname is pushed to the chat server; a failed update is only
                    // logged.
                    if (!TextUtils.isEmpty(nickName)) {
                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nickName);
                        if (!updatenick) {
                            MLog.e("yyg", "update current user nick fail");
                        }
                    }
                    registerListener();
                } catch (Exception e) {
                    MLog.e("yyg", "环信登陆有错22");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-loginXH",
                            "MainActivity-loginXH");
                }
            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(int code, String message) {
                // Failure only logs and leaves hx_islogin unchanged. If the flag was false, the
                // next hxLogin call, from initData or registered(), tries to log in again.
                MLog.e("yyg", "登录失败   CODE:" + code + "  MSG:" + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerListener by unregistering the receiver and removing the connection
        // listener.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        // The static handles are cleared only if they still point to this instance. Destroying an
        // older instance after a newer one has taken over therefore leaves the newer one's
        // references in place.
        if (mainActivity == this) {
            mainActivity = null;
            viewPager = null;
        }
    }

    /**
     * 注册消息监听
     */
    protected void registerListener() throws Exception {

        MLog.e("yyg", "注册接收消息的广播");
        // A new receiver is created and registered on each call. It listens for the SDK's
        // new-message broadcast action with priority 3, which places it among the receivers of
        // ordered broadcasts.
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);

        // 注册连接监听
        if (connectionListener == null) {
            // At most one connection listener is added per instance until onDestroy removes it;
            // later calls reuse it.
            connectionListener = new MyConnectionListener();
            EMChatManager.getInstance().addConnectionListener(connectionListener);
        }

        // 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
        // Background notifications are disabled before setAppInited tells the SDK that the
        // receiver and listener are in place.
        EMChat.getInstance().setAppInited();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish the activity. The whole task moves to the background, and returning
        // true marks the key as handled, so the tabs and chat login stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(false);
            } catch (Exception e) {
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-onKeyDown",
                        "MainActivity-onKeyDown");
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 环信连接状态监听，断线时通知下线
     */
    private class MyConnectionListener implements EMConnectionListener {
        /**
         * Counts every disconnect for this listener's lifetime, including those with other codes.
         */
        int num = 0;

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Runs on the UI thread, so num only changes there. The down-line listener fires only
            // when error is -1014 and this is the first disconnect seen. A first disconnect with
            // -1014 makes num 1 and fires; any later one makes num 2 or more and is ignored, even
            // with -1014.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    num++;
                    if (error == -1014 && num <= 1) {
                        ListenerManager.getInstance().getDownLineListener().onDwonLine();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void map_callback(String address, String city, double longitu, double latitu) {
        // 保存到本地
        PreferenceHelper.putString("longitu", "" + longitu);
        // Every fix overwrites the stored longitude and latitude as strings, so 116.4 is stored as
        // "116.4".
        PreferenceHelper.putString("latitu", "" + latitu);

        // The server upload happens at most once per activity instance: only when an address came
        // back, and then the flag turns off.
        if (address != null && uploadLotLat) {
            RequestPersonalInformationPorvider porvider = new RequestPersonalInformationPorvider(
                    getApplicationContext(), this);
            porvider.getUserPosition("uploadLotLat", UserInfo.getInstance().getUid(), "" + longitu, ""
                    + latitu);
            uploadLotLat = false;
        }
    }

    /**
     * True until the first upload in map_callback.
     */
    boolean uploadLotLat = true;

    @Override
    public void show_message(boolean show) {
        // Hiding uses INVISIBLE, which keeps the badge's space, unlike fillView, which uses GONE.
        if (show) {
            iv_showRemind.setVisibility(View.VISIBLE);
        } else {
            iv_showRemind.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show_me(boolean show) {
        // Showing sets the badge to the stored add-friend count and tells the my-home remind view
        // to show. Hiding first resets both the in-memory count and the stored count to 0, so the
        // badge then reads "0".
        ShowMyHomeMyFriendRemind smfr = MyInterfaceManager.getShow();
        if (show) {
            iv_showRemind_me.setText(PreferenceHelper.getInt("addFriend", 0) + "");
            smfr.iShow(true);
        } else {
            Constants.AddFriendCount = 0;
            PreferenceHelper.putInt("addFriend", 0);

            iv_showRemind_me.setText(PreferenceHelper.getInt("addFriend", 0) + "");
            smfr.iShow(false);

        }
    }
    /**
     * Relabels radioButton_2 and radioButton_0 and hides the publish button in the channel build.
     */
    public void changeToChannelVersion(){ 
        radioButton_2.setText("活动");
        radioButton_0.setText("动态");
        findViewById(R.id.tab_layout_push_activity).setVisibility(View.GONE);
    }
    /**
     * The default build keeps the publish button and only relabels the same two buttons.
     */
    public void changeToJubaVersion(){ 
        radioButton_2.setText("活动");
        radioButton_0.setText("发现");
    }
}
