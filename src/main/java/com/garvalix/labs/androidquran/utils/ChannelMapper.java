package com.garvalix.labs.androidquran.utils;

import com.garvalix.labs.androidquran.R;

/**
 * The title of a channel: Quran (also when none is given) or soundscapes.
 */
public class ChannelMapper {

    public static int map(String channel) {
        return channel == null || channel.equals("Quran") ? R.string.quran : R.string.soundscapes;
    }
}
