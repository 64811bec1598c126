/*
 * Stand-in for the PRDownloader library (com.downloader), which no package registry serves.
 * Written from the callers in this project: only the members they use.
 */
package com.downloader;

/** Why a download failed. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
