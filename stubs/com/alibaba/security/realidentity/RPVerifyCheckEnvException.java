/* Stand-in for the real-person verification SDK (camera plus the provider's server, not rebuilt): on its own it answers not verified; a pass only through a test's own call. */
package com.alibaba.security.realidentity;

public class RPVerifyCheckEnvException extends Exception {
    public RPVerifyCheckEnvException(String message) {
        super(message);
    }
}
