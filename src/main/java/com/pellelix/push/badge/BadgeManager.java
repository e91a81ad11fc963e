/*
 * Picks a badge implementation from the device manufacturer and hands it the count and the
 * promise. Huawei (including Honor), OPPO, vivo and Xiaomi each map to their own BadgeInterface,
 * and any other brand rejects the promise. clearBadge reuses setBadge with a count of zero instead
 * of calling an implementation's clearBadge.
 */
package com.pellelix.push.badge;

import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.pellelix.push.badge.impl.HuaweiImpl;
import com.pellelix.push.badge.impl.OppoImpl;
import com.pellelix.push.badge.impl.VivoImpl;
import com.pellelix.push.badge.impl.XiaomiImpl;

/**
 * Xiaomi
 * Huawei
 * OPPO
 * VIVO
 */
public class BadgeManager {

  /**
   * Lowercase markers matched as substrings of the lowercased manufacturer and reused as switch
   * keys.
   */
  private static final String BRAND_HUAWEI = "huawei";
  private static final String BRAND_XIAOMI = "xiaomi";
  private static final String BRAND_OPPO = "oppo";
  private static final String BRAND_VIVO = "vivo";

  public static void setBadge(int number, ReactContext reactContext, Promise promise) {
    // With no promise or context the call returns silently, and no promise is settled.
    if (promise == null || reactContext == null) {
      return;
    }
    BadgeInterface badgeInterface = null;
    switch (checkPhoneBrand()) {
      case BRAND_HUAWEI:
        badgeInterface = new HuaweiImpl();
        break;
      case BRAND_OPPO:
        badgeInterface = new OppoImpl();
        break;
      case BRAND_VIVO:
        badgeInterface = new VivoImpl();
        break;
      case BRAND_XIAOMI:
        badgeInterface = new XiaomiImpl();
        break;
      default:
        promise.reject(new Throwable("phone brand doesn't support"));
        break;
    }
    // Only the default branch leaves this null, and it has already rejected the promise.
    if (badgeInterface == null) {
      return;
    }
    // The brand implementation settles the promise: true once the launcher has the count.
    badgeInterface.setBadge(reactContext, number, promise);
  }

  public static void clearBadge(ReactContext reactContext, Promise promise) {
    setBadge(0, reactContext, promise);
  }

  /**
   * [检查手机类型]
   */
  private static String checkPhoneBrand() {
    String phoneBrand = "";
    String brand = Build.MANUFACTURER;
    // A missing or empty manufacturer yields a value no case matches, so setBadge rejects.
    if (brand == null || brand.length() <= 0) {
      return "unknwon";
    }
    brand = brand.toLowerCase();
    // Checked in this order, so a name holding several markers resolves to the first; unmatched
    // names are returned as they are and also fall to the default case.
    if (brand.contains(BRAND_HUAWEI) || brand.contains("honor")) {
      phoneBrand = BRAND_HUAWEI;
    } else if (brand.contains(BRAND_OPPO)) {
      phoneBrand = BRAND_OPPO;
    } else if (brand.contains(BRAND_VIVO)) {
      phoneBrand = BRAND_VIVO;
    } else if (brand.contains(BRAND_XIAOMI)) {
      phoneBrand = BRAND_XIAOMI;
    } else {
      phoneBrand = brand;
    }
    return phoneBrand;
  }
}
