/*
 * Drives the location setup screens under Robolectric and checks what each way of choosing a place
 * saves. Each test builds a screen, clicks its views, then lets waitFor turn the main looper until
 * the screen finishes or a list fills. It then reads the outcome from the athan manager's location
 * JSON, from SetApp or from the result intent. setUp stores the address from
 * WebLocationServer.start as the "WebLocationUrl" setting before any screen is built. The last
 * search test checks that an earlier, larger reply is not shown once more text has been typed.
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.activites.setup.location.WebLocationServer;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.data.Shared;
import com.garvalix.labs.androidquran.Activites.activityLocation;
import com.garvalix.labs.androidquran.Activites.activityOnboarding;
import com.garvalix.labs.androidquran.getlocation.GetLocationByNameActivity;
import com.garvalix.labs.androidquran.model.PrayerLocation;
import com.garvalix.labs.androidquran.network.LocationClient;
import com.garvalix.labs.androidquran.network.ServiceApi;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The location screen's four ways to a place, the onboarding pager and the search by name. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the setting holds the address returned by
        // WebLocationServer.start before any activity is built.
        Shared.setSharedPref(app, "WebLocationUrl", WebLocationServer.start(app));
    }

    /** Runs the main looper until the condition holds (network and worker threads answer). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once;
        // otherwise up to 500 rounds run the main looper's queued work and sleep 10 ms, giving
        // background threads real time to post answers.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop; on failure the message carries the latest toast text,
        // so it shows what the screen last reported.
        assertTrue("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private activityLocation startLocation() {
        return Robolectric.buildActivity(activityLocation.class).setup().get();
    }

    private PrayerLocation saved() {
        // Parses afresh on each call, so every assertion reads the location the athan manager
        // holds at that moment.
        return new Gson().fromJson(MyApplication.getAthanManager().getLocationJson(), PrayerLocation.class);
    }

    @Test
    public void autoDetectNamesThePositionAndCloses() throws Exception {
        // Both location permissions are granted and the "network" provider enabled, so reading a
        // position is allowed; the last known position at 34.50, 69.20 is the only one the test
        // supplies.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled("network", true);
        Location here = new Location("network");
        here.setLatitude(34.50);
        here.setLongitude(69.20);
        shadowOf(manager).setLastKnownLocation("network", here);
        activityLocation activity = startLocation();
        activity.findViewById(R.id.btn_action_a).performClick();
        // Finishing marks the place as saved; the asserts then expect Kabul, the auto-detected
        // flag, a 4.5-hour offset within 0.01 and the same city in SetApp.
        waitFor(activity::isFinishing);
        assertEquals("Kabul", saved().getName());
        assertTrue(saved().isAutoDetected());
        assertEquals(4.5f, saved().getTimeZone(), 0.01);
        assertEquals("Kabul", new SetApp(app).getCaty());
    }

    @Test
    public void placesSearchPicksACity() throws Exception {
        activityLocation activity = startLocation();
        activity.findViewById(R.id.btn_action_b).performClick();
        // The click is expected to start an activity for result; its intent both builds the
        // autocomplete screen and matches the result handed back at the end.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        // Relies on the autocomplete layout: the content view's first child holds the query
        // EditText at index 0 and the suggestion list at index 1.
        android.view.ViewGroup screen = (android.view.ViewGroup) ((android.view.ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText("cai");
        ListView list = (ListView) screen.getChildAt(1);
        list.performItemClick(null, 0, 0);
        // Hands the autocomplete screen's own result intent back to the location screen as the
        // answer to the original request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        waitFor(activity::isFinishing);
        assertEquals("Cairo", saved().getName());
        assertTrue(saved().isFromPlacesApi());
        assertEquals(30.0626f, new SetApp(app).getLatiude(), 0.001);
        // Cairo's own zone, whatever the device's
        assertEquals(2f, saved().getTimeZone(), 0.01);
    }

    @Test
    public void offlineListAfterTheWarningSavesACountry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen offers the offline choice, seen in the label of
        // btn_action_b before any click.
        shadowOf(cm).setActiveNetworkInfo(null);
        activityLocation activity = startLocation();
        assertEquals(app.getString(R.string.offline_action_b), ((android.widget.TextView) activity.findViewById(R.id.btn_action_b)).getText().toString());
        activity.findViewById(R.id.btn_action_b).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The first dialog is a warning; confirming opens a second dialog, read afresh, whose
        // country list must save Algeria at position 1.
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.fsetuplocationListView1);
        countries.performItemClick(null, 1, 0);
        waitFor(activity::isFinishing);
        assertEquals("Algeria", saved().getName());
        assertEquals("Algeria", new SetApp(app).getCaty());
    }

    @Test
    public void skipKeepsTheCurrentPlaceAndReturns() throws Exception {
        // The city is set before the screen starts and "return" is true; skipping must save that
        // city and end with RESULT_OK.
        new SetApp(app).setCaty("Mecca");
        activityLocation activity = Robolectric.buildActivity(activityLocation.class,
                new Intent(app, activityLocation.class).putExtra("return", true)).setup().get();
        activity.findViewById(R.id.skip).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Mecca", saved().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void onboardingGoesFromLocationToAthanSwitchesToHome() throws Exception {
        activityOnboarding activity = Robolectric.buildActivity(activityOnboarding.class).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.onboarding_pager);
        activity.findViewById(R.id.skip).performClick();
        // Skip must move the pager to page 1; 20 more ms of looper time let that page's views
        // settle before its switches are read.
        waitFor(() -> pager.getCurrentItem() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        androidx.appcompat.widget.SwitchCompat fajr = activity.findViewById(R.id.fajar_ctrl);
        androidx.appcompat.widget.SwitchCompat isha = activity.findViewById(R.id.isha_ctrl);
        // Each switch is clicked only when not already as wanted, so fajr ends on and isha off
        // whatever the defaults; settings 0 and 5 must then be TUNE and SILENT.
        if (!fajr.isChecked()) fajr.performClick();
        if (isha.isChecked()) isha.performClick();
        activity.findViewById(R.id.done).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Activity_home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PrayerAlarmSettings.ReminderMode.TUNE.ordinal(), new PrayerAlarmSettings(app, 0).getMode());
        assertEquals(PrayerAlarmSettings.ReminderMode.SILENT.ordinal(), new PrayerAlarmSettings(app, 5).getMode());
        assertTrue(new SetApp(app).getComplete_settings24());
    }

    @Test
    public void searchByNameListsPlacesAndReturnsTheChosenOne() throws Exception {
        GetLocationByNameActivity activity = Robolectric.buildActivity(GetLocationByNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.keyword)).setText("Ka");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Measuring and laying out at 1000 by 2000 makes the list bind rows; without it
        // findViewHolderForAdapterPosition finds no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Kabul", result.getStringExtra("name"));
        assertEquals(34.5281, result.getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(69.1723, result.getDoubleExtra("longitude", 0), 1e-4);
    }

    @Test
    public void searchByNameShowsNoRepliesOfEarlierText() throws Exception {
        GetLocationByNameActivity activity = Robolectric.buildActivity(GetLocationByNameActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.keyword);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        keyword.setText("K");
        // the reply for "K" (ten places) comes while the user goes on typing
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        keyword.append("a");
        // Runs only the task at the head of the queue, the reply queued before "a"; at most five
        // rows means those ten places were not shown.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(list.getAdapter().getItemCount() <= 5);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void cityNameRequestCanBeMade() {
        // Only checks that the service from LocationClient returns a non-null value for
        // getCityName; nothing further is done with it.
        assertNotNull(LocationClient.get(app).create(ServiceApi.class).getCityName("geocode/json", "key", "30.06,31.25"));
    }
}
