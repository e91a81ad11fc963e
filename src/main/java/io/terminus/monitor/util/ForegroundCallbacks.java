/*
 * Counts started activities across the whole application and tells the listeners when the count
 * leaves zero (foreground) or returns to zero (background). init creates one shared instance and
 * hooks it into the Application's lifecycle callbacks. Only the start and stop callbacks change
 * the count.
 */
package io.terminus.monitor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app comes to the foreground (its first started activity) and goes to the
 * background (its last activity stopped).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    /**
     * A copy-on-write list lets a listener be added while another thread is walking the list to
     * notify.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    /**
     * Only the first call can register the callbacks. Later calls return the same instance and
     * ignore their argument, and a null application on the first call leaves nothing registered.
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the step from 0 to 1 notifies: activity
        // A starts (1, foreground), then B starts (2, silent).
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Continuing that case, A stops (1, silent) and then B stops (0, background). The positive
        // check keeps a stop without a matching start from driving the count below zero.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
