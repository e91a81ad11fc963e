/*
 * Turns a share model into a WeChat media message and hands it to a callback instead of returning
 * it, so a failure can carry an error code. createWXShareMediaObject first reads the optional
 * local image, then picks the media object by share type, and adds a thumbnail from that image
 * when one was read. getSceneType separately maps the channel to a chat or Moments scene. Each
 * path through createWXShareMediaObject ends in one onSuccess or one onFailed call.
 */
package com.dorsario.social.wechat.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dorsario.social.base.TerminusSocialConstants;
import com.dorsario.social.base.TerminusSocialConstants.SocialErrorCode;
import com.dorsario.social.base.model.TerminusSocialShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Builds WeChat's share message from the share model. Images are local files.
 */
public class ShareTools {

    /**
     * Thumbnail edge in pixels; the image is scaled to 150 by 150 whatever its shape, so its
     * aspect ratio is not kept.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Reports either outcome to the caller; onFailed gets a SocialErrorCode value, a text, and an
     * exception carrying that same text.
     */
    public interface WXMediaObjectCreateCallback {
        void onSuccess(WXMediaMessage mediaMessage);

        void onFailed(String errorCode, String errorMessage, Exception error);
    }

    /**
     * wechat_circle shares to Moments (timeline); every other channel to a chat (session).
     */
    public static int getSceneType(String channel) {
        if (TerminusSocialConstants.CHANNEL_WECHAT_CIRCLE.equals(channel)) {
            return SendMessageToWX.Req.WXSceneTimeline;
        }
        return SendMessageToWX.Req.WXSceneSession;
    }

    public static void createWXShareMediaObject(TerminusSocialShareModel shareModel, WXMediaObjectCreateCallback callback) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = shareModel.title;
        message.description = shareModel.summary;
        // Read once, before the type is checked, so web page, text and mini program shares also
        // get a thumbnail when an image path is given; a missing or unreadable file yields null.
        Bitmap image = readImage(shareModel.image);
        if (TerminusSocialConstants.SHARE_TYPE_WEBP.equals(shareModel.shareType)) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareModel.url;
            message.mediaObject = webpageObject;
        } else if (TerminusSocialConstants.SHARE_TYPE_IMAGE.equals(shareModel.shareType)) {
            // Only an image share needs the picture itself; for the other types a null image just
            // means there is no thumbnail.
            if (image == null) {
                String errorMessage = "image can't be read: " + shareModel.image;
                callback.onFailed(SocialErrorCode.SocialArgumentError, errorMessage, new Exception(errorMessage));
                return;
            }
            message.mediaObject = new WXImageObject(image);
        } else if (TerminusSocialConstants.SHARE_TYPE_TEXT.equals(shareModel.shareType)) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareModel.content;
            message.mediaObject = textObject;
            // For text, the content replaces the summary as the description set above.
            message.description = shareModel.content;
        } else if (TerminusSocialConstants.SHARE_TYPE_MINI_PROGRAM.equals(shareModel.shareType)) {
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = shareModel.url;
            miniProgramObject.userName = shareModel.userName;
            miniProgramObject.path = shareModel.path;
            message.mediaObject = miniProgramObject;
        } else {
            String errorMessage = "share type not support: " + shareModel.shareType;
            callback.onFailed(SocialErrorCode.SocialArgumentError, errorMessage, new Exception(errorMessage));
            return;
        }
        // For example, a 1080 by 720 picture becomes a 150 by 150 thumbnail.
        if (image != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
        }
        callback.onSuccess(message);
    }

    private static Bitmap readImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        return BitmapFactory.decodeFile(image.startsWith("file://") ? image.substring("file://".length()) : image);
    }
}
