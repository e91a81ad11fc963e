/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements IMediaObject {
    public String text;

    @Override
    public boolean checkArgs() {
        return text != null && !text.isEmpty() && text.length() <= 10240;
    }
}
