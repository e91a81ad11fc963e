/*
 * Callbacks for the four stages of an activity's lifecycle: create, resume, pause and destroy.
 */
package com.dorsario.tmall.launcher;

public interface IActivityLifeCycle {
    void onResume();

    void onPause();

    void onCreate();

    void onDestroy();
}
