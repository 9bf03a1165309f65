/*
 * Checks DateTimeFormatter's two string modes and its day comparison. Mode 0 reads the service's
 * ISO date-time, and mode 1 reads a day/month/year date with time 00:00. Days and months come back
 * unpadded as text and as ints, and compareTo is true only for the same calendar day, whatever the
 * time.
 */
package com.ralvonix.utility;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateTimeFormatterTest {

    @Test
    public void readsTheServiceDateTime() {
        DateTimeFormatter departure = new DateTimeFormatter("2027-01-05T07:04:00", 0);
        assertEquals("07:04", departure.getTime());
        assertEquals(Arrays.asList("5", "1", "2027"), Arrays.asList(departure.getDay(), departure.getMonth(), departure.getYear()));
        assertEquals(Arrays.asList(2027, 1, 5, 7, 4), Arrays.asList(departure.getIntYear(), departure.getIntMonth(),
                departure.getIntDay(), departure.getIntHour(), departure.getIntMinute()));
    }

    @Test
    public void readsTheTrainDate() {
        DateTimeFormatter day = new DateTimeFormatter("15/12/2026", 1);
        assertEquals(Arrays.asList(2026, 12, 15), Arrays.asList(day.getIntYear(), day.getIntMonth(), day.getIntDay()));
        assertEquals("00:00", day.getTime());
    }

    @Test
    public void sameDayWhateverTheTime() {
        DateTimeFormatter day = new DateTimeFormatter(15, 1, 2027);
        // 23:59 on the 15th matches while midnight on the 16th does not, and neither does another
        // month; 15/1/2027 shows that the month may be unpadded.
        assertTrue(new DateTimeFormatter("2027-01-15T23:59:00", 0).compareTo(day));
        assertTrue(new DateTimeFormatter("15/1/2027", 1).compareTo(day));
        assertFalse(new DateTimeFormatter("2027-01-16T00:00:00", 0).compareTo(day));
        assertFalse(new DateTimeFormatter(15, 2, 2027).compareTo(day));
    }
}
