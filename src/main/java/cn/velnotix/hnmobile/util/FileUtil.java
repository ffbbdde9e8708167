/*
 * Checks for and deletes files named relative to the external storage root.
 */
package cn.velnotix.hnmobile.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件名相对外部存储根目录
 */
public class FileUtil {
    public static boolean isFileExist(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), fileName).exists();
    }

    public static boolean DeleteFileName(String fileName) {
        // Returns false both when the file is missing and when deletion fails.
        return new File(Environment.getExternalStorageDirectory(), fileName).delete();
    }
}
