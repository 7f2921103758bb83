/*
 * Lets the user switch offline messages, system push, sound and vibration on or off, keeping each
 * choice as a string in PreferenceHelper where "0" means on and "1" means off. Each handle method
 * first sets its switch from the stored value and then attaches a listener that writes the new
 * value back. Only the system switch also enables or disables the push agent. Only the offline and
 * system switches call checkSwitch, which hides the reminder layout once both are off.
 */
package com.quaravel.app.ui.setting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.widget.Choose_Button;
import com.umeng.message.PushAgent;

public class MessageNotificationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in initViewFromXML, so it exists before the system switch listener can call enable
	 * or disable.
	 */
	private PushAgent mPushAgent;

	private Choose_Button offline_message_btn, system_mess_btn, voice_alter_btn,
			vibrate_alter_btn;

	private LinearLayout tixing_ll;

	@Override
	public void initViewFromXML() throws Exception {
		mPushAgent = PushAgent.getInstance(this);
		this.setContent(R.layout.activity_mess_notify);
		this.setTitleBar(R.layout.title_view);

		((TextView) this.findViewById(R.id.title_center_textView))
				.setText("消息通知");

		offline_message_btn = (Choose_Button) this
				.findViewById(R.id.offline_message_btn);
		system_mess_btn = (Choose_Button) this
				.findViewById(R.id.system_mess_btn);
		voice_alter_btn = (Choose_Button) this
				.findViewById(R.id.voice_alter_btn);
		vibrate_alter_btn = (Choose_Button) this
				.findViewById(R.id.vibrate_alter_btn);

		tixing_ll = (LinearLayout) this.findViewById(R.id.tixing_ll);
		// Runs after tixing_ll is found, so the section starts in the state stored from earlier
		// visits.
		checkSwitch();
	}

	@Override
	public void initData() throws Exception {
		// Each switch is set from storage before its own listener is attached, so restoring the
		// state does not write back or reach the push agent.
		handleOfflineMessage();

		handleSystemMess();

		handleVoiceAlter();

		handleVibrateAlter();

	}

	private void handleOfflineMessage() {
		// A missing key defaults to "0", so on a first visit the switch shows as on. A stored
		// value other than "0" or "1" leaves the switch in its layout state.
		String offline_message = PreferenceHelper.getString("offline_message",
				"0");
		if (offline_message.equals("0")) {
			offline_message_btn.setCheck(true);
		} else if (offline_message.equals("1")) {
			offline_message_btn.setCheck(false);
		}

		offline_message_btn
				.SetOnChangedListener(new Choose_Button.OnChangedListener() {
					@Override
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							PreferenceHelper.putString("offline_message", "0");
						} else {
							PreferenceHelper.putString("offline_message", "1");
						}
						checkSwitch();
					}
				});
	}

	private void handleSystemMess() {
		String push_statu = PreferenceHelper.getString("push_statu", "0");
		if (push_statu.equals("0")) {
			system_mess_btn.setCheck(true);
		} else if (push_statu.equals("1")) {
			system_mess_btn.setCheck(false);
		}

		system_mess_btn
				.SetOnChangedListener(new Choose_Button.OnChangedListener() {
					@Override
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							// The push agent call and the stored flag change together, so the
							// saved state matches whether push is active.
							mPushAgent.enable();
							PreferenceHelper.putString("push_statu", "0");

						} else {
							mPushAgent.disable();
							PreferenceHelper.putString("push_statu", "1");
						}
						checkSwitch();
					}
				});
	}

	private void handleVibrateAlter() {
		String vibrate_alter = PreferenceHelper.getString("vibrate_alter", "0");

		if (vibrate_alter.equals("0")) {
			vibrate_alter_btn.setCheck(true);
		} else if (vibrate_alter.equals("1")) {
			vibrate_alter_btn.setCheck(false);
		}

		vibrate_alter_btn
				.SetOnChangedListener(new Choose_Button.OnChangedListener() {
					@Override
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							PreferenceHelper.putString("vibrate_alter", "0");
						} else {
							PreferenceHelper.putString("vibrate_alter", "1");
						}
					}
				});
	}

	private void handleVoiceAlter() {
		String voice_alter = PreferenceHelper.getString("voice_alter", "0");

		if (voice_alter.equals("0")) {
			voice_alter_btn.setCheck(true);
		} else if (voice_alter.equals("1")) {
			voice_alter_btn.setCheck(false);
		}

		voice_alter_btn
				.SetOnChangedListener(new Choose_Button.OnChangedListener() {
					@Override
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							PreferenceHelper.putString("voice_alter", "0");
						} else {
							PreferenceHelper.putString("voice_alter", "1");
						}
					}
				});
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	public void checkSwitch() {
		String offline_message = PreferenceHelper.getString("offline_message",
				"0");
		String push_statu = PreferenceHelper.getString("push_statu", "0");

		// For example, offline "1" with push "0" keeps the section visible; only when both are "1"
		// is it hidden.
		if (offline_message.equals("1") && push_statu.equals("1")) {
			tixing_ll.setVisibility(View.GONE);
		} else {
			tixing_ll.setVisibility(View.VISIBLE);
		}
	}

}
