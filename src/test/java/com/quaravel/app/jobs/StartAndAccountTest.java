/*
 * Drives the app's splash, login and sign-up screens under Robolectric, from one screen to the
 * next with open, next and click. The backend answers each request from a sample reply, or from
 * one that backend.put sets for the test. Each test then checks the parameters that backend.last
 * recorded for a request, along with the UserInfo singleton, toasts and saved files.
 * UMSocialService.account is static and outlives a test, so forgetAccounts clears it after each
 * one.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quaravel.app.Constants;
import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.RegisterSecondSetupActivity;
import com.quaravel.app.ui.registerandlogin.activity.RegisterThirdSetupActivity;
import com.quaravel.app.ui.welcome.activity.IntroActivity;
import com.quaravel.app.ui.welcome.activity.WelcomeActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MD5Util;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Start, log in, register. */
public class StartAndAccountTest extends JobTest {

    /**
     * Without this reset, the WeChat account set by logInWithWeChatAndBindPhone would still be
     * there for whichever test runs next.
     */
    @After
    public void forgetAccounts() {
        UMSocialService.account = null;
    }

    /**
     * Used where a step stops at a confirmation dialog; no request that follows the dialog is
     * checked until the dialog is confirmed.
     */
    private static void confirmDialog() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        // Settles here because performClick on a dialog view goes around the test's own click
        // helper.
        settle();
    }

    /** The first run goes from the splash to the intro pages. */
    @Test
    public void firstStartShowsTheIntro() throws Exception {
        // No first-run flag is stored here, so the splash goes on to the intro rather than to a
        // login page (compare laterStartRemembersThePhone).
        Activity welcome = open(WelcomeActivity.class);
        Activity intro = next(welcome);
        assertNotNull(intro);
        assertEquals(IntroActivity.class, intro.getClass());
        // Only the first gallery page is checked, and only that its image has loaded.
        View page = ((ViewGroup) intro.findViewById(R.id.bootPageGallery)).getChildAt(0);
        assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
    }

    /** Logs in with the sample user's phone and password on the login page opened at boot; returns the next screen. */
    private Activity logIn(Activity login) throws Exception {
        ((EditText) login.findViewById(R.id.uname_edittext)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("secret1");
        // The sample login reply gives uid 1001, which later tests read back from UserInfo.
        click(login, R.id.submit_bt);
        return next(login);
    }

    /** Intro "log in" -> phone + password -> the main screen, the user stored. */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        Activity intro = next(open(WelcomeActivity.class));
        click(intro, R.id.login_bt);
        Activity login = next(intro);
        assertEquals(LoginWithoutCacheActivity.class, login.getClass());
        // logIn returns whatever screen the submit starts, so the same helper serves both the
        // success and the refusal tests.
        Activity main = logIn(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("13800000001", backend.last("User", "login").params.get("uname"));
        // The password is sent as the MD5 of "secret1", never as the typed text.
        assertEquals(MD5Util.getMD5String("secret1"), backend.last("User", "login").params.get("password"));
        assertTrue(UserInfo.getInstance().isLogin());
        assertEquals("1001", UserInfo.getInstance().getUid());
    }

    /** A refused login: the server's word is shown and the user stays logged out on the login page. */
    @Test
    public void wrongPasswordShowsTheServersWord() throws Exception {
        // Replaces the sample login reply with a refusal (code 1) whose desc the app is expected
        // to show word for word.
        backend.put("User", "login", "{\"code\":1,\"desc\":\"密码错误\"}");
        Activity login = open(LoginWithoutCacheActivity.class);
        // A refused login starts no new screen, so next gives null here.
        assertNull(logIn(login));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isLogin());
        // The submit button has to be clickable again, or the user could not retry.
        assertTrue(login.findViewById(R.id.submit_bt).isClickable());
    }

    /** After a login the main screen logs into chat, uploads the position, shows unread chats, switches tabs. */
    @Test
    public void mainScreenServices() throws Exception {
        // Logging out of chat first means isConnected below proves that the main screen made the
        // connection itself.
        EMChatManager.getInstance().logout();
        Intent intent = new Intent(app, LoginWithoutCacheActivity.class).putExtra("fromboot", "fromboot");
        Activity main = logIn(open(LoginWithoutCacheActivity.class, intent));
        assertEquals("1001", backend.last("User", "record_position").params.get("uid"));
        assertEquals("116.39747", backend.last("User", "record_position").params.get("longitude"));
        assertTrue(EMChatManager.getInstance().isConnected());

        // A text message from u1002 to u1001, the chat name of uid 1001, counts as an unread chat
        // for the logged-in user.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("u1002");
        message.setReceipt("u1001");
        message.addBody(new TextMessageBody("你好"));
        EMChatManager.getInstance().receiveMessage(message);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_showRemind).getVisibility());

        // The fourth tab maps to pager index 3, because pages count from 0.
        click(main, R.id.tab_layout_4);
        assertTrue(((RadioButton) main.findViewById(R.id.main_radio_4)).isChecked());
        assertEquals(3, MainActivity.viewPager.getCurrentItem());
    }

    /** Later starts: a remembered phone opens the login page that shows it masked. */
    @Test
    public void laterStartRemembersThePhone() throws Exception {
        // Storing 1 marks the first run as done, and the saved phone then sends the splash to the
        // cached login page instead of the intro.
        PreferenceHelper.putInt(Constants.FRISTCOME, 1);
        FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", "13800000001");
        Activity login = next(open(WelcomeActivity.class));
        assertEquals(LoginWithCacheActivity.class, login.getClass());
        // 13800000001 is masked as its first three digits, four stars and its last four, after
        // "+86" and two spaces.
        assertEquals("+86  138****0001", ((TextView) login.findViewById(R.id.name_tv)).getText().toString());
    }

    /** WeChat sign-in of a new account, then the phone is bound with an SMS code. */
    @Test
    public void logInWithWeChatAndBindPhone() throws Exception {
        // The WeChat sign-in returns this account, and its uid wx-778 comes back later as the usid
        // of set_phone.
        Map<String, Object> account = new HashMap<>();
        account.put("uid", "wx-778");
        account.put("screen_name", "微信小周");
        account.put("access_token", "tok-778");
        UMSocialService.account = account;
        Intent intent = new Intent(app, LoginWithoutCacheActivity.class).putExtra("fromboot", "fromboot");
        Activity login = open(LoginWithoutCacheActivity.class, intent);
        click(login, R.id.third_login_weixin);
        // The key "platfor" is checked exactly as the app spells it.
        assertEquals("weixin", backend.last("User", "third_login").params.get("platfor"));

        // A new third-party account gets the bind-phone dialog, which is the latest one shown
        // after third_login.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_dialogPhone_num)).setText("13800000005");
        // The code request is sent first; the submit below posts the phone and the code together.
        dialog.findViewById(R.id.button_dialogPhone_send).performClick();
        settle();
        ((EditText) dialog.findViewById(R.id.editText_dialogPhone_verify)).setText("4821");
        dialog.findViewById(R.id.button_dialogPhone_submit).performClick();
        settle();
        assertEquals("wx-778", backend.last("User", "set_phone").params.get("usid"));
        assertEquals("13800000005", backend.last("User", "set_phone").params.get("phone"));
        assertEquals("13800000005", UserInfo.getInstance().getPhone());
        // The login page finishes itself once the phone is bound, and the main screen is the next
        // one it starts.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /** Login page "SMS code" -> phone -> code -> the main screen. */
    @Test
    public void logInWithSmsCode() throws Exception {
        Intent intent = new Intent(app, LoginWithoutCacheActivity.class).putExtra("fromboot", "fromboot");
        Activity login = open(LoginWithoutCacheActivity.class, intent);
        // SMS login reuses the two pages of the sign-up flow, with the first asking for the phone
        // and the second for the code.
        click(login, R.id.verification_code_login);
        Activity first = next(login);
        ((EditText) first.findViewById(R.id.phone_edit)).setText("13800000001");
        click(first, R.id.regist_bt);
        confirmDialog();
        Activity second = next(first);
        // The SMS login asks for its code with get_yzm, while sign-up asks with getverify (see
        // registerAnAccount).
        assertEquals("13800000001", backend.last("User", "get_yzm").params.get("phone"));
        ((EditText) second.findViewById(R.id.verification_code_et)).setText("4821");
        click(second, R.id.regist_bt);
        // The code goes to User.login as verify, in place of a password.
        assertEquals("4821", backend.last("User", "login").params.get("verify"));
        assertEquals(MainActivity.class, next(second).getClass());
        assertEquals("1001", UserInfo.getInstance().getUid());
    }

    /** Intro "register" -> phone (terms shown) -> SMS code -> avatar (to Qiniu) and nickname -> the main screen. */
    @Test
    public void registerAnAccount() throws Exception {
        Activity intro = next(open(WelcomeActivity.class));
        click(intro, R.id.register_bt);
        Activity first = next(intro);
        // The terms page opens on top of the first step, and the test then goes on typing into the
        // first step.
        click(first, R.id.termsservice_textview);
        View terms = ((ViewGroup) next(first).findViewById(R.id.terms_layout)).getChildAt(0);
        assertNotNull(((ImageView) terms).getDrawable());
        ((EditText) first.findViewById(R.id.phone_edit)).setText("13800000009");
        click(first, R.id.regist_bt);
        confirmDialog();
        Activity second = next(first);
        assertEquals("13800000009", backend.last("User", "getverify").params.get("phone"));
        ((EditText) second.findViewById(R.id.verification_code_et)).setText("6688");
        click(second, R.id.regist_bt);
        // uid 1009 comes from the setpassword reply, once the code has been accepted.
        assertEquals("1009", backend.last("User", "setpassword").params.get("uid"));
        Activity third = next(second);
        assertEquals(RegisterThirdSetupActivity.class, third.getClass());

        ((EditText) third.findViewById(R.id.nick_name_et)).setText("阿青");
        click(third, R.id.finish_regist_bt);
        // The avatar upload and the register request finish only after settling, so both are
        // checked after it.
        settle();
        // The avatar goes to Qiniu storage before User.register, and the upload body carries
        // "register".
        assertTrue(backend.last("Qiniu", "storage").body.contains("register"));
        assertEquals("阿青", backend.last("User", "register").params.get("uname"));
        assertEquals(MainActivity.class, next(third).getClass());
        // Saving the phone is what lets a later start open the cached login page, as
        // laterStartRemembersThePhone checks.
        assertEquals("13800000009", FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber"));
    }

    /** Registering when the server gives the new account no avatar: the sign-up still goes on to the nickname. */
    @Test
    public void registeringWithoutAnAvatarGoesOn() throws Exception {
        // The regex blanks only the avatar's value, so "avatar":"x.png" becomes "avatar":"",
        // because [^"]* stops at the first quote.
        backend.put("User", "setpassword", sample("User.setpassword.json").replaceAll("\"avatar\":\"[^\"]*\"", "\"avatar\":\"\""));
        // Opens the code step directly with the phone_number extra that the first step would pass.
        Intent intent = new Intent(app, RegisterSecondSetupActivity.class).putExtra("phone_number", "13800000009");
        Activity second = open(RegisterSecondSetupActivity.class, intent);
        ((EditText) second.findViewById(R.id.verification_code_et)).setText("6688");
        click(second, R.id.regist_bt);
        assertEquals(RegisterThirdSetupActivity.class, next(second).getClass());
    }

    /** Registering a phone that is already registered: the server's code logs the user in instead. */
    @Test
    public void registeringAKnownPhoneLogsIn() throws Exception {
        // A code 1 reply that still carries veryfycode and uid marks the phone as already
        // registered.
        backend.put("User", "getverify",
                "{\"code\":1,\"desc\":\"该手机号已注册\",\"data\":{\"veryfycode\":\"5511\",\"uid\":\"1001\"}}");
        Intent intent = new Intent(app, RegisterSecondSetupActivity.class).putExtra("phone_number", "13800000001");
        Activity second = open(RegisterSecondSetupActivity.class, intent);
        ((EditText) second.findViewById(R.id.verification_code_et)).setText("5511");
        click(second, R.id.regist_bt);
        assertEquals("5511", backend.last("User", "login").params.get("verify"));
        // backend.last gives null when no setpassword request was sent, so the app took the login
        // path only.
        assertNull(backend.last("User", "setpassword"));
        assertTrue(UserInfo.getInstance().isLogin());
    }
}
