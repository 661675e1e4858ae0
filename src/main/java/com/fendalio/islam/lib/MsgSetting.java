/*
 * The constructor stacks a message line, a value label, a seekbar and a radio group in one
 * vertical layout; the first three stay hidden until given content. setSeekbar maps a float range
 * onto the seekbar's integer steps. Choosing a radio button switches mCode and may replace the
 * seekbar setup. Each user move or radio choice fires OnEventChange, and OK reports mCode and
 * mValue as they stand. Configure everything before calling Show. Show puts mLayout into a new
 * ScrollView, so it can be called only once per instance, since a view cannot gain a second
 * parent.
 */
package com.fendalio.islam.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

// A settings dialog: a title, a message line, an optional seekbar (unit, max, min, step, value)
// and radio buttons. A radio button may set the seekbar up anew with its own values.
public class MsgSetting implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    // Fired when the seekbar moves or a radio button is chosen.
    public interface OnEventChange {
        void eventChange(int code, float value);
    }

    // Fired on OK with the chosen radio's code (or the seekbar's code) and the seekbar value.
    public interface OnEventClick {
        void eventClickOk(int code, float value);
    }

    private Context mContext;
    private String mTitle = "";
    private LinearLayout mLayout;
    private TextView mMsg;
    private TextView mValueText;
    private SeekBar mSeekBar;
    private RadioGroup mRadioGroup;
    private OnEventChange mOnEventChange;
    private OnEventClick mOnEventClick;

    private int mCode = 0;
    private String mUnit = "";
    private float mMin;
    private float mStep = 1;
    private float mValue;

    public MsgSetting(Context context) {
        mContext = context;
        // 16 dp converted to pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setPadding(pad, pad, pad, pad);
        mMsg = new TextView(context);
        // The radio group is never hidden; it stays empty if no buttons are added.
        mMsg.setVisibility(View.GONE);
        mValueText = new TextView(context);
        mValueText.setVisibility(View.GONE);
        mSeekBar = new SeekBar(context);
        mSeekBar.setVisibility(View.GONE);
        mSeekBar.setOnSeekBarChangeListener(this);
        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setOnCheckedChangeListener(this);
        mLayout.addView(mMsg);
        mLayout.addView(mValueText);
        mLayout.addView(mSeekBar);
        mLayout.addView(mRadioGroup);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    // The message line, e.g. a preview of the time the chosen value gives.
    public void setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setSeekbar(String unit, float max, float min, float step, float value) {
        // Keeps the current code, so this seekbar reports whatever code was set before, 0 by
        // default.
        setSeekbar(mCode, unit, max, min, step, value);
    }

    public void setSeekbar(int code, String unit, float max, float min, float step, float value) {
        mCode = code;
        mUnit = unit;
        mMin = min;
        mStep = step;
        mValue = value;
        // The seekbar works in whole steps. For example, max 30, min -30 and step 5 give 12
        // positions, and value 10 sits at progress 8.
        mSeekBar.setMax(Math.round((max - min) / step));
        // This is not a user change, so onProgressChanged fires no event. mValue keeps the exact
        // given value even if it lies between steps.
        mSeekBar.setProgress(Math.round((value - min) / step));
        mSeekBar.setVisibility(View.VISIBLE);
        mValueText.setVisibility(View.VISIBLE);
        showValue();
    }

    public void addRadioButton(String text, boolean checked, int code) {
        // A plain radio button carries only its code; choosing it leaves the seekbar as it is.
        addRadioButton(text, checked, new Choice(code, null, null));
    }

    // Choosing this radio button sets the seekbar up with these values and this code.
    public void addRadioButton(String text, boolean checked, int code, String unit, float max, float min, float step, float value) {
        addRadioButton(text, checked, new Choice(code, unit, new float[]{max, min, step, value}));
    }

    private void addRadioButton(String text, boolean checked, Choice choice) {
        RadioButton radio = new RadioButton(mContext);
        // A generated id lets the RadioGroup track the button and lets onCheckedChanged find it.
        radio.setId(View.generateViewId());
        radio.setText(text);
        radio.setTag(choice);
        mRadioGroup.addView(radio);
        // Checked after addView, so the group clears the others and calls onCheckedChanged. A
        // seekbar choice is therefore set up at once, and an OnEventChange already registered
        // fires during setup.
        radio.setChecked(checked);
    }

    public void setOnEventChangr(OnEventChange onEventChange) {
        mOnEventChange = onEventChange;
    }

    public void setOnEventClick(OnEventClick onEventClick) {
        mOnEventClick = onEventClick;
    }

    public void Show() {
        ScrollView scrollView = new ScrollView(mContext);
        // A second Show would fail here, because mLayout already has a parent.
        scrollView.addView(mLayout);
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnEventClick != null) {
                            // Reports the state at the moment of OK: the last chosen code and the
                            // current value. A radio button without its own seekbar leaves that
                            // value unchanged.
                            mOnEventClick.eventClickOk(mCode, mValue);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radio = group.findViewById(checkedId);
        // A cleared group reports -1, which finds no view and is ignored.
        if (radio == null || !radio.isChecked()) {
            return;
        }
        Choice choice = (Choice) radio.getTag();
        // The code switches even for a radio button without a seekbar, so OK then pairs this code
        // with the old value.
        mCode = choice.code;
        if (choice.seekbar != null) {
            float[] v = choice.seekbar;
            setSeekbar(choice.code, choice.unit, v[0], v[1], v[2], v[3]);
        }
        fireChange();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves count. The setProgress calls in setSeekbar therefore never overwrite
        // mValue or fire a second event.
        if (fromUser) {
            // Maps progress back to a value. For example, min -30, step 5 and progress 8 give 10.
            mValue = mMin + progress * mStep;
            showValue();
            fireChange();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void fireChange() {
        if (mOnEventChange != null) {
            mOnEventChange.eventChange(mCode, mValue);
        }
    }

    // The value without a needless ".0", then the unit.
    private void showValue() {
        // 10.0 is shown as 10, and 2.5 stays 2.5; the unit follows directly, with no space.
        String value = mValue == (int) mValue ? String.valueOf((int) mValue) : String.valueOf(mValue);
        mValueText.setText(value + mUnit);
    }

    // What a radio button stands for: its code and, if it has one, its seekbar (max, min, step, value).
    private static class Choice {
        final int code;
        final String unit;
        /**
         * Null for a plain radio button; otherwise max, min, step and value, in the order
         * setSeekbar takes them.
         */
        final float[] seekbar;

        Choice(int code, String unit, float[] seekbar) {
            this.code = code;
            this.unit = unit;
            this.seekbar = seekbar;
        }
    }
}
