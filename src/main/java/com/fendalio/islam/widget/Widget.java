/*
 * App widget provider that runs a repeating alarm to AlarmManagerBroadcastReceiver while at least
 * one widget instance exists. onEnabled and onDisabled build the same PendingIntent, with the same
 * receiver and request code 0, so the cancel matches the alarm that was set. onUpdate fills each
 * instance through Widget_salah.getTime.
 */
package com.fendalio.islam.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fendalio.islam.R;

import java.util.Date;

public class Widget extends AppWidgetProvider {
    
@Override
public void onDisabled(Context context) {
    Intent alarmIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
    PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0); 
    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarm.cancel(pending);
    super.onDisabled(context);
}

@Override
public void onEnabled(Context context) {
    super.onEnabled(context);
    AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent alarmIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
    PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    // first run at the start of the next minute, then every 30 seconds
    Date d=new Date();
    int sec=d.getSeconds();
    // This is the delay to the next whole minute, with milliseconds ignored. For example, at
    // 12:00:45 sec is 45 and i is 15, so the first alarm fires about 15 s later. At sec 0 it waits
    // a full 60 s.
    int i=60-sec;
    // RTC_WAKEUP fires on wall-clock time and wakes the device, and the 30000 ms interval gives
    // two refreshes per minute.
    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(i*1000), 30000, pi); 
}

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds) {
        ComponentName theWidget = new ComponentName(context, Widget.class);
        // The appWidgetIds argument is ignored, so every instance the manager knows of is rebuilt,
        // not only the ones named in the call.
        int[] allwidgetId = appWidgetManager.getAppWidgetIds(theWidget);
        for (int widgetId : allwidgetId) {
        
        String PACKAGE_NAME = context.getPackageName();
        RemoteViews views = new RemoteViews(PACKAGE_NAME, R.layout.widget);
        Widget_salah.getTime(context, views);
        appWidgetManager.updateAppWidget(widgetId, views);

        
        }
    
    
}

@Override
public void onAppWidgetOptionsChanged(Context context,
        AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A change of options, such as a resize, only shows this toast and does not refresh the
        // views.
        Toast.makeText(context, "onAppWidgetOptionsChanged() called", Toast.LENGTH_SHORT).show();

    
}





}
