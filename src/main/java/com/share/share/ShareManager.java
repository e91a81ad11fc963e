/*
 * Performs shares through the Umeng social SDK, either through a share board or straight to one
 * channel, and reports the outcome to a ShareListener. Both entry points store their listener in
 * the static mlistener before reaching the per-channel share. That share builds image, Sina text
 * or web-page media from a ShareContent. Umeng's callbacks clear mlistener and report to the
 * listener passed in, while WXShareCallBack reports WeChat send-message results to whatever
 * mlistener holds.
 */
package com.share.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.share.ShareConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareManager {

    /**
     * The listener of the share that waits for WeChat's answer, set by the share board and by
     * channel shares, and reported to by WXShareCallBack. It is let go once the share is answered.
     */
    public static ShareListener mlistener;


    /**
     * Turns the JS channel string into a SHARE_MEDIA through Umeng's convertToEmun, then shares to
     * it directly with no board.
     */
    public static void shareByChannel(final Activity activity, ShareContent shareContent, ShareListener listener) {
        SHARE_MEDIA channel = SHARE_MEDIA.convertToEmun(shareContent.channel);
        mlistener = listener;
        share(activity, channel, shareContent, listener);
    }

    public static void share(final Activity mContext, final ShareContent content, final ShareListener listener) {
        mlistener = listener;
        // The board shows the configured channels in ShareConfig's order. Tapping one runs the
        // per-channel share with the same content and listener.
        SHARE_MEDIA[] shareChannels = ShareConfig.getShareChannels().toArray(new SHARE_MEDIA[ShareConfig.getShareChannels().size()]);
        new ShareAction(mContext).setDisplayList(shareChannels)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        ShareManager.share(mContext, share_media, content, listener);
                    }
                }).open();
    }
    /**
     * Builds and starts one Umeng share. The image shareType wins over every channel. Otherwise
     * Sina gets an image with a plain text line, and every other channel gets a web link card.
     */
    public static void share(final Activity activity, SHARE_MEDIA channel, final ShareContent content,
                             final ShareListener listener) {

        String title = content.title;
        // With useContentTitle set, WeChat Moments uses the body as the card title, so title "A"
        // and content "B" give a Moments card titled "B". Only the web card's title changes, not
        // the text passed to withText.
        if(content.useContentTitle && channel == SHARE_MEDIA.WEIXIN_CIRCLE){
            title = content.content;
        }

        ShareAction action = new ShareAction(activity).setPlatform(channel).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Each Umeng outcome first clears the shared listener, then reports to the
                // listener captured by this call.
                mlistener = null;
                listener.onResult(true, "", null);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                mlistener = null;
                listener.onResult(false, throwable.getMessage(), throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Throwable throwable = new Throwable("取消分享");
                mlistener = null;
                listener.onResult(false, "取消分享", throwable);
            }
        });
        if (Constants.SHARE_TYPE_IMAGE.equals(content.shareType)) {

            UMImage image = new UMImage(activity, content.image);
            // The image serves as its own thumbnail. Title and content are attached as text and
            // subject only when they are non-empty.
            image.setThumb(image);
            action.withMedia(image);
            if (!TextUtils.isEmpty(content.title)) {
                action.withText(content.title);
            }
            if (!TextUtils.isEmpty(content.content)) {
                action.withSubject(content.content);
            }
        } else if (channel == SHARE_MEDIA.SINA) {
            action.withMedia(sinaShare(activity, content));

            // Sina gets title, body and link joined by spaces as both subject and text; for
            // example, "T", "C" and "U" give "T C U".
            String share_text = String.format("%s %s %s", content.title, content.content, content.url);
            action.withSubject(share_text);
            action.withText(share_text);
        } else {
            UMWeb web = new UMWeb(content.url);
            web.setDescription(content.content);
            web.setTitle(title);

            if (!TextUtils.isEmpty(content.image)) {
                UMImage image = new UMImage(activity, content.image);
                // The thumbnail is only added when an image is given, and it uses Umeng's SCALE
                // compression style.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                web.setThumb(image);
            }

            action.withMedia(web);
            action.withText(content.title);
            action.withSubject(content.content);
        }
        action.share();
    }


    private static UMImage sinaShare(Context context, ShareContent content) {
        return new UMImage(context, content.image);
    }

    /**
     * 微信分享回调，把微信返回的结果转给当前的分享监听
     *  @param o 微信返回的BaseResp
     */
    public static void WXShareCallBack(Object o){
        // Only WeChat send-message responses are handled. Success, cancel and auth-denied are
        // reported to mlistener, and every other code or response type is ignored without calling
        // back.
        BaseResp resp = (BaseResp) o;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Log.i("wechat", "微信分享操作.....");
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:  //分享成功
                mlistener.onResult(true, "", null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消
                mlistener.onResult(false, "微信分享取消", null);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:     //用户拒绝授权
                mlistener.onResult(false, "微信分享被拒绝", null);
                    break;
                default:
                    break;
            }
        }
    }

}
