/*
 * Writes app log lines under the tag Ads through android.util.Log. Debug and info output is gated
 * by Log.isLoggable for that tag, while warnings and errors always pass. Plain messages over 4000
 * characters are split into pieces: the first is logged under Ads and the rest under Ads-cont. The
 * variants that take a Throwable log the message whole.
 */
package ads.support;

import android.util.Log;

import com.google.common.base.Splitter;

public abstract class AdLog {
    /**
     * Shared by all the chunked methods; Splitter.fixedLength yields 4000-character pieces, and
     * only the last one can be shorter.
     */
    protected static final Splitter chunker = Splitter.fixedLength(4000);

    /**
     * Appends " @" and the line number of stack frame 3, so which frame is picked depends on how
     * many calls sit between getStackTrace and the logging site; with fewer than four frames the
     * text is returned unchanged.
     */
    static String withLineNumber(final String s) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String string = s;
        if (stackTrace.length >= 4) {
            string = s + " @" + stackTrace[3].getLineNumber();
        }
        return string;
    }

    public static void logDebug(final String s) {
        if (isLoggable(Log.DEBUG)) {
            // A null or short message takes one call; a 9000-character message becomes pieces of
            // 4000, 4000 and 1000, logged as Ads, Ads-cont and Ads-cont.
            if (s == null || s.length() <= 4000) {
                Log.d("Ads", s);
                return;
            }
            boolean firstChunk = true;
            for (final String chunk : AdLog.chunker.split(s)) {
                if (firstChunk) {
                    Log.d("Ads", chunk);
                    firstChunk = false;
                }
                else {
                    Log.d("Ads-cont", chunk);
                }
            }
        }
    }

    /**
     * No splitting here: the message and the stack trace go out in one call.
     */
    public static void logDebugThrowable(final String s, final Throwable t) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("Ads", s, t);
        }
    }

    public static void logError(final String s) {
        if (isLoggable(Log.ERROR)) {
            if (s == null || s.length() <= 4000) {
                Log.e("Ads", s);
                return;
            }
            boolean firstChunk = true;
            for (final String chunk : AdLog.chunker.split(s)) {
                if (firstChunk) {
                    Log.e("Ads", chunk);
                    firstChunk = false;
                }
                else {
                    Log.e("Ads-cont", chunk);
                }
            }
        }
    }

    public static void logErrorThrowable(final String s, final Throwable t) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", s, t);
        }
    }

    public static void logInfo(final String s) {
        if (isLoggable(Log.INFO)) {
            if (s == null || s.length() <= 4000) {
                Log.i("Ads", s);
                return;
            }
            boolean firstChunk = true;
            for (final String chunk : AdLog.chunker.split(s)) {
                if (firstChunk) {
                    Log.i("Ads", chunk);
                    firstChunk = false;
                }
                else {
                    Log.i("Ads-cont", chunk);
                }
            }
        }
    }

    public static void logWarning(final String s) {
        if (isLoggable(Log.WARN)) {
            if (s == null || s.length() <= 4000) {
                Log.w("Ads", s);
                return;
            }
            boolean firstChunk = true;
            for (final String chunk : AdLog.chunker.split(s)) {
                if (firstChunk) {
                    Log.w("Ads", chunk);
                    firstChunk = false;
                }
                else {
                    Log.w("Ads-cont", chunk);
                }
            }
        }
    }

    public static void logWarningThrowable(final String s, final Throwable t) {
        if (isLoggable(Log.WARN)) {
            Log.w("Ads", s, t);
        }
    }

    public static void logWarningWithLineNumber(final String s, final Throwable t) {
        if (isLoggable(Log.WARN)) {
            // A null Throwable falls back to the chunked logWarning path; otherwise the message is
            // not split.
            if (t != null) {
                logWarningThrowable(withLineNumber(s), t);
            }
            else {
                logWarning(withLineNumber(s));
            }
        }
    }

    /**
     * WARN and ERROR are numerically at or above Log.WARN, so they pass without asking Log; DEBUG
     * and INFO pass only when Log.isLoggable reports the Ads tag enabled at that level.
     */
    public static boolean isLoggable(final int testLevel) {
        return testLevel >= Log.WARN || Log.isLoggable("Ads", testLevel);
    }
}
