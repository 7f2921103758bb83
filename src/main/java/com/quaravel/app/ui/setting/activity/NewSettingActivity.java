/*
 * Settings screen whose rows open other settings screens, a help web page, a share popup and the
 * app's store listing, and whose quit button logs the user out. initData creates the request
 * provider and sums, in KB, the sizes of the app's file directory and the image loader's disk
 * cache through getFileSize and getDirBytes; it also keeps the cache directory for later clearing.
 * Logout goes through showDialogExitActivity: after confirmation it logs out of chat and the
 * server and resets stored and in-memory user state. It then opens a login screen chosen by
 * whether a cached phone number exists. clearAllByFile and delFolder call each other to empty and
 * remove directory trees.
 */
package com.quaravel.app.ui.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowRemind;
import com.quaravel.app.utils.Util;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.text.DecimalFormat;

public class NewSettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Passed to WebViewActivity as its "url" extra by startHelpCenter.
	 */
	private String helpCenterUrl="http://m.social-app.example/help.html";
	
	/**
	 * Built in initData; the logout branch of the dialog uses it to notify the server.
	 */
	private RequestActivityPorvider porvider;
	
	private String title;
	
	private String inviteStr;
	
	private String content;
	
	/**
	 * Set in initData and read by the cache-clearing branch of showDialogExitActivity, so that
	 * branch depends on initData having run first.
	 */
	private File imageCacheDirectory;
	
	private String url;
	
	private File file=new File(Constants.SDFilePath);

	@Override
	public void initViewFromXML() throws Exception {
		this.setContent(R.layout.new_setting);
		setTitleBar(R.layout.title_view);
	}

	@Override
	public void initData() throws Exception {
		((TextView) findViewById(R.id.title_center_textView)).setText("设置");
		porvider=new RequestActivityPorvider(this, this);
		long cacheSize1 = 0;
		
		// A failure measuring the first directory is printed and leaves cacheSize1 at 0; the image
		// cache measurement below is not guarded, so its exception leaves initData.
		try {
			cacheSize1=getFileSize(file);
		} catch (Exception e) { e.printStackTrace(); }
		imageCacheDirectory = ImageLoaderUtils.getImageLoader().getDiskCache().getDirectory();
		long cacheSize2 = getFileSize(imageCacheDirectory);
		long cacheSize=cacheSize1+cacheSize2;
		// Sizes are in KB, so e.g. 512 + 1024 = 1536 KB reaches the threshold and formats as 1536
		// / 1024.0 = 1.5, written "1.50" by the "#.00" pattern.
		if(cacheSize >= 1024) {
			DecimalFormat df = new DecimalFormat("#.00");
			df.format(cacheSize/1024.0);
		}
	}
	
	/**
	 * Integer division rounds down to whole KB, e.g. 2047 bytes gives 1 and 1023 bytes gives 0.
	 */
	public long getFileSize(File f) throws Exception
	{  
	    return getDirBytes(f)/1024;
	}  

	/**
	 * Sums file lengths recursively through subdirectories; a path that is missing, unreadable or
	 * a plain file gives null from listFiles and so counts as 0 bytes.
	 */
	private long getDirBytes(File f)
	{  
	    long size = 0;  
	    File[] flist = f.listFiles();  
	    if (flist == null) {
	        return size;
	    }
	    for (int i = 0; i < flist.length; i++) {
	        if (flist[i].isDirectory()) {  
	            size = size + getDirBytes(flist[i]);  
	        } else {  
	            size = size + flist[i].length();  
	        }  
	    }  
	    return size;
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.set_safety_ll).setOnClickListener(this);
		findViewById(R.id.set_news_ll).setOnClickListener(this);
		findViewById(R.id.set_about_ll).setOnClickListener(this);
		findViewById(R.id.set_help_ll).setOnClickListener(this);
		findViewById(R.id.set_opinion_ll).setOnClickListener(this);
		findViewById(R.id.set_score_ll).setOnClickListener(this);
		findViewById(R.id.set_invite_ll).setOnClickListener(this);
		findViewById(R.id.quit_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			onBackPressed();
			break;
		case R.id.set_safety_ll:
			startActivity(new Intent(this, AccountAndSafeActivity.class));
			break;
		case R.id.set_news_ll:
			startActivity(new Intent(this, MessageNotificationActivity.class));
			break;
		case R.id.set_about_ll:
			startActivity(new Intent(this, NewAboutActivity.class));
			break;
		case R.id.set_help_ll:
			startHelpCenter();
			break;
		case R.id.set_opinion_ll:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.set_invite_ll:
			inviteFriend();
			break;
		case R.id.set_score_ll:
			scoredApp();
			break;
		case R.id.quit_bt:
			// Logout is offered only with a network connection; offline the user gets a toast and
			// no dialog.
			if (!Util.getNetConnectState(this)) {
				showToast("请检查网络链接!");
				
			} else {
				// Type 1 selects the logout branch of the dialog.
				showDialogExitActivity(1,"您确定退出帐号？");
			}
			break;
		default:
			break;
		}
	}
	protected void inviteFriend() {
		inviteStr = "邀请好友使用";
		// Each call overwrites the title, url and content fields and builds a new popup showing
		// the app icon.
		SharePopWindow mSharePopWindow=new SharePopWindow(this,false,false,inviteStr);
		UMImage imag = new UMImage(NewSettingActivity.this,R.drawable.app_icon);
		mSharePopWindow.setShowType(false, false);
		url="http://m.social-app.example";
		title="爱聚吧，另一个生活方式";
		content="让你拥有属于自己的活动类手机客户端、网站！";
		mSharePopWindow.setContext(imag, content, url, title);
		mSharePopWindow.showPopWindow();
	}

	private void scoredApp() {
		// Opens the listing for this package through whichever installed app handles market: URIs.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	private void startHelpCenter() {
		Intent intent=new Intent(NewSettingActivity.this,WebViewActivity.class);
		intent.putExtra("url",helpCenterUrl);
		intent.putExtra("help_center_title", "帮助中心");
		startActivity(intent);
	}

	/**
	 * The type decides the confirm action: 1 logs out, any other value clears the file and image
	 * caches. Cancel only dismisses, and touches outside the dialog do not close it.
	 */
	private void showDialogExitActivity(final int type,String title) {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(title);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (type == 1) {
							EMChatManager.getInstance().logout();
							// The server is told about the logout only when a uid is set; the chat
							// logout above runs regardless.
							if(!UserInfo.getInstance().getUid().equals("")){
								porvider.LogOut("LOGOUT");
							}
							// Chat login state and credentials are removed, and the
							// notification-related settings are reset to "0".
							PreferenceHelper.putBoolean("hx_islogin", false);
							PreferenceHelper.remove("hx_username");
							PreferenceHelper.remove("hx_nickname");
							PreferenceHelper.remove("hx_password");
							PreferenceHelper.remove("avatar");
							PreferenceHelper.remove("uid");
							PreferenceHelper.putString("channel_id",  "0");
							PreferenceHelper.putString("offline_message", "0");
							PreferenceHelper.putString("push_statu", "0");
							PreferenceHelper.putString("vibrate_alter", "0");
							PreferenceHelper.putString("voice_alter", "0");
							
							UserInfo.getInstance().exit();

							// The reminder indicator is hidden only if one has been registered
							// with the interface manager.
							ShowRemind shoRemind = MyInterfaceManager.getShowRemind();
							if(shoRemind!=null){
								shoRemind.show_me(false);
							}
							
							Intent intent;
							String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
							// A phone number stored in the register-and-login file selects the
							// cached-login screen; otherwise the plain login screen opens. Both
							// get the same "fromboot" extra.
							if(myPhoneNumber != null){
									intent = new Intent(NewSettingActivity.this, LoginWithCacheActivity.class);
									intent.putExtra("fromboot", "fromboot");
							}else{
									intent = new Intent(NewSettingActivity.this, LoginWithoutCacheActivity.class);
									intent.putExtra("fromboot", "fromboot");
							}
							
							startActivity(intent);
							
							// Both this screen and the main activity are finished so Back cannot
							// return to the logged-in screens.
							finish();
							if (MainActivity.mainActivity != null) {
								MainActivity.mainActivity.finish();
							}
						}else{
							String filePath = Constants.CachePath;
							clearAllByFile(filePath);
							
							String imageCachePath=imageCacheDirectory.getAbsolutePath();
							clearAllByFile(imageCachePath);
							
							showToast("清除成功!");
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}); 
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Synchronized on the activity. An empty path or one that does not exist returns at once;
	 * files directly inside the path are deleted and subdirectories are emptied and removed, while
	 * the path itself remains.
	 */
	public synchronized void clearAllByFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } 
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        } 
        if (!file.isDirectory()) {
            file.delete();
        } 
        String[] tempList = file.list();
        File temp = null; 
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator, e.g. "/a/b/" + "c" and "/a/b" + "/" + "c" both give
            // "/a/b/c".
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + tempList[i]);
            } else {
                temp = new File(filePath + File.separator
                        + tempList[i]);
            } 
            if (temp.isFile()) {
                temp.delete();
            } 
            if (temp.isDirectory()) { 
                // The subdirectory is emptied first, and delFolder then empties it again and
                // deletes it, since File.delete only removes an empty directory.
                clearAllByFile(filePath + "/"
                        + tempList[i]);
                delFolder(filePath + "/" + tempList[i]);
                
            } 
        }
    } 
	
	public void delFolder(String folderPath) {
        try {
            clearAllByFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            // Runs after clearAllByFile has emptied the folder, so the delete applies to an empty
            // directory.
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
