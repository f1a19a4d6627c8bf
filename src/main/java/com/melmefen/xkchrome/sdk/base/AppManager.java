/*
 * ACTIVITIES is a list used as a stack: addActivity moves an activity to the end, removeActivity
 * takes it out from any position, and currentActivity reads the end. feedActivity is set from
 * outside and cleared here when its activity is removed.
 */
package com.melmefen.xkchrome.sdk.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, app and SDK alike: each BaseActivity adds itself in onCreate and
 * removes itself in onDestroy, so the last one added is the current activity. Used from the main
 * thread only.
 */
public class AppManager {
    /**
     * The activity that hosts the feed, which "back to feed" returns to; null when none is alive.
     */
    public static Activity feedActivity;

    /**
     * Holds strong references until removeActivity runs, so every add needs a matching remove.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private AppManager() {
    }

    public static void addActivity(Activity activity) {
        // Removing first keeps one entry per activity, so adding an activity that is already
        // present moves it to the top instead of listing it twice.
        ACTIVITIES.remove(activity);
        ACTIVITIES.add(activity);
    }

    public static void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
        // Clears feedActivity when that activity dies, so a destroyed activity is never left as
        // the target.
        if (feedActivity == activity) {
            feedActivity = null;
        }
    }

    /**
     * The most recently created activity still alive, or null when there is none.
     */
    public static Activity currentActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
