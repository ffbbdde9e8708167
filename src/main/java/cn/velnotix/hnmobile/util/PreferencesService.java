/*
 * Wraps SPUtils around one kept context, with an empty string as the default for any key not
 * saved.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;

/**
 * 系统设置的保存与读取，未设置的键取空串；与 SPUtils 同一个设置文件
 */
public class PreferencesService {
    private Context context;

    public PreferencesService(Context context) {
        this.context = context;
    }

    public void save(String key, String value) {
        SPUtils.put(context, key, value);
    }

    public String getPreferences(String key) {
        return SPUtils.get(context, key, "");
    }
}
