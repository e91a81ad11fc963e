/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
