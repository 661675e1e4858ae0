/*
 * Shows place-search results in a RecyclerView, one two-line row per result, and passes the tapped
 * result to a listener. The adapter owns its list: submitList copies the given entries into it and
 * clear empties it, and each then asks for a full redraw. Rows use the platform's two-line list
 * layout and are filled in onBindViewHolder.
 */
package com.garvalix.labs.androidquran.getlocation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.labs.androidquran.network.api.location.model.LocationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Rows of the places found: the name, and the coordinates below it; a click picks the place. */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(LocationResult data);
    }

    /**
     * The adapter keeps its own copy, so a caller's later changes to a submitted list don't show
     * until that list is submitted again.
     */
    private final List<LocationResult> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void submitList(List<LocationResult> list) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LocationResult item = items.get(position);
        holder.name.setText(item.place.name);
        // Locale.US keeps the decimal separator a dot, and four decimals are shown, so 21.42251
        // and 39.82616 print as "21.4225, 39.8262". At least two coordinates must be present.
        holder.coordinates.setText(String.format(Locale.US, "%.4f, %.4f", item.geometry.coordinates.get(0), item.geometry.coordinates.get(1)));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets the click.
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView coordinates;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            coordinates = view.findViewById(android.R.id.text2);
        }
    }
}
