/*
 * Renders the date widget: updateWidget reads the month-name arrays, fills one RemoteViews with
 * the Gregorian date in text1 and the Hijri date from DateHigri in text2, attaches the launch
 * intent to linearLayout1 and pushes that view to every placed instance of this provider. onUpdate
 * only calls it, so each system refresh recomputes both dates from the current clock.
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
import com.garvalix.labs.androidquran.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Widget showing today's Gregorian and Hijri dates. Tapping it opens Activity_home.
 */
public class WidgetDate extends AppWidgetProvider
{

    public static void updateWidget(Context context)
    {
        RemoteViews remoteViews;
        String text;

        Resources resources = context.getResources();

        String[] monthM = resources.getStringArray(R.array.month_m);
        String[] monthH = resources.getStringArray(R.array.month_h);

        Intent intent = new Intent(context, Activity_home.class);
        PendingIntent pending = PendingIntent.getActivity(context,
                0, intent, 0);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout
                .widget_date);
        // Tapping linearLayout1 fires this PendingIntent and opens the home activity.
        remoteViews.setOnClickPendingIntent(R.id.linearLayout1, pending);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based: value 2 shows as "3 " followed by monthM[2], so month_m
        // needs at least 12 entries in calendar order.
        String month = c.get(Calendar.MONTH) + 1 + " " + monthM[c.get(Calendar
                .MONTH)];

        // Yields day / month number and name / year, with numbers written for the default locale.
        text = String.format(
                Locale.getDefault(),
                "%d / %s / %d",
                c.get(Calendar.DAY_OF_MONTH),
                month,
                c.get(Calendar.YEAR)
        );
        remoteViews.setTextViewText(R.id.text1, text);

        // d.monthH is also zero-based: it is shown +1 and indexes month_h.
        DateHigri d = new DateHigri();
        d.setTime(c, 0);

        // The Hijri values are joined by string concatenation and the result is the whole format,
        // with no arguments.
        text = String.format(Locale.US, d.dayH + " (" + (d.monthH + 1) + ") " +
                monthH[d.monthH] + " " + d.yearH);
        remoteViews.setTextViewText(R.id.text2, text);


        ComponentName comp = new ComponentName(context, WidgetDate.class);
        AppWidgetManager appManager = AppWidgetManager.getInstance(context);
        // Updates every instance of this provider, not only the ids passed to onUpdate. A full
        // update, since a widget ignores partial ones until it has had one.
        int[] widgetIds = appManager.getAppWidgetIds(comp);
        appManager.updateAppWidget(widgetIds, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds)
    {
        // Rebuilds from the current clock on each update request; the passed ids are not used,
        // since updateWidget looks up all instances itself.
        updateWidget(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
