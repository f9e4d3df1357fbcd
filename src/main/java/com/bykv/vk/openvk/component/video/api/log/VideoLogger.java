/*
 * Forwards an error message and its throwable to Android's error-level log.
 */
package com.bykv.vk.openvk.component.video.api.log;

import android.util.Log;

public class VideoLogger {

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
