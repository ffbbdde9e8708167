/*
 * GetList ignores both of its arguments and always returns null.
 */
package cn.velnotix.hnmobile.db;

import java.util.ArrayList;

public class baseDao {

    public static ArrayList<Class<? extends Class>> GetList(String tableName, int page) {
        return null;
    }
}
