package unnamed;

import android.content.Context;

/**
 * Stand-in for the IDE's log helper that the old screens start in onCreate; the helper itself
 * can't be had here, so this does nothing and the app logs as usual.
 */
public class LogCatBroadcaster {

    public static void start(Context context) {
    }
}
