/*
 * Shared constants for the social module: the error codes passed to callbacks, the channel and
 * share-type names used on both sides, and a table from channel name to implementing class name.
 */
package com.dorsario.social.base;

import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class TerminusSocialConstants {

    /**
     * Codes are numeric strings. "0" marks success and the 10000–10008 range marks failures, such
     * as 10004 for a user cancel.
     */
    public interface SocialErrorCode {
        String SocialUnknownError = "10000";
        String SocialChannelNotInstall = "10001";
        String SocialChannelNotSupport = "10002";
        String SocialChannelNotInit = "10003";
        String SocialUserCancel = "10004";
        String SocialFailed = "10005";
        String SocialChannelNotFound = "10006";
        String SocialArgumentError = "10007";
        String SocialOAuthError = "10008";

        String SocialSuccess = "0";

    }

    public static final String CHANNEL_WECHAT = "wechat";

    public static final String CHANNEL_WECHAT_CIRCLE = "wechat_circle";

    public static final String CHANNEL_SINA = "sina";

    public static final String CHANNEL_QQ = "qq";

    public static final String CHANNEL_QZONE = "qzone";

    public static final String CHANNEL_GOOGLE = "google";

    public static final String CHANNEL_TWITTER = "twitter";

    public static final String CHANNEL_FACEBOOK = "facebook";

    public static final String CHANNEL_ALIPAY = "alipay";

    /**
     * The value "webpage" is what a share model's `shareType` must hold to select a web-page
     * share.
     */
    public static final String SHARE_TYPE_WEBP = "webpage";

    public static final String SHARE_TYPE_IMAGE = "image";

    public static final String SHARE_TYPE_TEXT = "text";

    /**
     * The WeChat channel also uses this value as the transaction tag on mini-program shares. The
     * Alipay builder has no branch for it.
     */
    public static final String SHARE_TYPE_MINI_PROGRAM = "miniProgram";


    /**
     * Class names are stored as strings, not class references, so this file compiles without any
     * channel class present. Only seven channels have entries, and wechat_circle and qzone have
     * none.
     */
    static Map<String, String> CHANNELS = MapBuilder.of(
            CHANNEL_WECHAT, "com.dorsario.social.wechat.TerminusSocialWechatChannel",
            CHANNEL_SINA, "com.dorsario.social.sina.TerminusSocialSinaChannel",
            CHANNEL_QQ, "com.dorsario.social.qq.TerminusSocialQQChannel",
            CHANNEL_GOOGLE, "com.dorsario.social.google.TerminusSocialGoogleChannel",
            CHANNEL_TWITTER, "com.dorsario.social.twitter.TerminusSocialTwitterChannel",
            CHANNEL_FACEBOOK, "com.dorsario.social.facebook.TerminusSocialFacebookChannel",
            CHANNEL_ALIPAY, "com.dorsario.social.alipay.TerminusSocialAlipayChannel"
    );
}
