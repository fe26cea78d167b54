/*
 * Detects a stalled message loop: every 3 seconds the thread posts to a Handler that only bumps
 * tickCounter, and if the counter has not moved since the last check it reports an ANRException
 * through MobclickAgent.
 */
package com.ixrevo.Utils;

import android.os.Handler;
import android.os.Message;

import com.landenix.framework.app.Ioc;
import com.umeng.analytics.MobclickAgent;

public class AnrWatchdog extends Thread {
    private static volatile int tickCounter;
    private static int lastCounter = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the watchdog, so
     * that is the loop being watched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tickCounter++;
            tickCounter = tickCounter % Integer.MAX_VALUE;
        }
    };

    @Override
    public void run() {
        while (true) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int counter = tickCounter;
            if (counter == lastCounter) {
                MobclickAgent.reportError(Ioc.getIoc().getApplication(), new ANRException());
            } else {
                lastCounter = counter;
            }
        }
    }
}
