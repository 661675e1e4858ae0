package com.fendalio.islam.lib;

import com.fendalio.islam.hijri.Hijri;

import java.util.Calendar;

/**
 * The Hijri date of a day, by the arithmetic of Hijri.kuwaiticalendar.
 */
public class DateHigri {
    public int dayH;
    // 0-based: index into R.array.month_h.
    public int monthH;
    public int yearH;

    public DateHigri setTime(Calendar calendar, int dayAdjust) {
        int[] date = Hijri.kuwaiticalendar((Calendar) calendar.clone(), true, dayAdjust);
        dayH = date[5];
        monthH = date[6];
        yearH = date[7];
        return this;
    }
}
