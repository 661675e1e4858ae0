/*
 * Builds the alarm settings dialog for one prayer, with rows for sound, alert level, repeat and
 * reminder minutes, each showing its current value read from SetAlarmSalat. Tapping a row opens an
 * editor, MsgSetSound or a MsgSetting seekbar or radio dialog, whose OK writes back to
 * SetAlarmSalat and calls notifyDataSetChanged on MyAdapter. That override rebuilds the rows from
 * the stored values before redrawing, so the dialog shows the new value. The ids 1 to 4 given to
 * rows in insetObjToArray select the editor in eventOnClickItmes.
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

public class ViewSetAthan {
    private Context mContext;
    private SetAlarmSalat mSetAlarmSalat;
    private AlertDialog.Builder alert;
    private String mTitle;
    private ArrayList<Obj> mArrayListObj;
    private MyAdapter mMyAdapter;


    /**
     * Loads the stored settings for IdSalat and fills the rows before the adapter that reads them
     * is created.
     */
    public ViewSetAthan(Context context, String title, int IdSalat) {
        this.mContext = context;
        this.mTitle = title;
        this.mSetAlarmSalat = new SetAlarmSalat(this.mContext, IdSalat);
        mArrayListObj = new ArrayList<Obj>();
        insetObjToArray();
        mMyAdapter = new MyAdapter();

    }

    public void Show() {

        alert = new AlertDialog.Builder(mContext);
        alert.setTitle(mTitle);
        alert.setCancelable(false);

        // Starts with position 0 checked; each row tap is passed by position to eventOnClickItmes.
        alert.setSingleChoiceItems(mMyAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                eventOnClickItmes(i);
            }
        });
        // Settings are saved by each row's editor, so OK only closes the dialog.
        alert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        alert.show();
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

        /**
         * Re-reads the stored values into the rows before the list is redrawn, so every editor
         * only needs to call this.
         */
        @Override
        public void notifyDataSetChanged() {
            insetObjToArray();
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A new row view is inflated on every call; the icon is set only when the row has a
            // nonzero icon.
            final View mView = LayoutInflater.from(mContext).inflate(R.layout.msg_set_athan, null);
            TextView text1 = mView.findViewById(R.id.text1);
            text1.setText(mArrayListObj.get(position).mTitle);
            TextView text2 = mView.findViewById(R.id.text2);
            text2.setText(mArrayListObj.get(position).mValue);
            if (mArrayListObj.get(position).mIcon != 0) {
                ImageView icon1 = mView.findViewById(R.id.icon1);
                icon1.setImageResource(mArrayListObj.get(position).mIcon);
            }

            return mView;
        }
    }

    /**
     * Picks the editor by the row's id, not its position; an id outside 1 to 4 does nothing.
     */
    public void eventOnClickItmes(int id) {
        Obj obj = mArrayListObj.get(id);
        MsgSetting msg;
        switch (obj.mId) {
            case 1:
                new MsgSetSound().SetSound(mContext, mSetAlarmSalat, mMyAdapter);
                break;
            case 2:
                 msg = new MsgSetting(mContext);
                msg.setTitle(obj.mTitle);
                // Seekbar for the alert level, started at the stored level; the chosen value is
                // truncated to an int on OK.
                msg.setSeekbar("", 15, 0, 1, mSetAlarmSalat.getLevelAlert());
                msg.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float progress) {
                        mSetAlarmSalat.setLevelAlert((int) progress);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msg.Show();
                break;

            case 3:
                 MsgSetting msgRepeat = new MsgSetting(mContext);
                msgRepeat.setTitle(obj.mTitle);

                msgRepeat.addRadioButton(mContext.getString(R.string.off), false, 0);
                msgRepeat.addRadioButton(mContext.getString(R.string.on), false, 1);
                msgRepeat.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float progress) {
                        // Radio value 0 stores off and 1 stores on, matching the order the buttons
                        // were added.
                        mSetAlarmSalat.setConstantAlert(code == 0 ? false : true);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msgRepeat.Show();
                break;
            case 4:
                MsgSetting msgReminder = new MsgSetting(mContext);
                msgReminder.setTitle(obj.mTitle);
                // Seekbar in minutes for the reminder before the athan, started at the stored
                // value.
                msgReminder.setSeekbar(" "+mContext.getString(R.string.minutes), 60, 0, 1, mSetAlarmSalat.getReminder_before_prayers());
                msgReminder.setOnEventClick(new MsgSetting.OnEventClick() {
                    @Override
                    public void eventClickOk(int code, float progress) {
                        mSetAlarmSalat.setReminder_before_prayers((int) progress);
                        mMyAdapter.notifyDataSetChanged();
                    }
                });
                msgReminder.Show();
                break;
            default:
                break;
        }

    }

    public void insetObjToArray() {
        // Removing the list from itself empties it, so repeated calls never duplicate rows.
        mArrayListObj.removeAll(mArrayListObj);

        mArrayListObj.add(new Obj(1, R.drawable.ic_queue_music_black_24dp, mContext.getString(R.string.alarmsound), mSetAlarmSalat.getAlarmSoundName()));
        mArrayListObj.add(new Obj(2, R.drawable.ic_volume_up_black_24dp, mContext.getString(R.string.levelAlert), mSetAlarmSalat.getLevelAlert() + ""));
        mArrayListObj.add(new Obj(3, R.drawable.ic_loop_black_24dp, mContext.getString(R.string.repeat_alert), mSetAlarmSalat.getConstantAlert() ? mContext.getString(R.string.on) : mContext.getString(R.string.off)));
        // A reminder of 0 shows the stop text; otherwise e.g. 10 shows "10 " followed by the
        // minutes text.
        String reminderText = mSetAlarmSalat.getReminder_before_prayers() == 0? mContext.getString(R.string.stop) : mSetAlarmSalat.getReminder_before_prayers() + " "+mContext.getString(R.string.minutes);
        mArrayListObj.add(new Obj(4, R.drawable.ic_feedback_black_24dp, mContext.getString(R.string.reminder_before_the_azan), reminderText));
    }


    /**
     * One dialog row: mId selects the editor, mIcon of 0 means no icon, and mTitle and mValue are
     * the two texts shown.
     */
    class Obj {
        private int mId = 0;
        private String mTitle;
        private String mValue;
        private int mIcon = 0;


        public Obj(int id, int icon, String title, String value) {
            this.mId = id;
            this.mIcon = icon;
            this.mTitle = title;
            this.mValue = value;
        }
    }

}
