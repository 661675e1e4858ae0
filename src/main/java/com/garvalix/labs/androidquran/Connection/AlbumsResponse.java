package com.garvalix.labs.androidquran.Connection;

import com.garvalix.labs.androidquran.audio.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the catalogue; error is set when it could not be had.
 */
public class AlbumsResponse {
    public boolean error;
    private List<Album> data = new ArrayList<>();

    public List<Album> getData() {
        return data;
    }
}
