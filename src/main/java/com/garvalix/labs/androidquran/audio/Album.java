/*
 * Holds every field of a catalogue entry behind plain getters and setters. Parceling goes through
 * Java serialization: writeToParcel writes the whole object, nested Media and State included, as
 * one Serializable, and CREATOR reads it back the same way. Every field must therefore stay
 * serializable, or both the parcel path and saved copies fail.
 */
package com.garvalix.labs.androidquran.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A track or an album of the media catalogue (an album when count, its number of tracks, is not
 * zero). Gson reads it from the catalogue and hands it between screens as JSON, the player's
 * playlist travels as Parcelable, and downloads keep it Java-serialized.
 */
public class Album implements Parcelable, Serializable {

    /**
     * Fixed at 1 so that serialized copies stay readable after compatible changes to the class;
     * changing it makes copies written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String description;
    private int duration;
    private String releaseDate;
    private String url;
    private String thumbnail;
    private String createdAt;
    private String image;
    private int albumId;
    private String language;
    private String artistImage;
    /**
     * Drives the premium marker and the album lock in TrackAdapter; a value missing from the JSON
     * leaves it false, so such an entry counts as premium.
     */
    private boolean free;
    private String artist;
    private int playCount;
    /**
     * The number of tracks for an album and 0 for a single track; there is no setter, so only
     * deserialization sets it.
     */
    private int count;
    private int subChannel;
    private int startPosition;
    private int currentTrack;
    /**
     * Media and State are created with each new instance, so getMedia and getState need no null
     * check on an object built here.
     */
    private Media media = new Media();
    private State state = new State();

    public Album() {
    }

    /** The playable file of a track and the pictures shown with it. */
    public static class Media implements Serializable {
        /**
         * The nested classes carry their own serialVersionUID because Album serializes them along
         * with itself.
         */
        private static final long serialVersionUID = 1L;
        private String url;
        private String title;
        private String image;
        private String artistImage;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getArtistImage() { return artistImage; }
        public void setArtistImage(String artistImage) { this.artistImage = artistImage; }
    }

    /** What the user did with the item in this session. */
    public static class State implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean played;

        public void setPlayed(boolean played) { this.played = played; }
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getArtistImage() { return artistImage; }
    public void setArtistImage(String artistImage) { this.artistImage = artistImage; }
    public boolean isFree() { return free; }
    public void setFree(boolean free) { this.free = free; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getCount() { return count; }
    public int getSubChannel() { return subChannel; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
    public void setCurrentTrack(int currentTrack) { this.currentTrack = currentTrack; }
    public Media getMedia() { return media; }
    public State getState() { return state; }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the content flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable, so the Parcelable path costs as much as
        // Java serialization and needs every nested object to be Serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            // Reads back the object that writeToParcel wrote; the cast holds only for a parcel
            // entry written by Album.writeToParcel.
            return (Album) in.readSerializable();
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
