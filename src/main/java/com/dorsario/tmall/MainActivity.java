package com.dorsario.tmall;

import com.facebook.react.ReactActivity;

/**
 * The launcher activity. ReactActivity makes it the current activity of the React context and
 * hands its activity results on to the modules' listeners.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "tmall";
    }
}
