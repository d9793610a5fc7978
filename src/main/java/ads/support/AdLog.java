package ads.support;

import android.util.Log;

import com.google.common.base.Splitter;

public abstract class AdLog {
    protected static final Splitter chunker = Splitter.fixedLength(4000);

    static String withLineNumber(final String s) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String string = s;
        if (stackTrace.length >= 4) {
            string = s + " @" + stackTrace[3].getLineNumber();
        }
        return string;
    }

    public static void logDebug(final String s) {
        if (isLoggable(3)) {
            if (s == null || s.length() <= 4000) {
                Log.d("Ads", s);
                return;
            }
            boolean b = true;
            for (final String s2 : AdLog.chunker.split(s)) {
                if (b) {
                    Log.d("Ads", s2);
                    b = false;
                }
                else {
                    Log.d("Ads-cont", s2);
                }
            }
        }
    }

    public static void logDebugThrowable(final String s, final Throwable t) {
        if (isLoggable(3)) {
            Log.d("Ads", s, t);
        }
    }

    public static void logError(final String s) {
        if (isLoggable(6)) {
            if (s == null || s.length() <= 4000) {
                Log.e("Ads", s);
                return;
            }
            boolean b = true;
            for (final String s2 : AdLog.chunker.split(s)) {
                if (b) {
                    Log.e("Ads", s2);
                    b = false;
                }
                else {
                    Log.e("Ads-cont", s2);
                }
            }
        }
    }

    public static void logErrorThrowable(final String s, final Throwable t) {
        if (isLoggable(6)) {
            Log.e("Ads", s, t);
        }
    }

    public static void logInfo(final String s) {
        if (isLoggable(4)) {
            if (s == null || s.length() <= 4000) {
                Log.i("Ads", s);
                return;
            }
            boolean b = true;
            for (final String s2 : AdLog.chunker.split(s)) {
                if (b) {
                    Log.i("Ads", s2);
                    b = false;
                }
                else {
                    Log.i("Ads-cont", s2);
                }
            }
        }
    }

    public static void logWarning(final String s) {
        if (isLoggable(5)) {
            if (s == null || s.length() <= 4000) {
                Log.w("Ads", s);
                return;
            }
            boolean b = true;
            for (final String s2 : AdLog.chunker.split(s)) {
                if (b) {
                    Log.w("Ads", s2);
                    b = false;
                }
                else {
                    Log.w("Ads-cont", s2);
                }
            }
        }
    }

    public static void logWarningThrowable(final String s, final Throwable t) {
        if (isLoggable(5)) {
            Log.w("Ads", s, t);
        }
    }

    public static void logWarningWithLineNumber(final String s, final Throwable t) {
        if (isLoggable(5)) {
            if (t != null) {
                logWarningThrowable(withLineNumber(s), t);
            }
            else {
                logWarning(withLineNumber(s));
            }
        }
    }

    public static boolean isLoggable(final int testLevel) {
        return testLevel >= 5 || Log.isLoggable("Ads", testLevel);
    }
}
