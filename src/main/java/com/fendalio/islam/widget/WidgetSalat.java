/*
 * Shows the time left until the next prayer and that prayer's name. Provider broadcasts start or
 * stop WidgetService, and the service calls timer. timer refreshes at once and then repeats
 * through a single static CountDownTimer that the service cancels via stopCountDownTimer when the
 * screen goes off. upData derives the gap from PrayTimeMy's minute list and its salatNaxt index.
 */
package com.fendalio.islam.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.RemoteViews;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.PrayTimeMy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WidgetSalat extends AppWidgetProvider
{
	private static CountDownTimer mCountDownTimer;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Update and enable both (re)start the service, and disabling the last instance stops it;
		// any other action only reaches the superclass.
		if(intent!=null && intent.getAction()!=null)
		{
			switch (intent.getAction())
			{
				case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
				case AppWidgetManager.ACTION_APPWIDGET_ENABLED:
					WidgetService.start(context);
					break;
				case AppWidgetManager.ACTION_APPWIDGET_DISABLED:
					WidgetService.stop(context);
					break;
				default:
					break;
			}
		}
		super.onReceive(context, intent);
	}

	public static void stopCountDownTimer()
	{
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	public static void timer(final Context context)
	{
		upData(context);
		// Only one timer may run, so an earlier one is cancelled before the field is replaced.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mCountDownTimer = new CountDownTimer(60000, 60000)
		{
			@Override
			public void onTick(final long l) {
				upData(context);
			}

			@Override
			public void onFinish() {
				// Restarting in onFinish makes the 60-second countdown repeat until
				// stopCountDownTimer cancels it.
				mCountDownTimer.start();
			}
		};
		mCountDownTimer.start();
	}

	public static void upData(Context context)
	{

		PrayTimeMy mPrayTimeMy = new PrayTimeMy(context);
		String[] salah_p = context.getResources().getStringArray(R.array.salah_p);

		Calendar calendarNow = Calendar.getInstance();
		// Minutes since midnight, in the same units as getPrayTimeMinutes; at 13:10 this is 790,
		// and a next prayer at 930 leaves 140 minutes, i.e. 8400 seconds, shown as "02:20".
		int minuteday = calendarNow.get(Calendar.HOUR_OF_DAY) * 60 + calendarNow.get(Calendar.MINUTE);
		ArrayList<Integer> times = mPrayTimeMy.getPrayTimeMinutes(calendarNow);
		int seconds = times.get(mPrayTimeMy.salatNaxt) - minuteday;
		seconds *= 60;//for Second

		// next prayer is on the following day
		if (seconds < 0)
		{
			// For example, at 22:00:00 (1320) with the next prayer at 270, the gap is -63000 s;
			// adding 86400 plus 59 gives 23459 s, which is shown as "06:30".
			seconds += 24 * 60 * 60 + (59 - calendarNow.get(Calendar.SECOND));
		}

		String nameSalat = salah_p[mPrayTimeMy.salatNaxt];

        Intent intent = new Intent(context, Activity_home.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_salat);

        remoteViews.setOnClickPendingIntent(R.id.linearLayout1, pendingIntent);
        remoteViews.setTextViewText(R.id.text1, timeForamt(seconds));
        remoteViews.setTextViewText(R.id.text2, nameSalat);

        ComponentName thisWidget = new ComponentName(context, WidgetSalat.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), remoteViews);
	}

    private static String timeForamt(long timeSalat)
	{
		// Whole hours are taken first, then whole minutes of the remainder; leftover seconds are
		// dropped.
		int hour = (int) timeSalat / 3600;
		timeSalat = timeSalat - (hour * 3600);
		int minutes = (int) timeSalat / 60;

		return String.format(Locale.US, "%02d:%02d", hour, minutes);
	}
}
