/*
 * Adds four error fields to the common row fields; CrashHandler fills them from the throwable and
 * its thread, with the whole stack trace as one string.
 */
package io.terminus.monitor.model;

/**
 * An uncaught exception: its class, message, stack trace and thread.
 */
public class ErrorModel extends BaseModel {
    private String errorType;
    private String errorMessage;
    private String stack;
    private String thread;

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }
}
