/*
 * Shows today's Gregorian and Hijri dates, the chosen city, the current and next prayer with their
 * times, a countdown to the next prayer and a bar of how much of the gap between the two has
 * passed. onCreate inflates the layout once and keeps it in mView, which onCreateView returns.
 * onResume refreshes the date texts and starts a one-second TimerMy. When that timer finishes,
 * updata reads the prayer indices from PrayTimeMy, fills the texts and bar, and replaces the
 * shared mTimerMy with a timer lasting until the next prayer, whose finish repeats the cycle.
 * onPause cancels whichever timer is current.
 */
package com.fendalio.islam.activites.activites;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.setup.FS_Location;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FS_PrayerTimings extends Fragment {
    private Typeface mTypeface;
    private View mView;
    TextView mDate;
    TextView mHijre;
    TextView mCity;
    TextView mTimer;
    TextView mSalatNOw;
    TextView mSalatNext;
    ProgressBar mProgressBar1;
    private String[] mArrayHijr ;
    private String[] salah_p ;
    private String[] mArrayDay ;
    private String[] mArrayM ;
    /**
     * Holds the live countdown; updata swaps in a new instance each cycle, and onPause cancels
     * whatever instance is stored here.
     */
    private TimerMy mTimerMy;

    Adapter_PrayerTime mAdapter_PrayerTime;
    private ListView mListView;
    PrayTimeMy mPrayTimeMy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared static flag on Activity_home to true; the qibla screen sets it to false.
        Activity_home.mHome = true;
        getActivity().setTitle("");
        mTypeface = Attache.getTypeface(getActivity());
        // Inflated here with no parent rather than in onCreateView, so the same view object is
        // returned every time onCreateView runs.
        mView = getActivity().getLayoutInflater().inflate(R.layout.fs_prayer_timings, null);
        mArrayM = getResources().getStringArray(R.array.month_m);
        mArrayHijr = getResources().getStringArray(R.array.month_h);
        mArrayDay = getResources().getStringArray(R.array.day);
        salah_p = getResources().getStringArray(R.array.salah);
        mSalatNOw = mView.findViewById(R.id.text3);
        mTimer = mView.findViewById(R.id.text2);
        mSalatNext = mView.findViewById(R.id.text1);
        mDate = mView.findViewById(R.id.text4);
        mHijre = mView.findViewById(R.id.text5);
        mCity = (TextView) mView.findViewById(R.id.city);
        // Tapping the city asks the host activity, which is cast to Activity_home, to show the
        // location screen.
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_home) getActivity()).displayView(new FS_Location());
            }
        });
        mProgressBar1 = mView.findViewById(R.id.progressBar1);

        mCity.setTypeface(mTypeface);
        mPrayTimeMy = new PrayTimeMy(getActivity());
        mAdapter_PrayerTime = new Adapter_PrayerTime(getActivity());
        mListView = (ListView) mView.findViewById(R.id.ListView1);
        mListView.setAdapter(mAdapter_PrayerTime);
        // Fills the dates and city once at creation; onResume fills them again.
        getViewSalat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return mView;
    }


    private void getViewSalat() {

        Calendar cale = Calendar.getInstance();
        // Calendar months are zero-based, so the number is shown plus one while the raw value
        // indexes mArrayM; e.g. March gives MONTH 2, shown as "3 " followed by mArrayM[2].
        mDate.setText(String.format(Locale.getDefault(), "%d / %s / %d",
                cale.get(Calendar.DAY_OF_MONTH) ,
                (1 + cale.get(Calendar.MONTH)) + " " + mArrayM[cale.get(Calendar.MONTH)], cale.get(Calendar.YEAR)));
        // Hijri date for today, computed with the value stored by SetApp.getDateHijri; its monthH
        // indexes mArrayHijr directly.
        DateHigri datehigri = new DateHigri().setTime(cale, new SetApp(getActivity()).getDateHijri());
        String s =  String.format(Locale.getDefault(), "%d / %s / %d", datehigri.dayH, mArrayHijr[datehigri.monthH],  datehigri.yearH) ;
        mHijre.setText(s);



        mCity.setText(new SetApp(getActivity()).getCaty());
    }

    @Override
    public void onPause() {
        mTimerMy.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewSalat();
        // A one-second timer whose finish runs updata, which computes the real countdown; the name
        // is empty because the next prayer is not known yet.
        mTimerMy = new TimerMy(1, 1, "");
        mTimerMy.start();
        mTimerMy.start();
    }


    /**
     * Countdown to the next prayer: onTick shows the remaining time and onFinish recomputes
     * everything and starts the following timer. Constructor arguments are in seconds and are
     * scaled to milliseconds.
     */
    public class TimerMy extends CountDownTimer {
        String mNamePreyNext = "";

        public TimerMy(long millisInFuture, long countDownInterval, String namePreyNext) {
            super(millisInFuture * 1000, 1000 * countDownInterval);
            this.mNamePreyNext = namePreyNext;
        }

        @Override
        public void onFinish() {
            updata();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds become whole seconds before formatting.
            mTimer.setText(timeForamt(millisUntilFinished / 1000));
        }

        public void updata() {
            // The timer can finish after the fragment has left its activity, when getActivity
            // returns null.
            if (getActivity() == null) return;
            Calendar calendarNow = Calendar.getInstance();
            // Minutes since midnight, the same unit as the entries of getPrayTimeMinutes; e.g.
            // 13:45 gives 825.
            int minuteday = (calendarNow.get(Calendar.HOUR_OF_DAY) * 60) + calendarNow.get(Calendar.MINUTE);
            int seconds = 0;
            // The salatNaxt and salatNow indices are read from mPrayTimeMy after this call and
            // pick entries of this list and of salah_p.
            ArrayList<Integer> times = mPrayTimeMy.getPrayTimeMinutes(calendarNow);
            seconds = times.get(mPrayTimeMy.salatNaxt) - minuteday;
            // Converted to seconds less the current minute's seconds; e.g. next prayer at 900 and
            // now 825 at second 20 gives 75*60 - 20 = 4480.
            seconds = seconds * 60 - calendarNow.get(Calendar.SECOND);
            // next prayer is tomorrow: add one day in seconds
            if (seconds < 0)
                seconds = seconds + (60 * 60 * 24);

            String nameSalat = salah_p[mPrayTimeMy.salatNaxt];


            mSalatNOw.setText(salah_p[mPrayTimeMy.salatNow]+":"+ mPrayTimeMy.getPrayTime6(calendarNow).get(mPrayTimeMy.salatNow));

            mSalatNext.setText(salah_p[mPrayTimeMy.salatNaxt]+":"+
                    mPrayTimeMy.getPrayTime6(calendarNow).get(mPrayTimeMy.salatNaxt));

            // Length in minutes of the span between the current and the next prayer.
            int gap = times.get(mPrayTimeMy.salatNaxt) - times.get(mPrayTimeMy.salatNow);

            // Negative when the gap crosses midnight (Isha to Fajr), so a day is added.
            if(gap <= 0) gap = gap + 24 * 60;

            mProgressBar1.setMax(gap);
            // Progress is the elapsed part of the gap, max minus whole minutes left; e.g. a gap of
            // 180 with 4480 seconds left gives 180 - 74 = 106.
            mProgressBar1.setProgress(mProgressBar1.getMax() - (seconds / 60));



            // Replaces itself with a timer running that many seconds, so at the next prayer onFinish
            // runs updata again and the cycle repeats.
            mTimerMy.cancel();
            mTimerMy = new TimerMy(seconds, 1, nameSalat);
            mTimerMy.start();
            mTimerMy.start();
        }

        /**
         * Splits seconds into hours, minutes and seconds; e.g. 4480 gives 01:14:40.
         */
        private String timeForamt(long timeSalat) {

            int h = (int) (timeSalat / 3600);
            timeSalat = timeSalat - (h * 3600);
            int m = (int) (timeSalat / 60);
            timeSalat = timeSalat - (m * 60);
            int s = (int) (timeSalat);
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
    }
}
