/*
 * Reads this app's own version code and name from the package manager, giving 0 and an empty
 * string when the package lookup fails.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {
    // 版本号
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // 版本名称
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
