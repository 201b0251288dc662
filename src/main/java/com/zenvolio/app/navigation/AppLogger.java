/*
 * Static front for a FileLogger created once, on first use of the class, in the directory
 * AppContext gives for logs. Every method, info included, writes through logError.
 */
package com.zenvolio.app.navigation;

import com.zenvolio.app.AppContext;
import com.zenvolio.util.FileLogger;

public final class AppLogger {

    private static FileLogger logger = null;

    static {
        logger = new FileLogger(AppContext.getInstance().getDirPath("logs"), true);
    }

    public static void error(String msg, Throwable tr) {
        logger.logError(msg, tr);
    }

    public static void error(Throwable tr) {
        logger.logError("", tr);
    }

    public static void info(String msg) {
        logger.logError(msg, null);
    }
}
