/*
 * Shows a list in a RecyclerView where every row is inflated through data binding from one layout,
 * with its item set on one binding variable. Callers pass the layout and variable id, then give it
 * a list with setItems, which redraws every row. A row click is passed back with the row's current
 * position and item.
 */
package com.garvalix.labs.androidquran.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list over data-binding rows: each row is the layout layoutRes, its variable variableId bound
 * to the item; a click on a row reaches the item-click listener.
 */
public class ListAdapter<T> extends RecyclerView.Adapter<ListAdapter.BindingHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final int layoutRes;
    private final int variableId;
    private ArrayList<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public ListAdapter(int layoutRes, int variableId) {
        this.layoutRes = layoutRes;
        this.variableId = variableId;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show only after
     * another notify call.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final BindingHolder holder, int position) {
        // executePendingBindings applies the new item at once, so a recycled row does not show its
        // previous item for a frame.
        holder.binding.setVariable(variableId, items.get(position));
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because rows can move
                // after binding; NO_POSITION means the row is being removed, and the click is
                // dropped.
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(at, items.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
