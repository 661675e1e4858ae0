/*
 * Background service that plays the athan for one prayer. AthanNowReceiver sends
 * ACTION_DISPATCH_ALARM with a prayer index. The service then takes the shared wake lock, posts
 * notification 0, stores the prayer name and index in static fields that ActivityAthan reads, and
 * prepares the configured sound asynchronously. Once the sound is prepared, playback starts,
 * ActivityAthan opens and PhoneCaseReceiver may be asked to change the ringer. Playback end, a
 * player error or ACTION_STOP_ATHAN releases the wake lock and stops the service; with constant
 * alert on, the alarm is re-armed two minutes later.
 */
package com.fendalio.islam.service;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.setup.Splash;
import com.fendalio.islam.lib.Alarm;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.SharedWakeLock;
import com.fendalio.islam.lib.Sounds;

public class AthanNow extends Service{
    public final  String TAG=getClass().getSimpleName();

  public static final String ACTION_DISPATCH_ALARM="com.fendalio.islam.service.DISPATCH_ALARM";
  public static final String ACTION_STOP_ATHAN="com.fendalio.islam.service.STOP_ATHAN";
  public static final String ACTION_OPEN_ACTIVITY="com.fendalio.islam.service.OPEN_ACTIVITY";
  private final IBinder mBinder = new LocalBinder();
  MediaPlayer mp3;
  String[] salatName=null;
  /**
   * Written on each dispatch and read directly by ActivityAthan, which shows msg and snoozes with
   * id; msg is null until the first dispatch.
   */
  public static String msg=null;
  public static int id=0;
  SetAlarmSalat mSetAlarmSalat=null;
  Sounds sounds=null;
  
  @Override
  public void onCreate() {
    super.onCreate();
    
    Log.d(TAG,"انشاء سيرفر جديد");
    salatName=getResources().getStringArray(R.array.salah_p);
    mp3=new MediaPlayer();
  }
  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG,"عند استقبال الامر)");
    // START_STICKY lets the system restart the service with a null intent; that case, and a
    // missing action, fall through and do nothing.
    if (intent != null && intent.getAction() != null) {
      Log.d(TAG,"command Action "+intent.getAction());
      switch(intent.getAction()) {
        case ACTION_DISPATCH_ALARM:
        // A second dispatch while audio plays is dropped, so the current prayer, message and
        // player are kept.
        if (mp3 !=null && mp3.isPlaying()) {
          break;
        }
  
        // Held until stop or completion, or released at once when nothing plays.
        SharedWakeLock.get(this).acquireFullWakeLock();
        Alarm.getAlarm(this);
        // The intent must carry extras. The index selects both the SetAlarmSalat settings and the
        // salah_p entry, so it must be within that array.
        int idSalat=intent.getExtras().getInt("id",0);
        mSetAlarmSalat=new SetAlarmSalat(this,idSalat);
        sounds=new Sounds(this);
        msg=salatName[idSalat];
        id=idSalat;
        getNotification(msg);
        
        // Sound type 0 means notification only, so the wake lock is released and the service ends
        // at once. In getPlay, type 1 picks a random file and larger values use the stored URL.
        if (mSetAlarmSalat.getAlarmSoundType()>0) {
          getPlay();
        } else{
          SharedWakeLock.get(this).releaseFullWakeLock();
          stopSelf();
        }
        break;
        case ACTION_OPEN_ACTIVITY:
          if (mp3 !=null && mp3.isPlaying()) {
            launchRingingUserExperience(msg);
          } else {
            stopSelf();
          }
          break;
        case ACTION_STOP_ATHAN:
          if (mp3 != null && mp3.isPlaying()) {
            mp3.stop();
          }
          // Released even when nothing was playing, to balance the acquire done at dispatch.
          SharedWakeLock.get(this).releaseFullWakeLock();
          stopSelf();
          break;
      }
    }
    return START_STICKY;
  }
  
  @Override
  public void onDestroy() {
    
    Log.d(TAG,"اغلاق سرفر اذان");
    
    if (mp3 != null) mp3.release();
    super.onDestroy();
  }
  public class LocalBinder extends Binder {
    /**
     * Returns this running service to a bound client; the argument is not read.
     */
    public AthanNow getService(AppCompatActivity context) {
      return AthanNow.this;
    }
  }
  
  /**
   * اطلاق اكتفتي الاذان
   */
  private void launchRingingUserExperience(String msg) {
      Intent ringingIntent = new Intent(this, ActivityAthan.class);
      ringingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ringingIntent.putExtra("msg", msg);
      startActivity(ringingIntent);
  }
  
  /**
   * تشغيل الاذان
   */
  private  void getPlay(){
    Log.i(TAG,"start getPlay");
    
    AudioManager audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
    // Sets the alarm stream to the user's level with flags 0, so no volume UI is shown; the player
    // below plays on that same stream.
    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, mSetAlarmSalat.getLevelAlert(),0);
    try {
      if (mp3 != null) mp3.release();
      mp3=new MediaPlayer();
      mp3.setAudioStreamType(AudioManager.STREAM_ALARM);
      // While playing, the player keeps a partial wake lock of its own, so the CPU stays up for
      // the audio.
      mp3.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
      mp3.setLooping(false);
      mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

              // With constant alert on, the same prayer is re-armed through AthanNowReceiver 2 *
              // 60 * 1000 ms (two minutes) later under code 44, the code ActivityAthan's stop
              // cancels. Either way the service then ends.
              if (mSetAlarmSalat.getConstantAlert()) {
                Intent i = new Intent(AthanNow.this, AthanNowReceiver.class);
                i.putExtra("id", mSetAlarmSalat.getIdSalat());
                Alarm.setAlarm(AthanNow.this, 44, System.currentTimeMillis() + 2 * 60 * 1000, i);
                SharedWakeLock.get(AthanNow.this).releaseFullWakeLock();
                stopSelf();
              }else {
                SharedWakeLock.get(AthanNow.this).releaseFullWakeLock();
                stopSelf();
              }
        }
      });
      
      mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          // The prompt and the ringer change start only after preparation succeeds, so a sound
          // that fails to load never shows the screen.
          mp3.start();
          launchRingingUserExperience(msg);
          getPhoneCase();
        }
      });
      mp3.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          Toast.makeText(AthanNow.this, "Error sounds getpley setOnErrorListener", Toast.LENGTH_LONG).show();
          Log.e(TAG, "Error sounds getpley setOnErrorListener");
          // Returning false makes MediaPlayer call the completion listener, so an error follows
          // the same release, repeat and stop path as a normal end.
          return false;
        }
      });
      String url=null;
      if (mSetAlarmSalat.getAlarmSoundType()==1){
        url=sounds.getFileRandom();
      }else{
        url=mSetAlarmSalat.getAlarmSoundUrl();
      }

        mp3.setDataSource(this, Uri.parse(url));
        mp3.prepareAsync();

    } catch (Exception ex) {
      Toast.makeText(this, "Error sounds getpley", Toast.LENGTH_LONG).show();
      // Nothing plays, so the wake lock is released and the service stops, as on completion.
      SharedWakeLock.get(this).releaseFullWakeLock();
      stopSelf();
    }
    Log.i(TAG,"end getPley");
  }
  
  /**
   * تغير حالة الهاتف
   */
  public  void   getPhoneCase(){
    // A value above zero is how many minutes the ringer change lasts; PhoneCaseReceiver turns it
    // into milliseconds and then restores normal mode.
    if (mSetAlarmSalat.getSilent_activation()>0){
      Intent i=new Intent(this,PhoneCaseReceiver.class);
      i.setAction(PhoneCaseReceiver.STARTRING);
      i.putExtra(PhoneCaseReceiver.TIME,mSetAlarmSalat.getSilent_activation());
      i.putExtra(PhoneCaseReceiver.STATSCASE,mSetAlarmSalat.getDeviceStatus());
        sendBroadcast(i);
    }

  }
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  
  private void getNotification(String msgm){
    try {
      Log.i(TAG, "start getNotification");
  
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
              .setSmallIcon(R.drawable.icon)
              .setContentTitle(getString(R.string.app_name))
              .setContentText(msgm);
  
      Intent notificationIntent = new Intent(this, Splash.class);
      // Tapping the notification opens Splash. It is posted under id 0, the id that ActivityAthan
      // cancels and BeforeAthan also uses, so a later notice replaces an earlier one.
      PendingIntent contentIntent = PendingIntent.getActivity(this,
              0, notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
  
      builder.setContentIntent(contentIntent);
      builder.setAutoCancel(true);
      NotificationManager manager = (NotificationManager) getSystemService(AppCompatActivity.NOTIFICATION_SERVICE);
      manager.notify(0, builder.build());
  
      Log.i(TAG, "end getNotification");
    }catch (Exception ex){Log.e(TAG,"errer getNotification");}
  }

}
