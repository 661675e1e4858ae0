package com.garvalix.labs.androidquran.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-channel of a channel (one tab), with the albums and tracks filed under it.
 */
public class ChannelItem {
    private int id;
    private String name;
    private transient List<Album> items = new ArrayList<>();

    public int getId() { return id; }
    public String getName() { return name; }
    public List<Album> getItems() { return items; }
    public void setItems(List<Album> items) { this.items = items; }
}
