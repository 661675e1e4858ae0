package com.garvalix.labs.androidquran;

/**
 * View ids of activity_get_location_by_name, as GetLocationByNameActivity names them.
 */
public class ViewIds {
    public static final int keyword = R.id.keyword;
    public static final int progress_circular = R.id.progress_circular;
    public static final int recycler_view = R.id.recycler_view;
}
