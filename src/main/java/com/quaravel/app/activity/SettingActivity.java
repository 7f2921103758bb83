/*
 * Settings screen: its hooks bind the views, show the size of the folder at Constants.SDFilePath
 * in kilobytes, and restore two toggles from preferences, then route each row's click to another
 * screen, a confirm dialog or an update check. Both toggles store their state as strings, where
 * "0" means on and "1" (the default) means off, and their listeners write the same values back.
 * Logout and cache clearing share one confirm dialog, picked by a type number; clearing works on
 * Constants.CachePath. The update check shows a spinner in the shared dialog field, and only the
 * update listener dismisses it.
 */
package com.quaravel.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alimama.mobile.sdk.MmuSDK;
import com.alimama.mobile.sdk.config.MmuSDKFactory;
import com.alimama.mobile.sdk.shell.AlimamaWall;
import com.easemob.chat.EMChatManager;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowRemind;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.Choose_Button;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RequestActivityPorvider porvider;
    private Choose_Button wifi_open_img;
    private Choose_Button push_btn;
    /**
     * Root folder whose total size is shown in the cache row; it is built when the activity object
     * is created.
     */
    private File file = new File(Constants.SDFilePath);// 创建一个文件的路径
    /**
     * Size in whole kilobytes; it stays 0 when the folder scan throws.
     */
    private long cacheSize = 0;
    private TextView cache_textview;
    /**
     * Spinner created by loadingDialog and dismissed later by the update listener, so it has to
     * live in a field rather than a local.
     */
    ProgressDialog dialog;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.setting);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("系统设置");
        wifi_open_img = (Choose_Button) findViewById(R.id.wifi_open_img);
        push_btn = (Choose_Button) findViewById(R.id.push_btn);
        cache_textview = (TextView) findViewById(R.id.cache_textview);

        // The SDK is set up with the application context when the view is built; the recommend row
        // later opens that SDK's wall activity.
        MmuSDK mmuSDK = MmuSDKFactory.getMmuSDK();

        mmuSDK.init(getApplication());

    }

    @Override
    public void initData() throws Exception {
        // The provider gets this activity as both its context and its callback target; here it is
        // used only for the logout request.
        porvider = new RequestActivityPorvider(this, this);

        try {
            // A missing or non-directory folder makes the scan throw; the catch prints it and
            // leaves cacheSize at 0, so the row reads "0 kb".
            cacheSize = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, 2,560,000 bytes comes back from getFileSize as 2500, which is shown as
        // "2500 kb".
        cache_textview.setText(new StringBuilder(String.valueOf(cacheSize)).append(
                " kb").toString());
    }

    /**
     * Sums the sizes of every file under f, going into subfolders, and returns whole kilobytes.
     * The byte total is summed over all levels first and divided by 1024 once. listFiles() returns
     * null when f is missing or not a directory, so the loop throws then; initData catches that
     * and shows 0 kb.
     */
    public long getFileSize(File f) throws Exception {
        return getFolderBytes(f) / 1024;
    }

    /**
     * Recursive byte total: files add their length() and subfolders add their own full total, with
     * no depth limit.
     */
    private long getFolderBytes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // flist is null for a path that is not a readable directory, and this loop then throws to
        // the caller.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderBytes(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    @Override
    public void fillView() throws Exception {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // The mapping is inverted: "0" turns the button on and the default "1" turns it off. Any
        // other stored value leaves the button in whatever state it already has.
        String status = PreferenceHelper.getString("wifi_open_img", "1");
        if (status.equals("0")) {
            wifi_open_img.setCheck(true);
        } else if (status.equals("1")) {
            wifi_open_img.setCheck(false);
        }

        wifi_open_img.SetOnChangedListener(new Choose_Button.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    PreferenceHelper.putString("wifi_open_img", "0");
                } else {
                    PreferenceHelper.putString("wifi_open_img", "1");
                }
            }

        });
        //状态推送开关
        String push_statu = PreferenceHelper.getString("push_statu", "1");
        // When push is on, enable() is called again each time this screen is set up. When it is
        // off, nothing is disabled here; the welcome screen does that at startup.
        if (push_statu.equals("0")) {
            push_btn.setCheck(true);
            mPushAgent.enable();
        } else if (push_statu.equals("1")) {
            push_btn.setCheck(false);
        }

        push_btn.SetOnChangedListener(new Choose_Button.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    mPushAgent.enable();
                    PreferenceHelper.putString("push_statu", "0");
                } else {
                    // Disabling is attempted only if the agent reports itself enabled or the
                    // device is registered; the preference is written as off either way.
                    if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(SettingActivity.this)) {
                        mPushAgent.disable();
                    }
                    PreferenceHelper.putString("push_statu", "1");

                }
            }

        });

        // The logout button is shown only while a user is logged in.
        if (!UserInfo.getInstance().isLogin()) {
            findViewById(R.id.quit_bt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.quit_bt).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.share_linearlayout).setOnClickListener(this);
        findViewById(R.id.cache_linearlayout).setOnClickListener(this);
        findViewById(R.id.checkversion_linearLayout).setOnClickListener(this);
        findViewById(R.id.about_linearlayout).setOnClickListener(this);
        findViewById(R.id.features_linearlayout).setOnClickListener(this);
        findViewById(R.id.appraisal_linearlayout).setOnClickListener(this);
        findViewById(R.id.feedback_linearlayout).setOnClickListener(this);
        findViewById(R.id.recommend_linearlayout).setOnClickListener(this);
        findViewById(R.id.quit_bt).setOnClickListener(this);
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        findViewById(R.id.blacklist_linearlayout).setOnClickListener(this);
    }

    // 退出帐号(type == 1)或清除缓存的确认对话框
    private void showDialogExitActivity(final int type, String title) {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage(title);
        // Type 1 logs out and closes this screen. Any other type clears the cache folder and sets
        // the label to "0 kb" without measuring the folder again.
        builder.setPositiveButton(
                "确定",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 1) {
                            // Chat logout always runs. The server logout request is sent only when
                            // a non-empty uid is held.
                            EMChatManager.getInstance().logout();
                            if (!UserInfo.getInstance().getUid().equals("")) {
                                    porvider.LogOut("LOGOUT");
                            }
                            // The stored chat login flag, the credentials, the avatar and the uid
                            // are removed, so a later launch does not find them.
                            PreferenceHelper.putBoolean("hx_islogin", false);
                            PreferenceHelper.remove("hx_username");
                            PreferenceHelper.remove("hx_nickname");
                            PreferenceHelper.remove("hx_password");
                            PreferenceHelper.remove("avatar");
                            PreferenceHelper.remove("uid");
                            UserInfo.getInstance().exit();
                            // The reminder listener is optional and is null when none is
                            // registered; if present it is told false after logout.
                            ShowRemind shoRemind = MyInterfaceManager.getShowRemind();
                            if(shoRemind!=null){
                                shoRemind.show_me(false);
                            }
                            finish();
                        } else {
                            String filePath = Constants.CachePath;
                            clearAllByFile(filePath);
                            cache_textview.setText("0 kb");
                            showToast("清除成功!");
                        }
                    }
                });
        builder.setNegativeButton(
                "取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        MyDialog dialog = builder.create();
        dialog.setAnimation(R.style.dialog_animation);
        // A tap outside does not close the dialog; the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.titlebar_left_view:
                    finish();
                    break;
        case R.id.share_linearlayout:// 分享设置

            // Share settings need a login. Otherwise the user goes to the login page helper, and
            // any exception it throws is printed and swallowed.
            if (UserInfo.getInstance().isLogin()) {
                Intent intent = new Intent(this, ShareSettingActivity.class);
                startActivity(intent);
            }else{
                try {
                    Util.jumpToLoginPage(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            break;
        case R.id.cache_linearlayout:// 清除缓存
            showDialogExitActivity(2, "确定清除缓存吗？");

            break;
        case R.id.checkversion_linearLayout:// 检查版本
            // Shows the spinner and starts the update check; the result arrives later in the
            // update listener.
            loadingDialog("检查更新中！");
            break;
        case R.id.about_linearlayout:// 关于
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            break;
        case R.id.features_linearlayout:// 功能介绍
            Intent introActivityIntent = new Intent(this, IntroActivity.class);
            startActivity(introActivityIntent);
            break;
        case R.id.appraisal_linearlayout:// 给个好评
            // Builds a market: URI from this app's own package name so the app store opens this
            // app's page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            break;
        case R.id.feedback_linearlayout:// 意见反馈
            startActivity(new Intent(this, FeedBackActivity.class));
            break;
        case R.id.recommend_linearlayout:// 推荐给好友

            // The wall activity reads its options from a Bundle nested under the "msg" extra, not
            // from top-level extras.
            Intent i = new Intent(this, AlimamaWall.class);
            Bundle msg = new Bundle();
            msg.putString("slotid", "YOUR_SLOT_ID");
            msg.putString("type", "slotid");
            i.putExtra("msg", msg);
            startActivity(i);

            break;
        case R.id.blacklist_linearlayout:
            // Unlike the share row, this row opens LoginActivity directly when no user is logged
            // in.
            if (!UserInfo.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                Intent intentBlacklist = new Intent(this, BlacklistActivity.class);
                startActivity(intentBlacklist);
            }
            break;
        case R.id.quit_bt:
            showDialogExitActivity(1, "您确定退出帐号？");
            break;
        default:
            break;
        }
    }

    /**
     * 清除缓存
     */
    public synchronized void clearAllByFile(String filePath) {
        // An empty or null path does nothing. For a directory, each child's path gets a separator
        // only if filePath lacks a trailing one; files are deleted and subfolders are emptied and
        // then removed. The folder named by filePath itself is kept.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    file.delete();
                }
                String[] tempList = file.list();
                File temp = null;
                for (int i = 0; i < tempList.length; i++) {
                    if (filePath.endsWith(File.separator)) {
                        temp = new File(filePath + tempList[i]);
                    } else {
                        temp = new File(filePath + File.separator + tempList[i]);
                    }
                    if (temp.isFile()) {
                        temp.delete();
                    }
                    if (temp.isDirectory()) {
                        // Subfolder paths are joined with "/". delFolder empties the folder again
                        // before deleting it, because File.delete does not remove a non-empty
                        // directory.
                        clearAllByFile(filePath + "/" + tempList[i]);
                        delFolder(filePath + "/" + tempList[i]);
                    }
                }
            }
        }
    }

    /**
     * Empties the folder through clearAllByFile, then deletes the folder itself. Any exception is
     * printed and swallowed, so a failed delete leaves the folder in place without telling the
     * caller.
     */
    public void delFolder(String folderPath) {
        try {
            clearAllByFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the dialog field with a new spinner, shows it, reads the installed version code and
     * starts the update check.
     */
    public void loadingDialog(String dialog_title) {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(dialog_title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        dialog.show();
        int versionCode = getVersion();
        updataVersion(versionCode);
    }
    /**
     * 友盟检查更新
     *
     * @param version_num
     *            本地应用的版本号
     */
    private void updataVersion(int version_num) {
        // Auto popup is switched off so that the listener below decides what to show for each
        // status.
        UmengUpdateAgent.setUpdateAutoPopup(false);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Status 0 hands the response to the library's own update dialog, and statuses 1
                // to 3 show a toast. Any other status shows nothing but still dismisses the
                // spinner.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
                                updateInfo);
                        break;
                    case 1: // has no update
                        showToast("当前为最新版本");
                        break;
                    case 2: // none wifi
                        showToast("没有wifi连接， 只在wifi下更新");
                        break;
                    case 3: // time out
                        showToast("连接超时,请检查网络连接");
                        break;
                }
                // Dismissing here for every status keeps the spinner from staying up after any
                // result.
                dialog.dismiss();
            }
        });

        // Starts the check; the result comes back through the listener registered above.
        UmengUpdateAgent.forceUpdate(this);

    }

    /**
     * 返回应用程序版本号
     */
    public int getVersion() {
        // Returns 0 if the package lookup throws, and the exception is only printed.
        int i = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            i = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
