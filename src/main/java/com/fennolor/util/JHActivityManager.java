/*
 * Tracks the app's live activities so that exit() can finish every one of them. init adds the
 * launcher and, once per Application, registers lifecycle callbacks. Those callbacks add each
 * newly created activity and drop each destroyed one. exit walks a snapshot of that list.
 */
package com.fennolor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/** Keeps the open activities of the app so that exit() can finish them all. */
public class JHActivityManager {
    private static JHActivityManager sInstance;

    private final ArrayList<Activity> mActivities = new ArrayList<Activity>();
    private Application mApplication;

    public static synchronized JHActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new JHActivityManager();
        }
        return sInstance;
    }

    /** Called by the launcher activity in its onCreate. */
    public void init(Activity launcher) {
        // The launcher is added by hand because the callbacks registered below cannot report its
        // own creation; the check keeps a repeated init from adding it twice.
        if (!mActivities.contains(launcher)) {
            mActivities.add(launcher);
        }
        // Registering only once per Application keeps callbacks from piling up when init runs
        // again.
        if (mApplication == launcher.getApplication()) {
            return;
        }
        mApplication = launcher.getApplication();
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!mActivities.contains(activity)) {
                    mActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public void exit() {
        // Iterates over a copy so that onActivityDestroyed removing entries cannot change the list
        // mid-loop.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}
