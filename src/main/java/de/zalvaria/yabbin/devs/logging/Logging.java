package de.zalvaria.yabbin.devs.logging;

/**
 * <p>
 * The {@link Logging} interface starts the application's logging.
 * </p>
 */
public interface Logging {
    /**
     * <em>Must</em> be called to instantiate all the necessary trees to start
     * the logging.
     */
    void apply();
}
