/*
 * Lists catalogue entries as rows with a Glide-loaded picture, a title, a second line and a
 * premium marker. An entry counts as an album when its track count is not zero; the second line
 * then shows the count as a plural string and the picture comes from the album image URL, and
 * otherwise from the artist and the track image URL. Clicks go to the MediaClickListener, either
 * as the clicked position with the whole list or as a premium prompt. addAlbums appends entries
 * and notifies only the inserted range.
 */
package com.garvalix.labs.androidquran.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvalix.labs.androidquran.Data.MediaUrlBuilder;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.listeners.MediaClickListener;
import com.garvalix.labs.androidquran.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums and tracks of the catalogue, each with its picture, title and artist (or track count).
 * With lockAlbums, a premium album clicked by a user without a subscription asks for one.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.Holder> {

    private final Context context;
    private final MediaClickListener listener;
    private final boolean lockAlbums;
    private final int itemLayout;
    /**
     * The adapter's own list, filled from the constructor list and addAlbums; the caller's list
     * object is not kept.
     */
    private final List<Album> albums = new ArrayList<>();

    /** itemLayout 0 takes the default item layout. */
    public TrackAdapter(Context context, MediaClickListener listener, boolean lockAlbums, int itemLayout, List<Album> albums) {
        this.context = context;
        this.listener = listener;
        this.lockAlbums = lockAlbums;
        this.itemLayout = itemLayout == 0 ? R.layout.item_track : itemLayout;
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;
        final TextView premium;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            subtitle = view.findViewById(R.id.item_subtitle);
            premium = view.findViewById(R.id.item_premium);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Album album = albums.get(position);
        // Example: an album with 12 tracks shows the plural string for 12 and its album picture,
        // while a track has count 0 and shows its artist.
        boolean isAlbum = album.getCount() != 0;
        holder.title.setText(album.getTitle());
        holder.subtitle.setText(isAlbum
                ? context.getResources().getQuantityString(R.plurals.tracks_count, album.getCount(), album.getCount())
                : album.getArtist());
        // The marker shows on every non-free entry, albums and tracks alike, whatever lockAlbums
        // says.
        holder.premium.setVisibility(album.isFree() ? View.GONE : View.VISIBLE);
        Glide.with(context)
                .load(isAlbum ? MediaUrlBuilder.getAlbumImageUrl(album.getImage()) : MediaUrlBuilder.getTrackImageUrl(album.getImage()))
                .apply(new RequestOptions().placeholder(R.drawable.media_bg))
                .into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // Only albums are locked: a non-free track still plays, and so does any entry when
            // lockAlbums is false.
            if (lockAlbums && isAlbum && !album.isFree() && !AppUtils.isPremium()) {
                listener.showPremiumPrompt();
            } else {
                listener.onTrackClicked(at, albums);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void clear() {
        albums.clear();
    }

    public void addAlbums(List<Album> more) {
        int start = albums.size();
        albums.addAll(more);
        // The inserted range starts at the old size; for example, 20 rows plus 10 more notifies
        // positions 20 to 29.
        notifyItemRangeInserted(start, more.size());
    }
}
