/*
 * Robolectric tests that drive the app's people, chat, Messages-tab and friends screens against a
 * scripted backend and the shared chat manager singleton, then check both the views shown and the
 * requests recorded. Each test starts from loggedIn() or chatting(), opens a screen with open(),
 * moves on with click() and next(), and calls settle() so queued work has run before it asserts.
 * backend.last(mod, act) gives the most recent request of that kind, so parameter checks always
 * read the latest call. The chat manager outlives single tests, so the @Before method empties it
 * before each one.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quaravel.app.Constants;
import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.ui.others.fragment.LikeActivityFragment;
import com.quaravel.app.widget.DownLineDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Another user's page, chat, the Messages tab, my friends. */
public class PeopleAndChatTest extends JobTest {

    /** The EaseMob stand-in lives once per JVM: each test starts with no conversations, as a new install would. */
    @Before
    public void noConversations() {
        // Every conversation id the manager knows is deleted, so later counts of conversations,
        // rows and unread messages see only what the current test added.
        for (String id : EMChatManager.getInstance().getAllConversations().keySet()) {
            EMChatManager.getInstance().deleteConversation(id);
        }
    }

    /** The sample user logged in and connected to the chat server as MainActivity does on start. */
    private void chatting() throws Exception {
        loggedIn();
        // The callbacks are left empty: tests see the login through later conversations and
        // screens, not through this callback.
        EMChatManager.getInstance().login("u1001", "hx1001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** A text from another user to the sample user, with the attributes the app's sender sets. */
    private static EMMessage textFrom(String hxName, String nickname, String text) {
        // A receive-type message, so handing it to receiveMessage makes it arrive as an incoming
        // text.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(hxName);
        message.setAttribute("hx_username", hxName);
        message.setAttribute("hx_nickname", nickname);
        message.setAttribute("avatar", "");
        // The uid attribute is the part of the chat name before the first underscore, e.g.
        // "1002_quaravel" gives "1002".
        message.setAttribute("uid", hxName.split("_")[0]);
        // The receiver fields name the sample user, the same "u1001" that chatting() logs in with.
        message.setAttribute("recevier_id", "u1001");
        message.setAttribute("recevier_nickname", "小林");
        message.setAttribute("recevier_avatar", "");
        message.addBody(new TextMessageBody(text));
        return message;
    }

    private TalentActivity talent(String uid) throws Exception {
        // The "uid" extra picks the user whose page loads; viewUserAndAddFriend checks it comes
        // back as user_id in the User/user_info request.
        return open(TalentActivity.class, new Intent(app, TalentActivity.class).putExtra("uid", uid));
    }

    private static void clickIn(Dialog dialog, int id) throws InterruptedException {
        // Settling after the click lets the dialog's request, toast or next screen happen before
        // the caller asserts.
        dialog.findViewById(id).performClick();
        settle();
    }

    /** The rows of a list, without its pull-to-refresh header and footer. */
    private static int rows(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Pull-to-refresh lists wrap their data with header and footer views, e.g. an adapter
        // count of 5 with one header and one footer gives 3 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Another user's page shows them; adding them as a friend sends the reason. */
    @Test
    public void viewUserAndAddFriend() throws Exception {
        loggedIn();
        TalentActivity talent = talent("1002");
        assertEquals("1002", backend.last("User", "user_info").params.get("user_id"));
        View user = talent.findViewById(R.id.rl_general_user);
        assertEquals("小王", ((TextView) user.findViewById(R.id.userName)).getText().toString());
        assertEquals(2, ((ListView) talent.findViewById(R.id.activity_listview)).getAdapter().getCount());
        // In the first feed row only the first picture slot is in use, so the second stays hidden.
        assertFalse(((ListView) talent.findViewById(R.id.dynamic_listview)).getChildAt(0).findViewById(R.id.img_two_first).isShown());
        View group = ((ListView) talent.findViewById(R.id.group_listview)).getChildAt(0);
        assertEquals("每周末一起去爬山", ((TextView) group.findViewById(R.id.tv_group_intro)).getText().toString());
        user.findViewById(R.id.is_friend).performClick();
        // The latest dialog is the one the friend button just opened, holding the reason field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("一起爬山吧");
        clickIn(dialog, R.id.my_dialog_positive);
        assertEquals("1002", backend.last("User", "add_friend").params.get("fid"));
        // The typed reason travels under the parameter "refuse".
        assertEquals("一起爬山吧", backend.last("User", "add_friend").params.get("refuse"));
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
    }

    /** A user's activities (tab 喜欢) and a publisher's 聚友评价 list their items with no empty-list hint. */
    @Test
    public void userActivitiesAndComments() throws Exception {
        loggedIn();
        TalentActivity talent = talent("1002");
        talent.findViewById(R.id.rl_general_user).findViewById(R.id.linear_act).performClick();
        FragmentActivity acts = (FragmentActivity) next(talent);
        click(acts, R.id.rb_like);
        // The like fragment is expected second in the fragment manager's list; the class check
        // right after guards that index.
        Fragment like = acts.getSupportFragmentManager().getFragments().get(1);
        assertEquals(LikeActivityFragment.class, like.getClass());
        ListView likes = like.getView().findViewById(R.id.allactivity_listview);
        assertEquals(1, likes.getAdapter().getCount() - likes.getHeaderViewsCount() - likes.getFooterViewsCount());
        assertFalse(like.getView().findViewById(R.id.no_content_tv).isShown());
        // Each pair is an action and a y position: down at 10, move to 1000, up at 1000, a pull of
        // 990 pixels.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            likes.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0)); // pulled down and let go
        }
        settle();
        // Position 0 is the refresh header; a negative top padding means it has been pushed back
        // out of sight after the refresh.
        assertTrue(likes.getAdapter().getView(0, null, likes).getPaddingTop() < 0); // the refresh header folded up again
        // Turns the sample user into a publisher and inserts an empty f_event_list just before
        // event_list, so the publisher layout with its comments entry is shown.
        backend.put("User", "user_info", sample("User.user_info.json").replace("\"is_publisher\":0", "\"is_publisher\":1")
                .replace("\"event_list\"", "\"f_event_list\":{\"total_count\":\"0\",\"f_event_data\":[]},\"event_list\""));
        backend.put("User", "act_comments", "{\"code\":0,\"desc\":\"success\",\"data\":{\"event_list\":{\"data\":[{\"activity_id\":\"301\","
                + "\"f_name\":\"香山红叶徒步\",\"cpic\":\"\",\"location\":\"香山公园\",\"sTime\":\"1729296000\",\"eTime\":\"1729324800\","
                + "\"comments\":[{\"uid\":\"1003\",\"uname\":\"小雨\",\"avatar\":\"\",\"content\":\"领队很贴心\",\"ctime\":\"1729400000\"}]}]}}}");
        // A new page is opened so the rewritten User/user_info response is the one it loads.
        TalentActivity publisher = talent("1002");
        click(publisher, R.id.sb);
        Activity comments = next(publisher);
        assertEquals("1002", backend.last("User", "act_comments").params.get("user_id"));
        // One group for the single activity 301, whose comment list holds one comment.
        assertEquals(1, ((ExpandableListView) comments.findViewById(R.id.expand_listView)).getExpandableListAdapter().getGroupCount());
        assertFalse(comments.findViewById(R.id.no_content).isShown());
    }

    /** A publisher's ended activities page on their own, from page 1, after the ongoing ones were paged on. */
    @Test
    public void publisherEndedActivitiesPageOnTheirOwn() throws Exception {
        loggedIn();
        // Ten activities with ids 310 to 319 fill the first page, while total_count says 20, so a
        // second page exists to be requested.
        StringBuilder acts = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            acts.append(i > 0 ? "," : "").append("{\"activity_id\":\"").append(310 + i).append("\",\"f_name\":\"活动").append(i)
                    .append("\",\"s_time\":\"1729296000\",\"e_time\":\"1729324800\",\"location\":\"香山公园\",\"cpic\":\"\"}");
        }
        backend.put("User", "user_info", sample("User.user_info.json").replace("\"is_publisher\":0", "\"is_publisher\":1")
                .replace("\"event_list\"", "\"f_event_list\":{\"total_count\":\"20\",\"f_event_data\":[" + acts + "]},\"event_list\""));
        TalentActivity talent = talent("1002");
        scrollToTheEnd(talent);
        // Reaching the end of the ten ongoing activities asks for page 2.
        assertEquals("2", backend.last("User", "user_info").params.get("page"));
        talent.findViewById(R.id.ll_over_activities).performClick();
        settle();
        // Switching to ended activities starts over with is_over 1 and page 1 rather than carrying
        // on to page 3.
        assertEquals("1", backend.last("User", "user_info").params.get("is_over"));
        assertEquals("1", backend.last("User", "user_info").params.get("page"));
        // The ended list keeps its own page count: its end asks for page 2, not 3.
        scrollToTheEnd(talent);
        assertEquals("2", backend.last("User", "user_info").params.get("page"));
    }

    /** Scrolls a publisher's activity list to its end and lets it come to rest there. */
    private static void scrollToTheEnd(TalentActivity talent) throws InterruptedException {
        // The scrolling list is the first child of the container with id list.
        ListView list = (ListView) ((ViewGroup) talent.findViewById(R.id.list)).getChildAt(0);
        list.setSelection(list.getCount() - 1);
        settle();
        // The idle state is reported to the activity's scroll listener directly; that idle report
        // at the end of the list is what the assertions expect to trigger the next page request.
        talent.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** Blocking a user from "more" tells the server, drops their conversation and their later messages. */
    @Test
    public void blockUser() throws Exception {
        chatting();
        // A message from the user first, so there is a conversation for the block to remove.
        EMChatManager.getInstance().receiveMessage(textFrom("1002_quaravel", "小王", "在吗"));
        TalentActivity talent = talent("1002");
        // The right icon opens the "more" dialog; its join_button_view entry opens the block
        // confirmation, which the next line accepts.
        click(talent, R.id.right_iv);
        clickIn(ShadowDialog.getLatestDialog(), R.id.join_button_view);
        clickIn(ShadowDialog.getLatestDialog(), R.id.my_dialog_positive);
        assertEquals("1002", backend.last("User", "add_userblack").params.get("fid"));
        assertTrue(talent.isFinishing());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("1002_quaravel"));
        // receiveMessage returns false for the blocked sender, while
        // receivedMessageShowsInMessagesTab shows it returning true for an ordinary one.
        assertFalse(EMChatManager.getInstance().receiveMessage(textFrom("1002_quaravel", "小王", "在吗？")));
    }

    /** "chat" on a user's page opens the chat in keyboard mode; a text and a photo (from the more panel) go to their conversation and show. */
    @Test
    public void chatWithUser() throws Exception {
        chatting();
        TalentActivity talent = talent("1002");
        click(talent, R.id.chat);
        Activity chat = next(talent);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.title_center_textView)).getText().toString());
        // Keyboard mode: the text field and the switch to voice are shown.
        assertTrue(chat.findViewById(R.id.et_sendmessage).isShown() && chat.findViewById(R.id.btn_set_mode_voice).isShown());
        // The send button, hold-to-talk button, pager, picture button of the more panel and the
        // recording overlay are all hidden until text is typed or a panel is opened.
        for (int id : new int[] {R.id.btn_send, R.id.btn_press_to_speak, R.id.vPager, R.id.btn_picture, R.id.recording_container}) {
            assertFalse(chat.findViewById(id).isShown());
        }
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周六一起去香山？");
        // Typing any text brings up the send button.
        assertTrue(chat.findViewById(R.id.btn_send).isShown());
        click(chat, R.id.btn_send);
        click(chat, R.id.btn_more);
        assertTrue(chat.findViewById(R.id.btn_picture).isShown());
        click(chat, R.id.btn_picture);
        // Answers the picker that the picture button started, with a temporary jpg file as the
        // chosen photo.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg"))));
        settle();
        // The conversation is keyed by the other user's chat name "1002_quaravel", the one
        // talent("1002") chats with.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("1002_quaravel").getAllMessages();
        // Both messages are stored in order: the text first, then the image.
        assertEquals(2, sent.size());
        assertEquals("周六一起去香山？", ((TextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals(EMMessage.Type.IMAGE, sent.get(1).getType());
        assertEquals(2, rows(chat, R.id.chat_content_lv));
        ListView list = (ListView) chat.findViewById(R.id.chat_content_lv);
        // The first data row, right after any header views, is the text just sent.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("周六一起去香山？", ((TextView) row.findViewById(R.id.tv_chatcontent_sent_message)).getText().toString());
        // Width is fixed to the list's width and height left free, so the row takes its natural
        // height.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // The row is exactly as tall as its sent-message layout, with no extra space around it.
        assertEquals(row.findViewById(R.id.row_sent_message_layout).getHeight(), row.getHeight());
        // Sent messages sit on the right: e.g. with a list 480 pixels wide the avatar's right edge
        // must pass 360.
        assertTrue(row.findViewById(R.id.iv_userhead_sent_message).getRight() > list.getWidth() * 3 / 4);
    }

    /** A group's "chat" opens its group chat; the text goes to the group, the title bar offers the group page. */
    @Test
    public void chatInGroup() throws Exception {
        chatting();
        Activity group = open(GroupDetailActivity.class, new Intent(app, GroupDetailActivity.class).putExtra("group_id", "201"));
        click(group, R.id.add_group);
        Activity chat = next(group);
        // The chat screen asks Msg/group_type for the group's chat id "hx201", derived from group
        // "201".
        assertEquals("hx201", backend.last("Msg", "group_type").params.get("groupid"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.titlebar_group_detail).getVisibility());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
        click(chat, R.id.btn_send);
        // Group messages are stored under the group's chat id, not under a user's name.
        EMMessage sent = EMChatManager.getInstance().getConversation("hx201").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(1, rows(chat, R.id.chat_content_lv));
    }

    /** A message that arrives shows in the Messages tab with its unread count and lights the tab's dot. */
    @Test
    public void receivedMessageShowsInMessagesTab() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // The Messages tab is opened before the message arrives, so the test checks that the shown
        // list updates live.
        click(main, R.id.tab_layout_3);
        assertTrue(EMChatManager.getInstance().receiveMessage(textFrom("1003_quaravel", "老张", "明天见")));
        settle();
        // The dot on the Messages tab lights for the unread message.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_showRemind).getVisibility());
        ListView list = (ListView) main.findViewById(R.id.my_private_chat_message);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("老张", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("明天见", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The row's badge counts the one unread message.
        assertEquals("1", ((TextView) row.findViewById(R.id.message_number)).getText().toString());
        list.performItemClick(row, 0, 0);
        Activity chat = next(main);
        // The chat opens with the sender's chat name as its "recevier_id" extra.
        assertEquals("1003_quaravel", chat.getIntent().getStringExtra("recevier_id"));
        assertEquals(1, rows(chat, R.id.chat_content_lv));
        // Opening the conversation marks its message read, bringing the total unread count back to
        // zero.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** Host-called: signed in on another device (EaseMob -1014) shows the down-line dialog; "exit" logs out. */
    @Test
    public void signedInElsewhereShowsDownLineDialog() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // The lost connection is raised on the manager directly, as if the server had reported it.
        EMChatManager.getInstance().connectionLost(-1014);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownLineDialog);
        clickIn(dialog, R.id.down_line_exit);
        assertFalse(UserInfo.getInstance().isLogin());
        assertFalse(EMChatManager.getInstance().isConnected());
        // Logging out leads to a login screen, matched by the start of its class name.
        assertTrue(next(main).getClass().getSimpleName().startsWith("Login"));
    }

    /** Host-called: "relogin" on the down-line dialog also logs out and opens the login page. */
    @Test
    public void downLineReloginOpensTheLoginPage() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        EMChatManager.getInstance().connectionLost(-1014);
        settle();
        clickIn(ShadowDialog.getLatestDialog(), R.id.down_line_relogin);
        assertFalse(UserInfo.getInstance().isLogin());
        assertTrue(next(main).getClass().getSimpleName().startsWith("Login"));
    }

    /** Me tab → my friends lists friends and requests; agreeing to a request answers it and reloads. */
    @Test
    public void myFriendsAndAcceptRequest() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_layout_4);
        click(main, R.id.linear_myfriend);
        Activity friends = next(main);
        // The title counts two friends although three rows follow: the third row is a pending
        // request.
        assertEquals("2位好友", ((TextView) friends.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(3, rows(friends, R.id.listview_lv));
        ListView list = (ListView) friends.findViewById(R.id.listview_lv);
        // The first child of null_order is the empty-list hint, hidden while rows exist.
        assertFalse(((android.view.ViewGroup) friends.findViewById(R.id.null_order)).getChildAt(0).isShown());
        // Subtracting the first visible position turns the adapter position of the first friend
        // into a child index; friend rows show no agree button.
        assertFalse(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.agree_bt).isShown());
        // Header count plus 2 is the third row, the request from user 1004.
        View request = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        // Loads of my_friends so far are counted so that the last assertion can demand exactly one
        // more after agreeing.
        long loads = backend.requests().stream().filter(r -> "my_friends".equals(r.act())).count();
        request.findViewById(R.id.agree_bt).performClick();
        clickIn(ShadowDialog.getLatestDialog(), R.id.my_dialog_positive);
        assertEquals("1004", backend.last("User", "reply_request").params.get("fid"));
        // is_agree 1 marks the request as accepted.
        assertEquals("1", backend.last("User", "reply_request").params.get("is_agree"));
        assertEquals(loads + 1, backend.requests().stream().filter(r -> "my_friends".equals(r.act())).count());
    }

    /** A pushed friend request raises the count on the Me tab. */
    @Test
    public void pushedFriendRequestShowsOnTheMeTab() throws Exception {
        // AddFriendCount is static and kept across tests in one JVM, so it is reset to match a new
        // process.
        Constants.AddFriendCount = 0; // a fresh process
        loggedIn();
        MainActivity main = open(MainActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.iv_showRemind_me);
        // With no pending requests the badge on the Me tab is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        UMessage push = new UMessage();
        push.msg_id = "m1";
        push.title = "好友请求";
        push.activity = "com.quaravel.app.activity.MyFriendsActivity";
        // The push is handed to the agent as if it had come from the push service; its activity
        // field names the friends screen.
        PushAgent.getInstance(app).deliver(push);
        settle();
        // One pushed request shows as 1 and makes the badge visible.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
