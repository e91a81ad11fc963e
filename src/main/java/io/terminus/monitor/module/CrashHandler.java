/*
 * Process-wide hook for uncaught exceptions, installed by init. It keeps the previous default
 * handler so that after recording it can pass the crash on and leave any earlier handling in
 * place.
 */
package io.terminus.monitor.module;

import android.content.Context;
import android.util.Log;

import io.terminus.monitor.RNMobClickAgent;
import io.terminus.monitor.model.ErrorModel;

/**
 * Records an uncaught exception as an ErrorModel through the agent, then hands it to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: otherwise previousHandler would become this handler, and
        // uncaughtException would call itself without end.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The finally block passes the exception on even when building or recording the row
        // throws, so the earlier handler still runs.
        try {
            ErrorModel errorModel = new ErrorModel();
            errorModel.setT("error");
            errorModel.setN("mobile_error");
            errorModel.setErrorType(throwable.getClass().getName());
            // getMessage can be null, for example for a bare NullPointerException; the null is
            // stored as it is.
            errorModel.setErrorMessage(throwable.getMessage());
            errorModel.setStack(Log.getStackTraceString(throwable));
            errorModel.setThread(thread.getName());
            RNMobClickAgent.getInstance().onEvent(errorModel);
        } finally {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
