// Stand-in for the Umeng debug log helper (an analytics service, not rebuilt here): the link it
// makes for a log entry is the entry's text made URL-safe.
package com.umeng.commonsdk.debug;

import android.net.Uri;

public class UMLogUtils {
    public static String makeUrl(String text) {
        return Uri.encode(text);
    }
}
