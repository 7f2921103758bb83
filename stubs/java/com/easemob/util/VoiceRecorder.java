// Stand-in for the EaseMob chat SDK (com.easemob.util.VoiceRecorder): records a voice message into an AMR file
// with the device's MediaRecorder. Where the recorder can't start (no microphone or no permission) stopRecoding
// answers -1011; the length is counted on the device's clock (SystemClock.elapsedRealtime).
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private static final int NO_PERMISSION = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long stamp;
    private long startTime;
    private boolean recording;
    private boolean failed;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a message to toChatUsername; returns the file it goes to. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        discardRecording();
        stamp = System.currentTimeMillis();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
        file.getParentFile().mkdirs();
        failed = false;
        try {
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            failed = true;
            release();
        }
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        // the microphone level shown while recording (0: quiet)
        handler.sendEmptyMessage(0);
        return file.getAbsolutePath();
    }

    /** Stops recording; returns the length in seconds, or -1011 when the recorder could not record. */
    public int stopRecoding() {
        if (!recording) {
            return 0;
        }
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken
            }
        }
        release();
        if (failed) {
            file.delete();
            return NO_PERMISSION;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public void discardRecording() {
        if (recording) {
            recording = false;
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // nothing recorded yet
                }
            }
            release();
            file.delete();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getVoiceFilePath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    public String getVoiceFileName(String uid) {
        return uid + stamp + ".amr";
    }
}
