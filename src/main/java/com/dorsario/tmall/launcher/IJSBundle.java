/*
 * Single callback, invoked once a JavaScript bundle has finished loading.
 */
package com.dorsario.tmall.launcher;

public interface IJSBundle {
    void onBundleLoadFinish();
}
