/*
 * Static string get, put and remove on one private preferences file named by
 * DBConstant.PREFS_NAME.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velnotix.hnmobile.db.DBConstant;

/**
 * 与 PreferencesService 同一个设置文件，另存单据草稿和任务号
 */
public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(DBConstant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // commit writes before returning; its success result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        // A non-string value stored under the key makes getString throw ClassCastException.
        return sp(context).getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}
