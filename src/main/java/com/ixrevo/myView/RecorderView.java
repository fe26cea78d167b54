/*
 * Draws a recording timeline: a background, mm:ss labels across the top, a progress bar and dot
 * along the bottom whose length is elapsedTime over maxTime, and vertical volume bars. start()
 * clears the samples and posts ticker, which adds tickInterval to elapsedTime, redraws and reports
 * progress until maxTime, then calls onFinished and stops. Samples arrive through setVolume only
 * while recording; drawWaveform reads them and also sets barCount, which setVolume uses to cap the
 * list, so the cap depends on a draw having happened.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RecorderView extends View {
    int viewWidth;
    int viewHeight;
    int timeTextSize = 13;
    int timeTextColor = 0xff000000;
    int waveColor = 0xff000000;
    int barGap = 5;
    int barWidth = 6;
    int barCount;
    int backgroundColor = Color.parseColor("#DEECF4");


    int barMaxHeight = 500;
    int indicatorRadius = 10;
    long maxTime = 60000;
    long elapsedTime = 0;
    int tickInterval = 200;
    boolean recording = false;

    List<Long> volumes = new ArrayList<>();
    Map<Integer, Integer> sampleCounts = new HashMap<>();

    private ProgressListener progressListener;

    Handler handler = new Handler();

    /**
     * Runs on the thread the view was created on, once per tickInterval; with maxTime 60000 and
     * tickInterval 200 it fires 300 times, the last call reporting onFinished instead of
     * onProgress.
     */
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            elapsedTime += tickInterval;
            // Reaching maxTime ends the chain with no invalidate and no repost.
            if (elapsedTime >= maxTime) {
                if (progressListener != null) {
                    progressListener.onFinished();
                }
                return;
            }

            invalidate();
            
            if (progressListener != null) {
                progressListener.onProgress(elapsedTime);
            }

            handler.postDelayed(this, tickInterval);
        }
    };

    public RecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawWaveform(Canvas canvas) {
        float progress = elapsedTime * 1.0f / maxTime;

        float progressX = viewWidth * progress;
        barCount = viewWidth / barWidth;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(waveColor);

        canvas.drawLine(0, viewHeight - 5, progressX, viewHeight, paint);
        canvas.drawRect(new Rect(0, viewHeight - 10, (int) progressX, viewHeight - 2), paint);
        canvas.drawCircle((int) progressX + 2, viewHeight - 5, indicatorRadius, paint);

        // Bar i uses sample i, so the first stored sample is never drawn.
        for (int i = 1; i < barCount; i++) {
            int value;
            if (volumes.size() == 0) break;
            if (i < volumes.size()) {
                double volume =volumes.get(i);
                double barMaxV = barMaxHeight;
                // A sample is a percentage of barMaxHeight: in a 500 px tall view barMaxHeight is
                // 250, so a sample of 40 gives a 100 px bar.
                value = (int) (volume * 1.0/ 100 * barMaxV);
            } else {
                value = 0;
            }
            if (value == 0) continue;
            int rectLeft;
            int rectTop;
            int rectRight;
            int rectBottom;
            // Bars sit four widths apart, which is why setVolume keeps about barCount / 4 samples.
            rectLeft = i * 4 * barWidth;
            // Centres the bar on barMaxHeight, the middle of the view: for the 100 px bar above,
            // top is 125 + 75 = 200 and bottom is 300.
            rectTop = barMaxHeight / 2 + (barMaxHeight - value) / 2;
            rectRight = rectLeft + barWidth;
            rectBottom = barMaxHeight / 2 + (barMaxHeight - value) / 2 + value;
            canvas.drawRect(new Rect(rectLeft, rectTop, rectRight, rectBottom), paint);
        }
    }

    private void drawTimeLabels(Canvas canvas) {
        // UTC keeps a local offset out, so a Date of N ms prints as the minutes and seconds of N.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(25);
        paint.setColor(timeTextColor);
        Rect bounds = new Rect();
        paint.getTextBounds("99:99", 0, 5, bounds);
        int tw = bounds.width();
        int th = bounds.height();
        // Slots are as wide as "99:99" at text size 25, with a label in every other slot; the view
        // must hold at least two slots or maxTime is divided by zero below.
        int count = viewWidth / tw;
        int pcount = count / 2;
        // Example: 1000 px wide with 50 px slots gives 20 slots and 10 labels; with maxTime 60000
        // the step is 6000 ms, so labels read 00:00, 00:06 up to 00:54.
        long tick = maxTime / pcount;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                Date date = new Date(i / 2 * tick);
                canvas.drawText(format.format(date), i * tw, 30, paint);
            }
        }
    }

    public void reset() {
        this.elapsedTime = 0;
        this.volumes.clear();
        this.sampleCounts.clear();
        this.invalidate();
        if (this.progressListener != null) {
            this.progressListener.onProgress(this.elapsedTime);
        }

        // The recording flag is left as it was, so setVolume still accepts samples after a reset
        // while recording.
        this.handler.removeCallbacks(ticker);
    }

    public void start() {
        recording = true;
        this.elapsedTime = 0;
        this.volumes.clear();
        this.sampleCounts.clear();

        this.handler.removeCallbacks(ticker);
        this.handler.post(ticker);
    }

    public void stop() {
        recording = false;
        // Samples are kept and no redraw is requested.
        this.elapsedTime = 0;

        this.handler.removeCallbacks(ticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backgroundColor);

        drawTimeLabels(canvas);
        drawWaveform(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        this.barMaxHeight = viewHeight / 2;
    }

    /// 设置最大时间
    /// 单位为ms
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setProgressUpdateListener(ProgressListener l) {
        this.progressListener = l;
    }

    public void setVolume(long value) {
        if (value < 0) return;
        if (!recording) return;
        // Before the first draw barCount is 0, so the list holds one sample; afterwards it holds
        // at most barCount / 4 + 1.
        if (this.volumes.size() > barCount / 4) {
            this.volumes.remove(0);
        }

        this.volumes.add(value);
    }

    public interface ProgressListener {
        void onProgress(long elapsedTime);

        void onFinished();
    }
}
