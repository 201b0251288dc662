/*
 * Checks that FileLogger with false writes an error line into a file named for today's date in the
 * given directory.
 */
package com.zenvolio.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLoggerTest {
    @Test
    public void aLoggerWithoutThePrefixWritesToTheDaysPlainFile() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        new FileLogger(dir.getPath(), false).logError("disk full", null);
        File log = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        // The entry must carry the "[error]" tag in front of the message.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("[error] disk full"));
    }
}
