package com.galbeto.pay.model;

/**
 * Answer of a pay call; code and message are null on success.
 */
public class PayResult {
    public final boolean success;
    public final String code;
    public final String message;

    public PayResult(boolean success, String code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
