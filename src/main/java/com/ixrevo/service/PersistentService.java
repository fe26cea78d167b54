package com.ixrevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once from the splash screen so the app keeps a running service in the background: the
 * process then stays alive to receive push messages. It binds nothing and asks to be restarted
 * when the system stops it.
 */
public class PersistentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
