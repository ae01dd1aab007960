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
        logger.log(level, "visit");
    }

    public void enter() {
        logger.log(level, "enter");
    }

    public void exit() {
        logger.log(level, "exit");
    }

    public void debug(String message) {
        logger.log(Level.FINE, message);
    }

    public void log(String message) {
        logger.log(level, message);
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }

    public void exception(Throwable t) {
        logger.log(Level.WARNING, t.getMessage(), t);
    }
}
