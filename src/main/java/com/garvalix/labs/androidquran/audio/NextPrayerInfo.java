package com.garvalix.labs.androidquran.audio;

/**
 * The coming prayer and the hours and minutes left until it, as the next-prayer notification
 * shows them.
 */
public class NextPrayerInfo {

    /**
     * A prayer by its index in R.array.salah: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha.
     */
    public static class Prayer {
        public final int index;

        public Prayer(int index) {
            this.index = index;
        }
    }

    private final Prayer prayer;
    private final String hours, hoursLabel, minutes, minutesLabel;

    public NextPrayerInfo(Prayer prayer, String hours, String hoursLabel, String minutes, String minutesLabel) {
        this.prayer = prayer;
        this.hours = hours;
        this.hoursLabel = hoursLabel;
        this.minutes = minutes;
        this.minutesLabel = minutesLabel;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    public String getHours() {
        return hours;
    }

    public String getHoursLabel() {
        return hoursLabel;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getMinutesLabel() {
        return minutesLabel;
    }
}
