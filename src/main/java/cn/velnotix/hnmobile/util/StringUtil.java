/*
 * Text helpers for values read from forms and data: blank-safe strings, digit checks, decimal
 * parsing, strict date checks and left padding.
 */
package cn.velnotix.hnmobile.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class StringUtil {
    // null 与 "null" 都取空串
    public static String getString(Object value) {
        if (value == null || value.toString().equals("null"))
            return "";
        return value.toString();
    }

    // 全部是数字
    public static boolean isNumeric(String str) {
        // Needs at least one ASCII digit, so "" and "-1" are false.
        return str != null && str.matches("[0-9]+");
    }

    // 数值：空串或非数字取 0
    public static BigDecimal toDecimal(String str) {
        try {
            // For example, "12.50" gives 12.50, and "abc" or "" gives 0; a null argument is not
            // caught.
            return new BigDecimal(str);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // 日期按格式严格校验，长度也须一致
    public static boolean checkDate(String date, String format) {
        // parse accepts fields without leading zeros and ignores trailing text, so equal length is
        // checked first.
        if (date == null || date.length() != format.length())
            return false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            sdf.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 左边补字符到指定长度
    public static String PadLeft(String str, char c, int length) {
        StringBuilder sb = new StringBuilder(str);
        // Longer input comes back unchanged; for example, ("7", '0', 3) gives "007".
        while (sb.length() < length)
            sb.insert(0, c);
        return sb.toString();
    }
}
