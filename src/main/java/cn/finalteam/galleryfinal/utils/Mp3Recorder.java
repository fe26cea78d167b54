package cn.finalteam.galleryfinal.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Records the microphone to an MP3 file: {@link #start()} writes raw 16-bit mono PCM at 44.1 kHz to
 * rawPath and reports the loudness of each block; {@link #stop()} ends the recording and
 * {@link #finish()} encodes the raw file to mp3Path (with ffmpeg), blocking until done.
 */
public class Mp3Recorder {

    public static final int SAMPLE_RATE = 44100;

    /** Told the loudness (root mean square of the samples, 0..32767) of each recorded block. */
    public interface VolumeListener {
        void onVolume(long volume);
    }

    private final String rawPath;
    private final String mp3Path;
    private volatile boolean recording;
    private volatile boolean failed;
    private Thread thread;
    private VolumeListener volumeListener;

    public Mp3Recorder(Context context, String rawPath, String mp3Path) {
        this.rawPath = rawPath;
        this.mp3Path = mp3Path;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    /** Starts recording on a worker thread; does nothing while already recording. */
    public synchronized void start() {
        if (recording) {
            return;
        }
        recording = true;
        failed = false;
        thread = new Thread(this::record, "Mp3Recorder");
        thread.start();
    }

    private void record() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioRecord audioRecord = null;
        try (FileOutputStream out = new FileOutputStream(rawPath)) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            short[] samples = new short[bufferSize / 2];
            byte[] bytes = new byte[bufferSize];
            while (recording) {
                int read = audioRecord.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (long) samples[i] * samples[i];
                    bytes[2 * i] = (byte) (samples[i] & 0xff);
                    bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
                }
                out.write(bytes, 0, read * 2);
                VolumeListener listener = volumeListener;
                if (listener != null) {
                    listener.onVolume((long) Math.sqrt(sum / (double) read));
                }
            }
        } catch (IOException | RuntimeException e) {
            failed = true;
            recording = false;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                audioRecord.release();
            }
        }
    }

    /** Ends the recording and waits until the raw file is closed. */
    public void stop() {
        recording = false;
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }

    /** Encodes the raw recording to the mp3 file; returns false when recording or encoding failed. */
    public boolean finish() {
        if (failed) {
            return false;
        }
        String[] command = {"ffmpeg", "-y", "-f", "s16le", "-ar", String.valueOf(SAMPLE_RATE), "-ac", "1",
                "-i", rawPath, mp3Path};
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(command).ignoreElements().blockingAwait();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
