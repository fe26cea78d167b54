// Stand-in for RxFFmpeg (io.microshow.rxffmpeg) RxFFmpegInvoke. Plain stand-in: no ffmpeg codec is served here, so
// every command fails at once; runCommandRxJava gives a Flowable that ends in an error, which reaches the
// subscriber's onError(String).
package io.microshow.rxffmpeg;

import io.reactivex.Flowable;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        String name = command != null && command.length > 0 ? command[0] : "";
        return Flowable.error(new UnsupportedOperationException("ffmpeg is not available: " + name));
    }
}
