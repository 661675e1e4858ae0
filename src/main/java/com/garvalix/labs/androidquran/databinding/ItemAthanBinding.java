/*
 * A data binding for one athan row whose single variable, id 1, holds an AthanItem. setItem or
 * setVariable stores the item and marks the binding dirty. executeBindings then writes the item's
 * name into athanName and colours the row when the item is selected. The play and download views
 * are only looked up here, and their content is left to the caller.
 */
package com.garvalix.labs.androidquran.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AthanManager.AthanItem;

/**
 * Binding of item_athan: variable 1 ("item", an AthanItem) shows its name, and a selected item
 * is marked by the row's background.
 */
public class ItemAthanBinding extends ViewDataBinding {

    public final TextView athanName;
    public final TextView athanPlay;
    public final TextView athanDownload;
    private AthanItem item;
    /**
     * Starts true so the first executePendingBindings draws the row; setItem and invalidateAll set
     * it again.
     */
    private boolean dirty = true;

    public ItemAthanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        athanName = root.findViewById(R.id.athan_name);
        athanPlay = root.findViewById(R.id.athan_play);
        athanDownload = root.findViewById(R.id.athan_download);
        root.setTag(null);
    }

    public void setItem(AthanItem item) {
        this.item = item;
        dirty = true;
    }

    public AthanItem getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 1) {
            return false;
        }
        setItem((AthanItem) value);
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (item == null) {
            return;
        }
        athanName.setText(item.name);
        // Colour 0 is fully transparent, so a recycled row that is no longer selected loses the
        // highlight instead of keeping it.
        getRoot().setBackgroundColor(item.selected
                ? ContextCompat.getColor(getRoot().getContext(), R.color.azzan_selected_row) : 0);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
