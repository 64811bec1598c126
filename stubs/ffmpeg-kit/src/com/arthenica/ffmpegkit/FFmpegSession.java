/*
 * Stand-in for the FFmpegKit library (com.arthenica.ffmpegkit), which no package registry serves.
 * Written from the callers in this project: one run of /usr/bin/ffmpeg with its return code and output.
 */
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FFmpegSession {
    private final long sessionId;
    private final List<String> arguments;
    private final StringBuffer output = new StringBuffer();
    private volatile ReturnCode returnCode;
    private volatile Process process;
    private volatile boolean cancelled;

    FFmpegSession(long sessionId, List<String> arguments) {
        this.sessionId = sessionId;
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null until ffmpeg has ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Everything ffmpeg printed (stdout and stderr). */
    public String getOutput() {
        return output.toString();
    }

    void run() {
        List<String> command = new ArrayList<>();
        command.add(FFmpegKit.FFMPEG);
        command.addAll(arguments);
        int code;
        try {
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                // stdin is empty, so ffmpeg never waits for an answer (e.g. to overwrite a file)
                process = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(new File("/dev/null"))
                        .start();
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            code = process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            code = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            code = ReturnCode.CANCEL;
        }
        returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : code);
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }
}
