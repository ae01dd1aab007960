/*
 * Wraps a java.util.logging Logger named after the class. The factory picks the level that visit,
 * enter, exit and log use: INFO, or FINE for debug instances, which the default logging setup does
 * not show. debug, error and exception always use FINE, SEVERE and WARNING.
 */
package com.hp.vse.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class logger over java.util.logging.
 */
public class VsLog {

    private final Logger logger;
    private final Level level;

    private VsLog(Class<?> c, Level level) {
        this.logger = Logger.getLogger(c.getName());
        this.level = level;
    }

    /** A logger that logs at the default level. */
    public static VsLog getInstance(Class<?> c) {
        return new VsLog(c, Level.INFO);
    }

    /** A logger that logs below the default level: quiet unless turned up. */
    public static VsLog getDebugInstance(Class<?> c) {
        return new VsLog(c, Level.FINE);
    }

    public void visit() {
        log(level, "visit", null);
    }

    public void enter() {
        log(level, "enter", null);
    }

    public void exit() {
        log(level, "exit", null);
    }

    public void debug(String message) {
        log(Level.FINE, message, null);
    }

    public void log(String message) {
        log(level, message, null);
    }

    public void error(String message) {
        log(Level.SEVERE, message, null);
    }

    public void exception(Throwable t) {
        log(Level.WARNING, t.getMessage(), t);
    }

    private void log(Level at, String message, Throwable t) {
        // Passes the logger's name as the source class with no method name, so records do not
        // infer their caller.
        logger.logp(at, logger.getName(), null, message, t);
    }
}
