/*
 * Shows today's weekday, Gregorian and Hijri dates and six prayer times, then keeps a live counter
 * for the current prayer window that refreshes every second. startup fills the views and loads the
 * window table. getTime finds the window holding the current minute of the day and sets the label,
 * count and colour from that window's col4 state. loop then arms a one-second timer whose onFinish
 * calls getTime again. startup sets the shared loop_boolean flag to true and onPause sets it to
 * false, so the chain stops after any pending timer fires. The per-prayer buttons store a prayer
 * index under Setsalh.SET_SALAH before opening Setsalh.
 */
package com.fendalio.islam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendalio.islam.hijri.Hijri;
import com.fendalio.islam.makah.Makah;
import com.fendalio.islam.salah.Salah_prey;
import com.fendalio.islam.salah.Salah_time;
import com.fendalio.islam.salah.Table;
import com.fendalio.islam.service.Alam;
import com.fendalio.islam.settings.Setall;
import com.fendalio.islam.settings.Setsalh;
import com.fendalio.islam.tool.Save;

import java.util.ArrayList;
import java.util.Date;

import unnamed.LogCatBroadcaster;

public class MainActivity extends Activity {

	private TextView subjectView;
	private TextView timeView;
	private TextView fajrView;
	private TextView sunriseView;
	private TextView dhuhrView;
	private TextView asrView;
	private TextView maghribView;
	private TextView ishaView;
	private TextView hijriDayView;
	private TextView gregorianMonthView;
	private TextView hijriDateView;
	Context c = this;
	ArrayList<Integer> arralert;
	String[] arr = new String[5];
	Date date = new Date();
	String[] salah_p;
	ArrayList<Table> gosalah;
	/**
	 * Gates the refresh chain: loop starts a new timer only while this is true.
	 */
	boolean loop_boolean = true;
	/**
	 * Minutes since local midnight, so 13:45 gives 825; it is compared against the col2 and col3
	 * bounds of each Table row.
	 */
	int timego;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		System.out.println("start " + this.getLocalClassName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mainup);
		System.out.println("" + this.getApplicationInfo().targetSdkVersion);
		// Opens Setall when the stored "set" flag is true; true is the default passed to Save.get.
		if (Save.get(this, "set", true)) {
			startActivity(new Intent(this, Setall.class));
		}
		// Prayer names, indexed by each Table row's col1 in getTime.
		salah_p = getResources().getStringArray(R.array.salah_p);
		Alam.getTime(this);
		startup();
	}

	public void startup() {
		subjectView = (TextView) findViewById(R.id.main_act_tview_time_subject);
		timeView = (TextView) findViewById(R.id.main_act_tview_time);
		hijriDayView = (TextView) findViewById(R.id.mainupTextView1);
		gregorianMonthView = (TextView) findViewById(R.id.main_act_tview_date_m);
		hijriDateView = (TextView) findViewById(R.id.main_act_tview_date_h);
		fajrView = (TextView) findViewById(R.id.main_act_tview_fajr);
		sunriseView = (TextView) findViewById(R.id.main_act_tview_sunrise);
		dhuhrView = (TextView) findViewById(R.id.main_act_tview_dhuhr);
		asrView = (TextView) findViewById(R.id.main_act_tview_asr);
		maghribView = (TextView) findViewById(R.id.main_act_tview_maghrib);
		ishaView = (TextView) findViewById(R.id.main_act_tview_isha);
		Hijri hj = new Hijri();
		String[] days = c.getResources().getStringArray(R.array.day);
		// Element [4] of kuwaiticalendar is the zero-based weekday and indexes the day-name array.
		hijriDayView.setText(days[hj.kuwaiticalendar(true, 0)[4]]);
		gregorianMonthView.setText(hj.writeIslamicDate(c));
		hijriDateView.setText(hj.writeIslamicDateH(c));
		// The result is read in order: fajr, sunrise, dhuhr, asr, maghrib, isha.
		String[] times = Salah_prey.praySalh(c, date);
		fajrView.setText("" + times[0]);
		sunriseView.setText("" + times[1]);
		dhuhrView.setText("" + times[2]);
		asrView.setText("" + times[3]);
		maghribView.setText("" + times[4]);
		ishaView.setText("" + times[5]);
		loop_boolean = true;
		gosalah = Salah_time.salah_time_me(this);
		getTime();
	}

	public void getTime() {
		date = new Date();
		timego = date.getHours() * 60 + date.getMinutes();
		for (int i = 0; i <= (gosalah.size() - 1); i++) {
			// The window is half-open [col2, col3), so a minute equal to col3 belongs to the next
			// row.
			if (timego >= gosalah.get(i).col2 && timego < gosalah.get(i).col3) {
				if (gosalah.get(i).col4 == 0) {
					subjectView.setText(getString(R.string.rest_of_time) + " "
							+ salah_p[gosalah.get(i).col1]);
					// Remaining time is shown as whole minutes minus one plus the seconds left in
					// the current minute. With col3=840, timego=825 and 20 seconds, this gives 14
					// and 39, shown as "00:14:39".
					timeView.setText(numToCoik(gosalah.get(i).col3 - timego
							- 1, 59 - date.getSeconds()));
					timeView.setTextColor(Color.GREEN);
				}
				if (gosalah.get(i).col4 == 1) {
					subjectView.setText(getString(R.string.Now_time) + " "
							+ salah_p[gosalah.get(i).col1]);
					// In the "now" state only the seconds of the current minute are shown; minutes
					// stay at zero.
					timeView.setText(numToCoik(0, date.getSeconds()));
					timeView.setTextColor(Color.YELLOW);
				}
				if (gosalah.get(i).col4 == 2) {
					subjectView.setText(getString(R.string.Delayed_time) + " "
							+ salah_p[gosalah.get(i).col1]);
					// Delayed state counts up from the window start: the minutes since col2 plus
					// the current seconds.
					timeView.setText(numToCoik(timego - gosalah.get(i).col2,
							date.getSeconds()));
					timeView.setTextColor(Color.RED);
				}
			}
		}
		// Runs whether or not any row matched, so the counter keeps polling even outside every
		// window.
		loop();
	}

	public void loop() {
		if (loop_boolean) {
			// One-shot timer: duration and interval are both one second, so only onFinish matters.
			new SalahRefreshTimer(1000, 1000).start();
		}
	}

	class SalahRefreshTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		SalahRefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// An exception from getTime is caught here, but the chain ends because loop is never
			// reached.
			try {
				getTime();
			} catch (Exception e) {
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the views and the table each time the activity becomes visible, so times and
		// dates are current after returning from a settings screen.
		startup();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the chain; a timer already started still fires once more.
		loop_boolean = false;
		System.out.println("stop " + this.getLocalClassName());
	}

	public String numToCoik(int num, int sec) {
		String s = "";
		float exactHours = (float) num / 60;
		// Whole hours by truncation: 75 minutes gives 1, leaving 15 minutes, so "01:15:ss".
		int hours = (int) exactHours;
		if (hours <= 9) {
			s += "0" + hours + ":";
		} else {
			s += hours + ":";
		}
		// minutes left over after the whole hours
		int minutes = num - hours * 60;
		if (minutes <= 9) {
			s += "0" + minutes + ":";
		} else {
			s += minutes + ":";
		}
		if (sec <= 9) {
			s += "0" + sec;
		} else {
			s += sec;
		}
		return s;
	}

	public void makah(View view) {
		startActivity(new Intent(this, Makah.class));
	}

	public void opensetall(View view) {
		startActivity(new Intent(this, Setall.class));
	}

	public void OpenSetFajr(View view) {
		// The stored index (0 to 5) follows the same prayer order as the times array.
		Save.set(c, Setsalh.SET_SALAH, 0);
		startActivity(new Intent(this, Setsalh.class));
	}

	public void OpenSetSunrise(View view) {
		Save.set(c, Setsalh.SET_SALAH, 1);
		startActivity(new Intent(this, Setsalh.class));
	}

	public void OpenSetDhuhr(View view) {
		Save.set(c, Setsalh.SET_SALAH, 2);
		startActivity(new Intent(this, Setsalh.class));
	}

	public void OpenSetAsr(View view) {
		Save.set(c, Setsalh.SET_SALAH, 3);
		startActivity(new Intent(this, Setsalh.class));
	}

	public void OpenSetMaghrib(View view) {
		Save.set(c, Setsalh.SET_SALAH, 4);
		startActivity(new Intent(this, Setsalh.class));
	}

	public void OpenSetIsha(View view) {
		Save.set(c, Setsalh.SET_SALAH, 5);
		startActivity(new Intent(this, Setsalh.class));
	}

}
