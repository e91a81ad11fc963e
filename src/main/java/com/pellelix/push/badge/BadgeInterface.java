package com.pellelix.push.badge;

import android.content.Context;

import com.facebook.react.bridge.Promise;

/**
 * Brand-specific badge setter. Implementations report failure by rejecting the given promise.
 */
public interface BadgeInterface {
  public void setBadge(Context context, int number, Promise promise);

  public void clearBadge(Context context, Promise promise);
}
