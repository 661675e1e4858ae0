/*
 * Builds a six-row list of today's prayer names and times for a ListView. Names come from the
 * salah_p string array and times come from PrayTimeMy. Rows are rebuilt from the current clock
 * whenever notifyDataSetChanged is called, so the owner refreshes times just by notifying. Each
 * row has three icons that open ViewSetAthan, ViewSetIphon and ViewSetTimer for that row's name
 * and position; the timer dialog also receives this adapter.
 */
package com.fendalio.islam.activites.activites;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.alarm.ViewSetAthan;
import com.fendalio.islam.activites.alarm.ViewSetIphon;
import com.fendalio.islam.activites.alarm.ViewSetTimer;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.PrayTimeMy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Adapter_PrayerTime extends BaseAdapter {
    private Context mContext;
    private PrayTimeMy mPrayTineMy;

    /**
     * Refilled in place by getPreyerTimer; its order matches salah_p and the position handed to
     * the dialogs.
     */
    private ArrayList<ObjPreyer> mArrayObjPreyer;
    private String[] mNamePrayet;
    private final Typeface mTypeface;

    public Adapter_PrayerTime(Context context) {
        mContext = context;
        mPrayTineMy = new PrayTimeMy(mContext);
        mArrayObjPreyer = new ArrayList<>();
         // Must be loaded before getPreyerTimer, which indexes it 0 to 5, so the array needs at
         // least six entries.
         mNamePrayet = context.getResources().getStringArray(R.array.salah_p);
        getPreyerTimer();
        mTypeface = Attache.getTypeface(mContext);

    }

    // set Preyer Timer
    private void getPreyerTimer() {
        mPrayTineMy = new PrayTimeMy(mContext);
        ArrayList<String> array = mPrayTineMy
                .getPrayTime(Calendar.getInstance());

        // Empties the list before refilling, so repeated refreshes keep exactly six rows.
        mArrayObjPreyer.removeAll(mArrayObjPreyer);


        // The icon argument is always 0 here.
        mArrayObjPreyer
                .add(new ObjPreyer(mNamePrayet[0], array.get(0), 0));
        mArrayObjPreyer.add(
                new ObjPreyer(mNamePrayet[1], array.get(1), 0));
        mArrayObjPreyer.add(
                new ObjPreyer(mNamePrayet[2], array.get(2), 0));
        mArrayObjPreyer.add(
                new ObjPreyer(mNamePrayet[3], array.get(3), 0));
        // Time entries 0 to 3 map straight to rows 0 to 3, then index 4 is skipped: rows 4 and 5
        // take times 5 and 6, so the returned list must hold at least seven entries.
        mArrayObjPreyer.add(
                new ObjPreyer(mNamePrayet[4], array.get(5), 0));
        mArrayObjPreyer.add(
                new ObjPreyer(mNamePrayet[5], array.get(6), 0));

    }

    @Override
    public int getCount() {
        return mArrayObjPreyer.size();
    }

    @Override
    public Object getItem(int position) {
        return  mArrayObjPreyer.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the list has no stable ids.
        return 0;
    }

    /**
     * Overridden so the data is recomputed from the current time before the ListView redraws.
     */
    @Override
    public void notifyDataSetChanged() {
        getPreyerTimer();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each redraw
        // creates fresh views and listeners.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.row_prayer_timings, null);
        ((TextView) v.findViewById(R.id.text1)).setTypeface(mTypeface);
        ((TextView) v.findViewById(R.id.text1)).setText(mArrayObjPreyer.get(position).mName);
        ((TextView) v.findViewById(R.id.text2)).setText(String.format(Locale.US,
                mArrayObjPreyer.get(position).mTime));
        // Each listener captures the final position, so a dialog gets both the row's display name
        // and its index 0 to 5.
        ImageView icon2 = v.findViewById(R.id.icon2);
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewSetAthan(mContext,
                        mArrayObjPreyer.get(position).mName, position).Show();

            }
        });
        ImageView icon3 = v.findViewById(R.id.icon3);
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewSetIphon(mContext,
                        mArrayObjPreyer.get(position).mName, position).Show();
            }
        });

        ImageView icon4 = v.findViewById(R.id.icon4);
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives this adapter in addition to the row's name and position.
                new ViewSetTimer(mContext, Adapter_PrayerTime.this,
                        mArrayObjPreyer.get(position).mName, position);
            }
        });


        return v;
    }

    /**
     * Plain holder for one row's label and time string.
     */
    class ObjPreyer {
        public String mName = "";
        public int mIcon = 0;
        public String mTime = "";

        public ObjPreyer(String mName, String mTime,int imageF) {
            this.mName = mName;
            this.mIcon = imageF;
            this.mTime = mTime;
        }
    }
}
