/*
 * Logging callback, info through error, that the mapping and metadata classes write to.
 */
package ralbelix.utils;

public interface BAPILogger {
    void info(String message);

    void debug(String message);

    void warn(String message);

    void error(String message);

    void error(String message, Exception ex);
}
