package com.fendalio.islam.tool;

import android.content.Context;

import com.fendalio.islam.settings.Setsalh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer-time calculator from the sun's position: declination and equation of time for the day,
 * then the hour angles at which the sun stands at each prayer's angle.
 * Results are 7 entries: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 */
public class PrayTime {

    // Preference keys of the old screens (kept apart from SetApp's keys: TIMEZONE here is an int).
    public static String LATIUDE = "latiude_old";
    public static String LODGITUDE = "lodgitude_old";
    public static String TIMEZONE = "timezone_old";
    public static String CALCULATION = "calculation_old";
    public static String JURISTIC = "juristic_old";
    public static String TIMEFORMAT = "timeformat_old";

    // Calculation methods; setCalcMethod(saved index + 1) picks one of Karachi..Custom.
    public int Jafari = 0;
    public int Karachi = 1;
    public int ISNA = 2;
    public int MWL = 3;
    public int Makkah = 4;
    public int Egypt = 5;
    public int Tehran = 6;
    public int Custom = 7;

    // Adjusting methods for higher latitudes.
    public int None = 0;
    public int MidNight = 1;
    public int OneSeventh = 2;
    public int AngleBased = 3;

    // Time formats.
    public int Time24 = 0;
    public int Time12 = 1;
    public int Time12NS = 2;

    private static final String INVALID = "-----";

    /**
     * Per method: Fajr angle, Maghrib selector (0 angle, 1 minutes after sunset), Maghrib value,
     * Isha selector (0 angle, 1 minutes after Maghrib), Isha value.
     */
    private static final double[][] METHODS = {
            {16, 0, 4, 0, 14},      // Jafari
            {18, 1, 0, 0, 18},      // Karachi
            {15, 1, 0, 0, 15},      // ISNA
            {18, 1, 0, 0, 17},      // MWL
            {18.5, 1, 0, 1, 90},    // Makkah (Umm al-Qura)
            {19.5, 1, 0, 0, 17.5},  // Egypt
            {17.7, 0, 4.5, 0, 14},  // Tehran
            {18, 1, 0, 0, 17},      // Custom
    };

    private double[] params = METHODS[Custom].clone();
    private int asrJuristic = 0;
    private int adjustHighLats = MidNight;
    private int timeFormat = Time24;
    private int[] offsets = new int[7];

    protected PrayTime() {
        setCalcMethod(Jafari);
    }

    /**
     * The old screens' calculator: it applies the minutes that Setsalh saves per prayer
     * (EDIT_SALAH + index into R.array.edet_minutes, index 3 = no change).
     */
    public PrayTime(Context context) {
        this();
        int[] edit = new int[6];
        for (int i = 0; i < 6; i++) {
            edit[i] = Save.get(context, Setsalh.EDIT_SALAH + i, 3) - 3;
        }
        // Six prayers of salah_p; the old screens show Sunset (index 4) as Maghrib.
        tune(new int[]{edit[0], edit[1], edit[2], edit[3], edit[4], edit[4], edit[5]});
    }

    public void setCalcMethod(int method) {
        params = METHODS[method].clone();
    }

    public void setAsrJuristic(int juristic) {
        asrJuristic = juristic;
    }

    public void setAdjustHighLats(int method) {
        adjustHighLats = method;
    }

    public void setTimeFormat(int format) {
        timeFormat = format;
    }

    public void setFajrAngle(double angle) {
        params[0] = angle;
    }

    public void setMaghribAngle(double angle) {
        params[1] = 0;
        params[2] = angle;
    }

    public void setMaghribMinutes(double minutes) {
        params[1] = 1;
        params[2] = minutes;
    }

    public void setIshaAngle(double angle) {
        params[3] = 0;
        params[4] = angle;
    }

    public void setIshaMinutes(double minutes) {
        params[3] = 1;
        params[4] = minutes;
    }

    /**
     * Minutes added to each of the 7 times.
     */
    public void tune(int[] offsetTimes) {
        offsets = offsetTimes.clone();
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        double[] times = computeTimes(date, latitude, longitude, tZone);
        ArrayList<String> result = new ArrayList<String>();
        for (double t : times) {
            result.add(format(t));
        }
        return result;
    }

    /**
     * The 7 times of the calendar's date in hours after local midnight (NaN where the sun never
     * reaches the angle), with the tune offsets applied.
     */
    protected double[] computeTimes(Calendar date, double lat, double lng, double tZone) {
        double jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - lng / (15.0 * 24.0);

        // First guesses, as fractions of the day, refined once from the sun at those moments.
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int i = 0; i < 7; i++) {
            t[i] /= 24.0;
        }
        double[] times = new double[7];
        times[0] = sunAngleTime(jDate, lat, params[0], t[0], true);
        times[1] = sunAngleTime(jDate, lat, 0.833, t[1], true);
        times[2] = midDay(jDate, t[2]);
        times[3] = asrTime(jDate, lat, 1 + asrJuristic, t[3]);
        times[4] = sunAngleTime(jDate, lat, 0.833, t[4], false);
        times[5] = sunAngleTime(jDate, lat, params[2], t[5], false);
        times[6] = sunAngleTime(jDate, lat, params[4], t[6], false);

        for (int i = 0; i < 7; i++) {
            times[i] += tZone - lng / 15.0;
        }
        if (params[1] == 1) {
            times[5] = times[4] + params[2] / 60.0;
        }
        if (params[3] == 1) {
            times[6] = times[5] + params[4] / 60.0;
        }
        if (adjustHighLats != None) {
            adjustHighLatTimes(times);
        }
        for (int i = 0; i < 7; i++) {
            times[i] += offsets[i] / 60.0;
        }
        return times;
    }

    private void adjustHighLatTimes(double[] times) {
        double night = fixHour(times[1] - times[4]); // sunset to sunrise
        double fajrPortion = nightPortion(params[0]) * night;
        if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPortion) {
            times[0] = times[1] - fajrPortion;
        }
        double ishaPortion = (params[3] == 0 ? nightPortion(params[4]) : 0.5) * night;
        if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaPortion) {
            times[6] = times[4] + ishaPortion;
        }
        double maghribPortion = (params[1] == 0 ? nightPortion(params[2]) : 0.5) * night;
        if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > maghribPortion) {
            times[5] = times[4] + maghribPortion;
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == AngleBased) {
            return angle / 60.0;
        }
        if (adjustHighLats == OneSeventh) {
            return 1.0 / 7.0;
        }
        return 0.5;
    }

    /**
     * Sun declination (degrees) and equation of time (hours) for a Julian date.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0;
        double eqt = q / 15.0 - fixHour(ra);
        if (eqt > 12) {
            eqt -= 24;
        } else if (eqt < -12) {
            eqt += 24;
        }
        double declination = darcsin(dsin(e) * dsin(l));
        return new double[]{declination, eqt};
    }

    private static double midDay(double jDate, double dayPortion) {
        double eqt = sunPosition(jDate + dayPortion)[1];
        return fixHour(12 - eqt);
    }

    /**
     * Time at which the sun is the given angle below the horizon, before noon or after it.
     */
    private static double sunAngleTime(double jDate, double lat, double angle, double dayPortion, boolean beforeNoon) {
        double decl = sunPosition(jDate + dayPortion)[0];
        double noon = midDay(jDate, dayPortion);
        double hourAngle = darccos((-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat))) / 15.0;
        return noon + (beforeNoon ? -hourAngle : hourAngle);
    }

    /**
     * Asr: the time a stick's shadow is its noon shadow plus factor times its length.
     */
    private static double asrTime(double jDate, double lat, int factor, double dayPortion) {
        double decl = sunPosition(jDate + dayPortion)[0];
        double angle = -darccot(factor + dtan(Math.abs(lat - decl)));
        return sunAngleTime(jDate, lat, angle, dayPortion, false);
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * Hours and minutes of a time, rounded to the nearest minute, as {hours 0..23, minutes}.
     */
    protected static int[] hoursMinutes(double time) {
        double t = fixHour(time + 0.5 / 60.0);
        int hours = (int) Math.floor(t);
        int minutes = (int) Math.floor((t - hours) * 60.0);
        return new int[]{hours, minutes};
    }

    private String format(double time) {
        if (Double.isNaN(time)) {
            return INVALID;
        }
        int[] hm = hoursMinutes(time);
        if (timeFormat == Time24) {
            return String.format(Locale.US, "%02d:%02d", hm[0], hm[1]);
        }
        String suffix = hm[0] >= 12 ? " pm" : " am";
        int hours = (hm[0] + 11) % 12 + 1;
        return String.format(Locale.US, "%d:%02d", hours, hm[1]) + (timeFormat == Time12 ? suffix : "");
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double a) {
        a = a - 24.0 * Math.floor(a / 24.0);
        return a < 0 ? a + 24.0 : a;
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }
}
