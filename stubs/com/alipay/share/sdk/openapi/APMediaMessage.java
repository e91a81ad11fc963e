/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;
}
