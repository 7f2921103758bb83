/*
 * Lists the logged-in user's friends and pending friend requests and lets the user accept or
 * refuse each request. A cached list read from the "myFriendList" file is shown first. Then
 * requestMyFriends fetches the current list through RequestPersonalInformationPorvider, and
 * handleActionSuccess replaces the shared datas list with the result. Accepting or refusing a
 * request goes through a confirmation dialog and, on success, triggers a full reload. Reloads also
 * run on pull-to-refresh, on resume and after the friend's page returns RESULT_OK. The title
 * counts only entries whose is_passed is "1", while the list shows every entry.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.MyFriendsAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.core.MyOnClickListener;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.MyFriend;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.ShowRemind;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity implements
        OnItemClickListener, onRefreshAndLoadMoreListener {

    private View backView, rightView;
    private DragListView listview;
    private TextView titleTV;
    private RequestPersonalInformationPorvider provider;
    private MyFriendsAdapter adapter;
    /**
     * Request code used when opening a friend's page, matched in onActivityResult to decide
     * whether to reload.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Backing list handed to the adapter in initData; it is cleared and refilled in place so the
     * adapter always sees the same object.
     */
    private List<MyFriend> datas = new ArrayList<MyFriend>();
    /**
     * Placeholder layout shown instead of the list when there are no friends.
     */
    private LinearLayout null_order = null;

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_myfriends);
        setContent(R.layout.activity_myfriens);
        titleTV = (TextView) findViewById(R.id.title_tv);
        listview = (DragListView) findViewById(R.id.listview_lv);
        backView = findViewById(R.id.titlebar_back_view);
        rightView = findViewById(R.id.titlebar_right_view);
        null_order = (LinearLayout) findViewById(R.id.null_order);

    }

    @Override
    public void initData() throws Exception {
        // The adapter is built here, before fillView attaches it to the list.
        adapter = new MyFriendsAdapter(this, datas);
        provider = new RequestPersonalInformationPorvider(this, this);
        provider.requestMyFriends(UserInfo.getInstance()
                        .getUid(),
                "requestMyFriends");
    }

    @Override
    protected void fillCacheData() throws Exception {
        super.fillCacheData();
        String friend = FileHelper.getStringFromFile(
                Constants.SDFilePath,
                "myFriendList");
        Type type = new TypeToken<List<MyFriend>>() {
        }.getType();
        Gson gson = new MyGsonBuilder().createGson();
        List<MyFriend> list = new ArrayList<MyFriend>();
        // Gson returns null for a missing cache string, which the null check below handles by
        // leaving the screen empty.
        list = gson.fromJson(friend, type);
        int count = 0;
        // Entries are appended without clearing datas; the network result later clears and
        // replaces them. Example: cached entries with is_passed "1", "0", "1" give the title
        // "2位好友" while three rows are shown.
        if (list != null && !list.isEmpty()) {
            for (MyFriend friend2 : list) {
                if ("1".equals(friend2.getIs_passed())) {
                    count++;
                }
            }
            datas.addAll(list);
            null_order.setVisibility(View.GONE);
            findViewById(R.id.show_friends_num).setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            titleTV.setText(count + "位好友");
        }
    }

    @Override
    public void fillView() throws Exception {
        listview.setAdapter(adapter);

        // The remind indicator, if one is registered, is switched off while this screen is shown.
        ShowRemind shoRemind = MyInterfaceManager.getShowRemind();
        if (shoRemind != null) {
            shoRemind.show_me(false);
        }
    }

    @Override
    public void initListener() throws Exception {
        listview.setOnRefreshAndLoadMoreListener(this);
        // Pull-to-refresh is on and load-more is off, so onLoadMore is never needed and stays
        // empty.
        listview.setRefreshableAndLoadMoreable(true, false);// 刷新、加载更多
        adapter.setMyOnclickListenter(new MyOnClickListener() {

            @Override
            public void onClick(View view, int section, final int position,
                                int flag) {
                // The adapter reports which button was pressed via flag: 1 accepts a friend
                // request and 2 refuses it. Other flags are ignored.
                switch (flag) {
                    case 1:
                        MyDialog.Builder builderAtt = new MyDialog.Builder(
                                MyFriendsActivity.this);
                        builderAtt.setTitleVisibility(View.GONE);
                        builderAtt.setMessage("确定添加好友？");
                        builderAtt.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Sends reply "1" for the friend at the clicked position;
                                        // datas is read when the user confirms, so it uses the
                                        // list as it stands at that moment.
                                        provider.requestReplyApplyFriends(
                                                datas.get(position).getUid(), "1",
                                                "requestReplyApplyFriends_agree");
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });

                        builderAtt.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        MyDialog dialogAtt = builderAtt.create();
                        dialogAtt.setCanceledOnTouchOutside(false);
                        dialogAtt.show();

                        break;

                    case 2:

                        MyDialog.Builder builderUnAtt = new MyDialog.Builder(
                                MyFriendsActivity.this);
                        builderUnAtt.setTitleVisibility(View.GONE);
                        builderUnAtt.setMessage("确定拒绝添加？");
                        builderUnAtt.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Sends reply "0" to refuse; success is handled under its
                                        // own action name but leads to the same reload as
                                        // accepting.
                                        provider.requestReplyApplyFriends(
                                                datas.get(position).getUid(), "0",
                                                "requestReplyApplyFriends_refuse");
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });

                        builderUnAtt.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        MyDialog dialogUnAtt = builderUnAtt.create();
                        dialogUnAtt.setCanceledOnTouchOutside(false);
                        dialogUnAtt.show();

                        break;

                    default:
                        break;
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFriendsActivity.this,
                        ContactFriendsActivity.class);
                startActivity(intent);
            }
        });
        listview.setOnItemClickListener(this);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {

            if ("requestMyFriends"
                    .equals(actionName)) {
                // Counts accepted friends (is_passed "1") for the title before datas is replaced.
                List<MyFriend> tempList = (List<MyFriend>) object;
                int count = 0;
                if (tempList != null) {
                    for (MyFriend friend : tempList) {
                        if ("1".equals(friend.getIs_passed())) {
                            count++;
                        }
                    }
                }

                // The old list is cleared before the new result is checked, so an empty or null
                // result leaves no rows and switches to the placeholder.
                datas.clear();
                listview.completeRefresh();
                if (tempList == null || tempList.isEmpty()) {

                    null_order.setVisibility(View.VISIBLE);
                    findViewById(R.id.show_friends_num).setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                } else {
                    datas.addAll(tempList);
                    null_order.setVisibility(View.GONE);
                    findViewById(R.id.show_friends_num).setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    titleTV.setText(count + "位好友");
                }

            } else if ("requestReplyApplyFriends_agree"
                    .equals(actionName)) {
                provider.requestMyFriends(UserInfo.getInstance()
                                .getUid(),
                        "requestMyFriends");

            } else if ("requestReplyApplyFriends_refuse"
                    .equals(actionName)) {
                provider.requestMyFriends(UserInfo.getInstance()
                                .getUid(),
                        "requestMyFriends");
            }
        } catch (Exception e) {
            MLog.e("xp", "我的好友获取出错");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this,
                    "Myfriends-error",
                    "Myfriends-error");
        }

    }

    @Override
    public void handleActionStart(String actionName, Object object) {
        super.handleActionStart(actionName, object);
        // All three request types show the same loading dialog; handleActionFinish dismisses it
        // for every action.
        if ("requestMyFriends".equals(actionName)) {
            this.showLoadingDialog();
        } else if ("requestReplyApplyFriends_agree"
                .equals(actionName)) {
            this.showLoadingDialog();
        } else if ("requestReplyApplyFriends_refuse"
                .equals(actionName)) {
            this.showLoadingDialog();
        }

    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        this.dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // List positions are shifted by one before indexing datas, so the first data row is
        // expected at position 1.
        MyFriend mf = datas.get(arg2 - 1);
        String is_passed = mf.getIs_passed();
        // Only accepted friends open their page, passing their uid and name; other entries just
        // show a toast.
        if ("1".equals(is_passed)) {// 1,为同意， 0，为不同意
            Intent intent = new Intent(this, TalentActivity.class);
            intent.putExtra("uid", mf.getUid());
            intent.putExtra("name", mf.getUname());
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            showToast("对方不是您的好友。");
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only a RESULT_OK return from the friend's page causes a reload; other results are
        // ignored.
        if (RESULT_OK == arg1) {
            switch (arg0) {
                case REQUEST_CODE:// 从别人的主页返回结果
                    provider.requestMyFriends(UserInfo.getInstance()
                                    .getUid(),
                            "requestMyFriends");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        provider.requestMyFriends(UserInfo.getInstance()
                        .getUid(),
                "requestMyFriends");
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Uses provider, so it relies on initData having created it.
        provider.requestMyFriends(UserInfo.getInstance()
                        .getUid(),
                "requestMyFriends");
        super.onResume();
    }
}
