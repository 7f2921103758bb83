/*
 * Lets the user pick how the device ringer behaves: sound, vibrate or silent. The "state" extra
 * preselects a radio button. Tapping a radio button applies the ringer mode through AudioManager
 * at once and shows a toast. The confirm button then saves the chosen label under the "voice"
 * preference and returns to GroupSettingActivity with the same extras.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quaravel.app.R;
import com.quaravel.app.utils.PreferenceHelper;

/**
 * Suppresses lint's API-level check for the whole class.
 */
@SuppressLint("NewApi")
public class GroupSettingVoice extends BaseActivity implements View.OnClickListener {
	private ImageView voice_back;
	private RadioButton rb_voice_on,rb_voice_off,rb_voice_shake;
	private Button btn_sure;
	private AudioManager audioManager;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.group_setting_voice);
		setTitleBar(R.layout.group_setting_titlebar);
		voice_back = (ImageView) findViewById(R.id.group_setting_back);
		rb_voice_on = (RadioButton) findViewById(R.id.voice_on);
		rb_voice_off = (RadioButton) findViewById(R.id.voice_off);
		rb_voice_shake = (RadioButton) findViewById(R.id.voice_shake);
		btn_sure = (Button) findViewById(R.id.voice_btn_sure);
		// 1 selects sound, 2 vibrate, 3 silent. The default 0, or any other value, leaves every
		// button unchecked.
		int sta_tag = getIntent().getIntExtra("state", 0);
		// Fetched here so that onClick can change the ringer mode without looking up the service
		// again.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (sta_tag==1) {
			rb_voice_on.setChecked(true);
		}else if (sta_tag==2) {
			rb_voice_shake.setChecked(true);
		}else if (sta_tag==3) {
			rb_voice_off.setChecked(true);
		}
	}

	@Override
	public void initListener() throws Exception {
		voice_back.setOnClickListener(this);
		rb_voice_shake.setOnClickListener(this);
		rb_voice_on.setOnClickListener(this);
		rb_voice_off.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_setting_back:
			finish();
			break;
		case R.id.voice_on:
			showToast("声音");
			// The ringer mode is device-wide and changes on the tap itself, before confirm is
			// pressed. Confirm only records the label.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case R.id.voice_shake:
			showToast("振动");
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case R.id.voice_off:
			showToast("静音");
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		case R.id.voice_btn_sure:
			// putExtras copies every extra of the launching intent, so the data this screen
			// received is passed back to GroupSettingActivity.
			Intent intent = new Intent(this,GroupSettingActivity.class).putExtras(getIntent());
			// The checks run in the order vibrate, silent, sound. If nothing is checked, no
			// preference is written, but navigation still happens.
			if (rb_voice_shake.isChecked()) {
				PreferenceHelper.putString("voice", "振动");
			}else if (rb_voice_off.isChecked()) {
				PreferenceHelper.putString("voice", "静音");
			}else if (rb_voice_on.isChecked()) {
				PreferenceHelper.putString("voice", "开启");
			}
			startActivity(intent);
			// Finishing keeps this screen from staying on the back stack beneath the new
			// GroupSettingActivity.
			finish();
			break;
		default:
			break;
		}
	}
}
