// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): one progress report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    /** Percent done, 0 to 100. */
    public int progress;
    /** Time of the media processed so far, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
