package de.zalvaria.yabbin.devs;

/**
 * <p>
 * The {@link CrashProxy} interface declares the common functionality for all
 * other crash proxy implementations.
 * </p>
 */
public interface CrashProxy {

    /**
     * <em>Must</em> be called to initialize the {@link CrashProxy}.
     */
    void init();

    /**
     * Sends all log messages to the crash reporting system even when not
     * throwing an exception.
     *
     * @param priority of the log message (info, warning, error, etc.)
     * @param tag      a tag for the log message
     * @param message  the actual log message
     */
    void log(int priority, String tag, String message);

    /**
     * Logs a {@link Throwable} exception to the crash reporting system.
     *
     * @param throwable to log to the crash reporting system
     */
    void logException(Throwable throwable);

}
