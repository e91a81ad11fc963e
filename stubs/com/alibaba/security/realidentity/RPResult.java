/* Stand-in for the real-person verification SDK (camera plus the provider's server, not rebuilt): on its own it answers not verified; a pass only through a test's own call. */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "verified"),
    AUDIT_NOT(-1, "verification not completed"),
    AUDIT_EXCEPTION(3, "verification error");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
