/*
 * Plays one chat voice clip at a time through static state shared by all callers. autoMediaVoice
 * stops any clip in progress, routes audio to the speaker or the earpiece based on the chat
 * options, prepares the file synchronously, swaps the icon to an animation and starts playback.
 * Completion or stopPlayVoice restores the still icon, stops and releases the player, and resets
 * the audio mode.
 */
package com.quaravel.app.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.quaravel.app.R;

import java.io.IOException;

public class VoicePlayUtills {

	/**
	 * Chooses the received or sent icon set for the current clip.
	 */
	private static boolean isReceivedVoice = false;

	private static ImageView iv = null;

	private static AudioManager audioManager = null;

	private static MediaPlayer mediaPlayer = null;

	/**
	 * True from the start of autoMediaVoice until the player is released.
	 */
	public static boolean is_play = false;

	public static void autoMediaVoice(String filePath, boolean isReceived,
			ImageView imgView, Context context)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		// A clip still marked as playing is stopped first, so its icon is reset and its player
		// released before the fields are replaced.
		if (is_play) {
			stopPlayVoice();
		}
		is_play = true;
		VoicePlayUtills.isReceivedVoice = isReceived;
		iv = imgView;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// Speaker: normal mode with the ring stream. Otherwise: in-call mode with the voice-call
		// stream, which plays through the earpiece.
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (IOException | RuntimeException e) {
			// If the path is bad or prepare fails, the new player is released and the audio mode
			// restored before the exception is rethrown.
			releasePlayer();
			throw e;
		}
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		showAnimation();
		mediaPlayer.start();
	}

	/**
	 * Works only while a player exists, that is, between autoMediaVoice and the next stop or
	 * release.
	 */
	public static void puasePlay() {
		mediaPlayer.pause();
	}

	public static void startPlay() {
		mediaPlayer.start();
	}

	public static void stopPlayVoice() {
		is_play = false;
		if (isReceivedVoice) {
			iv.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			iv.setImageResource(R.drawable.chatto_voice_playing);
		}
		mediaPlayer.stop();
		releasePlayer();
	}

	/**
	 * Shared by stop and by the prepare-failure path; setting mediaPlayer to null marks that no
	 * clip is loaded.
	 */
	private static void releasePlayer() {
		is_play = false;
		mediaPlayer.release();
		mediaPlayer = null;
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	private static void showAnimation() {
		AnimationDrawable voiceAnimation = new AnimationDrawable();
		if (isReceivedVoice) {
			iv.setImageResource(R.anim.voice_from_icon);
		} else {
			iv.setImageResource(R.anim.voice_to_icon);
		}
		// The image resource is an animation, so the view's drawable is cast to AnimationDrawable
		// and started.
		voiceAnimation = (AnimationDrawable) iv.getDrawable();
		voiceAnimation.start();
	}

}
