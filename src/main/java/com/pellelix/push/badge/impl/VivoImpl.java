/*
 * Sets the app icon badge on vivo launchers by broadcasting the count along with the app's package
 * name and launcher activity class.
 */
package com.pellelix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.pellelix.push.badge.BadgeInterface;

public class VivoImpl implements BadgeInterface {
  public VivoImpl() {
  }

  @Override
  public void setBadge(Context context, int number, Promise promise) {
    try {
      // With no launch activity there is no class name to send, so the promise is rejected and
      // nothing is broadcast.
      String launcherClassName = getLauncherClassName(context);
      if (TextUtils.isEmpty(launcherClassName)) {
        promise.reject(new Throwable("badge error"));
        return;
      }
      Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
      // 0x01000000: also deliver the broadcast to background receivers
      intent.addFlags(0x01000000);
      intent.putExtra("packageName", context.getPackageName());
      intent.putExtra("className",
        launcherClassName);
      intent.putExtra("notificationNum", number);
      context.sendBroadcast(intent);
      // Resolving means only that the broadcast was sent; sendBroadcast gives no reply from the
      // launcher.
      promise.resolve(true);
    } catch (Throwable e) {
      promise.reject(new Throwable("badge error"));
    }
  }

  @Override
  public void clearBadge(Context context, Promise promise) {

  }

  /**
   * Returns the class of the activity that launches this package, or an empty string when the
   * package has no launch intent.
   */
  static String getLauncherClassName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    // 获取默认等启动Activity的信息
    Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
    if (launchIntent != null) {
      ComponentName componentName = launchIntent.getComponent();
      return componentName.getClassName();
    }
    return "";
  }
}
