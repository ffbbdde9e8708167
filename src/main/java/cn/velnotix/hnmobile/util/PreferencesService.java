package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velnotix.hnmobile.db.DBConstant;

/**
 * 系统设置的保存与读取，未设置的键取空串
 */
public class PreferencesService {
    private SharedPreferences preferences;

    public PreferencesService(Context context) {
        preferences = context.getSharedPreferences(DBConstant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getPreferences(String key) {
        return preferences.getString(key, "");
    }
}
