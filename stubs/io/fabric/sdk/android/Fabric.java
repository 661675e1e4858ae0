/*
 * Stand-in for the Fabric SDK (not served, and its service is gone): it takes the kits it is
 * given and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
