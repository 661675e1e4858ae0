/*
 * Handles each alarm broadcast by rebuilding the widget layout with Widget_salah.getTime and
 * pushing it to the Widget provider. A partial wake lock is held while this runs, so the CPU stays
 * awake during the update.
 */
package com.fendalio.islam.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.fendalio.islam.R;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);  
    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");  
    //Acquire the lock  
    wl.acquire();  
    String PACKAGE_NAME = context.getPackageName();
    RemoteViews views = new RemoteViews(PACKAGE_NAME, R.layout.widget);
        ComponentName theWidget = new ComponentName(context, Widget.class);
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    Widget_salah.getTime(context, views);
    // Updating by ComponentName replaces the views of every instance of the Widget provider at
    // once.
    manager.updateAppWidget(theWidget, views);
    //Release the lock  
    wl.release();  
}



}
