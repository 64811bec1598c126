/*
 * Stand-in for the FFmpegKit library (com.arthenica.ffmpegkit), which no package registry serves.
 * Written from the callers in this project: only the members they use. Each command runs Debian's
 * ffmpeg program (/usr/bin/ffmpeg) with the same arguments on a background thread, so the work is real.
 */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpegKit {
    static final String FFMPEG = "/usr/bin/ffmpeg";

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });

    private FFmpegKit() {
    }

    /** Starts the command on a background thread; the callback runs on that thread when ffmpeg ends. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(NEXT_ID.getAndIncrement(), parseArguments(command));
        RUNNING.put(session.getSessionId(), session);
        EXECUTOR.execute(() -> {
            try {
                session.run();
            } finally {
                RUNNING.remove(session.getSessionId());
            }
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        });
        return session;
    }

    /** Stops the running session with this id; its return code becomes {@link ReturnCode#CANCEL}. */
    public static void cancel(long sessionId) {
        FFmpegSession session = RUNNING.get(sessionId);
        if (session != null) {
            session.cancel();
        }
    }

    /**
     * Splits a command line into arguments at spaces. Text inside single or double quotes stays in
     * one argument (the quotes are dropped); a quote of the other kind inside is kept as text.
     */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inSingle = false;
        boolean inDouble = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            boolean escaped = i > 0 && command.charAt(i - 1) == '\\';
            if (c == ' ' && !inSingle && !inDouble) {
                if (current.length() > 0) {
                    args.add(current.toString());
                    current.setLength(0);
                }
            } else if (c == '\'' && !escaped && !inDouble) {
                inSingle = !inSingle;
            } else if (c == '"' && !escaped && !inSingle) {
                inDouble = !inDouble;
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            args.add(current.toString());
        }
        return args;
    }
}
