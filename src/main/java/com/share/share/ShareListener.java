package com.share.share;

/**
 * Answer of one share: whether it succeeded, a message, and the error when it failed.
 */
public interface ShareListener {
    void onResult(boolean success, String msg, Throwable error);
}
