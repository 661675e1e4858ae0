package com.garvalix.labs.androidquran.getlocation;

/** State of a search request. */
public enum ResourceState {
    LOADING, SUCCESS, ERROR
}
