// Stand-in for trinea android-common's TimeUtils (not served by any registry here).
package cn.trinea.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /** The current time written in the given format. */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date());
    }
}
