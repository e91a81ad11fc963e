/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

public class APTextObject implements IMediaObject {
    public String text;

    @Override
    public boolean checkArgs() {
        return text != null && !text.isEmpty() && text.length() <= 10240;
    }
}
