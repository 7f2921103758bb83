/*
 * Group settings screen that routes each row's tap through one onClick switch. The group id and
 * owner uid come from the intent, and the current voice label comes from preferences. Invite and
 * member management open only when the logged-in uid matches the owner uid. Leaving the group goes
 * through a confirm dialog, and reports go through a four-button dialog that sends a category
 * string. handleActionSuccess tells results apart by the action names "GROUP_JUBAO" and
 * "EXITGROUP".
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowReportDialog;

public class GroupSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView group_setting_back;
	private LinearLayout group_setting_voice;
	private LinearLayout group_setting_invite;
	private LinearLayout group_setting_jubao;
	private LinearLayout group_member_manager;
	private LinearLayout group_activity_manager;
	private LinearLayout group_exit;
	private TextView voice_state;
	private String groupid;
	private String uid;
	private String state_str;
	/**
	 * Serves the exit request; report requests build their own provider in requestJuBao.
	 */
	private RequestActivityPorvider porvider;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.group_setting_activity);
		setTitleBar(R.layout.group_setting_titlebar);

		voice_state = (TextView) findViewById(R.id.voice_state);
		group_setting_back = (ImageView) findViewById(R.id.group_setting_back);
		group_setting_voice = (LinearLayout) findViewById(R.id.group_setting_voice);
		group_setting_invite = (LinearLayout) findViewById(R.id.group_setting_invite);
		group_setting_jubao = (LinearLayout) findViewById(R.id.group_setting_jubao);
		group_member_manager = (LinearLayout) findViewById(R.id.group_setting_member_manager);
		group_activity_manager = (LinearLayout) findViewById(R.id.group_setting_activity_manager);
		group_exit = (LinearLayout) findViewById(R.id.group_setting_exit);
		groupid = getIntent().getStringExtra("groupid");
		uid = getIntent().getStringExtra("uid");
		// The stored label replaces the layout text only when it is non-empty.
		state_str = PreferenceHelper.getString("voice", "");
		if (state_str != null && !"".equals(state_str)) {
			voice_state.setText(state_str);
		}
		
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		group_setting_back.setOnClickListener(this);
		group_setting_voice.setOnClickListener(this);
		group_setting_invite.setOnClickListener(this);
		group_setting_jubao.setOnClickListener(this);
		group_member_manager.setOnClickListener(this);
		group_activity_manager.setOnClickListener(this);
		group_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are identified by view id, and each id needs its own case to act.
		switch (v.getId()) {
		case R.id.group_setting_voice:
			Intent intent = new Intent(this, GroupSettingVoice.class).putExtras(getIntent()); // 带上群组id，设置完回到本页时用
			// The label is mapped to a state code (1, 2 or 3); any other label sends no "state"
			// extra.
			if (state_str != null || state_str != "") {
				if ("开启".equals(state_str)) {
					intent.putExtra("state", 1);
				} else if ("振动".equals(state_str)) {
					intent.putExtra("state", 2);
				} else if ("静音".equals(state_str)) {
					intent.putExtra("state", 3);
				}
			}
			startActivity(intent);
			finish();
			break;
		case R.id.group_setting_invite:
			// Owner check: the current user's uid must equal the uid passed in by the caller.
			if (UserInfo.getInstance().getUid().equals(uid)) {
				Intent intent_invite = new Intent(this,
						InviteFriendsJionGroupActivity.class);
				intent_invite.putExtra("invite_tag", 1);
				intent_invite.putExtra("group_id", groupid);
				startActivity(intent_invite);
			} else {
				showToast("亲，群主才可以设置，您不是群主！");
			}
			break;
		case R.id.group_setting_jubao:
			try {
				ShowDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.group_setting_member_manager:
			if (UserInfo.getInstance().getUid().equals(uid)) {
				Intent intent_manager = new Intent(this,
						InviteFriendsJionGroupActivity.class);
				intent_manager.putExtra("invite_tag", 2);
				intent_manager.putExtra("group_id", groupid);
				startActivity(intent_manager);
			} else {
				showToast("亲，群主才可以设置，您不是群主！");
			}
			break;
		case R.id.group_setting_exit:
			// Nothing is sent until the user confirms in the dialog.
			showDialogExitActivity("确定退出该群组？");
			break;
		case R.id.group_setting_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void showDialogExitActivity(String title) {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The result comes back as "EXITGROUP" in handleActionSuccess.
				porvider.exitGroup(groupid, "EXITGROUP");
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		// Touches outside are ignored, so only the two buttons close this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void ShowDialog() throws Exception {

		// Each of the four buttons dismisses the dialog and sends one fixed category through
		// requestJuBao. Touching outside closes it without sending anything.
		com.quaravel.app.utils.ShowReportDialog.Builder builder = new ShowReportDialog.Builder(
				this);
		builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("黄色");
				} catch (Exception e) {
					MLog.e("lgh", "黄色:" + e.toString());
				}
			}
		});

		builder.setCancelveButton(new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("反动");
				} catch (Exception e) {
					MLog.e("lgh", "反动:" + e.toString());
				}

			}

		});

		builder.setPositiveButton(new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("虚假");
				} catch (Exception e) {
					MLog.e("lgh", "虚假" + e.toString());
				}

			}
		});
		builder.setReportButton(new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("暴力");
				} catch (Exception e) {
					MLog.e("lgh", "暴力" + e.toString());
				}
			}
		});
		ShowReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The action name "GROUP_JUBAO" is what handleActionSuccess matches to show the result.
	 */
	public void requestJuBao(String content) throws Exception {
		RequestActivityPorvider request = new RequestActivityPorvider(this,this);
		request.requestGroupJubao(groupid, content,"GROUP_JUBAO");
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// The result object must be a String here; the toast appears only when it equals the exact
		// success text, and any other reply passes silently.
		if ("GROUP_JUBAO".equals(actionName)) {
			if(((String)object).equals("举报成功")){
				showToast("举报成功");
			}
		}else if("EXITGROUP".equals(actionName)){
			// A reply of "0" counts as success; any other value shows nothing, and the screen
			// stays open either way.
			if(((String)object).equals("0")){
				showToast("退出成功");
			}
		}
	}
}
