/*
 * Data binding for the activity_tune layout that looks up four views by id once in the constructor
 * and exposes them as fields. It declares no binding variables, so setVariable refuses every id,
 * executeBindings does nothing and nothing is ever pending.
 */
package com.garvalix.labs.androidquran.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.labs.androidquran.R;

/** Binding of activity_tune: its views, no variables. */
public class ActivityTuneBinding extends ViewDataBinding {

    public final SwitchCompat alarmSwitch;
    public final SeekBar volumeSeekBar;
    public final View tuneButton;
    public final RecyclerView athanList;

    public ActivityTuneBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 0 local observable fields means the binding watches nothing, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        alarmSwitch = root.findViewById(R.id.alarm_switch);
        volumeSeekBar = root.findViewById(R.id.volume_seek_bar);
        tuneButton = root.findViewById(R.id.tune_button);
        athanList = root.findViewById(R.id.athan_list);
        root.setTag(null);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
