/* Stand-in for the face verification SDK (camera plus the provider's server, not rebuilt): on its own it answers not verified; a pass only through a test's own call. */
package com.alipay.face.api;

public class ZIMResponse {
    public static final int PARAM_ERROR = 1001;
    public static final int NOT_VERIFIED = 2006;

    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
