/*
 * Stand-in for the FFmpegKit library (com.arthenica.ffmpegkit), which no package registry serves.
 * Written from the callers in this project.
 */
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
