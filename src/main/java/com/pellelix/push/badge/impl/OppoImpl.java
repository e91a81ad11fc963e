/*
 * Sets the app icon's badge count on OPPO launchers through their badge content provider,
 * resolving with true or rejecting with a badge error; clearBadge does nothing.
 */
package com.pellelix.push.badge.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.pellelix.push.badge.BadgeInterface;

public class OppoImpl implements BadgeInterface {
  public OppoImpl() {
  }

  @Override
  public void setBadge(Context context, int number, Promise promise) {
    try {
      // OPPO's launcher takes the count through its badge content provider.
      Bundle extra = new Bundle();
      extra.putInt("app_badge_count", number);
      context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
        "setAppBadgeCount", null, extra);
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
