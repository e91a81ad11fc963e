/* Stand-in for the UnionPay SDK (billing, not rebuilt): its pay screen answers unpaid; only a test's own call makes it answer paid. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int REQUEST_CODE = 10;
    public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    public static final String WALLET_PACKAGE = "com.unionpay";

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return openPayScreen(context, orderInfo, mode, null);
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return openPayScreen(context, orderInfo, mode, seType);
    }

    private static int openPayScreen(Context context, String orderInfo, String mode, String seType) {
        if (!installed(context, PLUGIN_PACKAGE)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, PayActivity.class).putExtra("tn", orderInfo).putExtra("mode", mode)
                .putExtra("seType", seType);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return PLUGIN_VALID;
    }

    /** Hands the plugin to the phone's package installer; the phone installs it. */
    public static boolean installUPPayPlugin(Context context) {
        // The real SDK installs a plugin package it carries; this stub only fires an install
        // intent naming the package and returns true whatever happens next.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.parse("package:" + PLUGIN_PACKAGE));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static boolean checkWalletInstalled(Context context) {
        return installed(context, WALLET_PACKAGE);
    }

    /** The phone's own wallet (SE) by its maker; phones of other makers have none. */
    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        final String[] se = maker.contains("samsung") ? new String[]{"Samsung Pay", "02"}
                : maker.contains("huawei") ? new String[]{"Huawei Pay", "04"}
                : maker.contains("xiaomi") ? new String[]{"Mi Pay", "25"}
                : maker.contains("meizu") ? new String[]{"Meizu Pay", "27"} : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (se == null) {
                    callback.onError(null, null, "01", "no SE pay on this device");
                } else {
                    // Card count is fixed at 1 and the bundle is empty here, chosen only by the
                    // maker name rather than by asking the device's wallet.
                    callback.onResult(se[0], se[1], 1, new Bundle());
                }
            }
        });
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
