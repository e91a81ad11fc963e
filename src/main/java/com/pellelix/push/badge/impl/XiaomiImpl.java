/*
 * Handles Xiaomi badges, where the count travels on the notification instead of a separate call.
 * setBadge only resolves the promise, while badgeHook marks a notification for the badge when the
 * device is a Xiaomi one. getSystemProperty reads an Android system property by running the
 * getprop command.
 */
package com.pellelix.push.badge.impl;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Promise;
import com.pellelix.push.badge.BadgeInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XiaomiImpl implements BadgeInterface {

  private static final String TAG = "xiaomi";

  public XiaomiImpl() {
  }

  /**
   * Resolves true for any count, since nothing is changed here.
   */
  @Override
  public void setBadge(Context context, int number, Promise promise) {
    // MIUI takes the count from the notification itself (see badgeHook).
    promise.resolve(true);
  }

  @Override
  public void clearBadge(Context context, Promise promise) {

  }

  /**
   * Reads a system property through "getprop"; returns null if it can't be read.
   */
  public static String getSystemProperty(String name) {
    // Returns the first output line of getprop; that is null if the command prints nothing, and
    // null is also returned on an I/O failure. The finally block closes the reader even when
    // reading throws.
    String line;
    BufferedReader input = null;
    try {
      java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      Log.e("lth", "Unable to read sysprop " + name, ex);
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Log.e("lth", "Exception while closing InputStream", e);
        }
      }
    }
    return line;
  }

  /**
   * 钩子方法
   */
  public static Notification badgeHook(NotificationCompat.Builder builder) {
    Notification notification;
    try {
      // Devices with a missing manufacturer, or one not containing "xiaomi", get the builder's
      // notification with no badge changes.
      String manufacturer = Build.MANUFACTURER;
      if (TextUtils.isEmpty(manufacturer)) {
        return builder.getNotification();
      }
      manufacturer = manufacturer.toLowerCase();
      if (!manufacturer.contains("xiaomi")) //只在小米及其子品牌清单里生效
      {
        return builder.getNotification();
      }
      // From Android 8.0 the builder's number is set to 1, so the badge shows 1 whatever the
      // unread count.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        System.out.println("============UMeng setNumber1");
        builder.setNumber(1);
        return builder.getNotification();
      } else {
        System.out.println("============UMeng setNumber2");
        // Before Android 8.0 the count is set through reflection, via the extraNotification field
        // and its setMessageCount method; if either is absent, the exception is caught below.
        notification = builder.getNotification();
        Field fExtraNotification = notification.getClass().getDeclaredField("extraNotification");
        Object objExtraNotification = fExtraNotification.get(notification);
        Method method_setMessageCount = objExtraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
        method_setMessageCount.invoke(objExtraNotification, 1);
        return notification;
      }
    } catch (Throwable e) { //如果以上代码因反射等因素失败，则执行默认方法，以保证通知栏提示正常
      // Any failure, reflective or not, still yields a plain notification from the builder.
      notification = builder.build();
    }
    return notification;
  }
}
