/*
 * Plays adhan and notification tones from content URIs on the alarm stream, and lists the bundled
 * sound files. getPlay always builds a fresh MediaPlayer, while play reuses the current one. On
 * completion or failure, play releases the shared partial wake lock and stops the AthanNow
 * service. Both methods share the mp3 field, so a later getPlay replaces the player that play was
 * using. FilesSound builds SoundDetails entries whose URLs sit under the app's own content
 * authority. getFileRandom and getFileBefore choose a URL from that list or by the saved language.
 */
package com.fendalio.islam.lib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.service.AthanNow;

import java.util.ArrayList;
import java.util.Random;

public class Sounds {
    Context context;
    /**
     * Replaced on each getPlay and reused by play. Outside code reaches it through this field or
     * getMediaPlayer.
     */
    public MediaPlayer mp3;
    public  FilesSound mFilesSound;

    public Sounds(Context cont) {
        context=cont;
         mp3 = new MediaPlayer();
         mFilesSound = new FilesSound();

    }

    // Plays the given sound uri with a new player.
  public   void getPlay(String fileName){

        try {
             // Every call releases the previous player and builds a new one.
             if (mp3 != null) mp3.release();
             mp3 = new MediaPlayer();
            // The data source must be set before prepareAsync. Sound starts only in onPrepared, so
            // this method returns before anything is heard.
            mp3.setDataSource(context,Uri.parse(fileName));
             mp3.setAudioStreamType(AudioManager.STREAM_ALARM);
             mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

             mp3.prepareAsync();
        } catch (Exception e) {
            // Any failure only shows a toast. The new player is left unprepared and nothing plays.
            Toast.makeText(context, "Error sounds getPlay", Toast.LENGTH_LONG).show();
        }

    }




  public   void  play(String toneUri){
        try {
            // Does nothing while sound is already playing, so a second call during playback is
            // ignored. Expects mp3 in the idle state, as right after construction; otherwise
            // setDataSource throws and the catch path runs.
            if(mp3 != null && ! mp3.isPlaying()) {
                mp3.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // The service's lifetime follows playback: once the tone ends, the wake
                        // lock is freed and AthanNow is stopped.
                        SharedWakeLock.get(context).releasePartialWakeLock();
                        context.stopService(new Intent(context, AthanNow.class));



                    }
                });
                mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mp3.setDataSource(context, Uri.parse(toneUri));    // the way.
                mp3.setAudioStreamType(AudioManager.STREAM_ALARM);       // audio stream
                // Looping is off, so onCompletion fires once the file ends.
                mp3.setLooping(false);
                mp3.prepareAsync();
            }
        }catch (Exception e){
            System.out.print(e);
            // Nothing plays, so the wake lock and the athan service are released as on completion.
            SharedWakeLock.get(context).releasePartialWakeLock();
            context.stopService(new Intent(context, AthanNow.class));
        }

    }

 public    MediaPlayer getMediaPlayer(){
        // Returns whichever player is current, which changes after every getPlay.
        return  mp3;
    }

    // choose random file
    public String getFileRandom(){
        Random r = new Random();
        // The adhan list has 22 entries, so the index falls between 0 and 21. Each call builds a
        // new list in the same order, so the index picked here matches the list read on the next
        // line.
        int RandomNUM=  r.nextInt(new FilesSound().getSoundsAthan().size());
        return new FilesSound().getSoundsAthan().get(RandomNUM).url;
    }

    public String getFileBefore(int number){
        SetApp setApp=new SetApp(context);
        String lang=setApp.getApplicationLanguage();
        if(lang.startsWith("ar")){
        return "content://" + context.getPackageName()+ "/sounds/ar/b"+number+".mp3";
        }else if(lang.startsWith("en")){
            return "content://" + context.getPackageName()+ "/sounds/en/b"+number+".mp3";
        }else {
            return "content://" + context.getPackageName()+ "/sounds/def/b"+number+".mp3";
        }
    }

    public class SoundDetails {
        /**
         * 0 marks the stop entry, 1 the random entry, and 2 an entry backed by a sound file, as
         * assigned in the lists below.
         */
        public int type = 0;
        public String name = "";
        public String url = "";

        private SoundDetails(int _type, String _name) {

            type = _type;
            name = _name;
            // The URL is always built from the name, so the stop and random entries also get URLs
            // made from their label text.
            url = "content://" + context.getPackageName() + "/sounds/def/" + name + ".mp3";
        }
    }

    public class FilesSound {
        public String [] convertArray(ArrayList<SoundDetails> soundList){
            // Names are copied in list order, so an index chosen in the array matches the same
            // index in the list.
            String items[]=new String[soundList.size()];
            for (int i=0;i<=soundList.size()-1;i++){
                items[i]=soundList.get(i).name;
            }
            return items;
        }

        public ArrayList<SoundDetails> getSoundsAll() {

            ArrayList<SoundDetails> all = new ArrayList<>();
            // The order sets the indices: 0 is stop, 1 is random, 2 to 5 are the four notification
            // tones, and 6 to 27 are the 22 adhan files.
            all.add(new SoundDetails(0, context.getString( R.string.stop)  ));
            all.add(new SoundDetails(1, context.getString( R.string.random)  ));

            all.addAll(getSoundsNori());
            all.addAll(getSoundsAthan());

            return all;
        }

        ArrayList<SoundDetails> getSoundsNori() {

            ArrayList<SoundDetails> noti = new ArrayList<>();
            // Each name is also the file's base name under sounds/def.
            noti.add(new SoundDetails(2, "notification"));
            noti.add(new SoundDetails(2, "besm"));
            noti.add(new SoundDetails(2, "alhamd"));
            noti.add(new SoundDetails(2, "fajr"));
            return  noti;
        }

        ArrayList<SoundDetails> getSoundsAthan() {

            ArrayList<SoundDetails> athan = new ArrayList<>();
            athan.add(new SoundDetails(2, "ahmed_alnafees"));
            athan.add(new SoundDetails(2, "ahmed_bsrawe"));
            athan.add(new SoundDetails(2, "ali_mulla"));
            athan.add(new SoundDetails(2, "gaze_alsadoun"));
            athan.add(new SoundDetails(2, "hamad_aldaghrere"));
            athan.add(new SoundDetails(2, "hsan_zabad"));
            athan.add(new SoundDetails(2, "maged_alzamel"));
            athan.add(new SoundDetails(2, "mahmood_alsheme"));
            athan.add(new SoundDetails(2, "mishari_alafasi"));
            athan.add(new SoundDetails(2, "mohamed_allhedan"));
            athan.add(new SoundDetails(2, "mohammed_alhumaidi"));
            athan.add(new SoundDetails(2, "mohamed_allhedan"));
            athan.add(new SoundDetails(2, "mohammed_alzahed"));
            athan.add(new SoundDetails(2, "mahmood_alsheme"));
            athan.add(new SoundDetails(2, "naif_fada"));
            athan.add(new SoundDetails(2, "naser_alkatamy"));
            athan.add(new SoundDetails(2, "osama_alsalman"));
            athan.add(new SoundDetails(2, "rabah_darah"));
            athan.add(new SoundDetails(2, "wadih_alyemeni"));
            athan.add(new SoundDetails(2, "yasser_aldosary"));
            athan.add(new SoundDetails(2, "yousef_qablan"));
            athan.add(new SoundDetails(2, "zuhair_hamdani"));
            return athan;
        }
    }
}
