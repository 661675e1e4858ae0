package com.garvalix.labs.androidquran.Libs.audiostreamer;

/** One entry of the audio player's media list. */
public class MediaMetaData {
}
