/*
 * Static helpers that read device facts for the monitor: the device id through DeviceIDUtil, the
 * kind of active network, the app's version name and the last location known to the network
 * provider. Most of them turn a missing service, permission or value into NONE or an empty string
 * rather than an error.
 */
package io.terminus.monitor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.terminus.monitor.model.DeviceInfo;
import io.terminus.monitor.model.Enum.NetInfoEnum;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        // A fresh DeviceIDUtil on every call still yields the same UUID, because the UUID lives in
        // SharedPreferences.
        return new DeviceIDUtil(context).getDeviceId();
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo();
    }

    public static NetInfoEnum getNetWorkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetInfoEnum.NONE;
        }
        // Any connected type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetInfoEnum.WIFI : NetInfoEnum.MOBILE;
    }

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName yields "", just as an unknown package does.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The last known location as "latitude,longitude", or "" without permission or a fix.
     */
    public static String locationInfo(Context context) {
        // Only the coarse location permission is checked, and the fix is taken from the network
        // provider alone.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // A fix at latitude 31.2 and longitude 121.5 gives "31.2,121.5", using the default double
        // formatting.
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }
}
