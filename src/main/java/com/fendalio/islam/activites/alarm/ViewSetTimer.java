/*
 * Opens a MsgSetting dialog that edits the setting behind one prayer time, chosen by idSalat: 0 is
 * the Fajr angle, 2 the Dhuhr minute offset, 3 the Asr juristic method, 4 the Maghrib angle or
 * minutes, and 5 the Isha angle or minutes. Each change in the dialog is applied to a fresh local
 * PrayTimeMy, which computes today's times. The matching entry (index 0, 2, 3, 5 or 6) is shown
 * after the given title as a preview. Only OK writes the value to SetApp and calls
 * notifyDataSetChanged on the caller's adapter. The dialog is built and shown inside the
 * constructor, so creating an instance is what opens it.
 */
package com.fendalio.islam.activites.alarm;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.MsgSetting;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetApp;

import java.util.ArrayList;
import java.util.Calendar;

public class ViewSetTimer {

    private Context mContext;
    /**
     * The dialog heading is always the edit-prayer-time string. The title passed in (mTitle) is
     * used only as the prefix of each preview.
     */
    private String mLabelTitle;
    private String mTitle;
    private SetApp mSetApp;
    /**
     * The caller's adapter. It is notified after every saved change so its list redraws.
     */
    private BaseAdapter mBaseAdapter;

    float[] sf = new float[]{18f, 19.5f, 18f, 18f, 12f, 15f, 20f, 15f, 18.5f};

    float[] si = new float[]{17f, 17.5f, 17f, 18f, 12f, 15f, 18f, 15f, 20f};

    public ViewSetTimer(Context context, BaseAdapter baseAdapter, final String title, int idSalat) {
        this.mContext = context;
        mLabelTitle = mContext.getString(R.string.edit_prayer_time);
        mTitle = title;
        this.mBaseAdapter = baseAdapter;
        mSetApp = new SetApp(mContext);

        // idSalat values 0, 2, 3, 4 and 5 each open an editor; 1 and any other value open no
        // dialog.
        switch (idSalat) {
            case 0:
                setFajr();
                break;
            case 2:
                setDhuhr();
                break;
            case 3:
                setAsr();
                break;
            case 4:
                setMaghrib();
                break;
            case 5:
                setIsha();
                break;
        }
    }

    private void setFajr() {

        final MsgSetting msg = new MsgSetting(mContext);
        msg.setTitle(mLabelTitle);
        msg.setOnEventChangr(new MsgSetting.OnEventChange() {
            @Override
            public void eventChange(int id, float value) {
                // A new PrayTimeMy is built for each change, and the candidate angle is set only
                // on it, not on SetApp. Index 0 of its result is the time shown.
                PrayTimeMy p = new PrayTimeMy(mContext);
                p.setFajrAngle(value);
                msg.setMsg(mTitle + " " + p.getPrayTime(Calendar.getInstance()).get(0));
            }
        });

        msg.setOnEventClick(new MsgSetting.OnEventClick() {
            @Override
            public void eventClickOk(int id, float value) {
                // Only this step stores the angle. Closing the dialog without OK leaves SetApp
                // unchanged.
                mSetApp.setFajrAngle(value);
                mBaseAdapter.notifyDataSetChanged();
            }
        });

        final String Sunrise_angle = " " + mContext.getString(R.string.Sunrise_angle);
        // The seekbar gets the numbers 25.5, 11 and 0.5 and starts from the stored angle. Each
        // radio button below repeats those seekbar numbers and adds its own preset as the last
        // argument, so the 18° button carries 18f.
        msg.setSeekbar(Sunrise_angle, 25.5f, 11, 0.5f, mSetApp.getFajrAnglee());
        msg.addRadioButton("(12°) " + mContext.getString(R.string.angle_fajr_12), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 12f);
        msg.addRadioButton("(15°) " + mContext.getString(R.string.angle_fajr_15), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 15f);
        msg.addRadioButton("(18°) " + mContext.getString(R.string.angle_fajr_18), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 18f);
        msg.addRadioButton("(18.5°) " + mContext.getString(R.string.angle_fajr_18_5), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 18.5f);
        msg.addRadioButton("(19°) " + mContext.getString(R.string.angle_fajr_19), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 19f);
        msg.addRadioButton("(20°) " + mContext.getString(R.string.angle_fajr_20), false, 0, Sunrise_angle, 25.5f, 11, 0.5f, 20f);
        msg.Show();
    }

    private void setDhuhr() {
        final MsgSetting msg = new MsgSetting(mContext);

        msg.setTitle(mLabelTitle);
        msg.setOnEventChangr(new MsgSetting.OnEventChange() {
            @Override
            public void eventChange(int id, float value) {
                PrayTimeMy p = new PrayTimeMy(mContext);
                p.setDhuhrMinutes((int) value);

                int sufeey = mSetApp.getDaylightSaving();
                // Seven offsets, each the daylight-saving value from SetApp, except index 2, which
                // also adds the candidate minutes to match times.get(2). For example, a saving of
                // 1 and a value of 5 give {1, 1, 6, 1, 1, 1, 1}.
                int[] offsets = {sufeey, sufeey, (int) (sufeey + value), sufeey, sufeey, sufeey, sufeey};
                p.tune(offsets);

                ArrayList<String> times = p.getPrayTime(Calendar.getInstance());
                msg.setMsg(mTitle + " " + times.get(2));
            }
        });

        msg.setOnEventClick(new MsgSetting.OnEventClick() {
            @Override
            public void eventClickOk(int id, float value) {
                // The minute offset is cut to an int before it is saved, as in the preview.
                mSetApp.setDhuhrMinutes((int) value);
                mBaseAdapter.notifyDataSetChanged();
            }
        });

        // The seekbar gets the numbers 10, -10 and 1 and starts from the stored Dhuhr offset.
        msg.setSeekbar(" " + mContext.getString(R.string.minutes), 10, -10, 1f, mSetApp.getDhuhrMinutes());
        msg.Show();
    }

    private void setAsr() {

        final MsgSetting msg = new MsgSetting(mContext);

        msg.setTitle(mLabelTitle);
        msg.setOnEventChangr(new MsgSetting.OnEventChange() {
            @Override
            public void eventChange(int id, float value) {
                PrayTimeMy p = new PrayTimeMy(mContext);
                // The Asr editor uses the radio id, not the float value: 0 is the Shafi button and
                // 1 the Hanafi button, as added below.
                p.setAsrJuristic(id);
                msg.setMsg(mTitle + " " + p.getPrayTime(Calendar.getInstance()).get(3));
            }
        });

        msg.setOnEventClick(new MsgSetting.OnEventClick() {
            @Override
            public void eventClickOk(int id, float value) {
                // The chosen radio id is stored as the juristic method.
                mSetApp.setAsrJuristic(id);
                mBaseAdapter.notifyDataSetChanged();
            }
        });

        msg.addRadioButton(mContext.getString(R.string.shafi), false, 0);
        msg.addRadioButton(mContext.getString(R.string.hanafi), false, 1);
        msg.Show();
    }

    private void setMaghrib() {

        final MsgSetting msg = new MsgSetting(mContext);

        msg.setTitle(mLabelTitle);
        msg.setOnEventChangr(new MsgSetting.OnEventChange() {
            @Override
            public void eventChange(int id, float value) {
                PrayTimeMy p = new PrayTimeMy(mContext);
                // The id selects the mode: 0 sets an angle and 1 sets minutes after sunset. With
                // any other id neither is set, but index 5 is still shown.
                if (id == 0) {
                    p.setMaghribAngle(value);
                } else if (id == 1) {
                    p.setMaghribMinutes(value);
                }
                msg.setMsg(mTitle + " " + p.getPrayTime(Calendar.getInstance()).get(5));
            }
        });

        msg.setOnEventClick(new MsgSetting.OnEventClick() {
            @Override
            public void eventClickOk(int id, float value) {
                // The mode id is stored as a float next to the value, because the value only has a
                // meaning together with its mode.
                mSetApp.setMaghribAngleOrMinutes((float) id);
                mSetApp.setMaghribVelue(value);
                mBaseAdapter.notifyDataSetChanged();
            }
        });

        float mMaghribVelue = mSetApp.getMaghribVelue();

        // The seekbar is set up only when the stored mode is 0 or 1. The mode id is passed first,
        // together with the stored value.
        if (mSetApp.getMaghribAngleOrMinutes() == 0) {
            msg.setSeekbar(0, "°", 5.5f, 0, 0.5f, mMaghribVelue);
        } else if (mSetApp.getMaghribAngleOrMinutes() == 1) {
            msg.setSeekbar(1, "°", 10, 0, 1f, mMaghribVelue);
        }

        // The angle button carries id 0 with the numbers 5.5, 1 and 0.5 and a preset of 0.5. The
        // minutes button carries id 1 with 10, 1 and 1 and a preset of 1.
        msg.addRadioButton(mContext.getString(R.string.Sunset_angle), false, 0, "°", 5.5f, 1f, 0.5f, 0.5f);
        msg.addRadioButton(mContext.getString(R.string.minute_after_sunset), false, 1, "°", 10, 1f, 1f, 1f);
        msg.Show();
    }

    private void setIsha() {

        final MsgSetting msg = new MsgSetting(mContext);

        msg.setTitle(mLabelTitle);
        msg.setOnEventChangr(new MsgSetting.OnEventChange() {
            @Override
            public void eventChange(int id, float value) {
                PrayTimeMy p = new PrayTimeMy(mContext);
                // The same mode rule as Maghrib applies, but the preview reads index 6.
                if (id == 0) {
                    p.setIshaAngle(value);
                } else if (id == 1) {
                    p.setIshaMinutes(value);
                }
                ArrayList<String> strings = p.getPrayTime(Calendar.getInstance());
                msg.setMsg(mTitle + " " + strings.get(6));
            }
        });

        msg.setOnEventClick(new MsgSetting.OnEventClick() {
            @Override
            public void eventClickOk(int id, float value) {
                // The mode id and the value are saved together, so a later opening can rebuild the
                // matching seekbar.
                mSetApp.setIshaAngleOrMinutes((float) id);
                mSetApp.setIshaVelue(value);
                mBaseAdapter.notifyDataSetChanged();
            }
        });


        final String Sunset_angle = " " + mContext.getString(R.string.Sunset_angle);
        final String minutes_after_sunset = " " + mContext.getString(R.string.minute_after_sunset);

        // Mode 0 uses the angle seekbar (25.5, 0, 0.5) and mode 1 the minutes seekbar (180, 60,
        // 1); both start from the stored Isha value.
        if (mSetApp.getIshaAngleOrMinutes() == 0) {
            msg.setSeekbar(0, Sunset_angle, 25.5f, 0, 0.5f, mSetApp.getIshaVelue());
        } else if (mSetApp.getIshaAngleOrMinutes() == 1) {
            msg.setSeekbar(1, minutes_after_sunset, 180, 60, 1f, mSetApp.getIshaVelue());
        }

        // The minute presets 60, 90 and 120 carry id 1 and the minutes seekbar numbers, so picking
        // one switches the dialog to minute mode.
        msg.addRadioButton("60 " + minutes_after_sunset, false, 1, minutes_after_sunset, 180, 60, 1f, 60f);
        msg.addRadioButton("90 " + minutes_after_sunset, false, 1, minutes_after_sunset, 180, 60, 1f, 90f);
        msg.addRadioButton("120 " + minutes_after_sunset, false, 1, minutes_after_sunset, 180, 60, 1f, 120f);

        // The angle presets carry id 0 and the angle seekbar numbers 25.5, 11 and 0.5, each with
        // its own degree value as the last argument.
        msg.addRadioButton("(12°) " + mContext.getString(R.string.angle_isha_12), false, 0, Sunset_angle, 25.5f, 11, 0.5f, 12f);
        msg.addRadioButton("(15°) " + mContext.getString(R.string.angle_isha_15), false, 0, Sunset_angle, 25.5f, 11, 0.5f, 15f);
        msg.addRadioButton("(17°) " + mContext.getString(R.string.angle_isha_17), false, 0, Sunset_angle, 25.5f, 11, 0.5f, 17f);
        msg.addRadioButton("(17.5°) " + mContext.getString(R.string.angle_isha_17_5), false, 0, Sunset_angle, 25.5f, 11, 0.5f, 17.5f);
        msg.addRadioButton("(18°) " + mContext.getString(R.string.angle_isha_18), false, 0, Sunset_angle, 25.5f, 11, 0.5f, 18f);
        msg.Show();
    }
}
