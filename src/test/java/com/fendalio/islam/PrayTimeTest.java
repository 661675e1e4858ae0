/*
 * Checks prayer times against reference values through three entry points: Salah_prey.praySalh
 * reading raw Save keys, PrayTimeMy reading SetApp settings, and PrayTime set up through its own
 * setters. Settings written through the shared application context stay visible to later calls in
 * the same test. The edit and offset tests rely on that by computing once, changing a setting and
 * computing again. Times are compared as minutes of the day, mostly within two minutes. Next and
 * current prayer tracking, Salah_time's day windows and Hijri dates are checked too.
 */
package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.salah.Salah_prey;
import com.fendalio.islam.salah.Salah_time;
import com.fendalio.islam.salah.Table;
import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Expected times were worked out apart from the app, with NOAA's solar-position formulas
 * (declination and equation of time at each event, solved for the sun's altitude).
 */
@RunWith(RobolectricTestRunner.class)
public class PrayTimeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses with the app's own Salah_time.txtToNum, so asserts can add and compare minutes of the
     * day; the shifts below treat 60 as one hour.
     */
    private static int minutes(String hhmm) {
        return Salah_time.txtToNum(hhmm);
    }

    private static void assertNear(String expected, String actual) {
        // Allows two minutes either way for rounding: an expected 05:08 passes for 05:06 to 05:10
        // and fails at 05:11.
        assertTrue(expected + " vs " + actual, Math.abs(minutes(expected) - minutes(actual)) <= 2);
    }

    private static Calendar day(int year, int month, int day, int hour, int minute) {
        // GregorianCalendar months start at 0, so day(2024, 3, 20, 12, 0) is noon on 20 March in
        // the default zone.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    /**
     * Writes through SetApp the settings PrayTimeMy reads: London, zone 0, 24-hour strings, Fajr
     * 18°, Isha value 17 and Maghrib value 0. The Dhuhr offset starts at 0 so a test can add to
     * it.
     */
    private void london() {
        SetApp setApp = new SetApp(context);
        setApp.setLatiude(51.5074f);
        setApp.setLodgitude(-0.1278f);
        setApp.setTimeZone(0f);
        setApp.setTimeFormats(0);
        setApp.setFajrAngle(18f);
        setApp.setIshaAngleOrMinutes(0f);
        setApp.setIshaVelue(17f);
        setApp.setMaghribAngleOrMinutes(1f);
        setApp.setMaghribVelue(0f);
        setApp.setDhuhrMinutes(0);
    }

    @Test
    public void oldScreensShowMakkahTimesForTheSavedPlace() {
        Save.set(context, PrayTime.LATIUDE, 21.4225f);
        Save.set(context, PrayTime.LODGITUDE, 39.8262f);
        Save.set(context, PrayTime.TIMEZONE, 3);
        Save.set(context, PrayTime.CALCULATION, 3); // Umm al-Qura: Fajr 18.5°, Isha 90 minutes
        Save.set(context, PrayTime.TIMEFORMAT, 0);
        String[] s = Salah_prey.praySalh(context, day(2024, 3, 20, 12, 0).getTime());
        // The entries run Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha; Isha 20:02 is Maghrib 18:32
        // plus the method's 90 minutes.
        String[] expected = {"05:08", "06:25", "12:28", "15:53", "18:32", "20:02"};
        for (int i = 0; i < expected.length; i++) {
            assertNear(expected[i], s[i]);
        }
        // Setsalh's per-prayer edit (index 5 of edet_minutes = +2 minutes) moves that prayer only.
        Save.set(context, "EDIT_SALAH" + 2, 5);
        // Recomputed after saving the Dhuhr edit, for the same day and place.
        String[] edited = Salah_prey.praySalh(context, day(2024, 3, 20, 12, 0).getTime());
        // Exact equality, no tolerance: Dhuhr gains exactly 2 minutes while Asr stays identical.
        assertEquals(minutes(s[2]) + 2, minutes(edited[2]));
        assertEquals(s[3], edited[3]);
    }

    @Test
    public void newScreensShowLondonTimesFromSettings() {
        london();
        ArrayList<String> t = new PrayTimeMy(context).getPrayTime(day(2024, 12, 21, 12, 0));
        // Seven entries: Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib, Isha; sunset and Maghrib
        // coincide at 15:54 with the Maghrib value 0.
        String[] expected = {"06:00", "08:04", "11:59", "13:38", "15:54", "15:54", "17:51"};
        assertEquals(7, t.size());
        for (int i = 0; i < expected.length; i++) {
            assertNear(expected[i], t.get(i));
        }
    }

    @Test
    public void dhuhrMinutesAndDaylightSavingApplyOnce() {
        london();
        Calendar c = day(2024, 12, 21, 12, 0);
        ArrayList<String> base = new PrayTimeMy(context).getPrayTime(c);
        SetApp setApp = new SetApp(context);
        setApp.setDhuhrMinutes(5);
        // Both values are minutes. Dhuhr must move 5 + 60 = 65 while Fajr and Isha move only 60,
        // so the offset touches Dhuhr alone and the daylight shift is added once.
        setApp.setDaylightSaving(60);
        ArrayList<String> moved = new PrayTimeMy(context).getPrayTime(c);
        assertEquals(minutes(base.get(2)) + 65, minutes(moved.get(2)));
        assertEquals(minutes(base.get(0)) + 60, minutes(moved.get(0)));
        assertEquals(minutes(base.get(6)) + 60, minutes(moved.get(6)));
    }

    @Test
    public void methodMovesFajrAndIshaAndHanafiMovesAsrLater() {
        Calendar c = day(2024, 12, 21, 12, 0);
        PrayTime p = new PrayTime(context);
        p.setTimeFormat(0);
        p.setCalcMethod(3); // MWL 18° / 17°
        ArrayList<String> mwl = p.getPrayerTimes(c, 51.5074, -0.1278, 0);
        p.setCalcMethod(2); // ISNA 15° / 15°
        ArrayList<String> isna = p.getPrayerTimes(c, 51.5074, -0.1278, 0);
        assertNear("06:20", isna.get(0));
        assertNear("17:38", isna.get(6));
        // Smaller angles put the sun less far below the horizon, so ISNA's Fajr comes later and
        // its Isha earlier. Asr depends on neither angle and stays equal.
        assertTrue(minutes(isna.get(0)) > minutes(mwl.get(0)));
        assertTrue(minutes(isna.get(6)) < minutes(mwl.get(6)));
        assertEquals(mwl.get(3), isna.get(3));

        p.setCalcMethod(4);
        // Asr juristic 1 at Makkah on 20 March gives about 16:50, roughly an hour after the 15:53
        // the first test expects for the same place and day.
        p.setAsrJuristic(1);
        assertNear("16:50", p.getPrayerTimes(day(2024, 3, 20, 12, 0), 21.4225, 39.8262, 3).get(3));
    }

    @Test
    public void threeTimeFormats() {
        PrayTime p = new PrayTime(context);
        p.setCalcMethod(4);
        Calendar c = day(2024, 3, 20, 12, 0);
        p.setTimeFormat(0);
        ArrayList<String> h24 = p.getPrayerTimes(c, 21.4225, 39.8262, 3);
        // Format 0 is 24-hour with a leading zero: Fajr in a 0x hour, Isha in a 2x hour.
        assertTrue(h24.get(0), h24.get(0).matches("0\\d:\\d\\d"));
        assertTrue(h24.get(6), h24.get(6).matches("2\\d:\\d\\d"));
        p.setTimeFormat(1);
        ArrayList<String> h12 = p.getPrayerTimes(c, 21.4225, 39.8262, 3);
        assertTrue(h12.get(0), h12.get(0).matches("5:\\d\\d am"));
        assertTrue(h12.get(6), h12.get(6).matches("8:\\d\\d pm"));
        p.setTimeFormat(2);
        ArrayList<String> h12ns = p.getPrayerTimes(c, 21.4225, 39.8262, 3);
        // Format 2 differs from format 1 only by dropping the am/pm suffix.
        assertEquals(h12.get(6).replace(" pm", ""), h12ns.get(6));
    }

    @Test
    public void nextPrayerWrapsAfterIshaAndIsStrictlyLater() {
        london();
        PrayTimeMy p = new PrayTimeMy(context);
        // Returns six minutes-of-day values and sets salatNaxt and salatNow as side effects, so
        // the fields are read only after a call. At 23:00, past Isha, the next prayer wraps to
        // Fajr (0) and the current one stays Isha (5).
        ArrayList<Integer> m = p.getPrayTimeMinutes(day(2024, 12, 21, 23, 0));
        assertEquals(6, m.size());
        assertEquals(0, p.salatNaxt);
        assertEquals(5, p.salatNow);
        // Midnight, before Fajr, gives the same pair, so the wrap holds on both sides of midnight.
        p.getPrayTimeMinutes(day(2024, 12, 21, 0, 0));
        assertEquals(0, p.salatNaxt);
        assertEquals(5, p.salatNow);
        int fajr = m.get(0);
        // At Fajr's own minute Fajr already counts as current, so the next prayer is strictly
        // later.
        p.getPrayTimeMinutes(day(2024, 12, 21, fajr / 60, fajr % 60));
        assertEquals(1, p.salatNaxt);
        assertEquals(0, p.salatNow);
        int isha = m.get(5);
        // One minute before Isha. If Isha falls on the hour, minute -1 rolls back an hour because
        // GregorianCalendar is lenient by default.
        p.getPrayTimeMinutes(day(2024, 12, 21, isha / 60, isha % 60 - 1));
        assertEquals(5, p.salatNaxt);
        assertEquals(4, p.salatNow);
    }

    @Test
    public void salahTimeWindowsRunFromFajrToNextFajr() {
        Save.set(context, PrayTime.CALCULATION, 3);
        int[] t = Salah_time.praySalh(context, 0);
        ArrayList<Table> w = Salah_time.salah_time_me(context);
        // Nineteen windows cover the day, from minute 0 up to the following Fajr.
        assertEquals(19, w.size());
        // each window ends where the next begins
        for (int k = 1; k < w.size(); k++) assertEquals("window " + k, w.get(k - 1).col3, w.get(k).col2);
        Table first = w.get(0);
        assertEquals(0, first.col2);
        assertEquals(t[0], first.col3);
        Table dhuhrNow = w.get(7);
        assertEquals(2, dhuhrNow.col1);
        assertEquals(t[2], dhuhrNow.col2);
        assertEquals(1, dhuhrNow.col4);
        Table last = w.get(w.size() - 1);
        // The last window starts 30 minutes after Isha and ends at the next day's Fajr, t[0] +
        // 1440 + 1.
        assertEquals(t[5] + 30, last.col2);
        assertEquals(t[0] + 1441, last.col3);
    }

    @Test
    public void hijriDatesOfKnownDaysAndAdjust() {
        // setTime returns the same DateHigri, so it chains. 7 July 2024 is 1 Muharram 1446, and
        // monthH counts from 0.
        DateHigri h = new DateHigri().setTime(day(2024, 7, 7, 10, 0), 0);
        assertEquals(1, h.dayH);
        assertEquals(0, h.monthH); // Muharram
        assertEquals(1446, h.yearH);
        h.setTime(day(2025, 6, 26, 10, 0), 0);
        assertEquals(1447, h.yearH);
        assertEquals(1, h.dayH);
        // An adjustment of -1 shifts the result back across both a month and a year boundary, to
        // Dhu al-Hijja 1445.
        h.setTime(day(2024, 7, 7, 10, 0), -1);
        assertEquals(11, h.monthH); // Dhu al-Hijja
        assertEquals(1445, h.yearH);
    }
}
