package com.garvalix.labs.androidquran.util;

import android.content.Context;

import com.fendalio.islam.lib.Sounds;
import com.garvalix.labs.androidquran.R;

import java.util.ArrayList;

/**
 * The athan catalogue: the bundled sounds that lib.Sounds lists (without its "stop" and "random"
 * entries), by index. Index -1 or any index outside the list means the default athan file.
 */
public class AthanManager {

    public AthanLoader loader;

    public AthanManager(Context context) {
        loader = new AthanLoader();
    }

    public static String getAthanName(int athanIndex, Context context) {
        AthanItem item = AthanLoader.find(context, athanIndex);
        return item != null ? item.name : context.getString(R.string.default_athan);
    }

    public static class AthanItem {
        public String name;
        public String fileName;
        public String uri;
        public boolean selected;

        AthanItem(String name, String fileName, String uri) {
            this.name = name;
            this.fileName = fileName;
            this.uri = uri;
        }
    }

    public static class AthanLoader {

        public static ArrayList<AthanItem> load(Context context) {
            Sounds sounds = new Sounds(context);
            sounds.getMediaPlayer().release();
            ArrayList<AthanItem> items = new ArrayList<>();
            for (Sounds.SoundDetails details : sounds.mFilesSound.getSoundsAll()) {
                if (details.type == 2) {
                    items.add(new AthanItem(details.name, details.name, details.url));
                }
            }
            return items;
        }

        /** The athan at the index, or null for the default athan. */
        public static AthanItem find(Context context, int athanIndex) {
            ArrayList<AthanItem> items = load(context);
            return athanIndex >= 0 && athanIndex < items.size() ? items.get(athanIndex) : null;
        }
    }
}
