package com.pellelix.push.badge;

import android.content.Context;

import com.facebook.react.bridge.Promise;

/**
 * Brand-specific badge setter. Implementations resolve the given promise with true once the
 * count is handed to the launcher, and report failure by rejecting it.
 */
public interface BadgeInterface {
  public void setBadge(Context context, int number, Promise promise);

  public void clearBadge(Context context, Promise promise);
}
