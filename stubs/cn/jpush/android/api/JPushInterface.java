// Stand-in for the JPush push SDK (its push service can't be had here): init only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    /**
     * Only logs, unlike JPush, which starts its service.
     */
    public static void init(Context context) {
        Log.i("JPushInterface", "init " + context.getPackageName());
    }
}
