/*
 * Settings screen where the user sets the location and options that prayer times are computed
 * from. On the first launch it seeds stored defaults, then it shows the current values in text
 * views. Location comes from a GPS fix or from a country-then-city choice read from the local
 * database. Calculation method, Asr juristic, time format and Hijri adjustment are picked from
 * string-array dialogs. Each choice is saved through Save, its label is refreshed, and then
 * Alam.getTime is called.
 */
package com.fendalio.islam.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fendalio.islam.MainActivity;
import com.fendalio.islam.R;
import com.fendalio.islam.hijri.Hijri;
import com.fendalio.islam.service.Alam;
import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;
import com.fendalio.islam.tool.Sqlme;

import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

public class Setall extends Activity {
	View v;
	String[] calculation, asrJuristic, timeFormats,edet_minutes;

	/**
	 * This is set when the activity is constructed, so the inner listeners can use activity.c as
	 * their Context.
	 */
	Context c = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		System.out.println("start " + getLocalClassName());
		// The no-title request must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.setall);
		// The "set" flag is cleared at once, so this seeding block runs only on the first launch.
		// For latitude and longitude, an existing PrayTime value is kept; otherwise the value
		// under the plain "latitude" or "longitude" key is used, and otherwise the built-in
		// default.
		if (Save.get(this, "set", true)) {
			Save.set(this, "set", false);
			Save.set(this, Setsalh.ALARM_SALHA_N_LOOP + "" + 0, 1);
			Save.set(this, Setsalh.ALARM_SALHA_N_SAND + "" + 0, 4);
			Save.set(this, Setsalh.ALARM_SALHA_N_ONOFF + "" + 1, false);
			Save.set(this, Setsalh.ALARM_SALHA_G_ONOFF + "" + 1, false);
			// LATIUDE
			Save.set(
					this,
					PrayTime.LATIUDE,
					Save.get(this, PrayTime.LATIUDE,
							Save.get(this, "latitude", 15.34f)));
			// LODGITUDE
			Save.set(
					this,
					PrayTime.LODGITUDE,
					Save.get(this, PrayTime.LODGITUDE,
							Save.get(this, "longitude", 44.34f)));
			// TIMEZONE
			int tim = Math.round(Save.get(this, PrayTime.LODGITUDE, 44.34f) / 15);
			// The timezone is read back from the longitude stored just above. For example, 44.34 /
			// 15 = 2.956 rounds to 3.
			Save.set(this, PrayTime.TIMEZONE, tim);
		}
		// The saved settings are indices into these arrays. Each stored index must be a valid
		// position in its array, or the label lookups below throw.
		calculation = getResources().getStringArray(R.array.Calculation);
		asrJuristic = getResources().getStringArray(R.array.AsrJuristic);
		timeFormats = getResources().getStringArray(R.array.TimeFormats);
		edet_minutes = getResources().getStringArray(R.array.edet_minutes);
		((TextView) findViewById(R.id.setalllatitude)).setText(""
				+ Save.get(c, PrayTime.LATIUDE, 15.457f));
		((TextView) findViewById(R.id.setalllongitude)).setText(""
				+ Save.get(c, PrayTime.LODGITUDE, 44.636f));
		((TextView) findViewById(R.id.setallCalculation)).setText(""
				+ calculation[Save.get(c, PrayTime.CALCULATION, 0)]);
		((TextView) findViewById(R.id.setallJuristic)).setText(""
				+ asrJuristic[Save.get(c, PrayTime.JURISTIC, 0)]);
		((TextView) findViewById(R.id.setallTimeFormats)).setText(""
				+ timeFormats[Save.get(c, PrayTime.TIMEFORMAT, 1)]);
		((TextView) findViewById(R.id.edet_minutes)).setText(""
				+ edet_minutes[Save.get(c, Hijri.EDET_HIJRI, 3)]);
	}

	public void gps(View a) {
		// Its location calls are made only after canGetLocation() returns true.
		GPSTracker gps = new GPSTracker(getBaseContext());
		// check if GPS enabled
		if (gps.canGetLocation()) {

			// The location values are converted to Float through their string form before they are
			// stored.
			Float latitude = Float.parseFloat(gps.getLatitude() + "");
			Float longitude = Float.parseFloat(gps.getLongitude() + "");
			Save.set(c, PrayTime.LATIUDE, latitude);
			Save.set(c, PrayTime.LODGITUDE, longitude);
			// Same rule as the first-launch default: the whole hours come from longitude / 15,
			// rounded to the nearest hour. For example, 44.6 gives 3, and a negative longitude
			// gives zero or a negative offset.
			int timezone = Math.round(Float.parseFloat(gps.getLongitude() + "") / 15);
			Save.set(c, PrayTime.TIMEZONE, timezone);

			((TextView) findViewById(R.id.setalllatitude)).setText(""
					+ Save.get(c, PrayTime.LATIUDE, 15.457f));
			((TextView) findViewById(R.id.setalllongitude)).setText(""
					+ Save.get(c, PrayTime.LODGITUDE, 44.457f));
			// The timezone is saved before this call, together with the new coordinates.
			Alam.getTime(this);
			// A latitude of exactly 0 is treated as a failed fix. The zero coordinates have
			// already been saved and shown when the toast appears.
			if (gps.getLatitude() == 0)
				Toast.makeText(c, c.getString(R.string.Error__try_again),
						Toast.LENGTH_LONG).show();

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert(this);
		}
	}

	/**
	 * This starts the two-step dialog chain: country first, then city.
	 */
	public void gpsmy(View a) {
		City(c);
	}

	/**
	 * Each picker passes three things to the shared dialog: the Save key, the label array and the
	 * view to update.
	 */
	public void Calculation(View a) {
		TextView button = (TextView) findViewById(R.id.setallCalculation);
		msg(PrayTime.CALCULATION, calculation, button);
	}

	public void Juristic(View a) {
		TextView button = (TextView) findViewById(R.id.setallJuristic);
		msg(PrayTime.JURISTIC, asrJuristic, button);
	}

	public void TimeFormats(View a) {
		TextView button = (TextView) findViewById(R.id.setallTimeFormats);
		msg(PrayTime.TIMEFORMAT, timeFormats, button);
	}
	/**
	 * This uses msg_edet, whose listener reads the labels from the activity's edet_minutes field
	 * rather than from the array passed in.
	 */
	public void edet_minutes(View a) {
		TextView button = (TextView) findViewById(R.id.edet_minutes);
		msg_edet(Hijri.EDET_HIJRI, edet_minutes, button);
	}

	/**
	 * Column 1 of each Countries row is the visible name, and column 0 is the id passed on to
	 * City1. The dialog items keep the row order, so the clicked position maps straight to its
	 * row.
	 */
	public void City(final Context context) {
		ArrayList<ArrayList<String>> list = Sqlme.codeSql(context,
				"SELECT * FROM Countries");

		String[] CountryList = new String[list.size()];
		for (int o = 0; o <= list.size() - 1; o++) {
			CountryList[o] = list.get(o).get(1);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.Country));
		builder.setItems(CountryList, new CountryChoiceListener(context, list));
		builder.show();
	}

	/**
	 * The listener holds the query rows, so the clicked position can select the country id.
	 */
	class CountryChoiceListener implements DialogInterface.OnClickListener {
		private final Setall activity;
		private final Context context;
		private final ArrayList<ArrayList<String>> list;

		public void onClick(DialogInterface dialog, int item) {
			City1(context, list.get(item).get(0));
		}

		CountryChoiceListener(Context context, ArrayList<ArrayList<String>> list) {
			this.activity = Setall.this;
			this.context = context;
			this.list = list;
		}
	};

	/**
	 * The id is pasted into the SQL text. In each Cities row, column 2 is the shown name and
	 * columns 4, 5 and 6 hold latitude, longitude and timezone.
	 */
	public void City1(final Context context, String id) {

		ArrayList<ArrayList<String>> list = Sqlme.codeSql(context,
				"SELECT * FROM Cities WHERE CountryID = " + id);

		String[] CitiesList = new String[list.size()];
		for (int o = 0; o <= list.size() - 1; o++) {
			CitiesList[o] = list.get(o).get(2);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.City));
		builder.setItems(CitiesList, new CityChoiceListener(context, list));
		builder.show();

	}

	class CityChoiceListener implements DialogInterface.OnClickListener {
		private final Setall activity;
		private final Context context;
		private final ArrayList<ArrayList<String>> list;

		public void onClick(DialogInterface dialog, final int item) {
			// The values are parsed from the row strings. A non-numeric cell throws
			// NumberFormatException, and any fields already saved stay saved.
			Save.set(
					context,
					PrayTime.LATIUDE,
					Float.parseFloat("" + list.get(item).get(4)));
			Save.set(
					context,
					PrayTime.LODGITUDE,
					Float.parseFloat("" + list.get(item).get(5)));
			// For a city, the timezone comes from the database rather than from longitude / 15.
			Save.set(context, PrayTime.TIMEZONE,
					Integer.parseInt("" + list.get(item).get(6)));

			((TextView) activity.findViewById(R.id.setalllatitude)).setText(""
					+ Save.get(context, PrayTime.LATIUDE, 15.457f));
			((TextView) activity.findViewById(R.id.setalllongitude))
					.setText(""
							+ Save.get(context, PrayTime.LODGITUDE,
									44.457f));
			// This runs after the coordinates and timezone are saved and the labels are refreshed.
			Alam.getTime(context);
		}

		CityChoiceListener(Context context, ArrayList<ArrayList<String>> list) {
			this.activity = Setall.this;
			this.context = context;
			this.list = list;
		}
	};

	/**
	 * The dialog has no title. Clicking an item saves its position under the given key.
	 */
	public void msg(String save, String[] data, TextView button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(data, new SettingChoiceListener(save, button, data));
		builder.show();
	}
	public void msg_edet(String save, String[] data, TextView button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(data, new EdetChoiceListener(save, button));
		builder.show();
	}

	class SettingChoiceListener implements DialogInterface.OnClickListener {
		private final Setall activity;
		private final String save;
		private final TextView button;
		private final String[] data;

		public void onClick(DialogInterface dialog, int item) {
			// Save.get gets the clicked position as its default, so the label comes from the value
			// just stored. For example, picking item 2 stores 2 and shows data[2].
			Save.set(activity.c, save, item);
			button.setText("" + data[Save.get(activity.c, save, item)]);
			Alam.getTime(activity.c);
		}

		SettingChoiceListener(String save, TextView button, String[] data) {
			this.activity = Setall.this;
			this.save = save;
			this.button = button;
			this.data = data;
		}
	};
	class EdetChoiceListener implements DialogInterface.OnClickListener {
		private final Setall activity;
		private final String save;
		private final TextView button;

		public void onClick(DialogInterface dialog, int item) {
			Save.set(activity.c, save, item);
			// This indexes the same edet_minutes array that msg_edet received, so both use one
			// label list.
			button.setText("" + activity.edet_minutes[Save.get(activity.c, save, item)]);
			Alam.getTime(activity.c);
		}

		EdetChoiceListener(String save, TextView button) {
			this.activity = Setall.this;
			this.save = save;
			this.button = button;
		}
	};

	/**
	 * The activity does not call finish() here, so this settings screen stays on the back stack
	 * under MainActivity.
	 */
	public void get_main(View view) {
		Intent i = new Intent(Setall.this, MainActivity.class);
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("stop " + getLocalClassName());
	}
}
