package com.evtanix.performancemonitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

/**
 * The fund module's performance monitor. With the exception switch on, an uncaught exception is
 * recorded (through MpmContext) before the previous handler runs; with the
 * block switch on, a main-thread message that runs longer than BLOCK_MS is recorded too. The leak,
 * battery and data switches have no monitor here.
 */
public final class PerformanceMonitor {
    static final String TAG = "PerformanceMonitor";
    static final long BLOCK_MS = 1000;
    private static EntryParameter started;

    private PerformanceMonitor() {
    }

    public static synchronized void start(final EntryParameter parameter) {
        if (parameter == null || started != null) {
            return;
        }
        started = parameter;
        if (parameter.exceptionSwitch) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    record(parameter, "exception in " + thread.getName() + ": " + Log.getStackTraceString(error));
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
        if (parameter.blockSwitch) {
            Looper.getMainLooper().setMessageLogging(new Printer() {
                private long begin;

                @Override
                public void println(String line) {
                    if (line.startsWith(">>>>>")) {
                        begin = SystemClock.uptimeMillis();
                    } else if (line.startsWith("<<<<<") && begin > 0) {
                        long took = SystemClock.uptimeMillis() - begin;
                        if (took > BLOCK_MS) {
                            record(parameter, "main thread blocked " + took + " ms: " + line);
                        }
                    }
                }
            });
        }
    }

    /** Whether the monitor has been started. */
    public static synchronized boolean isStarted() {
        return started != null;
    }

    static void record(EntryParameter parameter, String message) {
        if (parameter.mpmContext != null) {
            parameter.mpmContext.record(message);
        } else {
            Log.w(TAG, message);
        }
    }
}
