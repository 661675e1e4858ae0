package com.fendalio.islam.hijri;

import android.content.Context;

import com.fendalio.islam.R;
import com.fendalio.islam.tool.Save;

import java.util.Calendar;

public class Hijri {
	/**
	 * modulus that is never negative
	 */
	public static double gmod(double a, double b) {
		// Adding b before the second % keeps the result in [0, b) for negative a; gmod(-1, 7) is
		// 6.
		return (a % b + b) % b;
	}

	/**
	 * writes the Gregorian date with the month names of month_m
	 */
	public static String writeIslamicDate(Context c) {
		String months[] = c.getResources().getStringArray(R.array.month_m);
		// Months are read at index 1 of the array; the number shown is that index plus one,
		// followed by its name.
		int date[] = kuwaiticalendar(true, 0);
		StringBuffer gregorianDate = new StringBuffer();
		gregorianDate.append(date[0]).append(" -").append(date[1] + 1)
				.append(months[date[1]]);
		gregorianDate.append("-").append(date[2]);
		return gregorianDate.toString();
	}

	public static String writeIslamicDateH(Context c) {
		String months[] = c.getResources().getStringArray(R.array.month_h);
		// The stored offset defaults to 3, so subtracting 3 makes the default a shift of zero
		// days.
		int date[] = kuwaiticalendar(true,
				Save.get(c, EDET_HIJRI, 3) - 3);
		StringBuffer iIslamicDate = new StringBuffer();
		iIslamicDate.append(date[5]).append(" -").append(date[6] + 1)
				.append(months[date[6]]);
		iIslamicDate.append("-").append(date[7]);
		return iIslamicDate.toString();
	}

	public static String EDET_HIJRI = "EDET_HIJRI";

	/**
	 * @param IslamicCal
	 *            returns an array of numbers. Elements are: [0] =>Gregorian
	 *            day [1] =>Gregorian month index [2] =>Gregorian year [3]
	 *            =>Julian day number - 1 [4] =>Weekday index [5] =>Hijri day
	 *            [6] =>Hijri month index [7] =>Hijri year
	 * @param adj
	 *            days added to today
	 */
	public static int[] kuwaiticalendar(boolean IslamicCal, int adj) {
		return kuwaiticalendar(Calendar.getInstance(), IslamicCal, adj);
	}

	/**
	 * The same for the day of cal (which is moved by adj).
	 */
	public static int[] kuwaiticalendar(Calendar cal, boolean IslamicCal, int adj) {
		// day change by (adj)
		cal.add(Calendar.DAY_OF_YEAR, adj);

		// Always 0 when IslamicCal is true, so the millisecond shift in the block below adds
		// nothing.
		int one_day = IslamicCal ? 0 : 1;
		if (IslamicCal) {
			long timeInMillis = cal.getTimeInMillis();
			timeInMillis += one_day * 24 * 60 * 60 * 1000;
			cal.setTimeInMillis(timeInMillis);
		}
		double gDayNo, gMonth, gYear;

		gDayNo = cal.get(Calendar.DAY_OF_MONTH);
		gMonth = cal.get(Calendar.MONTH);
		gMonth++;
		gYear = cal.get(Calendar.YEAR);
		// January and February count as months 13 and 14 of the previous year, as the Julian day
		// formula needs.
		if (gMonth < 3) {
			gMonth += 12;
			gYear = gYear - 1;
		}
		double clevel = Math.floor((gYear / 100));
		double A = 2 - clevel + Math.floor((clevel / 4));
		// Gregorian correction A is zero before 1583, and -10 from 5 October 1582.
		if (gYear < 1583)
			A = 0;
		if (gYear == 1582) {
			if (gMonth > 10)
				A = -10;
			if (gMonth == 10) {
				A = 0;
				if (gDayNo > 4)
					A = -10;
			}
		}

		double jDayNo = (Math.floor((365.25 * (gYear + 4716))))
				+ (Math.floor((30.6001 * (gMonth + 1)))) + gDayNo + A - 1524;

		// Julian day number back to a Gregorian date
		double alpha = 0;
		// Julian day numbers above 2299160 fall after the Gregorian switch and need the century
		// correction alpha.
		if (jDayNo > 2299160) {
			double centuries = Math.floor((jDayNo - 1867216.25) / 36524.25);
			alpha = 1 + centuries - Math.floor(centuries / 4);
		}
		double dayBase = jDayNo + alpha + 1524;
		double yearNo = Math.floor((dayBase - 122.1) / 365.25);
		double yearDays = Math.floor(365.25 * yearNo);
		double monthNo = Math.floor((dayBase - yearDays) / 30.6001);
		gDayNo = dayBase - yearDays - Math.floor(30.6001 * monthNo);
		gMonth = monthNo - 1;
		// Month numbers 14 and 15 are January and February of the following year.
		if (monthNo > 13) {
			yearNo += 1;
			gMonth = monthNo - 13;
		}
		gYear = yearNo - 4716;

		// get actual weekday number
		double wDay = gmod((jDayNo + 1), 7) + 1;

		/*
		 * ISLAMIC CALCULATIONS (30 year cycles of 10631 days)
		 */
		double iDiffFactor = 1948085;
		// Days counted from the Hijri epoch; each 30-year cycle holds 10631 days, so the remainder
		// locates the year within its cycle.
		double iYearMonthDay = jDayNo - 1948084;
		double iCycles = Math.floor(iYearMonthDay / 10631);
		double iCycleDays = iYearMonthDay - 10631 * iCycles;
		double iYearInCycle = Math.floor((iCycleDays - .1335) / 354.3666666666667);
		double iYearNu = 30 * iCycles + iYearInCycle;
		double iDayOfYear = iCycleDays
				- Math.floor(iYearInCycle * 354.3666666666667 + .1335);
		double iMonthNu = Math.floor((iDayOfYear + 28.5001) / 29.5);
		// The last days of a year can compute as month 13 and are folded into month 12.
		if (iMonthNu == 13) {
			iMonthNu = 12;
		}

		int date[] = new int[8];
		date[0] = (int) gDayNo;
		date[1] = (int) gMonth - 1;
		date[2] = (int) gYear;
		date[3] = (int) jDayNo - 1;
		date[4] = (int) wDay - 1;
		// Day of month is the day of year minus the days of the months before, with months of
		// about 29.5 days.
		date[5] = (int) (iDayOfYear - Math.floor(29.5001 * iMonthNu - 29));
		date[6] = (int) iMonthNu - 1;
		date[7] = (int) iYearNu;
		return date;
	}
}
