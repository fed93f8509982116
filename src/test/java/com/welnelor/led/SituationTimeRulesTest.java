/*
 * Checks TimeUtils' clock rules on the plain JVM by setting PersonInfo's device and server times
 * directly. It covers the day shift and send time for a schedule, the forenoon/afternoon split,
 * and what MainTest prints.
 */
package com.welnelor.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The clock rules the schedules rest on (plain JVM): weekday shift by the server clock, forenoon/afternoon, MainTest. */
public class SituationTimeRulesTest {

    @After
    public void clearClocks() {
        // Both clocks are static, so they are cleared after each test to keep their values out of
        // other tests.
        PersonInfo.TIME = "";
        PersonInfo.SERVER_TIME = "";
    }

    private static void clocks(String device, String server) {
        // Both times fall on the same fixed day, so only the hours set the offset.
        PersonInfo.TIME = "2018-03-20 " + device;
        PersonInfo.SERVER_TIME = "2018-03-20 " + server;
    }

    @Test
    public void mainTestPrintsTheOffsetAndTheServersPreviousDayAtHalfPastMidnight() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            MainTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // MainTest must print 3600000, one hour in milliseconds, and then 1.
        assertEquals("3600000" + System.lineSeparator() + "1" + System.lineSeparator(), b.toString());
    }

    @Test
    public void dayShiftIsTheLocalDayMinusTheServersDay() throws Exception {
        clocks("10:00", "08:00"); // server behind
        // Server 2 hours behind: 23:30 becomes 21:30 the same day (shift 0), and 01:00 becomes
        // 23:00 the day before (shift 1).
        assertEquals(0, TimeUtils.getPeriodD("23:30"));
        assertEquals("2018032021:30", TimeUtils.getSendYMDHM("2018032023:30"));
        assertEquals(1, TimeUtils.getPeriodD("01:00"));
        assertEquals("2018031923:00", TimeUtils.getSendYMDHM("2018032001:00"));
        clocks("08:00", "10:00"); // server ahead
        // Server 2 hours ahead: 22:00 becomes 00:00 the next day (shift -1), while 21:59 stays on
        // the same day.
        assertEquals(-1, TimeUtils.getPeriodD("22:00"));
        assertEquals("2018032100:00", TimeUtils.getSendYMDHM("2018032022:00"));
        assertEquals(0, TimeUtils.getPeriodD("21:59"));
    }

    @Test
    public void noonStartsTheAfternoon() {
        // isAmOrPm is true for forenoon, and 12:30 already counts as afternoon.
        assertFalse(TimeUtils.isAmOrPm("2018032012:30"));
        assertTrue(TimeUtils.isAmOrPm("2018032011:59"));
        assertTrue(TimeUtils.isAmOrPm("2018032000:30"));
        assertEquals("12:30", TimeUtils.getHourMinute("2018032012:30"));
        // Hours after noon drop 12 and lose their leading zero, while 12:30 stays 12:30.
        assertEquals("6:05", TimeUtils.getHourMinute("2018032018:05"));
    }
}
