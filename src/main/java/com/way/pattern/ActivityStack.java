package com.way.pattern;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open screens, in the order they were opened: screens add themselves when created and
 * remove themselves when destroyed, so a flow can close the screens of a given kind at once.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Adds the screen (a context that is not an Activity is ignored; a screen is kept once). */
    public synchronized void addActivity(Context context) {
        if (context instanceof Activity && !activities.contains(context)) {
            activities.add((Activity) context);
        }
    }

    public synchronized void removeActivity(Context context) {
        activities.remove(context);
    }

    /** Closes every open screen of the given class and forgets it. */
    public void finishActivity(Class<? extends Activity> type) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            Iterator<Activity> it = activities.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity.getClass().equals(type)) {
                    toFinish.add(activity);
                    it.remove();
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The open screens, oldest first (a copy). */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
