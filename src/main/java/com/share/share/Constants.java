/*
 * Values for ShareContent.shareType. ShareManager checks only SHARE_TYPE_IMAGE; any other value is
 * shared as a web page unless the target is Sina.
 */
package com.share.share;

public class Constants {

    // image类型分享，
    public static final String SHARE_TYPE_IMAGE = "image";
    // images类型分享，
    public static final String SHARE_TYPE_IMAGES = "images";
    // 文本类型分享，
    public static final String SHARE_TYPE_TEXT = "text";
    // 网页类型分享，
    public static final String SHARE_TYPE_WEB_PAGE = "webpage";

}
