package de.zalvaria.yabbin.devs.logging;

import android.support.annotation.NonNull;
import android.util.Log;

import de.zalvaria.yabbin.devs.CrashProxy;

import timber.log.Timber;

/**
 * <p>
 * A tree which logs important information to the crash reporting system
 * proxies.
 * </p>
 */
final class ReleaseTree extends Timber.Tree {

    @NonNull
    private final CrashProxy crashProxy;

    ReleaseTree(@NonNull CrashProxy crashProxy) {
        this.crashProxy = crashProxy;
    }

    @Override
    protected boolean isLoggable(int priority) {
        // Only log anything that isn't a DEBUG, VERBOSE or INFO level message
        return priority != Log.VERBOSE &&
                priority != Log.DEBUG &&
                priority != Log.INFO;
    }

    @Override
    protected void log(int priority, String tag, String message,
                       Throwable throwable) {
        // Timber may already have filtered by isLoggable, and checking again keeps direct calls to
        // this method consistent.
        if (isLoggable(priority)) {
            // Pass the log message to the CrashProxy
            crashProxy.log(priority, tag, message);
            // An error without a throwable is logged to the Crash Proxy as a
            // new exception, anything else passes its throwable on
            if (priority == Log.ERROR && throwable == null) {
                // Create a new exception from the sanitized error message
                RuntimeException runtimeException = new RuntimeException(
                        message);
                // The exception is created in this method, so its stack starts with ReleaseTree
                // and Timber frames; trimming them makes the report point at the caller.
                crashProxy.logException(sanitizeException(runtimeException));
            } else {
                crashProxy.logException(throwable);
            }
        }
    }

    @NonNull
    private RuntimeException sanitizeException(RuntimeException runtimeException) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int i = 0;
        // Counts only the leading frames from ReleaseTree or Timber. The first frame from another
        // class stops the count, so later matching frames are kept.
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            String timberClassName = Timber.class.getName();
            String releaseTreeClassName = ReleaseTree.class.getName();
            // startsWith also matches nested and anonymous classes, such as names with a $ suffix.
            if (className.startsWith(releaseTreeClassName)
                    || className.startsWith(timberClassName)) {
                i++;
            } else {
                break;
            }
        }
        // Short circuit if we didn't find any Timber or ReleaseTree references
        if (i <= 0) {
            return runtimeException;
        }
        // Otherwise create a sanitized list of StackTraceElements
        StackTraceElement[] sanitizedStackTrace = new StackTraceElement[stackTrace.length
                - i];
        System.arraycopy(stackTrace, i, sanitizedStackTrace, 0,
                sanitizedStackTrace.length);
        runtimeException.setStackTrace(sanitizedStackTrace);
        return runtimeException;
    }
}
