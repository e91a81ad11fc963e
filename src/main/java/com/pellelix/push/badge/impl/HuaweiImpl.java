/*
 * Sets the app icon's badge count on Huawei launchers through their badge content provider, then
 * resolves the promise with true or rejects it with a badge error. clearBadge does nothing.
 */
package com.pellelix.push.badge.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.pellelix.push.badge.BadgeInterface;

public class HuaweiImpl implements BadgeInterface {
  public HuaweiImpl() {
  }

  @Override
  public void setBadge(Context context, int number, Promise promise) {
    try {
      // Uses VivoImpl's helper to find the launcher class; with no class the launcher cannot tell
      // which icon to badge, so the promise is rejected.
      String launcherClassName = VivoImpl.getLauncherClassName(context);
      if (TextUtils.isEmpty(launcherClassName)) {
        promise.reject(new Throwable("badge error"));
        return;
      }
      // Huawei's launcher takes the count through its badge content provider.
      Bundle extra = new Bundle();
      extra.putString("package", context.getPackageName());
      extra.putString("class", launcherClassName);
      extra.putInt("badgenumber", number);
      context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
        "change_badge", null, extra);
      promise.resolve(true);
    } catch (Throwable e) {
      // Any failure, for example on a launcher without this provider, rejects with the same
      // generic badge error.
      promise.reject(new Throwable("badge error"));
    }
  }

  @Override
  public void clearBadge(Context context, Promise promise) {

  }
}
