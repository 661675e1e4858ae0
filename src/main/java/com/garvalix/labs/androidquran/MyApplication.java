/*
 * Sets up process-wide state when the application starts and exposes it through static getters.
 * onCreate runs in a fixed order: bug and crash reporting, fonts, dependency injection,
 * WorkManager, then the static instance, the athan notification data, the audio streamer, the
 * first-run time and the athan and audio folders. The static download queue is handled one item at
 * a time under the isDownloading flag. Each file is fetched to a temporary "_download.mp3" path
 * that moveDownloadedFile later gives its final name. Player state is kept as Gson JSON in the
 * "player" preferences, and updateLocale switches resources to Arabic or the system locale.
 */
package com.garvalix.labs.androidquran;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.data.Shared;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.ui.onboarding.WelcomeMessage;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.Libs.audiostreamer.AudioStreamingManager;
import com.garvalix.labs.androidquran.Libs.audiostreamer.MediaMetaData;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.core.audio.AudioComponentFactory;
import com.garvalix.labs.androidquran.core.audio.component.AudioComponent;
import com.garvalix.labs.androidquran.di.component.AppComponent;
import com.garvalix.labs.androidquran.di.component.DaggerAppComponent;
import com.garvalix.labs.androidquran.model.Audio;
import com.garvalix.labs.androidquran.model.download.DownloadQueue;
import com.garvalix.labs.androidquran.model.download.DownloadTask;
import com.garvalix.labs.androidquran.modules.app.AppModule;
import com.garvalix.labs.androidquran.util.AppPreferences;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.AthanDownloader;
import com.garvalix.labs.androidquran.util.AthanNotificationData;
import com.garvalix.labs.androidquran.util.LogTree;
import com.garvalix.labs.androidquran.work.factory.AppWorkerFactory;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned partway through onCreate; getInstance returns null before that, so every static
     * helper here that calls it works only after onCreate has passed that assignment.
     */
    private static MyApplication instance;
    /**
     * This, not the athanManager field, is what getAthanManager returns; both are built in
     * onCreate, and this one stays null until then.
     */
    private static AthanNotificationData athanNotificationData;
    public static AthanManager athanManager;
    private AppComponent appComponent;
    @Inject
    AppWorkerFactory workerFactory;

    /**
     * Created lazily by getAudioPlayer or directly in onCreate, and given downloadQueue as its
     * media list.
     */
    private static AudioStreamingManager audioPlayer;


    public static MediaMetaData audioStreamerHolder =  new MediaMetaData();
    public static List<MediaMetaData> downloadQueue = new ArrayList<>();
    public static DownloadQueue downloadTaskHolder = new DownloadQueue();
    /**
     * True while a download is in flight; downloadNextAudio starts nothing while it is set, so
     * only one file downloads at a time.
     */
    public static boolean isDownloading = false;
    private static AudioComponent audioComponent;
    public static String defaultCategory = "Anasheed";
    public static final String TAG = "MyApplication";
    /**
     * Built on first call; onCreate must already have set the instance, because the factory
     * receives getInstance().
     */
    public static AudioComponent getAudioComponent() {
        if (audioComponent == null){
            audioComponent = AudioComponentFactory.create(getInstance());
        }
        return audioComponent;
    }

    /**
     * Renames a finished download by copying "<name>_download.mp3" to "<name>.mp3" and deleting
     * the temporary file. Any failure is only logged; the streams are closed on that path too.
     */
    static void moveDownloadedFile(String fileName){

        // For fileName "42" this reads "<files dir>/assets/audio/42_download.mp3", the same path
        // getDownloadPath("42") returns, and writes "42.mp3" beside it.
        try (FileInputStream in = new FileInputStream(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/" + fileName + "_download.mp3");
             FileOutputStream out = new FileOutputStream(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/" + fileName + ".mp3")) {

            // Copies in 1 KB chunks; read returns -1 at end of file, and only the bytes read in
            // each pass are written.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new File( MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/" + fileName + "_download.mp3").delete();
        }

        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    public static AthanNotificationData getAthanManager() {
        return athanNotificationData;
    }

    /**
     * Creates the streamer on first use if onCreate has not already done so.
     */
    public static AudioStreamingManager getAudioPlayer() {
        if (audioPlayer == null)
            initAudioPlayer();

        return audioPlayer;
    }
    /**
     * Downloads the audio at the head of downloadTaskHolder. The queue must hold at least one
     * item, because the head is read before any check, even when a download is already running.
     * Otherwise an AthanDownloader writes to the temporary path from getDownloadPath, and
     * AudioDownloadListener handles the outcome.
     */
    public static void downloadNextAudio(){
        Audio audio = downloadTaskHolder.getAudios().get(0);
        // A call made while a download runs returns here and leaves the queue untouched.
        if(isDownloading) return;
        isDownloading = true;

        downloadTaskHolder.setCurrentTask(new DownloadTask(audio.getTitle(), audio.getCategory(), audio.getId(), 0));
        // Already on disk: clear the flag, drop the head and recurse to the next item; the
        // recursion stops once the queue is empty.
        if (AppUtils.isAudioDownloaded(MyApplication.getInstance(), ""+audio.getId())){
            isDownloading = false;
            downloadTaskHolder.getAudios().remove(0);
            if (downloadTaskHolder.getAudios().size()!= 0)
                downloadNextAudio();
            return;
        }
        AthanDownloader athanDownloader = new AthanDownloader(getDownloadPath(""+audio.getId()), AudioLinks.getDownloadUrl(audio.getFileName()));
        athanDownloader.setListener(new AudioDownloadListener());
        athanDownloader.start();
        Log.e(TAG,"Download starting for: "+   downloadTaskHolder.getAudios().get(0).getName());

    }
    /**
     * Configures the shared streamer with downloadQueue as its media list, its notification
     * enabled and createPlayerIntent as its PendingIntent; it needs getInstance to be set.
     */
    private static void initAudioPlayer() {
        audioPlayer = AudioStreamingManager.getInstance(MyApplication.getInstance());
        audioPlayer.setPlayMultiple(true);
        audioPlayer.setMediaList(downloadQueue);
        audioPlayer.setShowPlayerNotification(true);

        audioPlayer.setPendingIntent(createPlayerIntent());
    }

    /**
     * Copies the bundled athan from assets/sounds/def to files/assets/athan/athan.mp3. onCreate
     * creates the athan folder first, because FileOutputStream does not create missing parent
     * folders. A failure is only logged.
     */
    private void copyAthanSound() {

        // Declare the Input stream and output stream; both are closed whether or not the copy
        // fails.
        try (
            // Create the input stream which will read the athan audio from the assets folder.
            InputStream in = getAssets().open("sounds/def/" + "athan.mp3");

            // Create the output stream to the output file
            FileOutputStream out =
                    new FileOutputStream(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/" + "athan" + "/" + "athan.mp3"))
        {

            byte[] buff = new byte[1024];
            int read = 0;
            while((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }

            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Opens Activity_home with the action "openplayer"; with request code 0 and flags 0, an
     * existing matching PendingIntent is reused as is.
     */
    private static PendingIntent createPlayerIntent() {
        final Intent i = new Intent(getInstance(), Activity_home.class);
        i.setAction("openplayer");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(getInstance(), 0, i, 0);
    }

    /**
     * Installing MultiDex here lets classes in secondary dex files load before onCreate runs, on
     * devices without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Protected, so a subclass can supply a different component; onCreate keeps the result and
     * injects this application with it.
     */
    protected AppComponent createComponent() {
        DaggerAppComponent.Builder b = DaggerAppComponent.builder();
        b.appModule(new AppModule(this));

        return b.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

                new Instabug.Builder(this, "YOUR_INSTABUG_APP_TOKEN")
                .setInvocationEvents(InstabugInvocationEvent.SHAKE, InstabugInvocationEvent.FLOATING_BUTTON)
                .build();

        Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED);



        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/skyRg.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(builder.build());

        Kit[] kits = {
                new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build()};
        Fabric.with(this, kits);
        Timber.plant(new LogTree());

        // Injection must come before Workmanager_onCreate, which hands the injected workerFactory
        // to WorkManager.
        appComponent = createComponent();
        appComponent.inject(this);
        Workmanager_onCreate();



        // getInstance returns this object only from here on, so AppUtils, the audio player and the
        // file steps below must follow this line.
        instance = this;
        AppUtils.initialize(this);
        System.out.println("SET --------------------------->");

        athanNotificationData = new AthanNotificationData(this);

        initAudioPlayer();
        athanManager = new AthanManager(this);
        // The first-run time, in millis: written once, while nothing is stored yet.
        if (Shared.getSharedPref(this, "time", Long.valueOf(0)) == 0) {
            Shared.setSharedPref(this, "time", Long.valueOf(System.currentTimeMillis()));
        }
        // Created before the copy below, which writes into this folder.
        File directory = new File(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets",
                "athan");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // check for athan audio file if exist or not, if not, copy it to above directory
        File athanAudioFile = new File(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/athan/athan.mp3");
        if (!athanAudioFile.exists()) {
            copyAthanSound();
        }
        Log.e(TAG,  "APP PATH: " +  MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/");
        // Folder for downloaded audio, the one that getDownloadPath and moveDownloadedFile both
        // use.
        File file   = new File(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/");
        if (!file.exists()) {
            file.mkdirs();
        }




    }

    /**
     * For fileName "42" this returns "<files dir>/assets/audio/42_download.mp3", the temporary
     * name that moveDownloadedFile later turns into "42.mp3".
     */
    public static String getDownloadPath(String fileName) {
        return MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/assets/audio/" + fileName +"_download" + ".mp3";
    }

    /**
     * Get application component
     *
     * @return instance of {@link AppComponent}
     */
    public AppComponent getComponent() {
        return appComponent;
    }


    // Workmanager custom worker factory
    private void Workmanager_onCreate() {
        // The factory comes from injection in onCreate, so WorkManager creates workers through it
        // rather than through its default factory.
        androidx.work.Configuration.Builder b = new androidx.work.Configuration.Builder();
        b.setWorkerFactory(workerFactory);
        // Manual initialisation requires WorkManager's default initializer to be disabled in the
        // manifest, otherwise it throws. It also throws when the process already has one, as on a
        // test host that creates the application again in the same process.
        try {
            WorkManager.initialize(this, b.build());
        } catch (IllegalStateException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Goes through getAthanManager, so it needs onCreate to have built the AthanNotificationData.
     */
    public void finishOnboarding() {
        getAthanManager().markSetupDone();
    }

    /**
     * All player state lives in the private "player" preferences file. apply writes to disk in the
     * background, but a read right after still sees the new value in memory.
     */
    private android.content.SharedPreferences playerPrefs() {
        return getSharedPreferences("player", MODE_PRIVATE);
    }

    public void setPlayerActive(boolean active) {
        playerPrefs().edit().putBoolean("active", active).apply();
    }

    public void setPlayerDismissed(boolean dismissed) {
        playerPrefs().edit().putBoolean("dismissed", dismissed).apply();
    }

    /**
     * False until setPlayerDismissed has stored a value.
     */
    public boolean isPlayerDismissed() {
        return playerPrefs().getBoolean("dismissed", false);
    }

    /**
     * Track, playlist and album are each stored as Gson JSON under their own key, replacing any
     * earlier value.
     */
    public void saveTrack(Album track) {
        playerPrefs().edit().putString("track", new Gson().toJson(track)).apply();
    }

    /** JSON of the last saved track, or null. */
    public String getSavedTrack() {
        return playerPrefs().getString("track", null);
    }

    public void savePlaylist(ArrayList<Album> playlist) {
        playerPrefs().edit().putString("playlist", new Gson().toJson(playlist)).apply();
    }

    public void saveAlbumInfo(Album album) {
        playerPrefs().edit().putString("album", new Gson().toJson(album)).apply();
    }

    // update app locale
    public void updateLocale(Context context, boolean useSystemIfAvailable){
        Context applicationContext = context.getApplicationContext();

        // figure out the language we'd like to use
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Only Arabic is chosen explicitly. Otherwise the system locale is used only when
        // useSystemIfAvailable is true, and if it is false the method returns without changes.
        // QuranAdvancedPreferenceActivity passes false, so for non-Arabic users its call changes
        // nothing.
        String language = preferences.isArabic() ? "ar" : null;

        // figure out the new Locale and return if there is none
        Locale newLocale = null;
        if ("ar".equals(language)) {
            newLocale = new Locale(language);
        } else if (useSystemIfAvailable) {
            newLocale = Resources.getSystem().getConfiguration().locale;
        }
        if (newLocale == null) {
            return;
        }

        // update our application and base context
        updateConfiguration(context, newLocale);
        // When the caller passes an activity, the application context is updated too; passing the
        // application context updates it only once.
        if (context != applicationContext) {
            updateConfiguration(applicationContext, newLocale);
        }
    }

    private void updateConfiguration(Context context, Locale locale) {
        // update the locale now
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        config.locale = locale;

        // On API 17 and later the layout direction follows the same locale, so Arabic turns
        // layouts right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(config.locale);
        }

        res.updateConfiguration(config, res.getDisplayMetrics());
    }


    public static synchronized MyApplication getInstance() {
        return instance;
    }

}
