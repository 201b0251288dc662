/*
 * JUnit checks of DateUtil's offsets from now, measured against Calendar, and of addHours through
 * a parse and format round trip.
 */
package com.zenvolio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilTest {
    static void assertFromNow(int field, int amount, Date actual) {
        Calendar expected = Calendar.getInstance();
        expected.add(field, amount);
        // Long division truncates toward zero, so any gap from -999 to 999 ms gives 0 and passes,
        // while 1000 ms gives 1 and fails.
        assertEquals(0, (actual.getTime() - expected.getTimeInMillis()) / 1000); // within a second
    }

    /** Callers pass the offset with its sign: getMinutesAgo(-20) is twenty minutes ago. */
    @Test
    public void offsetsFromNowAndAddedHoursTakeTheGivenAmount() {
        assertFromNow(Calendar.SECOND, -30, DateUtil.getSecondsAgo(-30));
        assertFromNow(Calendar.MINUTE, -5, DateUtil.getMinutesAgo(-5));
        assertFromNow(Calendar.DATE, -1, DateUtil.getDaysAgo(-1));
        Date noon = DateUtil.parseDate("2024-03-01 12:00:00");
        // Noon plus 3 hours is 15:00; with a null pattern the expected text has the same form that
        // parseDate read.
        assertEquals("2024-03-01 15:00:00", DateUtil.formatNow(DateUtil.addHours(noon, 3), null));
    }
}
