/*
 * Checks SharkRecord's attempt window. Five recorded attempts close it and are saved where
 * loadRecord finds them, and moving chanceStart back keeps or reopens the window. The first
 * attempt after it reopens starts a new count at 1 with a fresh start time.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvolio.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharkRecordTest {
    /** At most 5 attempts per 20-minute window, counted from the window's first attempt and kept in the session. */
    @Test
    public void fiveAttemptsFillTheWindowUntilItIsTwentyMinutesOld() {
        SharkRecord record = new SharkRecord();
        for (int attempt = 1; attempt <= 5; attempt++) {
            assertTrue(record.canAttempt());
            record.recordAttempt();
        }
        assertFalse(record.canAttempt());
        // loadRecord reads back what recordAttempt saved, so the count of 5 is the stored one, not
        // just this object's field.
        assertEquals(5, SharkRecord.loadRecord().chanceTimes);

        // Moving the start back by 19 in DateUtil field 12 leaves the window closed, and by 21 on
        // the next lines reopens it, which brackets the 20-minute limit.
        record.chanceStart = DateUtil.addField(DateUtil.getNow(), 12, -19);
        assertFalse(record.canAttempt());
        record.chanceStart = DateUtil.addField(DateUtil.getNow(), 12, -21);
        assertTrue(record.canAttempt());
        record.recordAttempt();
        assertEquals(1, record.chanceTimes);
        // The new start must be no earlier than five units of field 13 before now, so it was reset
        // when the window reopened.
        assertFalse(record.chanceStart.before(DateUtil.addField(DateUtil.getNow(), 13, -5)));
    }
}
