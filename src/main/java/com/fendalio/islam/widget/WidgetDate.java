/*
 * Builds the date widget and pushes it to every placed instance. onUpdate simply calls upData, and
 * WidgetService also calls upData when the screen turns on. upData shows the current Calendar date
 * on text1 and the DateHigri day, month and year on text2, taking month names by index from two
 * string arrays. A tap on the layout opens Activity_home.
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

import java.util.Calendar;
import java.util.Locale;

public class WidgetDate extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// The appWidgetIds passed in are not used, because upData looks up every id of this
		// provider itself.
		upData(context);
		super.onUpdate(context,appWidgetManager,appWidgetIds);
	}

	public static void upData(Context context)
	{
		final String[] mArrayMonth= context.getResources().getStringArray(R.array.month_m);
		final String[] mArrayHijr= context.getResources().getStringArray(R.array.month_h);
		Intent intent = new Intent(context, Activity_home.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_date);

		remoteViews.setOnClickPendingIntent(R.id.linearLayout1, pendingIntent);

		Calendar cale = Calendar.getInstance();

		// Calendar.MONTH is zero-based, so it indexes mArrayMonth directly and gets +1 only for
		// the shown number; day 5 with MONTH 2 gives "5 / 3 " followed by mArrayMonth[2].
		String txt=String.format(Locale.getDefault(),"%d / %s / %d",cale.get(Calendar.DAY_OF_MONTH), (cale.get(Calendar.MONTH) + 1) + " " + mArrayMonth[cale.get(Calendar.MONTH)], cale.get(Calendar.YEAR));
		remoteViews.setTextViewText(R.id.text1, txt);

		DateHigri datehigri = new DateHigri().setTime(cale, 0);
		// monthH is likewise a zero-based index into mArrayHijr, shown as monthH+1 in brackets
		// between the day and the month name.
		remoteViews.setTextViewText(R.id.text2,String.format(Locale.US, datehigri.dayH+ " ("+(datehigri.monthH+1)+") "+ mArrayHijr[datehigri.monthH] + " " + datehigri.yearH));
		ComponentName thisWidget = new ComponentName(context, WidgetDate.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A full update: a partial one is ignored until the widget has had a full one.
		manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), remoteViews);
	}
}
