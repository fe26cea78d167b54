// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): an RxJava 2 subscriber to a command's progress that turns the
// stream's events into onProgress, onFinish (completed), onError(message) and onCancel (disposed before the end).
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    private volatile boolean terminated;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        terminated = true;
        String message = t.getMessage();
        onError(message != null ? message : t.toString());
    }

    @Override
    public void onComplete() {
        terminated = true;
        onFinish();
    }

    @Override
    protected void onStart() {
        request(Long.MAX_VALUE);
    }

    /** Cancels the subscription; a command still running reports onCancel. */
    public void cancelCommand() {
        if (!isDisposed()) {
            dispose();
            if (!terminated) {
                onCancel();
            }
        }
    }
}
