/*
 * Builds the prayer-times widget from five entries of PrayTimeMy's formatted list for today. It
 * adds the same Gregorian and DateHigri date lines as the date widget, and a tap opens
 * Activity_home. onUpdate and WidgetService's screen-on handling both call upData, which replaces
 * the views of every instance of this provider.
 */
package com.fendalio.islam.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WidgetTime extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The ids passed in are ignored, because upData looks up all ids of this provider itself.
		upData(context);
        super.onUpdate(context,appWidgetManager,appWidgetIds);
    }

	public static void upData(Context context)
	{
		final String[] mArrayMonth = context.getResources().getStringArray(R.array.month_m);
		final String[] mArrayHijr = context.getResources().getStringArray(R.array.month_h);
		PrayTimeMy pray = new PrayTimeMy(context);
		ArrayList<String> salats = pray.getPrayTime(Calendar.getInstance());
		Intent intent = new Intent(context, Activity_home.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_time);
		remoteViews.setOnClickPendingIntent(R.id.linearLayout1, pendingIntent);
		// Entries 0, 2, 3, 5 and 6 of the getPrayTime list fill the five views and entries 1 and 4
		// are not shown, so the list must hold at least seven items.
		remoteViews.setTextViewText(R.id.fajer, salats.get(0));
		remoteViews.setTextViewText(R.id.duher, salats.get(2));
		remoteViews.setTextViewText(R.id.aser, salats.get(3));
		remoteViews.setTextViewText(R.id.magreeb, salats.get(5));
		remoteViews.setTextViewText(R.id.isha, salats.get(6));

		Calendar cale = Calendar.getInstance();
		// The zero-based MONTH indexes mArrayMonth and is shown plus one; day 5 with MONTH 2 gives
		// "5 / 3 " followed by mArrayMonth[2].
		String txt = String.format(Locale.getDefault(), "%d / %s / %d", cale.get(Calendar.DAY_OF_MONTH), (cale.get(Calendar.MONTH) + 1) + " " + mArrayMonth[cale.get(Calendar.MONTH)], cale.get(Calendar.YEAR));
		remoteViews.setTextViewText(R.id.text1, String.format(Locale.US, txt));

		DateHigri datehigri = new DateHigri().setTime(cale, 0);
		// monthH is a zero-based index into mArrayHijr and is shown as monthH+1 in brackets.
		remoteViews.setTextViewText(R.id.text2, String.format(Locale.US, datehigri.dayH + " (" + (datehigri.monthH + 1) + ") " + mArrayHijr[datehigri.monthH] + " " + datehigri.yearH));
		ComponentName thisWidget = new ComponentName(context, WidgetTime.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A full update: a partial one is ignored until the widget has had a full one.
		manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), remoteViews);
	}
}
