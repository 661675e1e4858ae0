/*
 * Stand-in for the Google Places AutocompleteActivityMode (part of the Places stand-in); the
 * stand-in's autocomplete screen looks the same in both modes.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {FULLSCREEN, OVERLAY}
