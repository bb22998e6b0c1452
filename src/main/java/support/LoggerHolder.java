/*
 * Looks up a java.util.logging Logger named after this class once and discards it, then creates
 * the single shared instance.
 */
package support;

import java.util.logging.Logger;

public final class LoggerHolder {
    public static final LoggerHolder INSTANCE;

    static {
        Logger.getLogger(LoggerHolder.class.getName());
        INSTANCE = new LoggerHolder();
    }
}
