package com.lantetia.wheelsurf.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /** The manifest's versionName, or "" when the package cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Logged, not rethrown; the caller gets an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
