/*
 * Shows a paged list of one user's feed posts, defaulting to the logged-in user when no "uid"
 * extra is passed. A cached response named after the uid is drawn first, then
 * RequestActivityPorvider fetches pages whose results come back through handleActionSuccess keyed
 * by action name. fillListViewByData is the shared merge step: page 1 replaces the list, later
 * pages append, and a short page stops load-more. The adapter row callbacks open comments, chat or
 * the poster's activities, or ask to delete a post. After a delete, the whole loaded range is
 * fetched again in one request and replaces the list.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.MyFeedLvAdapter;
import com.quaravel.app.adapter.MyFeedLvAdapter.OnActItemClickListener;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.models.JuShuoListViewBean.JuShuoDatas;
import com.quaravel.app.models.JuShuoListViewBean.JuShuoDatas.JuShuoList;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.MyDialogView.Builder;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的聚说
 */
public class MyFeedActivity extends BaseActivity implements
        OnItemClickListener, OnActItemClickListener {

    private DragListView lv_jushuo;
    private TextView title_center_textView;
    private RequestActivityPorvider porvider;
    private JuShuoListViewBean.JuShuoDatas juShuoDatas;
    /**
     * Current page number; reset to 1 on refresh, incremented on load-more, and also used to size
     * the reload after a delete or on resume.
     */
    private int page = 1;
    /**
     * Page size; a response with fewer items than this marks the end of the list.
     */
    private int count = 20;

    private MyFeedLvAdapter myFeedLvAdapter;
    /**
     * Backing list shared with the adapter, which is built on this same list object, so it is
     * mutated in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<JuShuoDatas.JuShuoList> feed_list = new ArrayList<JuShuoList>();
    private String uid;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_othersfeed);
        setTitleBar(R.layout.title_view);

        this.title_center_textView = (TextView) findViewById(R.id.title_center_textView);
        this.title_center_textView.setText("Ta的聚说");
        lv_jushuo = (DragListView) findViewById(R.id.lv_jushuo);
        lv_jushuo.setRefreshableAndLoadMoreable(true, true);// 刷新、加载更多

    }

    @Override
    public void initData() throws Exception {
        // A missing "uid" extra means the screen shows the logged-in user's own feed, with a
        // different title from the one set in initViewFromXML.
        uid = (String) this.getIntent().getCharSequenceExtra("uid");
        if (uid == null) {
            uid = UserInfo.getInstance().getUid();
            title_center_textView.setText("我的动态");
        }
        porvider = new RequestActivityPorvider(this, this);
        porvider.requestOtherFeeds(uid, "otherFeeds",
                page, count);
    }

    @Override
    public void fillView() throws Exception {
        // The cache file is named by uid, so each user's feed is cached separately under
        // Constants.SDFilePath.
        String result = FileHelper.getStringFromFile(Constants.SDFilePath, uid);
        if (result != null && !result.isEmpty()) {
            fillListViewByCache(result);
        }
    }

    private void fillListViewByCache(String result) throws Exception {
        ListResult listResult = new ListResult();
        // Only a response whose "code" field is "0" is drawn; its "data" object is parsed with the
        // app's Gson into the same JuShuoDatas type the network path delivers.
        if (JsonUtils.getSuccessData(result, "code").equals("0")) {
            listResult.parse(result);
            String dataStr = JsonUtils.getSuccessData(result, "data");
            if (dataStr != null && !dataStr.isEmpty()) {
                Gson gson = new MyGsonBuilder().createGson();
                JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(
                        dataStr, JuShuoListViewBean.JuShuoDatas.class);
                fillListViewByData(juShuoDatas);
            }

        }
    }

    @Override
    public void initListener() throws Exception {
        lv_jushuo.setOnItemClickListener(this);
        findViewById(R.id.titlebar_left_view).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyFeedActivity.this.finish();
                    }
                });

        // Any exception while attaching the refresh and load-more listener is swallowed, so the
        // list would simply not page.
        try {
            lv_jushuo.setOnRefreshAndLoadMoreListener(new onRefreshAndLoadMoreListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    porvider.requestOtherFeeds(uid,
                            "otherFeeds", page, count);

                }

                @Override
                public void onLoadMore() {
                    // Moves to the next page before requesting it; fillListViewByData then appends
                    // because page is no longer 1.
                    page++;
                    porvider.requestOtherFeeds(uid,
                            "otherFeeds", page, count);
                }
            });
        } catch (Exception e) {
        }

        lv_jushuo.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Positions are shifted by one before indexing feed_list, so the first data row is
                // expected at list position 1.
                String feed_id = feed_list.get(arg2-1).getFeed_id();
                if (feed_id!=null && !feed_id.isEmpty()) {
                    Intent intent = new Intent(MyFeedActivity.this,
                            FeedInfoActivity.class);
                    intent.putExtra("feed_id", feed_id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);

        if (actionName.equals("otherFeeds")) {
            if (object != null) {
                juShuoDatas = (JuShuoDatas) object;
                fillListViewByData(juShuoDatas);
            }
        } else if (actionName.equals("otherFeeds_delectJushuo")) {
            if (object != null) {
                JuShuoDatas juShuoDatas = (JuShuoDatas) object;
                List<JuShuoList> tempList = juShuoDatas.getFeed_list();
                feed_list.clear();
                if (tempList != null && tempList.size() > 0) {
                    feed_list.addAll(tempList);
                }
                myFeedLvAdapter.notifyDataSetChanged();
            } else if (object == null) {
                feed_list.clear();
                myFeedLvAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        // Runs after every request, so both refresh and load-more indicators are stopped whichever
        // action finished.
        super.handleActionFinish(actionName, object);
        this.dismissDialog();
        lv_jushuo.completeRefresh();
        lv_jushuo.completeLoadMore();
    }

    private void fillListViewByData(JuShuoDatas juShuoDatas) {
        List<JuShuoList> tempList = juShuoDatas.getFeed_list();
        // For example, with count 20 a page of 12 items or no list at all turns off load-more.
        if (tempList == null || tempList.size() < count) {// 不满20就不需要加载更多
            lv_jushuo.noMore();
        }
        // An empty or missing page leaves feed_list unchanged, so the earlier rows stay visible.
        if (tempList != null && tempList.size() > 0) {
            if (page == 1) {
                feed_list.clear();
            }
            feed_list.addAll(tempList);
            // The adapter is created on the first non-empty result, tagged with the uid and given
            // this activity as its row-action listener; later results only notify it.
            if (myFeedLvAdapter == null) {
                myFeedLvAdapter = new MyFeedLvAdapter(this, feed_list,
                        deviceHeight, deviceWidth);
                myFeedLvAdapter.setTag(uid);
                lv_jushuo.setAdapter(myFeedLvAdapter);
                myFeedLvAdapter.setOnActItemClickListener(this);
            } else {
                myFeedLvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row callback that opens the comment screen for the post at that position.
     */
    @Override
    public void collectionAct(int position) {
        JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
                .get(position);
        comment(info);
    }

    private void comment(JuShuoDatas.JuShuoList info) {
        try {
            Intent intent = new Intent(this, FeedCommentActivity.class);
            intent.putExtra("feed_id", info.getFeed_id());
            startActivity(intent);
        } catch (Exception e) {
            MLog.e("yyg", "点击查看聚友评价有错");
            e.printStackTrace();
        }
    }

    /**
     * Row callback that opens a one-to-one chat with the post's author.
     */
    @Override
    public void shareAct(int position) {
        JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
                .get(position);
        if (info != null) {
            chat(info);
        }
    }

    private void chat(JuShuoList info) {
        // Not logged in sends the user to the login page; chatting with one's own post shows a
        // toast instead.
        if (!UserInfo.getInstance().isLogin()) {
            try {
                Util.jumpToLoginPage(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dismissDialog();
        } else if (UserInfo.getInstance().getUid()
                .equals(info.getUser_id())) {
            this.showToast("请不要自言自语哟!");
            this.dismissDialog();
        } else if (info != null
                && !TextUtils.isEmpty(info.getHx_uname())) {
            Intent intent = new Intent(this,
                    GroupChatActivity.class);

            intent.putExtra("recevier_id", info.getHx_uname());
            intent.putExtra("recevier_name", info.getUname());
            intent.putExtra("fid", info.getUser_id());
            intent.putExtra("is_group", false);
            String recevier_avatar = info.getAvatar();
            intent.putExtra("recevier_avatar", recevier_avatar);
            intent.putExtra("my_id",
                    PreferenceHelper.getString("hx_username", ""));
            startActivity(intent);
        }
    }

    /**
     * Row callback that opens the activities screen of the post's author.
     */
    @Override
    public void signUp(int position) {
        JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list
                .get(position);
        lookHisActivities(info);
    }

    private void lookHisActivities(JuShuoDatas.JuShuoList info) {
        Intent it = new Intent(this, MyActivityActivity.class);
        it.putExtra("uid", info.getUser_id());
        startActivity(it);
    }

    /**
     * Row callback that, despite its name, asks to delete the post when the item is not marked as
     * a friend and the user is logged in.
     */
    @Override
    public void addFriend(int position) {
        JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList = feed_list
                .get(position);

        // A blacklisted item only shows a toast and triggers no request.
        if (juShuoList.getIs_black() == 1) {
            showToast("请先将该用户移除黑名单再添加！");
        } else {
            if (juShuoList.getIs_friend() != 1) {
                if (!UserInfo.getInstance().isLogin()) {
                    try {
                        Util.jumpToLoginPage(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.dismissDialog();
                    return;
                }

                // 删除我的聚说
                try {
                    showDialogDeleteMyFeed("你确定删除这篇聚说吗？", juShuoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Refreshes the rows whether or not the dialog was shown.
            myFeedLvAdapter.notifyDataSetChanged();
        }

    }

    // 删除我的聚说
    private void showDialogDeleteMyFeed(String s,
                                        com.quaravel.app.models.JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList)
            throws Exception {
        Builder builder = new MyDialogView.Builder(this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage(s);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent only for a non-empty feed id.
                String feed_id = juShuoList.getFeed_id();
                if (feed_id != null && !feed_id.isEmpty()) {
                    porvider.delectJushuo(juShuoList.getFeed_id(),
                            "delectJushuo");
                }

                // Reloads from page 1 with page * count items so every row already loaded is
                // fetched again in one call, e.g. page 3 with count 20 requests 60 items; the
                // result arrives as "otherFeeds_delectJushuo".
                if (uid != null && !uid.isEmpty()) {
                    porvider.requestOtherFeeds(uid,
                            "otherFeeds_delectJushuo", 1, page
                                    * count);
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The button-layout listener does nothing.
        builder.setButtonlayout(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        MyDialogView dialog = builder.create();
        dialog.setAnimation(R.style.dialog_animation);
        // Tapping outside the dialog dismisses it without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(MyFeedActivity.this,
                FeedInfoActivity.class);
        intent.putExtra("feed_id", feed_list.get(position-1).getFeed_id());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (porvider != null) {
            if (page > 1) {
                porvider.requestOtherFeeds(uid,
                        "otherFeeds_delectJushuo", 1, page * count);
            } else {
                porvider.requestOtherFeeds(uid,
                        "otherFeeds", page, count);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list reference once the activity is destroyed.
        feed_list = null;
    }
}
