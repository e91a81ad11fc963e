/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();

    public abstract void toBundle(Bundle bundle);
}
