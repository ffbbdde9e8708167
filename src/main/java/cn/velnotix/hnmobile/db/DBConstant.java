/*
 * Holds the fixed database name, preference name, schema version and storage paths. Both paths are
 * built once, when the class loads, from Environment.getDataDirectory(). They end in "/data/" and
 * "/data/Backup/" under that directory.
 */
package cn.velnotix.hnmobile.db;

import android.os.Environment;

public class DBConstant {
    // 数据库名字和参数版本
    public static final String DATABASE_NAME = "mobile.db";
    public static final String PREFS_NAME = "mobile";
    public static final int DATABASE_VERSION = 1;
    // 存放数据库的目录 ,这里存放在data中
    public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/";
    // 存放数据库备份的目录
    public static final String DATABASE_BACKUP_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/Backup/";
    public static final String DATABASE_BACKUP_NAME = "-data.bkf";
}
