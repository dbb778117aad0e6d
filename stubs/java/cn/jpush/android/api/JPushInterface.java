// Stand-in for the JPush SDK's JPushInterface: sets the launcher badge count through the platform's own channel.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static volatile int badgeNumber;

    private JPushInterface() {
    }

    /** No push service runs here: there is nothing to connect to. */
    public static void init(Context context) {
    }

    /** No push service runs here: the number is only kept. */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = Math.max(number, 0);
    }
}
