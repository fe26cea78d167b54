package com.ixrevo.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Runs one shell command and keeps what it printed.
 */
public class ShellCommand {

    private final boolean withErrors;
    private final StringBuffer output = new StringBuffer();

    /** @param withErrors also keep what the command writes to its error stream */
    public ShellCommand(boolean withErrors) {
        this.withErrors = withErrors;
    }

    /**
     * Runs command and waits at most timeoutMs for it; a command still running then is stopped.
     * The output read until then is kept (see getOutput).
     */
    public void run(String command, int timeoutMs) {
        output.setLength(0);
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", command);
            builder.redirectErrorStream(withErrors);
            process = builder.start();
            final Process p = process;
            if (!withErrors) {
                // The error stream is read and dropped, so a full pipe can't block the command.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] buf = new byte[1024];
                            while (p.getErrorStream().read(buf) != -1) {
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            synchronized (output) {
                                output.append(line).append('\n');
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            reader.start();
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
            reader.join(1000);
        } catch (Exception e) {
            output.append(e.toString()).append('\n');
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }
}
