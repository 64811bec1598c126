/*
 * Stand-in for the FFmpegKit library (com.arthenica.ffmpegkit), which no package registry serves.
 * Written from the callers in this project.
 */
package com.arthenica.ffmpegkit;

import android.util.Log;

public final class FFmpegKitConfig {
    private static final String TAG = "ffmpeg-kit";
    private static final int MAX_LOG_LENGTH = 4000;

    private FFmpegKitConfig() {
    }

    /** Writes a message to logcat at the given priority, in pieces that fit one log line. */
    public static void printToLogcat(int logPriority, String string) {
        if (string == null) {
            return;
        }
        for (int start = 0; start < string.length(); start += MAX_LOG_LENGTH) {
            Log.println(logPriority, TAG, string.substring(start, Math.min(string.length(), start + MAX_LOG_LENGTH)));
        }
    }
}
