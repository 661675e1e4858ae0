/*
 * Renders the prayer-time widget: updateWidget asks PrayTimeMy for today's times, writes five of
 * them into their text views, adds the Gregorian and Hijri dates the same way as WidgetDate,
 * attaches the launch intent and pushes the one RemoteViews to every instance of this provider.
 * onUpdate delegates to it, so the content is rebuilt from the clock and PrayTimeMy on each
 * refresh.
 */
package com.garvalix.labs.androidquran.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;
import com.garvalix.labs.androidquran.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Widget showing today's prayer times plus the Gregorian and Hijri dates. Tapping it opens
 * Activity_home.
 */
public class WidgetTime extends AppWidgetProvider
{

    public static void updateWidget(Context context)
    {
        RemoteViews remoteViews;
        Resources resources = context.getResources();

        String[] monthM = resources.getStringArray(R.array.month_m);
        String[] monthH = resources.getStringArray(R.array.month_h);

        PrayTimeMy p = new PrayTimeMy(context);
        // Times come back as strings; only entries 0, 2, 3, 5 and 6 are shown below, so the list
        // needs at least seven entries.
        ArrayList<String> times = p.getPrayTime(Calendar.getInstance());

        Intent intent = new Intent(context, Activity_home.class);
        PendingIntent pending = PendingIntent.getActivity(context,
                0, intent, 0);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout
                .widget_time);
        // Tapping linearLayout1 opens the home activity.
        remoteViews.setOnClickPendingIntent(R.id.linearLayout1, pending);
        remoteViews.setTextViewText(R.id.fajer, times.get(0));
        remoteViews.setTextViewText(R.id.duher, times.get(2));
        remoteViews.setTextViewText(R.id.aser, times.get(3));
        remoteViews.setTextViewText(R.id.magreeb, times.get(5));
        remoteViews.setTextViewText(R.id.isha, times.get(6));

        // A second Calendar for the dates, separate from the one given to getPrayTime.
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based: value 2 shows as "3 " followed by monthM[2], so month_m
        // needs at least 12 entries.
        String month = c.get(Calendar.MONTH) + 1 + " " + monthM[c
                .get(Calendar.MONTH)];

        // Day / month / year with numbers for the default locale; the next call runs the result
        // through String.format again with Locale.US and no arguments.
        String gdate = String.format(
                Locale.getDefault(),
                "%d / %s / %d",
                c.get(Calendar.DAY_OF_MONTH),
                month,
                c.get(Calendar.YEAR));
        gdate = String.format(Locale.US, gdate);
        remoteViews.setTextViewText(R.id.text1, gdate);

        DateHigri d = new DateHigri();
        d.setTime(c, 0);
        // d.monthH is zero-based: it is shown +1 and indexes month_h.
        gdate = String.format(Locale.US, d.dayH + " (" + (d.monthH + 1) + ") " +
                monthH[d.monthH] + " " + d.yearH);

        remoteViews.setTextViewText(R.id.text2, gdate);


        ComponentName comp = new ComponentName(context, WidgetTime.class);
        AppWidgetManager appManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appManager.getAppWidgetIds(comp);
        // Updates every instance of this provider in full, since a widget ignores partial updates
        // until it has had a full one.
        appManager.updateAppWidget(widgetIds, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds)
    {
        // Rebuilds everything on each update request; the passed ids are not used, since
        // updateWidget looks up all instances itself.
        updateWidget(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
