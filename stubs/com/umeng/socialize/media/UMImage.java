/* Stand-in for the Umeng share SDK (not served): hands a share to the chosen platform's app. Only the members this project calls. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.QUALITY;
    private final String image;
    private UMImage thumb;

    public UMImage(Context context, String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
