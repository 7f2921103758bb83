/*
 * Plays the video at the "path" extra in a full-screen VideoView with standard media controls. A
 * frame animation runs while the player loads; the prepared callback stops and hides it, then
 * starts playback.
 */
package com.quaravel.app.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

public class PlayVideoActivity extends BaseActivity implements OnPreparedListener {
	private VideoView videoView = null;
	private ImageView loading_image = null;
	private AnimationDrawable loading = null;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.play_video);
		String url = getIntent().getStringExtra("path");
		MLog.e("yyg", "播放视频的地址:" + url);
		videoView = (VideoView) findViewById(R.id.paly_video);
		loading_image = (ImageView) findViewById(R.id.loading_image);
		// The layout must give loading_image an AnimationDrawable, or this cast fails.
		loading = (AnimationDrawable) loading_image.getDrawable();
		loading.start();
		videoView.setVideoURI(Uri.parse(url));
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		loading.stop();
		loading_image.setVisibility(View.GONE);
		// Playback starts only here, once the media is prepared.
		videoView.start();
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// Without this registration onPrepared never runs, so the video would never start and the
		// loading animation would keep playing.
		videoView.setOnPreparedListener(this);
	}
}
