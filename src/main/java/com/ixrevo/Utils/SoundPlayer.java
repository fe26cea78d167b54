/*
 * Plays a sound resource once through a fresh MediaPlayer per call and releases it when playback
 * completes. Only the latest player is held in mediaPlayer.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private Context context;

    public SoundPlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    }

    public void playSound(int soundResId) {
        try {
            mediaPlayer = MediaPlayer.create(context, soundResId);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Released first. The field is cleared only if the finished player is still the latest, so
        // an older player finishing keeps the newer reference.
        mp.release();
        if (mp == mediaPlayer) {
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
