package com.share.share;

/**
 * Answer of one share: whether it ran, a message, and the error when it failed.
 */
public interface ShareListener {
    void onResult(boolean run, String msg, Throwable error);
}
