/*
 * Stand-in for the Bugtags bug-reporting SDK (not served by any registry). The app calls it only
 * where AppDebugConfig.bugtagsEnabled is on; bug reports are a remote service that is not rebuilt.
 */
package com.bugtags.library;

import android.app.Activity;

public class Bugtags {

    public static void onResume(Activity activity) {
    }
}
