package com.ixrevo;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test host: a plain stand-in for the phone's microphone. Robolectric's own answers AudioRecord.getMinBufferSize
 * for 16-bit stereo with a size no frame divides, so a recorder could not be made; here the minimum buffer is a
 * tenth of a second of whole frames, a recording starts, and each read gives silence at the recording's pace, as a
 * microphone does. Every test has it (src/test/resources/robolectric.properties: shadows).
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {

    @RealObject
    private AudioRecord record;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytes = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return bytes * channelCount * (sampleRate / 10);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return 0;   // AudioSystem.SUCCESS
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        return silence(size);
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        silence(record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? size : size / 2);
        return size;
    }

    /** The samples asked for, once the time they take to record has passed. */
    private int silence(int samples) {
        try {
            Thread.sleep(samples * 1000L / record.getChannelCount() / record.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return samples;
    }
}
