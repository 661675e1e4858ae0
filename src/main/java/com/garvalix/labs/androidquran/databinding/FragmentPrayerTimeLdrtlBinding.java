/*
 * Wraps a layout root in a binding with no observed fields and no variables. Every variable id is
 * refused, executing bindings changes no view, and nothing is ever pending, so callers use it only
 * for its root view.
 */
package com.garvalix.labs.androidquran.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout FragmentPrayerTimeLdrtl (no views or variables are bound). */
public class FragmentPrayerTimeLdrtlBinding extends ViewDataBinding {

    public FragmentPrayerTimeLdrtlBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
