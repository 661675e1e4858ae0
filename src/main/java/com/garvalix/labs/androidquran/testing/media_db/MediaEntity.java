/*
 * Holds one media record as public mutable fields that callers read and write directly. The only
 * constructor takes all eighteen values and stores each one unchanged, with no checks, so null
 * strings and any int values are kept as given.
 */
package com.garvalix.labs.androidquran.testing.media_db;

/**
 * A row of the local media database: a track or album kept for offline use.
 */
public class MediaEntity {
    public int type;
    public int id;
    public String title;
    public String description;
    public int duration;
    public String releaseDate;
    public String url;
    public String thumbnail;
    public String createdAt;
    public String image;
    public int albumId;
    public String language;
    public String artwork;
    public String artistImage;
    public boolean free;
    public String category;
    public String artist;
    public int playCount;

    /**
     * Arguments are positional and several share a type: five ints (type, id, duration, albumId,
     * playCount) and many Strings. Passing two of them in the wrong order still compiles and
     * quietly fills the wrong fields.
     */
    public MediaEntity(int type, int id, String title, String description, int duration,
                       String releaseDate, String url, String thumbnail, String createdAt,
                       String image, int albumId, String language, String artwork,
                       String artistImage, boolean free, String category, String artist,
                       int playCount) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.releaseDate = releaseDate;
        this.url = url;
        this.thumbnail = thumbnail;
        this.createdAt = createdAt;
        this.image = image;
        this.albumId = albumId;
        this.language = language;
        this.artwork = artwork;
        this.artistImage = artistImage;
        this.free = free;
        this.category = category;
        this.artist = artist;
        this.playCount = playCount;
    }
}
