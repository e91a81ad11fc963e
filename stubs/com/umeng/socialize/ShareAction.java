/* Stand-in for the Umeng share SDK (not served): hands a share to the chosen platform's app. Only the members this project calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * open() shows the share board; share() hands the content to the platform's app with ACTION_SEND
 * and reports the hand-off as the result, except to WeChat, which answers for itself.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String subject;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        // A plain list dialog of enum names stands in for the real SDK's share board.
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
                }
            }
        }).show();
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new Throwable("no share platform"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        String appPackage = platform.getAppPackage();
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, new Throwable(platform + " app (" + appPackage + ") is not installed"));
            }
            return;
        }
        // Unlike the real SDK, which calls each platform's own API, the share goes out as an
        // ACTION_SEND intent to the platform's package.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(appPackage).setType("text/plain");
        String body = text;
        if (web != null) {
            body = TextUtils.isEmpty(body) ? web.toUrl() : body + " " + web.toUrl();
            intent.putExtra(Intent.EXTRA_TITLE, web.getTitle());
        }
        if (image != null && !TextUtils.isEmpty(image.getImage())) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image.getImage()));
        }
        intent.putExtra(Intent.EXTRA_TEXT, body).putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
        // WeChat gives its own answer, through the app's wxapi.WXEntryActivity.
        if (callback != null && !platform.name().startsWith("WEIXIN")) {
            // onResult fires as soon as the intent is started, not when the user finishes sharing,
            // and onCancel is never called here.
            callback.onResult(platform);
        }
    }
}
