/*
 * Share request fields filled from the JS map; strings default to empty and useContentTitle to
 * false.
 */
package com.share.share;

public class ShareContent {
    public String title = "";
    public String content = "";
    public String image = "";
    public String url = "";
    public String channel = "";
    public boolean useContentTitle = false;
    public String shareType = "";
}
