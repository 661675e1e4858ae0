/*
 * Shows the app settings as a five-row list built in code, each row pairing a title with the
 * current value read from SetApp. Tapping a row opens either the location screen or a MsgSetting
 * dialog. The dialog's OK callback saves to SetApp and then calls the adapter's
 * notifyDataSetChanged, which rebuilds mArrayListObj from SetApp so the labels match the saved
 * values. A language change instead recreates the activity. Rows are dispatched by Obj.mId, not by
 * list position.
 */
package com.fendalio.islam.activites.setup;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.MsgSetting;
import com.fendalio.islam.lib.SetApp;

import java.util.ArrayList;

public class Fs_settings extends Fragment implements AdapterView.OnItemClickListener {
    private static String TAG = Fs_settings.class.getSimpleName();
    private String[] languagesList;
    /**
     * Same order as the radio codes 0 to 2 in the language dialog. The chosen code indexes this
     * array to get the stored language code.
     */
    private String[] languagesListCode = new String[]{"en", "ar", "fr"};
    /**
     * Sample texts for the time formats. SetApp.getTimeFormats() is used as an index into this
     * array, so the stored format must be 0 to 2.
     */
    private String[] mTimeFormatList = new String[]{"23:00", "11:00 am", "11:00"};
    private Context mContext;
    private ListView mListView;
    private ArrayList<Obj> mArrayListObj;
    private MyAdapter mMyAdapter;
    private SetApp mSetApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity_home.mHome = false;
        mContext = getActivity();
        mSetApp=new SetApp(mContext);
        // The arraylanguagename resource must have at least three entries, because the language
        // dialog reads indices 0 to 2.
        languagesList = getContext().getResources().getStringArray(R.array.arraylanguagename);
        mArrayListObj = new ArrayList<Fs_settings.Obj>();
        mMyAdapter = new MyAdapter();
        // The ListView is the whole fragment view; no layout is inflated for it.
        mListView = new ListView(mContext);
        insetObjToArray();
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mMyAdapter);
        return mListView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds every row from current SetApp values. It is called once on creation and again from
     * MyAdapter.notifyDataSetChanged, on the same list the adapter reads.
     */
    public void insetObjToArray() {
        // removeAll with the list itself empties it, so repeated rebuilds never duplicate rows.
        mArrayListObj.removeAll(mArrayListObj);
        mArrayListObj.add(new Obj(1, R.drawable.ic_my_location_black_24dp, mContext.getString(R.string.countery), mSetApp.getCaty()));
        mArrayListObj.add(new Obj(2, R.drawable.ic_g_translate_black_24dp, mContext.getString(R.string.language), mSetApp.getApplicationLanguage()));
        mArrayListObj.add(new Obj(3, R.drawable.ic_query_builder_black_24dp, mContext.getString(R.string.daylightsaving), mSetApp.getDaylightSaving() + " " + mContext.getString(R.string.minutes)));
        mArrayListObj.add(new Obj(4, R.drawable.ic_query_builder_black_24dp, mContext.getString(R.string.timeformet), mTimeFormatList[mSetApp.getTimeFormats()]));
        mArrayListObj.add(new Obj(5, R.drawable.hijre, mContext.getString(R.string.date_hijr), mSetApp.getDateHijri() + " " + mContext.getString(R.string.dey)));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Obj obj = mArrayListObj.get(position);

        // Switches on the ids 1 to 5 assigned in insetObjToArray. Adding or reordering rows needs
        // matching ids here.
        switch (obj.mId) {
            case 1://countery

                // Assumes the host activity is Activity_home; any other host throws
                // ClassCastException.
                final Activity_home activity = (Activity_home) getActivity();
                activity.displayView(new FS_Location());

                break;
            case 2://languages

                final MsgSetting msg = new MsgSetting(mContext);
                msg.setTitle(obj.mTitle);

                msg.addRadioButton(languagesList[0], false, 0);
                msg.addRadioButton(languagesList[1], false, 1);
                msg.addRadioButton(languagesList[2], false, 2);

                msg.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float velue) {
                        mSetApp.setApplicationLanguage(languagesListCode[code]);
                        // Recreating the activity rebuilds this fragment with the saved language,
                        // so no adapter refresh is done here.
                        getActivity().recreate();
                    }
                });
                msg.Show();
                break;

            case 3://daylight sying
                final MsgSetting msg1 = new MsgSetting(mContext);
                msg1.setTitle(obj.mTitle);
                // The seekbar starts at the stored daylight-saving minutes. The callback casts the
                // float value to int before saving it.
                msg1.setSeekbar(" " + mContext.getString(R.string.minutes), 60, -60, 60, mSetApp.getDaylightSaving());

                msg1.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float velue) {
                        mSetApp.setDaylightSaving((int) velue);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msg1.Show();
                break;
            case 4://time format
                final MsgSetting msg2 = new MsgSetting(mContext);
                msg2.setTitle(obj.mTitle);
                msg2.addRadioButton(mTimeFormatList[0], false, 0);
                msg2.addRadioButton(mTimeFormatList[1], false, 1);
                msg2.addRadioButton(mTimeFormatList[2], false, 2);
                msg2.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float velue) {
                        mSetApp.setTimeFormats(code);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msg2.Show();
                break;
            case 5://Date Hijri correction

                final MsgSetting msg3 = new MsgSetting(mContext);
                msg3.setTitle(obj.mTitle);

                // Same pattern as daylight saving: the seekbar starts at the stored Hijri day
                // correction, and the value is cast to int on save.
                msg3.setSeekbar(" " + mContext.getString(R.string.dey), 2, -2, 1, mSetApp.getDateHijri());
                msg3.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float velue) {
                        mSetApp.setDateHijri((int) velue);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msg3.Show();


                break;
        }

    }

    /**
     * One list row: mId for dispatch in onItemClick, an icon resource (0 for none), and the title
     * and value texts.
     */
    class Obj {
        private int mId = 0;
        private int mIcon = 0;
        private String mTitle;
        private String mValue;

        public Obj(int id, int icon, String title, String value) {
            mId = id;
            mIcon = icon;
            mTitle = title;
            mValue = value;
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArrayListObj.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. onItemClick reads mArrayListObj by
            // position directly, so neither is used there.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Overridden so every refresh first re-reads SetApp. Callers only need to save a value and
         * call this method.
         */
        @Override
        public void notifyDataSetChanged() {
            insetObjToArray();
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view passed in.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.msg_set_athan, null);
            TextView t = (TextView) mView.findViewById(R.id.text1);
            t.setText(mArrayListObj.get(position).mTitle);
            TextView v = (TextView) mView.findViewById(R.id.text2);
            v.setText(mArrayListObj.get(position).mValue);
            // An icon id of 0 leaves the layout's own image in place.
            if (mArrayListObj.get(position).mIcon != 0) {
                ImageView iconView = (ImageView) mView.findViewById(R.id.icon1);
                iconView.setImageResource(mArrayListObj.get(position).mIcon);
            }
            return mView;
        }
    }

}
