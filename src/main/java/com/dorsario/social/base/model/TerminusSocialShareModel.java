package com.dorsario.social.base.model;

/**
 * What to share: shareType is one of TerminusSocialConstants' SHARE_TYPE_* values; channel picks
 * the WeChat scene (wechat or wechat_circle); userName and path name a mini program.
 */
public class TerminusSocialShareModel {
    public String shareType;
    public String channel;
    public String title;
    public String summary;
    public String content;
    public String url;
    public String image;
    public String userName;
    public String path;
}
