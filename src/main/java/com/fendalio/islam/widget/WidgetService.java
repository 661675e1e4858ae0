/*
 * Keeps the prayer countdown running only while the screen is on. onCreate registers a receiver
 * for screen on and off that feeds those broadcasts into onStartCommand. Screen off cancels the
 * WidgetSalat timer. Screen on restarts the timer and refreshes the time and date widgets. The
 * ACTION_INSERT intent sent by start() only starts the timer.
 */
package com.fendalio.islam.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class WidgetService extends Service
{
	private BroadcastReceiver mBroadcastReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			onStartCommand(intent,0,0);
		}
	};
	private IntentFilter mScreenOnOffFilter;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service is driven only by start() and stop().
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mScreenOnOffFilter = new IntentFilter();
		mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// When START_STICKY recreates the service the intent can be null, and this check then
		// skips all handling apart from onCreate's registration.
		if(intent!=null && intent.getAction()!=null)
		{
			switch (intent.getAction())
			{
				case Intent.ACTION_SCREEN_OFF:
					unregisterReceiver(mBroadcastReceiver);
					registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
					WidgetSalat.stopCountDownTimer();
					break;
				case Intent.ACTION_SCREEN_ON:
					unregisterReceiver(mBroadcastReceiver);
					registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
					WidgetSalat.timer(this);
					WidgetTime.upData(this);
					WidgetDate.upData(this);
					break;
				case Intent.ACTION_INSERT:
					WidgetSalat.timer(this);
					break;
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Undoes onCreate's registration and stops the timer, so no countdown updates continue
		// after the service ends.
		if(mBroadcastReceiver!=null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		WidgetSalat.stopCountDownTimer();
		super.onDestroy();
	}

    public static void start(Context c)
    {
		Intent i = new Intent(c, WidgetService.class);
        i.setAction(Intent.ACTION_INSERT);
        c.startService(i);
    }

	public static void stop(Context c)
	{
		Intent i = new Intent(c, WidgetService.class);
		c.stopService(i);
    }
}
