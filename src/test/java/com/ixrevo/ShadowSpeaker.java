package com.ixrevo;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test host: a plain stand-in for the phone's speaker. Robolectric's media player knows no media of its own, so
 * MediaPlayer.create of the app's raw sounds (src/main/res/raw) gave null; here each is media as long as its file
 * plays, and a player made of it plays and completes, as on a phone. Every test has it
 * (src/test/resources/robolectric.properties: shadows).
 */
@Implements(MediaPlayer.class)
public class ShadowSpeaker extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        try (InputStream in = new BufferedInputStream(context.getResources().openRawResource(resid))) {
            AudioFileFormat sound = AudioSystem.getAudioFileFormat(in);
            addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resid),
                    new MediaInfo((int) (sound.getFrameLength() * 1000L / sound.getFormat().getFrameRate()), 0));
        } catch (Exception e) {
            return null;   // not a sound: create answers null, as on a phone
        }
        return ShadowMediaPlayer.create(context, resid);
    }
}
