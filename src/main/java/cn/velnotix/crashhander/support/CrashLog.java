/*
 * Writes one text file per throwable into the app's external crashlog folder: a header line with
 * the time, device model and Android release, then the full stack trace.
 */
package cn.velnotix.crashhander.support;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash logs, one file per exception, in a folder that the data exchange uploads from.
 */
public class CrashLog {
    // 崩溃日志目录，外部存储不可用时为 null
    public static String crashLogDir(Context context) {
        File dir = context.getExternalFilesDir("crashlog");
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static void saveCrashLog(Context context, Throwable throwable) {
        String dir = crashLogDir(context);
        if (dir == null)
            return;
        // The milliseconds keep crashes in the same second apart; two in the same millisecond
        // share a name, and the later one overwrites the earlier.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")))) {
            writer.println(time + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
