/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;

    @Override
    public boolean checkArgs() {
        return userName != null && !userName.isEmpty() && webpageUrl != null && !webpageUrl.isEmpty();
    }
}
