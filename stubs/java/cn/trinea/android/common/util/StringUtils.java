// Stand-in for trinea android-common's StringUtils (not served by any registry here).
package cn.trinea.android.common.util;

public class StringUtils {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
