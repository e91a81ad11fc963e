/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    public static final int THUMB_LENGTH_LIMIT = 64 * 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }
}
