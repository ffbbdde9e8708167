/*
 * Logs a caught exception to logcat under the context's class name, then to a crash log file via
 * CrashLog.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.util.Log;

import cn.velnotix.crashhander.support.CrashLog;

/**
 * 记录捕获的异常，写入崩溃日志目录，数据交换时随日志一起上传
 */
public class ExceptionLog {
    public static void Log(Exception e, Context context) {
        Log.e(context.getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
        CrashLog.saveCrashLog(context, e);
    }
}
