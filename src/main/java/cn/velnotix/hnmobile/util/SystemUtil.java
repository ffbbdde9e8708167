/*
 * Plays the device's default notification sound once; if no ringtone is available, nothing plays.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class SystemUtil {
    // 提示音：扫码出错时提醒
    public static void startAlarm(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null)
            ringtone.play();
    }
}
