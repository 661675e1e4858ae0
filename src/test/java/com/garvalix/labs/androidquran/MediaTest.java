/*
 * Runs the media screens under Robolectric against a local MediaServer, whose address each test
 * stores as the audio host. startServer also marks the active network as validated. goOffline
 * clears the active network info, and some tests stop the server too, so screens must fall back on
 * what they saved. Rows are found by title with find and click, and waitFor advances the main
 * looper clock while real threads answer. The player tests wire ExpoService to ExpoPlayerActivity
 * by hand: the screen is created, the service start it asks for is run, and the binder is
 * registered before the screen starts.
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.fendalio.islam.lib.SetApp;
import com.garvalix.labs.androidquran.Activites.MedidateSubChannelsActivity;
import com.garvalix.labs.androidquran.Activites.NoInternetConeectionActivity;
import com.garvalix.labs.androidquran.Activites.SearchActivity;
import com.garvalix.labs.androidquran.Connection.ApiClient;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.server.MediaServer;
import com.garvalix.labs.androidquran.testing.DownloadUtil;
import com.garvalix.labs.androidquran.testing.ExpoPlayerActivity;
import com.garvalix.labs.androidquran.testing.ExpoService;
import com.garvalix.labs.androidquran.testing.media_db.MediaDatabase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Channels, search, the no-internet screen and the audio player, against the stand-in media server. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Built anew for each test with port 0 and the sounds/def assets folder; some tests stop it
     * midway to force offline behavior.
     */
    private MediaServer server;
    private Context app;

    @Before
    public void startServer() throws Exception {
        server = new MediaServer(0, new File("src/main/assets/sounds/def"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the host is stored before any screen built in the test
        // can read it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AudioLinks.HOST_KEY, server.getUrl()).commit();
        // as on a device, the network's internet access is validated (downloads wait for that)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Attaches the validated capability to whichever network getActiveNetwork reports at this
        // point.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void channelShowsItsSubChannelsInTabsOnlineAndFromTheSavedCopyOffline() {
        Intent intent = new Intent(app, MedidateSubChannelsActivity.class).putExtra("name", "Quran");
        ActivityController<MedidateSubChannelsActivity> online = Robolectric.buildActivity(MedidateSubChannelsActivity.class, intent).setup();
        TabLayout tabs = online.get().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Recitations", tabs.getTabAt(0).getText());
        assertEquals("Short surahs", tabs.getTabAt(1).getText());
        // A GONE progress view shows loading ended; the pager's first child is taken as the first
        // tab's list, which must hold three items.
        assertEquals(View.GONE, online.get().findViewById(R.id.screen_progress).getVisibility());
        ViewPager pager = online.get().findViewById(R.id.viewPager);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        assertEquals(3, page.getAdapter().getItemCount());
        // The online screen is destroyed before the server stops, so the second screen can only
        // get its tabs from what the first one saved.
        online.pause().stop().destroy();

        server.stop();
        goOffline();
        ActivityController<MedidateSubChannelsActivity> offline = Robolectric.buildActivity(MedidateSubChannelsActivity.class, intent).setup();
        TabLayout savedTabs = offline.get().findViewById(R.id.tabLayout);
        waitFor(() -> savedTabs.getTabCount() == 2);
        assertEquals("Short surahs", savedTabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, offline.get().findViewById(R.id.we_are_offline).getVisibility());
    }

    @Test
    public void searchListsMatchesOpensFreeTracksAndPromptsForPremiumOnes() {
        SearchActivity search = openSearch();
        // A free track opens ExpoPlayerActivity with the album as JSON in the "meta_date" extra.
        Intent player = clickResult(search, "fatiha", "Al-Fatiha");
        assertEquals(ExpoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Al-Fatiha", new Gson().fromJson(player.getStringExtra("meta_date"), Album.class).getMedia().getTitle());

        Intent premiumTrack = clickResult(search, "kursi", "Ayat al-Kursi");
        // A premium track opens activitySubscribe with "from" set to "album", while a premium
        // album sends "premium_content"; the kursi query must match exactly one row.
        assertEquals(activitySubscribe.class.getName(), premiumTrack.getComponent().getClassName());
        assertEquals("album", premiumTrack.getStringExtra("from"));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.list_view)).getAdapter().getItemCount());

        Intent premiumAlbum = clickResult(search, "complete", "Complete recitation");
        assertEquals("premium_content", premiumAlbum.getStringExtra("from"));
    }

    @Test
    public void searchTakesAConnectionChangeThatComesBeforeItsSavedMediaAreRead() {
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask the screen starts is only collected in held and never run, so the
        // connection broadcast is handled while the saved media are still unread.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("channel", "Quran")).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // EventBus logs a subscriber's exception instead of throwing it
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.startsWith("Could not dispatch")));
    }

    @Test
    public void offlineTheNoInternetScreenShowsAndTryAgainReturns() {
        SearchActivity search = openSearch();
        // The first click, made online, opens the player and its intent is consumed here, so the
        // next started activity read below is the one made offline.
        clickResult(search, "ikhlas", "Al-Ikhlas");
        goOffline();
        click((RecyclerView) search.findViewById(R.id.list_view), "Al-Ikhlas");
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(NoInternetConeectionActivity.class.getName(), asked.getComponent().getClassName());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connection broadcast, sent while offline, must bring up the offline banner on the
        // search screen.
        waitFor(() -> search.findViewById(R.id.we_are_offline).getVisibility() == View.VISIBLE);

        NoInternetConeectionActivity noInternet = Robolectric.buildActivity(NoInternetConeectionActivity.class, asked).setup().get();
        noInternet.findViewById(R.id.try_again).performClick();
        // lets ButterKnife's debounced clicks in again (a flag shared by every screen)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(noInternet).getResultCode());
        assertTrue(noInternet.isFinishing());

        // A connected Wi-Fi network is restored before RESULT_OK is handed back, so the search
        // screen finds itself online when it handles the result and hides the banner.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, search.findViewById(R.id.we_are_offline).getVisibility());
    }

    @Test
    public void playerPlaysRepeatsDownloadsPlaysOfflineDeletesAndShares() throws Exception {
        // Takes the first album of the reply straight from the server through ApiClient; the album
        // screen built from it must list two tracks.
        Album album = ApiClient.getClient().getAlbums(1, 0, "Short surahs", "Quran", null).execute().body().getData().get(0);
        activityAlbum albumScreen = Robolectric.buildActivity(activityAlbum.class, activityAlbum.newIntent(app, album, R.string.quran)).setup().get();
        RecyclerView tracks = albumScreen.findViewById(R.id.list_view);
        waitFor(() -> tracks.getAdapter().getItemCount() == 2);
        click(tracks, "Al-Falaq");
        Intent open = shadowOf(albumScreen).getNextStartedActivity();

        new SetApp(app).setBILLING(true);
        // Only create() runs here: the service start the screen asks for is read and run, and its
        // binder registered, before start() and resume() let the screen bind.
        ActivityController<ExpoPlayerActivity> controller = Robolectric.buildActivity(ExpoPlayerActivity.class, open).create();
        // Robolectric records started services without running them, so ExpoService is built here
        // from that PLAY intent with start id 1.
        Intent play = shadowOf((Application) app).getNextStartedService();
        assertEquals("PLAY", play.getAction());
        ExpoService service = Robolectric.buildService(ExpoService.class, play).create().startCommand(0, 1).get();
        // Any bindService for ExpoService now gets this instance's binder, so the screen and the
        // test share one player.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExpoService.class), service.onBind(play));
        ExpoPlayerActivity screen = controller.start().resume().visible().get();
        SimpleExoPlayer player = service.getPlayer();
        // Waits for both the player view and STATE_READY, since title and controls are read right
        // after.
        waitFor(() -> screen.findViewById(R.id.player) != null && player.getPlaybackState() == Player.STATE_READY);
        assertEquals("Al-Falaq", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

        screen.findViewById(R.id.ivRepeat).performClick();
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());

        // The download is done when the delete control shows; the media database must then hold an
        // entry under the album's id.
        screen.findViewById(R.id.llDownload).performClick();
        waitFor(() -> screen.findViewById(R.id.llDelete).getVisibility() == View.VISIBLE);
        assertNotNull(MediaDatabase.getInstance(app).getMediaById(album.getId()));

        screen.findViewById(R.id.ivShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.llOthers).performClick();
        // The share sheet's llOthers row is expected to start a chooser; the shared text is in the
        // EXTRA_TEXT of its wrapped EXTRA_INTENT and must link to the local server.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to Al-Falaq: http://127.0.0.1:"));

        // offline, the downloaded track plays from the download; opened again, it is deleted
        server.stop();
        goOffline();
        // The same PLAY intent with start id 2 restarts playback with the server gone and no
        // network; reaching STATE_READY shows the track came from the download.
        service.onStartCommand(play, 0, 2);
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        controller.pause().stop().destroy();
        // A fresh screen on the same intent must see the track as downloaded; deleting must bring
        // back the download control, clear the database entry and in time drop the URL from the
        // download index.
        ExpoPlayerActivity again = Robolectric.buildActivity(ExpoPlayerActivity.class, open).setup().get();
        waitFor(() -> again.findViewById(R.id.llDelete).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.llDelete).performClick();
        waitFor(() -> again.findViewById(R.id.llDownload).getVisibility() == View.VISIBLE);
        assertNull(MediaDatabase.getInstance(app).getMediaById(album.getId()));
        // The track URL is the key the download index is looked up by.
        String url = new Gson().fromJson(open.getStringExtra("meta_date"), Album.class).getMedia().getUrl();
        waitFor(() -> downloaded(url) == null);
    }

    @Test
    public void playerKeepsRepeatWhenShownAgainAndOnceClosedNoLongerFollowsThePlayer() throws Exception {
        // one track: repeat is on from the start and stays on when the screen comes back
        ActivityController<ExpoPlayerActivity> single = Robolectric.buildActivity(ExpoPlayerActivity.class,
                clickResult(openSearch(), "fatiha", "Al-Fatiha")).create();
        Intent play = shadowOf((Application) app).getNextStartedService();
        // Same wiring as the first player test, for the single track opened from search.
        ExpoService service = Robolectric.buildService(ExpoService.class, play).create().startCommand(0, 1).get();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExpoService.class), service.onBind(play));
        SimpleExoPlayer player = service.getPlayer();
        single.start().resume();
        waitFor(() -> player.getRepeatMode() == Player.REPEAT_MODE_ONE);
        // Pausing, stopping and showing the screen again must leave repeat-one in place once the
        // looper has run.
        single.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        single.pause().stop().destroy();

        // an album's tracks: a screen shown again and then closed lets go of the player
        Album album = ApiClient.getClient().getAlbums(1, 0, "Short surahs", "Quran", null).execute().body().getData().get(0);
        activityAlbum albumScreen = Robolectric.buildActivity(activityAlbum.class, activityAlbum.newIntent(app, album, R.string.quran)).setup().get();
        RecyclerView tracks = albumScreen.findViewById(R.id.list_view);
        waitFor(() -> tracks.getAdapter().getItemCount() == 2);
        click(tracks, "Al-Falaq");
        // Earlier started services are cleared so the next read returns the start asked for by the
        // new screen, which the existing service then runs with start id 2.
        shadowOf((Application) app).clearStartedServices();
        ActivityController<ExpoPlayerActivity> listed = Robolectric.buildActivity(ExpoPlayerActivity.class,
                shadowOf(albumScreen).getNextStartedActivity()).create();
        service.onStartCommand(shadowOf((Application) app).getNextStartedService(), 0, 2);
        ExpoPlayerActivity closed = listed.start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        listed.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        listed.pause().stop().destroy();
        // Once the screen is destroyed, moving the player to window 1 must not reach it: its title
        // stays Al-Falaq.
        player.seekTo(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Al-Falaq", ((TextView) closed.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * getDownload gives null when the URL has no download recorded; the IOException is rethrown
     * unchecked so this can be called inside a waitFor lambda.
     */
    private Object downloaded(String url) {
        try {
            return DownloadUtil.getInstance(app).getDownloadManager().getDownloadIndex().getDownload(url);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private SearchActivity openSearch() {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("channel", "Quran");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The screen counts as ready once its list has an adapter.
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.list_view)).getAdapter() != null);
        return search;
    }

    /** Types the query, waits for the title among the results, clicks it and returns what it opened. */
    private Intent clickResult(SearchActivity search, String query, String title) {
        ((EditText) search.findViewById(R.id.search_bar)).setText(query);
        RecyclerView list = search.findViewById(R.id.list_view);
        waitFor(() -> find(list, title) != null);
        click(list, title);
        // Consumes the next started activity, so a later call sees the following one.
        return shadowOf(search).getNextStartedActivity();
    }

    private static void click(RecyclerView list, String title) {
        View item = find(list, title);
        // The title is the failure message, so a missing row names itself.
        assertNotNull(title, item);
        item.performClick();
    }

    private static View find(RecyclerView list, String title) {
        // An exact 1080 by 1920 measure and layout make the list bind the rows that fit; only
        // those attached children are searched, so a row beyond the first screen is not found.
        // Each row must have an item_title view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.item_title)).getText())) {
                return child;
            }
        }
        return null;
    }

    private void goOffline() {
        // Only the active network info is cleared; the validated capability from startServer
        // stays.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Lets the main looper and the background threads work until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Each round first moves the main looper clock 20 ms on, running what falls due, then
        // checks, then sleeps 10 ms of real time for background threads; 1500 rounds allow 30 s of
        // looper time.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }
}
