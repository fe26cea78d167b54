/*
 * Checks whether the microphone really records by opening an AudioRecord with the shared static
 * settings, starting it and reading back its recording state. Each call to canRecord reads the
 * static fields, so changing them alters the next check.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordChecker {

    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    public static int sampleRate = 44100;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    public static int bufferSize = 0;

    /**
     * 测试设备是否有录音权限
     * @return 是否有权限
     */
    public static boolean canRecord(Context context) {
        bufferSize = 0;
        // Recomputed on every call from the current settings, and kept in the static bufferSize.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        final AudioRecord record = new AudioRecord(audioSource, sampleRate,
                channelConfig, audioFormat, bufferSize);
        // 开始录制音频
        try {
            // A refused start is only logged here; the state check below turns it into false.
            record.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 防止某些手机异常：例如有些手机如魅族手机厂商把录音软件的录音权限禁止了，
        // 打开会提示哪些app正在使用麦克风，这时候获取不到录音数据；
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // Released on both paths, so the microphone is freed after the check.
            record.release();
            return false;
        }
        record.stop();
        record.release();
        return true;
    }
}
