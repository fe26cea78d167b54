// Stand-in for RxFFmpeg (io.microshow.rxffmpeg) RxFFmpegInvoke. Plain stand-in: runCommandRxJava runs the command
// it is given with the machine's ffmpeg (Debian's ffmpeg package) on the io scheduler; its exit status decides
// whether the Flowable completes (the subscriber's onFinish) or ends in an error (onError(String)), on the main thread.
package io.microshow.rxffmpeg;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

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
        return Completable.fromAction(() -> {
            Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            ffmpeg.getOutputStream().close();
            int status = ffmpeg.waitFor();
            if (status != 0) {
                throw new IOException("ffmpeg exited with status " + status + ": " + String.join(" ", command));
            }
        }).<RxFFmpegProgress>toFlowable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
