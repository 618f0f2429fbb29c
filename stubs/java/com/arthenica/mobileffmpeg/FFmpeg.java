// Replacement written for this project for mobile-ffmpeg (not served by the registry): hands the
// same arguments to Debian's ffmpeg (/usr/bin/ffmpeg, apt package "ffmpeg"), adding only
// "-nostdin -nostats -progress pipe:1" so that ffmpeg's own progress reports feed the statistics
// callback (Config.enableStatisticsCallback), and returns ffmpeg's exit code; 255 when cancelled.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FFmpeg {
    static final String BINARY = "/usr/bin/ffmpeg";

    private static final Set<Process> CANCELLED = Collections.synchronizedSet(new HashSet<Process>());
    private static volatile Process lastStarted;

    private FFmpeg() {
    }

    /** Runs ffmpeg with the arguments, blocking until it exits; returns its exit code. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList(BINARY, "-nostdin", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        final StringBuilder output = new StringBuilder();
        Process process;
        try {
            // Unlike the library, which runs its bundled ffmpeg inside the app process, this
            // starts an external binary; if it cannot be started, execute returns 1 and the last
            // command output holds the exception text.
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            Config.setLastResult(1, String.valueOf(e));
            return 1;
        }
        lastStarted = process;
        Thread errorReader = drain(process.getErrorStream(), output);
        int returnCode;
        try {
            readProgress(process.getInputStream());
            returnCode = process.waitFor();
            errorReader.join();
        } catch (IOException e) {
            process.destroy();
            returnCode = 1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            returnCode = Config.RETURN_CODE_CANCEL;
        }
        if (CANCELLED.remove(process)) {
            returnCode = Config.RETURN_CODE_CANCEL;
        }
        synchronized (output) {
            Config.setLastResult(returnCode, output.toString());
        }
        return returnCode;
    }

    /** Splits the command on spaces (text in single or double quotes stays one argument). */
    public static int execute(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArgument = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return execute(arguments.toArray(new String[0]));
    }

    /** Stops the execution started last; its execute call then returns 255. */
    public static void cancel() {
        Process process = lastStarted;
        if (process != null && process.isAlive()) {
            CANCELLED.add(process);
            process.destroy();
        }
    }

    /** Reads "key=value" blocks ending in "progress=continue|end" and reports each block. */
    private static void readProgress(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, String> block = new HashMap<>();
        for (String line; (line = reader.readLine()) != null; ) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            block.put(key, line.substring(eq + 1).trim());
            if (key.equals("progress")) {
                Config.statistics(toStatistics(block));
                block.clear();
            }
        }
    }

    static Statistics toStatistics(Map<String, String> block) {
        double outTimeUs = number(block.get("out_time_us"));
        if (block.get("out_time_us") == null) {
            outTimeUs = number(block.get("out_time_ms"));
        }
        return new Statistics(
                (int) number(block.get("frame")),
                (float) number(block.get("fps")),
                (float) number(block.get("stream_0_0_q")),
                (long) number(block.get("total_size")),
                (int) Math.max(0, outTimeUs / 1000),
                number(block.get("bitrate")),
                number(block.get("speed")));
    }

    /** The leading number of a value such as "34.3kbits/s" or "1.5x"; 0 for "N/A" or none. */
    private static double number(String value) {
        if (value == null) {
            return 0;
        }
        int end = 0;
        while (end < value.length() && "+-.0123456789eE".indexOf(value.charAt(end)) >= 0) {
            end++;
        }
        try {
            return end == 0 ? 0 : Double.parseDouble(value.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Thread drain(final InputStream in, final StringBuilder output) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        synchronized (output) {
                            output.append(line).append('\n');
                        }
                    }
                } catch (IOException ignored) {
                    // The process ended; what was read is kept.
                }
            }
        }, "ffmpeg-stderr");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
