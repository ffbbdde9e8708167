/*
 * Compares a registration code with a value derived from Build.SERIAL through SignUtil.md5.
 */
package cn.velnotix.hnmobile.util;

import android.os.Build;

/**
 * 注册验证：注册码须与本机序列号相符
 */
public class SerialCheck {
    // 本机序列号
    public static String GetSerial() {
        return Build.SERIAL;
    }

    // 注册码为本机序列号 MD5 的大写前 16 位
    public static boolean Check(String regno) {
        if (regno == null || regno.isEmpty())
            return false;
        // Case-sensitive: a lowercase code fails even if its letters match.
        return regno.equals(SignUtil.md5(GetSerial()).toUpperCase().substring(0, 16));
    }
}
