/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.modelmsg;

public interface IMediaObject {
    boolean checkArgs();
}
