/*
 * Stand-in for the Google Places TypeFilter (part of the Places stand-in). The stand-in's
 * autocomplete offers cities only, which both filters cover.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {CITIES, REGIONS}
