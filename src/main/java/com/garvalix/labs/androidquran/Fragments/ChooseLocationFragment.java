/*
 * Lets the user pick the location used for prayer times: detected from the device, chosen in the
 * Google Places autocomplete screen, or picked from a local country list when there is no network.
 * Every path ends in saveLocation, which stores the location as JSON in the athan manager. Then
 * either done finishes first-time setup, or the hosting activityLocation is told the location was
 * saved. setupMode comes from the "status" argument and decides which ending runs; it also hides
 * the skip button and indicator. Most entry points return early when the fragment is not attached,
 * because they need getActivity and resources.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.garvalix.labs.androidquran.Activites.activityLocation;
import com.fendalio.islam.lib.data.Mydatabase;
import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.garvalix.labs.androidquran.api.model.AddressComponent;
import com.garvalix.labs.androidquran.model.PrayerLocation;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.garvalix.labs.androidquran.util.Analytics;
import com.garvalix.labs.androidquran.util.NetworkUtils;
import com.garvalix.labs.androidquran.util.RemoteConfigFetcher;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The view fields are assigned by ChooseLocationFragment_ViewBinding when ButterKnife.bind runs in
 * onCreateView; they are null before that and after unbind.
 */
public class ChooseLocationFragment extends androidx.fragment.app.Fragment {


    TextView mTitle;
    TextView mDescription;
    TextView mActionA;
    TextView mActionB;
    TextView mSkip;
    LinearLayout mIndicator;

    ImageView imageIndicator;

    FrameLayout showLoading;



    /**
     * Set from the "return" boolean extra of the host activity's intent; stays false when the
     * intent or its extras are missing.
     */
    private boolean returnResult = false;
    String locationName = "";
    /**
     * NAME and LAT_LNG are the fields onActivityResult reads from the chosen place.
     */
    private List<Place.Field> placeFields = Arrays.asList(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG);
    private static final String TAG = activityLocation.class.getSimpleName();
    /**
     * Network state as of the last initializeLocationState call; refreshOrGetLocationAutomatically
     * branches on this stored value before it checks the live state.
     */
    private boolean offlineMode = false;
    /**
     * True during first-time setup; comes from the "status" argument written by newInstance.
     */
    boolean setupMode = false;


    /**
     * On API 23+ this may first ask for location permissions; request code 123 is matched in
     * onRequestPermissionsResult, which calls back here after a grant. Otherwise a
     * LocationDetector is created with this fragment and the "network" provider.
     */
    private void detectLocationAutomatically() {
        if(!isAdded()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Analytics.getInstance(getActivity()).logEvent("app_request_permission_to_detect_location_automatically");
            // The request is made only when neither fine nor coarse permission is granted.
            if ((androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                return;
            }
        }

        new LocationDetector(this, getActivity(), "network");
    }

    /**
     * The offline and online views overwrite the same five widgets, so whichever runs last decides
     * the texts of both action buttons.
     */
    private void showOfflineView() {
        mTitle.setText(getResources().getString(R.string.offline_title));
        mDescription.setText(getResources().getString(R.string.offline_description));
        mActionA.setText(getResources().getString(R.string.offline_action_a));
        mActionB.setText(getResources().getString(R.string.offline_action_b));
        imageIndicator.setImageDrawable(getResources().getDrawable(R.drawable.no_net_img));
    }

    private void showOnlineView() {
        mTitle.setText(getResources().getString(R.string.online_title));
        mDescription.setText(getResources().getString(R.string.online_description));
        mActionA.setText(getResources().getString(R.string.online_action_a));
        mActionB.setText(getResources().getString(R.string.online_action_b));
        imageIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_locations));
    }

    /**
     * Reads the return flag, initializes Places once per process, then switches the screen between
     * the online and offline texts by current connectivity. It runs on every onCreateView and on
     * each refresh, so offlineMode is recomputed each time.
     */
    private void initializeLocationState() {
        Intent intent = getActivity().getIntent();
        returnResult = intent != null && intent.getExtras() != null && intent.getExtras().containsKey("return") && intent.getExtras().getBoolean("return", false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), getString(R.string.google_places_key));
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showOnlineView();
            offlineMode = false;
        } else {
            showOfflineView();
            offlineMode = true;
        }

        // Nothing in this class makes these views visible again.
        if (setupMode) {
            mSkip.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen dialog listing countries from the bundled Countrie.db; the same cursor is shared
     * by the list adapter and the item click listener until the dialog is dismissed.
     */
    final void showOfflineSelectionDialog() {
        if(!isAdded()) return;
        dialog = new Dialog(getActivity(), R.style.MaterialDialogSheetAnimComment);
        dialog.setContentView(R.layout.dialog_offline_selection);
        dialog.findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        ListView countryList = (ListView) dialog.findViewById(R.id.fsetuplocationListView1);
        Mydatabase countriesDb = new Mydatabase(getActivity(), "Countrie.db");
        Cursor countries = countriesDb.getAll("Countries");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                countries,
                new String[]{countries.getColumnName(1), countries.getColumnName(0)},
                new int[]{android.R.id.text1},
                0);
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(new CountryItemClickListener(this, countries));
        // The list's cursor and database are closed when the dialog goes.
        dialog.setOnDismissListener(d -> {
            countries.close();
            countriesDb.close();
        });

        // A transparent window background plus MATCH_PARENT size lets the dialog layout itself
        // fill the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Status bar colouring needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // the colour to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        dialog.show();
    }

    /**
     * Same as initializeLocationState but guarded by isAdded; refreshOrGetLocationAutomatically
     * uses it when the network has dropped.
     */
    private void initializeIfAdded() {
        if(!isAdded()) return;
        initializeLocationState();
    }

    /**
     * The boolean is stored under "status" and becomes setupMode in onCreate.
     */
    public static ChooseLocationFragment newInstance(boolean status) {
        ChooseLocationFragment fragment = new ChooseLocationFragment();
        Bundle args = new Bundle();
        args.putBoolean("status", status);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Opens the full-screen Places autocomplete; request code 132 is checked in onActivityResult.
     */
    void launchPlaceAutocomplete() {
        if(!isAdded()) return;
        Analytics.getInstance(getActivity()).logEvent("get_location_by_using_google_places_api");
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, placeFields)
                .setTypeFilter(TypeFilter.CITIES)
                .setTypeFilter(TypeFilter.REGIONS)
                .build(getActivity());
        startActivityForResult(intent, 132);
    }

    /**
     * Shown when a manual location is wanted without a network; its confirm and cancel listeners
     * both receive this fragment.
     */
    void showAccuracyWarning() {
        if(!isAdded()) return;
        SweetAlertDialog warningDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        warningDialog.setTitleText(getString(R.string.app_name));
        warningDialog.setContentText(getString(R.string.not_accurate));
        warningDialog.setConfirmClickListener(new OfflineConfirmClickListener(this));
        warningDialog.setCancelClickListener(new OfflineCancelClickListener(this));
        warningDialog.show();
    }


    /**
     * Reads back the JSON that saveLocation stored and applies it through RemoteConfigFetcher.
     * Only in that callback are the loading overlay hidden, setup marked done and Activity_home
     * started.
     */
    public void done() {
        if(!isAdded()) return;
        try {
            showLoading.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            String json = MyApplication.getAthanManager().getLocationJson();
            PrayerLocation location = gson.fromJson(json, PrayerLocation.class);
            RemoteConfigFetcher.getInstance(getActivity()).applyLocation(location.getName(), location.getId(), location.getLatitude(), location.getLongitude(), location.getTimeZone(), location.isAutoDetected(), location.isFromPlacesApi(), success -> {
                 showLoading.setVisibility(View.GONE);
                MyApplication.getAthanManager().markSetupDone();
                Intent i = new Intent(getActivity(), Activity_home.class);
                // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK;
                // together they replace the whole task with Activity_home, so back cannot return to
                // setup.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            });

        } catch (Exception e) {

        }

    }

    /**
     * With a network, button B opens autocomplete; without one, it shows the accuracy warning
     * first.
     */
    public void locationManuallyOrOffline() {
        if(!isAdded()) return;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            launchPlaceAutocomplete();
        } else {
            showAccuracyWarning();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful result of the autocomplete request is handled; cancelled results and
        // other request codes stop after the super call.
        if (requestCode == 132 && resultCode == Activity.RESULT_OK) {
            Place latLngPlace = Autocomplete.getPlaceFromIntent(result);
            // The offset in hours of the chosen place (that of its nearest shipped city, as for a
            // detected position), keeping fractional zones such as +5:30.
            float time_zone = new Mydatabase(getActivity(), "Countrie.db").getTimeZone((float) latLngPlace.getLatLng().latitude, (float) latLngPlace.getLatLng().longitude);
            Analytics.getInstance(getActivity()).logEvent("prayer_settings_changed_from_remote_config_using_place_api");
            PrayerLocation pl = new PrayerLocation(0, latLngPlace.getName(), latLngPlace.getLatLng().latitude, latLngPlace.getLatLng().longitude, time_zone, false, true);
            saveLocation(pl);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, setupMode keeps its false default.
        if (getArguments() != null) {
            this.setupMode = getArguments().getBoolean("status");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_location, container, false);
        // Binding must happen before initializeLocationState, which writes into the bound views.
        ButterKnife.bind(this, view);
        initializeLocationState();
        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When detached, this returns before calling super.
        if(!isAdded()) return;
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // 123 is the code used in detectLocationAutomatically. When both permissions are granted,
        // detection runs again and now passes its check; otherwise the user falls back to Places
        // autocomplete.
        if (requestCode == 123) {
            if ((androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                Analytics.getInstance(getActivity()).logEvent("user_grant_permission_for_his_location");
                detectLocationAutomatically();
            } else {
                launchPlaceAutocomplete();
            }
        }
    }


    /**
     * If the screen was last shown offline, this only re-checks connectivity and redraws. If it
     * was online and still is, it redraws and starts detection. If the network has dropped since,
     * it only redraws, which switches to the offline view.
     */
    public void refreshOrGetLocationAutomatically() {
        if(!isAdded()) return;
        if (offlineMode) {
            initializeLocationState();
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            initializeLocationState();
            detectLocationAutomatically();
        } else {
            initializeIfAdded();
        }
    }

    /**
     * Saves the athan manager's current city, coordinates and time zone as a new location, so
     * skipping keeps the previous values.
     */
    public void skip() {
        if(!isAdded()) return;
        PrayerLocation prayerLocation = new PrayerLocation(0, MyApplication.getAthanManager().getCityName(), MyApplication.getAthanManager().getLatitude(), MyApplication.getAthanManager().getLongitude(), MyApplication.getAthanManager().getTimeZone(), false, false);
        saveLocation(prayerLocation);
    }


    /**
     * Returns the long name of the first component typed "locality", or an empty string when none
     * matches or the list is empty.
     */
    static String findLocalityName(List<AddressComponent> list) {
        for (AddressComponent addressComponent : list) {
            if (hasLocalityType(addressComponent.getTypes())) {
                return addressComponent.getLongName();
            }
        }
        return "";
    }

    /**
     * The JSON is written before done runs, because done reads the location back from the athan
     * manager.
     */
    final void saveLocation(PrayerLocation prayerLocation) {
        if(!isAdded()) return;
        Gson gson = new Gson();
        MyApplication.getAthanManager().setLocationJson(gson.toJson(prayerLocation));
        if (setupMode) {
            done();
        } else {
            // Outside setup, the host activity is cast to activityLocation to report the save.
            try {
                ((activityLocation) Objects.requireNonNull(getActivity())).onLocationSaved();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Exact, case-sensitive match against "locality".
     */
    private static boolean hasLocalityType(List<String> list) {
        for (String str : list) {
            if (str.equals("locality")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigned in initializeLocationState.
     */
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds the latest country selection dialog; each call to showOfflineSelectionDialog replaces
     * it.
     */
    Dialog dialog;
}
