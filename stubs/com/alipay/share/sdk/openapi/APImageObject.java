/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

public class APImageObject implements IMediaObject {
    public String imageUrl;

    @Override
    public boolean checkArgs() {
        return imageUrl != null && !imageUrl.isEmpty() && imageUrl.length() <= 10240;
    }
}
