/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
