/*
 * Turns the module's share model into an Alipay `SendMessageToZFB` request. The `shareType`
 * chooses which media object fills the message: a web page with title, summary and thumbnail, an
 * image by URL, or plain text.
 */
package com.dorsario.social.alipay.share;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.TerminusSocialConstants;
import com.dorsario.social.base.model.TerminusSocialShareModel;

public class ShareBundles {

    /**
     * Only the webpage, image and text types produce a message. Any other type, including
     * miniProgram, returns a request with no message.
     */
    public static SendMessageToZFB.Req createReqByShareType(TerminusSocialShareModel shareModel, ITerminusSocialCallback callback) {
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();

        // The constant is the receiver of `equals`, so a null `shareType` falls through every
        // branch instead of throwing.
        if (TerminusSocialConstants.SHARE_TYPE_WEBP.equals(shareModel.shareType)) {
            APWebPageObject webPageObject = new APWebPageObject();
            webPageObject.webpageUrl = shareModel.url;

            APMediaMessage mediaMsg = new APMediaMessage();
            mediaMsg.title = shareModel.title;
            mediaMsg.description = shareModel.summary;
            mediaMsg.mediaObject = webPageObject;
            // The model's image field serves as the page thumbnail here, while in the image branch
            // it is the shared image itself.
            mediaMsg.thumbUrl = shareModel.image;
            req.message = mediaMsg;
        } else if (TerminusSocialConstants.SHARE_TYPE_IMAGE.equals(shareModel.shareType)) {
            APImageObject imageObject = new APImageObject();
            // The image is passed by URL only, and title and summary are not carried for this
            // type.
            imageObject.imageUrl = shareModel.image;

            APMediaMessage mediaMsg = new APMediaMessage();
            mediaMsg.mediaObject = imageObject;
            req.message = mediaMsg;
        } else if (TerminusSocialConstants.SHARE_TYPE_TEXT.equals(shareModel.shareType)) {
            APTextObject textObject = new APTextObject();
            // Text shares take the model's `content` field, not its `summary`.
            textObject.text = shareModel.content;

            APMediaMessage mediaMsg = new APMediaMessage();
            mediaMsg.mediaObject = textObject;
            req.message = mediaMsg;
        }

        return req;
    }
}
