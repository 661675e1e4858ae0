/*
 * Shows one Gregorian month as a list, one row per day, each with the Hijri date, weekday and six
 * prayer times. The shared calendar field holds the month being viewed. The next, previous and
 * today buttons change it, notify the adapter, which copies it and snaps to the first of the
 * month, then refresh the month/year header. Rows are built fresh in getView through DialogSalat,
 * which converts the day with DateHigri using the configured Hijri setting and asks PrayTimeMy for
 * that day's times. Today's day number is shown in red.
 */
package com.fendalio.islam.activites.activites;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FS_Hijr extends Fragment {

    private ListView listView;
    private TextView monthText;
    private ImageView bt_next;
    private ImageView bt_previous;
    private ImageView bt_todey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // Marks this screen as not home, so Back from here returns to prayer times instead of
            // closing.
            Activity_home.mHome = false;
            // Assigned before the adapter exists because getView reads it.
            mTypeface = Attache.getTypeface(getActivity());
            view = inflater.inflate(R.layout.fs_hijr, container, false);
            monthText = view.findViewById(R.id.fscalhirmonthm);
            listView = view.findViewById(R.id.list);
            // Must be set before _DateAdapter is constructed, since its constructor reads
            // calendar.
            calendar = Calendar.getInstance();

            // The adapter is attached before the name arrays load; this relies on rows being
            // requested only on a later layout pass.
            dateAdapter = new _DateAdapter();
            listView.setAdapter(dateAdapter);
            mArrayMonth = getResources().getStringArray(R.array.month_m);
            mArrayHijr = getResources().getStringArray(R.array.month_h);
            mArrayDay = getResources().getStringArray(R.array.day);

            bt_next = view.findViewById(R.id.bt_next);
            bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calendar.add rolls the year, so a month added in December moves to January
                    // of the next year; day clamping (31 becoming 30 or 28) has no effect because
                    // the adapter resets to day 1.
                    calendar.add(Calendar.MONTH, 1);
                    dateAdapter.notifyDataSetChanged();
                    getViewDate();
                }
            });

            bt_previous = view.findViewById(R.id.bt_previous);
            bt_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.add(Calendar.MONTH, -1);
                    dateAdapter.notifyDataSetChanged();
                    getViewDate();
                }
            });
            bt_todey = view.findViewById(R.id.bt_todey);
            bt_todey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the field with a new instance at the current time; the adapter
                    // re-reads the field on notify, so it follows the new object.
                    calendar = Calendar.getInstance();
                    dateAdapter.notifyDataSetChanged();
                    getViewDate();
                }
            });
            getViewDate();
        } catch (Exception e) {
            Log.e("islam", "fs_calhijr", e);
            Toast.makeText(getActivity(), "erorr fs_calhijr", Toast.LENGTH_LONG).show();
            // Any setup failure yields an empty placeholder view instead of crashing the host
            // activity.
            view = new View(getActivity());
        }
        return view;

    }

    private void getViewDate() {
        try {
            // MONTH is zero-based and indexes month_m directly, so MONTH 0 picks entry 0 and the
            // array needs 12 entries.
            monthText.setText(String.format(Locale.getDefault(), "%s %s", mArrayMonth[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR)));

        } catch (Exception e) {
            Log.e("FS_Hijr", "", e);
            Toast.makeText(getActivity(), "Error FS_Hijr103", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Month cursor shared by the buttons, the header and the adapter; only its year and month
     * matter once the adapter snaps to day 1.
     */
    Calendar calendar;
    private String[] mArrayMonth;
    private String[] mArrayHijr;
    private String[] mArrayDay;

    /**
     * Keeps a copy of the viewed month in data, fixed at day 1, and reports one row per day of
     * that month.
     */
    private class _DateAdapter extends BaseAdapter {

        /**
         * Captured once at construction; the red highlight compares against this moment.
         */
        Calendar now = Calendar.getInstance();
        Calendar data = Calendar.getInstance();
        int month;

        private _DateAdapter() {
            // Copies the time instead of sharing the object, so later changes to calendar take
            // effect only when notifyDataSetChanged copies again.
            data.setTimeInMillis(calendar.getTimeInMillis());

            // Snapping to day 1 makes getActualMaximum below report this month's length.
            data.set(Calendar.DAY_OF_MONTH, 1);

            month = data.get(Calendar.MONTH);

        }

        @Override
        public void notifyDataSetChanged() {
            data.setTimeInMillis(calendar.getTimeInMillis());

            data.set(Calendar.DAY_OF_MONTH, 1);

            month = data.get(Calendar.MONTH);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count equals the month's length, e.g. 29 for February in a leap year, 31 for
            // March.
            return data.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated with no parent on every call; convertView is not reused.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.fs_hijr_row, null);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(data.getTimeInMillis());

            cal.set(Calendar.MONTH, month);
            // Row position 0 becomes the 1st of the month, position 27 the 28th.
            cal.set(Calendar.DAY_OF_MONTH, position + 1);
            // Texts are filled before the highlight check so the red colour overrides the row's
            // default.
            DialogSalat(v, cal);

            // highlight today
            if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))
                ((TextView) v.findViewById(R.id.datam)).setTextColor(Color.RED);

            return v;
        }
    }

    private _DateAdapter dateAdapter;

    private Typeface mTypeface;

    // fill a row with the Hijri date and the prayer times of the given day
    public void DialogSalat(View v, Calendar calendar) {
        // The Hijri setting is read from SetApp anew for every row. monthH is zero-based: it
        // indexes month_h directly and is printed plus one, so monthH 8 prints (9) followed by the
        // ninth name. DAY_OF_WEEK starts at 1 for Sunday, so subtracting one indexes the
        // seven-entry day array.
        DateHigri datehigri = new DateHigri().setTime(calendar, new SetApp(getActivity()).getDateHijri());

        ((TextView) v.findViewById(R.id.datah)).setText(
                "" + datehigri.dayH
                        + " /( "
                        + (datehigri.monthH + 1) + ") "
                        + mArrayHijr[datehigri.monthH] + " / "
                        + datehigri.yearH);

        ((TextView) v.findViewById(R.id.datam)).setText("" + calendar.get(Calendar.DAY_OF_MONTH));

        ((TextView) v.findViewById(R.id.datah)).setTypeface(mTypeface);
        ((TextView) v.findViewById(R.id.datam)).setTypeface(mTypeface);
        ((TextView) v.findViewById(R.id.datad)).setText(mArrayDay[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

        TextView fajer = v.findViewById(R.id.fajer);
        TextView sunset = v.findViewById(R.id.sunset);
        TextView duher = v.findViewById(R.id.duher);
        TextView aser = v.findViewById(R.id.aser);
        TextView magreeb = v.findViewById(R.id.magreeb);
        TextView isha = v.findViewById(R.id.isha);
        fajer.setTypeface(mTypeface);
        sunset.setTypeface(mTypeface);
        duher.setTypeface(mTypeface);
        aser.setTypeface(mTypeface);
        magreeb.setTypeface(mTypeface);
        isha.setTypeface(mTypeface);
        // A new PrayTimeMy per row; times are computed for the row's date, not for today.
        PrayTimeMy pray = new PrayTimeMy(getContext());


        // The list is read at indexes 0, 1, 2, 3, 5 and 6, skipping 4 as Adapter_PrayerTime does,
        // so seven entries are required.
        ArrayList<String> salats = pray.getPrayTime(calendar);
        // Each time string is used as a format pattern with no arguments, so it must not contain a
        // bare % character.
        fajer.setText(String.format(Locale.US, salats.get(0)));
        sunset.setText(String.format(Locale.US, salats.get(1)));
        duher.setText(String.format(Locale.US, salats.get(2)));
        aser.setText(String.format(Locale.US, salats.get(3)));
        magreeb.setText(String.format(Locale.US, salats.get(5)));
        isha.setText(String.format(Locale.US, salats.get(6)));

    }
}
