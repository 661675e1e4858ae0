/*
 * Edits the alarm settings of one prayer, chosen by the index saved under SET_SALAH, and builds
 * every other key by appending that index to a key constant. onCreate fills each label from a
 * saved index into one of several string arrays, or picks a switch image from a saved flag. Each
 * public handler opens a dialog or flips a switch; a listener saves the new value, refreshes the
 * same view and calls Alam.getTime. The sound picker shares the id field between msg_mp3 and its
 * listeners, and previews each tapped sound through Mp3 until ok, cancel or back stops it.
 */
package com.fendalio.islam.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.audio.Mp3;
import com.fendalio.islam.service.Alam;
import com.fendalio.islam.tool.Save;

import unnamed.LogCatBroadcaster;

public class Setsalh extends Activity {
	/**
	 * Stores the index of the prayer being edited; every per-prayer key below is this constant's
	 * companion plus that index.
	 */
	public static String SET_SALAH="SET_SALAH";
	public static String ALARM_SALHA_G_ONOFF="ALARM_SALHA_G_ONOFF";
	public static String ALARM_SALHA_G_TIME="ALARM_SALHA_G_TIME";
	public static String ALARM_SALHA_G_SAND="ALARM_SALHA_G_SAND";
	public static String ALARM_SALHA_G_SAND_VALUE="ALARM_SALHA_G_SAND_VALUE";

	public static String ALARM_SALHA_N_ONOFF="ALARM_SALHA_N_ONOFF";
	public static String ALARM_SALHA_N_LOOP="ALARM_SALHA_N_LOOP";
	public static String ALARM_SALHA_N_SAND="ALARM_SALHA_N_SAND";
	public static String ALARM_SALHA_N_SAND_VALUE="ALARM_SALHA_N_SAND_VALUE";

	public static String ALARM_PHONE_ONOFF="ALARM_PHONE_ONOFF";
	/**
	 * The stored key is the string value, not the field name, so changing the text would leave
	 * earlier saved values unread.
	 */
	public static String ALARM_PHONE_SAND="ALARM_PHONE_SAND_MY";
	public static String ALARM_PHONE_TIME="ALARM_PHONE_TIME_MY";
	public static String EDIT_SALAH="EDIT_SALAH";
	View rootView;

	Context context=this;
	Context appContext=this;
	
	String[]salah_p;
	String[]minutes;
	String[]file_mp3;
	String[]alertNoYes;
	String[]conviphone;
/**
 * Shared by msg_mp3, SalahMp3ChoiceListener and SalahMp3OkListener: the row preselected, then the
 * row tapped last, then the value saved on ok.
 */
int id;
/**
 * Suffix for every per-prayer key, read once in onCreate; all handlers build their keys from it.
 */
int getsalh;

String[]sond_valeu;
String[]edet_minutes;

TextView		setsalhTextView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		System.out.println("start "+this.getLocalClassName());
		salah_p=getResources().getStringArray(R.array.salah_p);// الاوقات
		minutes=getResources().getStringArray(R.array.minutes);// حواار اوقات
		file_mp3=getResources().getStringArray(R.array.file_mp3);// الاصوات 
		alertNoYes=getResources().getStringArray(R.array.alertNoYes);
		conviphone=getResources().getStringArray(R.array.conviphone);
		sond_valeu=getResources().getStringArray(R.array.sond_valeu);
		edet_minutes=getResources().getStringArray(R.array.edet_minutes);
		// Android needs window features requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The second argument is the mask, so only flags in both arguments are set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	
		this.setContentView(R.layout.setsalh);
		// Must be read before any key is built; with SET_SALAH holding 2, the next lookup uses
		// "ALARM_SALHA_G_ONOFF2", and with nothing saved the suffix is "-1".
		getsalh=	Save.get(appContext, Setsalh.SET_SALAH, -1);
		((ImageView) findViewById(R.id.setsalhALARM_SALHA_G_ONOFF)).
		setImageResource(img(Save.get(this, Setsalh.ALARM_SALHA_G_ONOFF+getsalh, true)));

		((TextView) findViewById(R.id.setsalhALARM_SALHA_G_TIME)).
		setText(minutes[Save.get(this, Setsalh.ALARM_SALHA_G_TIME+getsalh, 5)]);

		((TextView) findViewById(R.id.setsalhALARM_SALHA_G_SAND)).
		setText(file_mp3[Save.get(this, Setsalh.ALARM_SALHA_G_SAND+getsalh,10)]);

		((TextView) findViewById(R.id.setsalhALARM_SALHA_G_SAND_VALUE)).
		setText(sond_valeu[Save.get(this, Setsalh.ALARM_SALHA_G_SAND_VALUE+getsalh, 15)]);


		((ImageView) findViewById(R.id.setsalhALARM_SALHA_N_ONOFF)).
		setImageResource(img(Save.get(this, Setsalh.ALARM_SALHA_N_ONOFF+getsalh, true)));

		((TextView) findViewById(R.id.setsalhALARM_SALHA_N_LOOP)).
		setText(alertNoYes[Save.get(this, Setsalh.ALARM_SALHA_N_LOOP+getsalh,0)]);

		((TextView) findViewById(R.id.setsalhALARM_SALHA_N_SAND)).
		setText(file_mp3[Save.get(this, Setsalh.ALARM_SALHA_N_SAND+getsalh,3)]);

		((TextView) findViewById(R.id.setsalhALARM_SALHA_N_SAND_VALUE)).
		setText(sond_valeu[Save.get(this, Setsalh.ALARM_SALHA_N_SAND_VALUE+getsalh, 15)]);

		((ImageView) findViewById(R.id.setsalhALARM_PHON_ONOFF)).
		setImageResource(img(Save.get(this, Setsalh.ALARM_PHONE_ONOFF+getsalh, false)));

		((TextView) findViewById(R.id.setsalhALARM_PHONE_SAND)).
		setText(conviphone[Save.get(this, Setsalh.ALARM_PHONE_SAND+getsalh,1)]);

		((TextView) findViewById(R.id.setsalhALARM_PHONE_TIME)).
		setText(minutes[Save.get(this, Setsalh.ALARM_PHONE_TIME+getsalh,30)]);

		((TextView) findViewById(R.id.setsalhTextView1)).setText(
				"" + salah_p[Save.get(appContext, Setsalh.SET_SALAH, 4)]);
		((TextView) findViewById(R.id.setsalhSet_salah)).setText(""+edet_minutes[Save.get(appContext, Setsalh.EDIT_SALAH+getsalh,3)]);


	}


	public void f_ALARM_SALHA_G_ONOFF(View view){
		// The default true matches the one onCreate uses for this switch.
		msg_on_off(Setsalh.ALARM_SALHA_G_ONOFF+getsalh,(ImageView) findViewById(R.id.setsalhALARM_SALHA_G_ONOFF), true);
	}
	public void f_ALARM_SALHA_G_TIME(View view)
	{
		msg(Setsalh.ALARM_SALHA_G_TIME+getsalh, minutes, (TextView) findViewById(R.id.setsalhALARM_SALHA_G_TIME));
	}
	public void f_ALARM_SALHA_G_SAND(View view)
	{
		// The saved G volume index is read now and passed on, so the preview uses it.
		msg_mp3(Setsalh.ALARM_SALHA_G_SAND+getsalh,file_mp3,Save.get(this, Setsalh.ALARM_SALHA_G_SAND_VALUE+getsalh, 15),(TextView) findViewById(R.id.setsalhALARM_SALHA_G_SAND));
	}
	public void f_ALARM_SALHA_G_SAND_VALUE(View view)
	{
		msg(Setsalh.ALARM_SALHA_G_SAND_VALUE+getsalh, sond_valeu, (TextView) findViewById(R.id.setsalhALARM_SALHA_G_SAND_VALUE));
	}

	public void f_ALARM_SALHA_N_ONOFF(View view){
		msg_on_off(Setsalh.ALARM_SALHA_N_ONOFF+getsalh,(ImageView) findViewById(R.id.setsalhALARM_SALHA_N_ONOFF), true);
	}
	/**
	 * Despite the name, this edits the loop key with the alertNoYes choices.
	 */
	public void f_ALARM_SALHA_N_TIME(View view)
	{
		msg(Setsalh.ALARM_SALHA_N_LOOP+getsalh, alertNoYes, (TextView) findViewById(R.id.setsalhALARM_SALHA_N_LOOP));
	}
	public void f_ALARM_SALHA_N_SAND(View view)
	{
		msg_mp3(Setsalh.ALARM_SALHA_N_SAND+getsalh,file_mp3,Save.get(this, Setsalh.ALARM_SALHA_N_SAND_VALUE+getsalh, 15),(TextView) findViewById(R.id.setsalhALARM_SALHA_N_SAND));
	}
	public void f_ALARM_SALHA_N_SAND_VALUE(View view)
	{
		msg(Setsalh.ALARM_SALHA_N_SAND_VALUE+getsalh, sond_valeu, (TextView) findViewById(R.id.setsalhALARM_SALHA_N_SAND_VALUE));
	}

	public void f_ALARM_PHONE_ONOFF(View view){
		// Default false matches onCreate's default for the phone switch.
		msg_on_off(Setsalh.ALARM_PHONE_ONOFF+getsalh,(ImageView) findViewById(R.id.setsalhALARM_PHON_ONOFF), false);
	}
	public void f_ALARM_PHONE_TIME(View view)
	{
		msg(Setsalh.ALARM_PHONE_TIME+getsalh, minutes, (TextView) findViewById(R.id.setsalhALARM_PHONE_TIME));
	}
	public void f_ALARM_PHONE_SAND(View view)
	{
		msg(Setsalh.ALARM_PHONE_SAND+getsalh,conviphone,(TextView) findViewById(R.id.setsalhALARM_PHONE_SAND));
	}



	public void f_Set_salah(View view)
	{
		msg_edet(Setsalh.EDIT_SALAH+getsalh, edet_minutes, (TextView) findViewById(R.id.setsalhSet_salah));
	}

	/**
	 * Plain list dialog; SalahItemClickListener saves the tapped row index under save and shows
	 * that row's text.
	 */
	public void msg(String save,String item[], final TextView view)
	{ 

		
		AlertDialog.Builder alt_bld= new AlertDialog.Builder(this);
		alt_bld.setItems(item, new SalahItemClickListener( save,view,item));
		alt_bld.show();

	}
	public void msg_on_off(String save,ImageView imageView, boolean def)
	{ 
		// Flips the stored flag; def is the default onCreate shows for this switch, so a
		// never-saved switch toggles from the state it shows.
		if(Save.get(appContext, save, def))
		{
			Save.set(this.appContext, save, new Boolean(false));
			// Reads back the value just stored, so the default true is never used here.
			imageView.setImageResource(img(Save.get(appContext, save, true)));
		}
		else
		{
			Save.set(this.appContext, save, new Boolean(true));
			imageView.setImageResource(img(Save.get(appContext, save, true)));
		}
		// Runs after each switch change, as the dialog listeners do after theirs.
		Alam.getTime(this);
	}
	public void msg_mp3(final String save,final String item[],final int value, final TextView view)
	{
		AlertDialog.Builder alt_bld= new AlertDialog.Builder(this);
		// Preselects the sound the label shows (onCreate's defaults 10 and 3 included), so ok
		// without a tap keeps it.
		id=java.util.Arrays.asList(item).indexOf(view.getText().toString());
		// indexOf gives -1 when the label matches no entry, which leaves no row checked.
		alt_bld.setSingleChoiceItems(item,id, new SalahMp3ChoiceListener(value));
		alt_bld.setPositiveButton("ok", new SalahMp3OkListener(save,view,item));
		alt_bld.setNegativeButton("cancel", new SalahMp3CancelListener());
		alt_bld.setOnCancelListener(new SalahMp3CancelListener());
		alt_bld.show();

	}
	/**
	 * Like msg, but its listener always reads labels from edet_minutes.
	 */
	public void msg_edet(final String save,final String item[], final TextView view)
	{
		AlertDialog.Builder alt_bld= new AlertDialog.Builder(this);
		alt_bld.setItems(item, new SalahEditItemClickListener( save,view));
		alt_bld.show();

	}

	/**
	 * Maps a flag to the on or off switch drawable.
	 */
	private int img(Boolean img){

		return img? R.drawable.set_on: R.drawable.set_off;

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("stop "+this.getLocalClassName());
	}
	/**
	 * Saves the tapped row index and shows items at that index.
	 */
	class SalahItemClickListener implements DialogInterface.OnClickListener{
		private final String save;
		private final TextView view;
		private final String[] items;
		@Override
		public void onClick(DialogInterface dialog, int id) {
			Save.set(appContext, save, id);
			// Reading back with id as default yields the value just stored.
			view.setText(""+items[Save.get(appContext, save, id)]);
			Alam.getTime(Setsalh.this);
		}
		SalahItemClickListener(String save, TextView view,String[] items){
			this.save=save;
			this.view=view;
			this.items=items;
		}
	}
	



	class SalahEditItemClickListener  implements DialogInterface.OnClickListener{
		private final String save;
		private final TextView view;
		@Override
		public void onClick(DialogInterface dialog, int id) {
			Save.set(appContext, save, id);
			// Uses the field edet_minutes, not an array passed in, so it fits only the edit list.
			view.setText(""+edet_minutes[Save.get(appContext, save, id)]);
			Alam.getTime(appContext);
		}
		SalahEditItemClickListener(final  String save,TextView view  ){
			this.save=save;
			this.view=view;

		}
	}
	class SalahMp3ChoiceListener  implements DialogInterface.OnClickListener{
		private final int value;
		@Override
		public void onClick(DialogInterface dialog, int i){  
			// Writes the outer id so the ok listener saves the row tapped last.
			id=i; // يمثل رقم الأختيار

			// Plays the tapped sound as a preview with the volume index fixed when the dialog
			// opened.
			Mp3.audioOpen(Setsalh.this,id, false, value);


		}
		SalahMp3ChoiceListener (final  int value){
			this.value=value;
		}
	}
	class SalahMp3OkListener  implements DialogInterface.OnClickListener{
		private final String save;
		private final TextView view;
		private final String[] items;
		@Override
		public void onClick(DialogInterface dialog,int which){
			// Saves the shared field id: the preselected row, or the row tapped last.
			Save.set(Setsalh.this.appContext, save, id);
			// Reads back the stored index; default 0 applies only if nothing was stored.
			view.setText(""+items[Save.get(Setsalh.this.appContext, save, 0)]);
			// Stops the preview from SalahMp3ChoiceListener before the dialog closes.
			if (Mp3.audio.isPlaying()) Mp3.audio.stop();
			Alam.getTime(Setsalh.this);
		}
		SalahMp3OkListener (final String save,TextView view,String[] items){
			this.save=save;
			this.view=view;
			this.items=items;
		}
	}
	/**
	 * Serves as both the cancel button and the dialog's cancel listener, so every way out of the
	 * picker except ok only stops playback and saves nothing.
	 */
	class SalahMp3CancelListener   implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener{
		@Override
		public void onClick(DialogInterface dialog,int which){
			if (Mp3.audio.isPlaying()) Mp3.audio.stop();
		}
		// Back or a touch outside the dialog stops the preview as cancel does.
		@Override
		public void onCancel(DialogInterface dialog){
			onClick(dialog, 0);
		}
	}

}
