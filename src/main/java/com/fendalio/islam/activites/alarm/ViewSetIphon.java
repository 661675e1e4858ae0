/*
 * Shows a non-cancelable dialog with two alarm settings for one prayer: how long the device stays
 * silent and which mode it switches to. The constructor loads a SetAlarmSalat for the given prayer
 * id, and insetObjToArray turns its stored values into rows that MyAdapter draws. Tapping a row
 * looks up that row by position and opens a MsgSetting editor chosen by the row's mId. When the
 * editor's OK is pressed, the value is written back to SetAlarmSalat and notifyDataSetChanged
 * rebuilds the rows, so the dialog shows the new value.
 */
package com.fendalio.islam.activites.alarm;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.MsgSetting;
import com.fendalio.islam.lib.SetAlarmSalat;

import java.util.ArrayList;

public class ViewSetIphon {

    private Context mContext;
    private AlertDialog.Builder alert;
    private String mTitle;
    /**
     * Both editors read and write their values through this object, which is built for the prayer
     * id given to the constructor.
     */
    private SetAlarmSalat mSetAlarmSalat;
    private MyAdapter mMyAdapter;
    /**
     * The rows the adapter draws. insetObjToArray rebuilds this list in place, so the adapter and
     * the click handler read the current values.
     */
    private ArrayList<Obj> mArrayListObj;

    public ViewSetIphon(Context context, String mTitle, int IdSalat) {
        this.mContext = context;
        this.mTitle = mTitle;
        mSetAlarmSalat = new SetAlarmSalat(mContext, IdSalat);
        mArrayListObj = new ArrayList<>();
        // The rows must exist before the adapter is asked for a count, so they are built here
        // rather than in Show.
        insetObjToArray();
        mMyAdapter = new MyAdapter();
    }

    public void Show() {

        alert = new AlertDialog.Builder(mContext);
        alert.setTitle(mTitle);
        alert.setCancelable(false);

        // The tapped position indexes mArrayListObj directly, so the row order set in
        // insetObjToArray decides which editor opens.
        alert.setSingleChoiceItems(mMyAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                eventOnClickItmes(item);
            }
        });

        // OK only closes the dialog. Each value is saved earlier, by the OK of its own editor.
        alert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alert.show();
    }

    /**
     * Reads mId from the row at the tapped position: 0 opens the silent-duration seekbar and 1
     * opens the mute/vibrate choice. Any other mId opens nothing.
     */
    public void eventOnClickItmes(int id) {
        final Obj obj = mArrayListObj.get(id);
        final MsgSetting msg;
        final MsgSetting msgDeviceStatus;
        switch (obj.mId) {

            case 0:
                msg= new MsgSetting(mContext);
                msg.setTitle(obj.mTitle);
                // The seekbar gets a minutes suffix, the numbers 60, 0 and 1, and the stored
                // silent duration.
                msg.setSeekbar(" " + mContext.getString(R.string.minutes), 60,0 , 1, mSetAlarmSalat.getSilent_activation());
                msg.setOnEventChangr(new MsgSetting.OnEventChange() {
                    @Override
                    public void eventChange(int id, float value) {
                        // A value of 0 shows the stop text, the same label insetObjToArray uses
                        // for a zero duration.
                        if (value == 0) {
                            msg.setMsg(mContext.getString(R.string.stop));
                        } else {
                            msg.setMsg("");
                        }
                    }
                });
                msg.setOnEventClick(new MsgSetting.OnEventClick() {

                    @Override
                    public void eventClickOk(int code, float value) {
                        // The float is cut to an int before it is saved. The overridden
                        // notifyDataSetChanged then reloads the rows, so the new value appears.
                        mSetAlarmSalat.setSilent_activation((int) value);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msg.Show();
                break;

            case 1:
                msgDeviceStatus = new MsgSetting(mContext);
                msgDeviceStatus.setTitle(obj.mTitle);
                // Radio code 0 means mute and 1 means vibrate. insetObjToArray reads the saved
                // code back the same way.
                msgDeviceStatus.addRadioButton(mContext.getString(R.string.mute), false, 0);
                msgDeviceStatus.addRadioButton(mContext.getString(R.string.vibrate), false, 1);
                msgDeviceStatus.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float value) {
                        mSetAlarmSalat.setDeviceStatus(code);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msgDeviceStatus.Show();
                break;

        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArrayListObj.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads the rows from SetAlarmSalat before the list redraws, so every change made by
            // an editor becomes visible.
            insetObjToArray();
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is never reused.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.msg_set_athan, null);

            TextView text1 = (TextView) mView.findViewById(R.id.text1);
            text1.setText(mArrayListObj.get(position).mTitle);

            TextView text2 = (TextView) mView.findViewById(R.id.text2);
            text2.setText(mArrayListObj.get(position).mValue);

            // An icon of 0 means no drawable is set, so the layout's own image stays.
            if (mArrayListObj.get(position).mIcon != 0) {
                ImageView icon1 = (ImageView) mView.findViewById(R.id.icon1);
                icon1.setImageResource(mArrayListObj.get(position).mIcon);
            }

            return mView;
        }
    }

    /**
     * Clears the list and adds two rows again, in a fixed order. For example, a stored duration of
     * 15 gives the label "15 " followed by the minutes string, and 0 gives the stop string.
     */
    public void insetObjToArray() {

        String t;
        mArrayListObj.removeAll(mArrayListObj);
        if (mSetAlarmSalat.getSilent_activation() == 0) {
            t = mContext.getString(R.string.stop);
        } else {
            t = mSetAlarmSalat.getSilent_activation() + " " + mContext.getString(R.string.minutes);
        }

        mArrayListObj.add(new Obj(
                0,
                R.drawable.ic_query_builder_black_24dp,
                mContext.getString(R.string.silent_duration),
                t));

        // A device status of 0 shows mute; any other value shows vibrate.
        mArrayListObj.add(new Obj(
                1,
                R.drawable.ic_smartphone_black_24dp, mContext.getString(R.string.device_status), "" + (mSetAlarmSalat.getDeviceStatus() == 0 ? mContext.getString(R.string.mute) : mContext.getString(R.string.vibrate))));
    }

    /**
     * One list row. mId picks the editor, mIcon is a drawable resource or 0 for none, and mTitle
     * and mValue are the two texts shown.
     */
    class Obj {

        private int mId = 0;
        private int mIcon = 0;
        private String mTitle;

        private String mValue;

        public Obj(int id, int icon, String title, String value) {
            this.mId = id;
            this.mIcon = icon;
            this.mTitle = title;
            this.mValue = value;
        }
    }
}
