package com.landenix.framework.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application object for code that has no Context of its own. The application calls
 * {@link #init(Context, boolean)} once at start; everything else reads {@link #getApplication()}.
 */
public class Ioc {

    private static final Ioc INSTANCE = new Ioc();

    private volatile Application application;
    private volatile boolean debug;

    private Ioc() {
    }

    public static Ioc getIoc() {
        return INSTANCE;
    }

    /**
     * Keeps the Application behind the given context (the context itself when it is one).
     *
     * @param context any context of the app
     * @param debug   whether the app runs in debug mode
     */
    public void init(Context context, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            this.application = (Application) app;
        } else if (context instanceof Application) {
            this.application = (Application) context;
        } else {
            throw new IllegalArgumentException("no Application behind " + context);
        }
        this.debug = debug;
    }

    /**
     * @return the Application given to init, or null before init
     */
    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }
}
