// Stand-in for the JPush push service client (cn.jpush.android.api; no registry here serves the
// Android client). A plain stand-in: no push connection; it only keeps the alias it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Keeps the alias in this device's "JPushInterface" preferences, under "alias". */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("JPushInterface", Context.MODE_PRIVATE)
                .edit().putString("alias", alias).putInt("sequence", sequence).apply();
    }
}
