/*
 * Binds TuneActivity's athan rows. The base adapter binds the item first. Each row then gets a
 * play/stop button, driven by the activity's single playingPosition, and a download button
 * labelled by whether its file is already on the device.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.adapters.ListAdapter;
import com.garvalix.labs.androidquran.databinding.ItemAthanBinding;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.util.AthanManager.AthanItem;

/** TuneActivity's athan rows: each plays or stops its preview and downloads its file. */
public class AthanAdapter extends ListAdapter<AthanItem> {

    private final TuneActivity activity;

    public AthanAdapter(TuneActivity activity, int layoutRes, int variableId) {
        super(layoutRes, variableId);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final BindingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ItemAthanBinding binding = (ItemAthanBinding) holder.binding;
        final AthanItem item = getItems().get(position);
        // The label is fixed at bind time; a row must be rebound, as notifyItemChanged does, for
        // it to flip.
        binding.athanPlay.setText(position == activity.playingPosition ? R.string.azzan_stop : R.string.azzan_play);
        binding.athanPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter position at click time rather than the bound one, since rows
                // can shift after binding.
                int at = holder.getAdapterPosition();
                boolean playing = at == activity.playingPosition;
                // stopPreview runs before any new preview starts. A tap on the row that is playing
                // therefore only stops it and skips the branch below.
                activity.stopPreview();
                if (!playing) {
                    activity.playingPosition = at;
                    // Rebinds the tapped row so its label turns to stop.
                    notifyItemChanged(at);
                    activity.playPreview(activity, item.fileName);
                }
            }
        });
        binding.athanDownload.setText(AppUtils.isDownloaded(activity, item.fileName) ? R.string.azzan_downloaded : R.string.azzan_download);
        binding.athanDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is passed along so that the download callbacks can relabel this row.
                activity.requestPermissionAndDownload(item.fileName, binding.athanDownload);
            }
        });
    }
}
