/*
 * Drives the Me tab and everything it leads to through Robolectric: profile editing, the photo
 * wall, the wallet and withdrawal, identity data, password, notifications, feedback, about,
 * invite, logout and the channel home page. Tests reach their screens through the helpers meTab,
 * editor, settings, withdraw and setPassword. Each of these builds on meTab, which logs in first.
 * Each test then reads the views and checks the requests that backend recorded, the toasts and
 * dialogs shown, and stored state such as UserInfo, PreferenceHelper and the initiator database.
 * Overrides made with backend.put or a preference are set before the screen that reads them opens.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.PhotoAlbumActivity;
import com.quaravel.app.data.sql.dao.initiatorDao.InitiatorBeanDao;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.quaravel.server.BackendStandIn;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Me and settings. */
public class MeAndSettingsTest extends JobTest {

    /** Logs in, opens the main screen and taps the Me tab. */
    private Activity meTab() throws Exception {
        loggedIn();
        Activity main = open(MainActivity.class);
        click(main, R.id.tab_layout_4);
        return main;
    }

    /**
     * Searches the whole window's decor view, so ids inside tab fragments of the main screen
     * resolve too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows of a list, its header and footer views left out. */
    private static int rows(ListView list) {
        // For example, a count of 5 with one header and one footer gives 3 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps item i of the dialog shown last (UploadMediaDialog, MyDialog lists). */
    private static void dialogItem(int i) throws InterruptedException {
        // The dialog's items are the children of its item_layout, so i is a child index rather
        // than an adapter position.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.item_layout);
        items.getChildAt(i).performClick();
        settle();
    }

    private Activity editor() throws Exception {
        Activity main = meTab();
        click(main, R.id.my_detailed_information);
        return next(main);
    }

    /** The Me tab shows my profile; the editor saves a changed nickname and relationship status. */
    @Test
    public void editProfile() throws Exception {
        Activity main = meTab();
        assertEquals("小林", text(main, R.id.lv_name_tv));
        // A logged-in profile hides the login button on the Me tab.
        assertFalse(main.findViewById(R.id.login_button).isShown());
        click(main, R.id.my_detailed_information);
        Activity editor = next(main);
        assertEquals("小林", text(editor, R.id.uname));
        assertEquals("单身", text(editor, R.id.affective_state));
        ((TextView) editor.findViewById(R.id.uname)).setText("林小");
        click(editor, R.id.affective_state_layout);
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 2 of the status list is taken, and the editor's field shows the new status
        // straight away, before saving.
        states.performItemClick(null, 2, 2);
        assertEquals("恋爱中", text(editor, R.id.affective_state));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock shows today
        // Saving sends User/complete_myinfo, updates the UserInfo singleton with the new name and
        // closes the editor.
        click(editor, R.id.titlebar_right_textview);
        assertEquals("林小", backend.last("User", "complete_myinfo").params.get("uname"));
        assertEquals("恋爱中", backend.last("User", "complete_myinfo").params.get("affective_state"));
        assertEquals("林小", UserInfo.getInstance().getUname());
        assertTrue(editor.isFinishing());
    }

    /** A photo picked from the album goes to Qiniu and is stored on the photo wall. */
    @Test
    public void uploadPhotoToWall() throws Exception {
        Activity editor = editor();
        AdapterView<?> wall = editor.findViewById(R.id.photo_gridview);
        assertEquals(3, wall.getAdapter().getCount()); // two photos and the "add" cell
        // Position 2 is the last cell, the add cell. Item 0 of the dialog it opens starts the
        // album screen.
        wall.performItemClick(null, 2, 2);
        dialogItem(0);
        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());

        File photo = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file's content is never checked. The test follows only its path into the upload
            // and on to the storage request.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        ImageItem item = new ImageItem();
        item.imagePath = photo.getPath();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(item);
        // Hands the album's result to the editor as if the user had picked one image, passed as an
        // ArrayList in the "images" extra.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("images", images));
        settle();
        // The upload takes a token request, a file upload and a storage request in turn. Settling
        // twice lets the chain reach the storage call before it is checked.
        settle();
        assertNotNull(backend.last("Qiniu", "token"));
        String key = null;
        // The upload is the request carrying a file.size parameter. Its key is kept, and the last
        // such request wins.
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.params.containsKey("file.size")) {
                key = r.params.get("key");
            }
        }
        String stored = backend.last("Qiniu", "storage").body;
        // The storage request must name the profiles action and the same key the upload used.
        assertTrue(stored, key != null && stored.contains("\"action\":\"profiles\"") && stored.contains(key));
    }

    /** A long press on a photo of the wall deletes it. */
    @Test
    public void deletePhotoFromWall() throws Exception {
        Activity editor = editor();
        AdapterView<?> wall = editor.findViewById(R.id.photo_gridview);
        // Position 1 is the second photo. Item 1 of the dialog that follows deletes it.
        wall.getOnItemLongClickListener().onItemLongClick(wall, null, 1, 1);
        dialogItem(1);
        assertEquals("52", backend.last("Qiniu", "delete").params.get("attach_id"));
        // The wall drops from two photos plus the add cell to one photo plus the add cell.
        assertEquals(2, wall.getAdapter().getCount());
    }

    /** The wallet shows balance, points and coupons, and each opens its list. */
    @Test
    public void walletShowsBalancePointsAndCoupons() throws Exception {
        Activity main = meTab();
        click(main, R.id.tv_myAccount);
        Activity account = next(main);
        assertFalse(account.findViewById(R.id.titlebar_right_submit).isShown());
        assertEquals("200.00", text(account, R.id.balance_tv));
        assertEquals("350积分", text(account, R.id.total_score_tv));
        assertEquals("2", text(account, R.id.coupon_count_tv));
        click(account, R.id.mybalance_linearLayout);
        assertEquals(3, rows(next(account).findViewById(R.id.balance_list)));
        click(account, R.id.mypoints_linearlayout);
        Activity score = next(account);
        assertEquals("LV3", text(score, R.id.level_tv));
        assertNull(((android.widget.ImageView) score.findViewById(R.id.iv_high)).getDrawable());
        assertEquals(3, rows(score.findViewById(R.id.score_list)));
        click(account, R.id.mycoupons_linearlayout);
        AdapterView<?> coupons = next(account).findViewById(R.id.coupon_list);
        assertEquals("新人优惠券", text(coupons, R.id.title_tv));
        TextView amount = coupons.findViewById(R.id.val_tv);
        // Takes the luminance of the coupon block behind the amount, which is the amount view's
        // parent background.
        float block = Color.luminance(((ColorDrawable) ((View) amount.getParent()).getBackground()).getColor());
        assertEquals("10", amount.getText().toString());
        // The amount must be near white, and gray 0xff989898 must have a contrast ratio above 3
        // against the block, using (L1 + 0.05) / (L2 + 0.05). That gray has a luminance of about
        // 0.31, so the block's luminance must stay below about 0.07.
        assertTrue(Color.luminance(amount.getCurrentTextColor()) > 0.9f && (Color.luminance(0xff989898) + 0.05f) / (block + 0.05f) > 3);
    }

    /** Opens Me → my account → withdraw and fills in the amount and the Alipay account. */
    private Activity withdraw(String cash) throws Exception {
        Activity main = meTab();
        click(main, R.id.tv_myAccount);
        Activity account = next(main);
        click(account, R.id.withdrow_linearLayout);
        Activity withdraw = next(account);
        ((TextView) withdraw.findViewById(R.id.cash_et)).setText(cash);
        ((TextView) withdraw.findViewById(R.id.zhifubao_uname_et)).setText("lin@example.com");
        // The publish tap validates the amount. On success it opens the confirm dialog; otherwise
        // it shows a toast.
        click(withdraw, R.id.withdraw_publish);
        return withdraw;
    }

    /** Commission is withdrawn to an Alipay account after the confirm dialog. */
    @Test
    public void withdrawToAlipay() throws Exception {
        Activity withdraw = withdraw("100");
        // The available amount comes from my_account's withdraws_cash of 150, and the amount field
        // accepts digits only.
        assertEquals("￥150", text(withdraw, R.id.withdraws_cash_tv));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) withdraw.findViewById(R.id.cash_et)).getInputType());
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
        BackendStandIn.Request sent = backend.last("User", "withdraw_cash");
        assertEquals("100", sent.params.get("withdraws_cash"));
        assertEquals("lin@example.com", sent.params.get("account"));
        // After success the button turns into a link to the details, and the form gives way to the
        // finish panel.
        assertEquals("查看明细", text(withdraw, R.id.withdraw_publish));
        assertFalse(withdraw.findViewById(R.id.cash_et).isShown());
        assertTrue(((ViewGroup) withdraw.findViewById(R.id.withdraw_finish)).getChildAt(0).isShown());
    }

    /** More than the withdrawable amount (here with cents) is refused before anything is sent. */
    @Test
    public void withdrawOverTheAvailableAmountIsRefused() throws Exception {
        // Raises the available amount to 150.50. The request for 200 must still be compared
        // against it and refused locally.
        backend.put("User", "my_account", sample("User.my_account.json").replace("\"withdraws_cash\":\"150\"", "\"withdraws_cash\":\"150.50\""));
        withdraw("200");
        assertEquals("您的提现金额大于可提现金额!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("User", "withdraw_cash"));
    }

    /** A withdrawal the server refuses shows the server's reason and stays on the form. */
    @Test
    public void withdrawRefusedByTheServerShowsItsReason() throws Exception {
        backend.put("User", "withdraw_cash", "{\"code\":1,\"desc\":\"今日提现次数已用完\"}");
        Activity withdraw = withdraw("100");
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
        assertEquals("今日提现次数已用完", ShadowToast.getTextOfLatestToast());
        // The button keeps its form label rather than switching to the label shown after a
        // successful withdrawal.
        assertEquals("确定", text(withdraw, R.id.withdraw_publish));
    }

    /** The real-name information is shown, edited in a dialog and saved. */
    @Test
    public void keepIdentityInformation() throws Exception {
        Activity main = meTab();
        click(main, R.id.tv_myAccount);
        Activity account = next(main);
        click(account, R.id.myidentity_linearlayout);
        Activity identity = next(account);
        assertEquals("林晓", text(identity, R.id.name_tv));
        click(identity, R.id.name_view);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittext2)).setText("林小晓");
        // Only the name is changed in the dialog. Saving sends it together with the id-card number
        // that was loaded, unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        click(identity, R.id.titlebar_right_textview);
        BackendStandIn.Request sent = backend.last("User", "update_idCard");
        assertEquals("林小晓", sent.params.get("uname"));
        assertEquals("110101199205200011", sent.params.get("idcard"));
    }

    private Activity settings() throws Exception {
        Activity main = meTab();
        click(main, R.id.tv_mySetting);
        return next(main);
    }

    /** Opens settings → account and safety → set password and asks for the SMS code. */
    private Activity setPassword() throws Exception {
        Activity settings = settings();
        click(settings, R.id.set_safety_ll);
        Activity safe = next(settings);
        click(safe, R.id.modify_password_ll);
        Activity set = next(safe);
        click(set, R.id.verification_code_btn);
        return set;
    }

    /** The password is changed with the SMS code the server sent. */
    @Test
    public void changePassword() throws Exception {
        Activity set = setPassword();
        // Requesting the SMS code sends the account's phone number.
        assertEquals("13800000001", backend.last("User", "getverify_setpwd").params.get("phone"));
        ((TextView) set.findViewById(R.id.verification_code_et)).setText("5276");
        ((TextView) set.findViewById(R.id.new_password_et)).setText("abc12345");
        ((TextView) set.findViewById(R.id.confirm_password_et)).setText("abc12345");
        assertFalse(set.findViewById(R.id.succeeded_ll).isShown());
        click(set, R.id.submit);
        BackendStandIn.Request sent = backend.last("User", "edit_password");
        // The password travels as its Util.Md5 hash and never in plain text.
        assertEquals(Util.Md5("abc12345"), sent.params.get("password"));
        assertEquals("5276", sent.params.get("verify"));
        // The success panel must be set visible and its first child must actually show.
        assertEquals(View.VISIBLE, set.findViewById(R.id.succeeded_ll).getVisibility());
        assertTrue(((ViewGroup) set.findViewById(R.id.succeeded_ll)).getChildAt(0).isShown());
    }

    /** A code other than the one the server sent is refused before anything is sent. */
    @Test
    public void changePasswordWithAWrongCodeIsRefused() throws Exception {
        Activity set = setPassword();
        ((TextView) set.findViewById(R.id.verification_code_et)).setText("1111");
        ((TextView) set.findViewById(R.id.new_password_et)).setText("abc12345");
        ((TextView) set.findViewById(R.id.confirm_password_et)).setText("abc12345");
        click(set, R.id.submit);
        assertEquals("验证码输入有误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("User", "edit_password"));
    }

    /** Switching push and offline-message notices off is stored and turns push off. */
    @Test
    public void notificationPreferences() throws Exception {
        Activity settings = settings();
        click(settings, R.id.set_news_ll);
        Activity notify = next(settings);
        assertTrue(PushAgent.getInstance(app).isEnabled());
        click(notify, R.id.system_mess_btn);
        click(notify, R.id.offline_message_btn);
        // Each switch stores "1" once turned off. The "0" default makes a missing key fail the
        // check.
        assertEquals("1", PreferenceHelper.getString("push_statu", "0"));
        assertEquals("1", PreferenceHelper.getString("offline_message", "0"));
        assertFalse(PushAgent.getInstance(app).isEnabled());
        // With system notices off, the reminder row and the sound switch are hidden.
        assertEquals(View.GONE, notify.findViewById(R.id.tixing_ll).getVisibility());
        assertFalse(notify.findViewById(R.id.voice_alter_btn).isShown());
    }

    /** Feedback is sent with its contact and closes the screen. */
    @Test
    public void sendFeedback() throws Exception {
        Activity settings = settings();
        click(settings, R.id.set_opinion_ll);
        Activity feedback = next(settings);
        ((TextView) feedback.findViewById(R.id.edit_feekBack_content)).setText("希望增加夜跑活动");
        ((TextView) feedback.findViewById(R.id.edit_phone)).setText("13800000001");
        click(feedback, R.id.submit);
        assertEquals("希望增加夜跑活动", backend.last("User", "feedback").params.get("content"));
        assertTrue(feedback.isFinishing());
    }

    /** About shows the contacts and opens mail and calls; help opens the web page; rate opens the market. */
    @Test
    public void aboutHelpAndRate() throws Exception {
        Activity settings = settings();
        click(settings, R.id.set_about_ll);
        Activity about = next(settings);
        assertEquals("V1.0", text(about, R.id.version_text));
        click(about, R.id.contact_us_ll);
        // The mail intent comes wrapped in a chooser, which carries it in EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("service@social-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(about, R.id.help_phone_ll);
        // The call starts only after the confirm dialog, as a tel: intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        assertEquals("tel:400-000-0000", shadowOf(about).getNextStartedActivity().getDataString());
        // The settings screen still accepts taps after about was opened from it, so help and rate
        // are reached from there.
        click(settings, R.id.set_help_ll);
        assertEquals("帮助中心", text(next(settings), R.id.titlebar_title_tv));
        click(settings, R.id.set_score_ll);
        assertEquals("market://details?id=com.quaravel.app", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** The invite share window shares the app's link to WeChat and reports the outcome. */
    @Test
    public void inviteFriends() throws Exception {
        Activity settings = settings();
        click(settings, R.id.set_invite_ll);
        // The invite row shows a popup. The third child of its content view holds the share
        // targets, and the first target is tapped.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        UMSocialService.shareStatus = UMSocialService.StatusCode.ST_CODE_SUCCESSED;
        try {
            ViewGroup targets = (ViewGroup) ((ViewGroup) share.getContentView()).getChildAt(2);
            targets.getChildAt(0).performClick();
            settle();
        } finally {
            // shareStatus is static and shared by every test, so it is restored to canceled even
            // when the tap throws.
            UMSocialService.shareStatus = UMSocialService.StatusCode.ST_CODE_CANCELED;
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://m.social-app.example", UMSocialService.sharedUrl);
    }

    /** Log out tells the server, forgets the user and goes to the login screen. */
    @Test
    public void logOut() throws Exception {
        Activity main = meTab();
        click(main, R.id.tv_mySetting);
        Activity settings = next(main);
        click(settings, R.id.quit_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
        // Logout sends the user id, clears the login state, finishes the main screen and starts
        // the login screen from settings.
        assertEquals("1001", backend.last("User", "login_out").params.get("uid"));
        assertFalse(UserInfo.getInstance().isLogin());
        assertTrue(main.isFinishing());
        assertEquals(LoginWithoutCacheActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The channel build opens on the organizer's home page and keeps it. */
    @Test
    public void channelOrganizerHomePage() throws Exception {
        loggedIn();
        // The channel id is stored before the main screen opens, because main reads it at start
        // and then asks for the channel's information.
        PreferenceHelper.putString("channel_id", "7");
        Activity main = open(MainActivity.class);
        assertEquals("7", backend.last("User", "channel_info").params.get("channelid"));
        assertEquals("城市户外频道", text(main, R.id.titlebar_title));
        assertEquals("每周组织徒步、骑行和露营，欢迎新朋友加入。", text(main, R.id.intro_tv));
        // The organizer name field stays empty for this channel.
        assertEquals("", text(main, R.id.umame_tv));
        // The channel's name is also saved as the first record of the initiator database.
        assertEquals("城市户外频道", new InitiatorBeanDao(app).queryAll().get(0).getChannel_name());
    }
}
