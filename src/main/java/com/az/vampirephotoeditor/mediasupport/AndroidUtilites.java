/*
 * Helpers for pixel sizes and for posting work to the main thread through the handler that
 * MyApplication creates. The density is read once, when the class is first used, so that first use
 * must come after MyApplication.onCreate.
 */
package com.az.vampirephotoeditor.mediasupport;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AndroidUtilites {

    public static float density = 1;

    static {
        density = MyApplication.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up: at density 1.5, dp(10) is 15 and dp(3) is 5 (4.5 rounded up). A value of zero
        // returns 0 before density is used.
        return (int) Math.ceil(density * value);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // A delay of 0 runs the runnable on a later pass of the main looper; any other value runs
        // it after that many milliseconds.
        if (delay == 0) {
            MyApplication.applicationHandler.post(runnable);
        } else {
            MyApplication.applicationHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        MyApplication.applicationHandler.removeCallbacks(runnable);
    }
}
