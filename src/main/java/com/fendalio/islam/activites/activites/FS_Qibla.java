/*
 * Shows a compass pointing toward Mecca. onCreateView computes the bearing from the stored
 * latitude and longitude to Mecca's coordinates, hands it to CompassView1 and labels it with the
 * city and angle. While the fragment is resumed, SensorMy receives accelerometer and magnetic
 * field readings, keeps the latest of each, and on every event derives the device heading from the
 * rotation matrix and passes it to the compass view. onPause unregisters both sensors so readings
 * stop while the screen is hidden.
 */
package com.fendalio.islam.activites.activites;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.CompassView1;
import com.fendalio.islam.lib.SetApp;

import java.util.Locale;

public class FS_Qibla extends Fragment {
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    private CompassView1 compassview1;
    /**
     * Qibla bearing in whole degrees from north, 0 to 360, fixed for the stored position.
     */
    int qiblaAngle;
    SensorMy sensorMy;
    private View view;
    private Typeface mTypeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity_home.mHome = false;
        view = inflater.inflate(R.layout.fs_qibla, container, false);
        mTypeface = Attache.getTypeface(getActivity());
        compassview1 = view.findViewById(R.id.compass1);
        sensorMy = new SensorMy();
        SetApp setApp = new SetApp(getContext());
        qiblaAngle = determineQibla(setApp.getLatiude(), setApp.getLodgitude());
        compassview1.setQiblaAngle(qiblaAngle);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        ((TextView) view.findViewById(R.id.text1)).setText(String.format(Locale.US ,setApp.getCaty()+ " " + qiblaAngle + "°"));
        ((TextView) view.findViewById(R.id.text1)).setTypeface(mTypeface);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration errors are caught and shown as a toast instead of ending the fragment.
        try {
            if (this.mSensorManager != null) {


                mSensorManager.registerListener(sensorMy, sensorAccelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);

                mSensorManager.registerListener(sensorMy, sensorMagneticField,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Err " + e, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        try {
            if (this.mSensorManager != null) {

                mSensorManager.unregisterListener(sensorMy, sensorAccelerometer);
                mSensorManager.unregisterListener(sensorMy, sensorMagneticField);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Err " + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the qibla direction in degrees from north for the given position.
     *
     * @param lat latitude
     * @param lng longitude
     * @return direction in degrees, 0 to 360
     */
    public int determineQibla(double lat, double lng) {
        // Mecca Coordinates
        double latk = 21.42252;
        double lngk = 39.82621;

        double pi = 3.1415;

        // Bearing formula atan2(sin Δlng, cos lat·tan latk − sin lat·cos Δlng), with degrees
        // turned to radians by pi/180 and the result turned back to degrees; atan2 yields −180 to
        // 180.
        double qibladir = Math.atan2(
                Math.sin((lngk - lng) * pi / 180),
                Math.cos(lat * pi / 180) * Math.tan(
                        latk * pi / 180) - Math.sin(
                        lat * pi / 180) * Math.cos(
                        (lngk - lng) * pi / 180)) * 180 / pi;
        // Moves negative bearings into 0 to 360; e.g. −45 becomes 315.
        if (qibladir < 0) {
            qibladir = qibladir + 360;
        }
        return (int) Math.round(qibladir);
    }

    public class SensorMy implements SensorEventListener {
        /**
         * Latest reading of each sensor, copied per event because the event's values array is
         * owned by the system; both start as zeros until the first event of that type.
         */
        float[] valuesAccelerometer = new float[3];
        float[] valuesMagneticField = new float[3];
        float[] matrixR = new float[9];
        /**
         * Receives the inclination matrix that getRotationMatrix fills alongside matrixR.
         */
        float[] matrixI = new float[9];
        float[] matrixValues = new float[3];
        float factor = 1.0f;

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    for (int i = 0; i < 3; i++) {
                        valuesAccelerometer[i] = event.values[i];
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    for (int i = 0; i < 3; i++) {
                        valuesMagneticField[i] = event.values[i];
                    }
                    break;
            }

            // Runs on every event of either type, so each new reading is combined with the most
            // recent one of the other sensor; a false result skips the update.
            boolean success = SensorManager.getRotationMatrix(
                    matrixR,
                    matrixI,
                    valuesAccelerometer,
                    valuesMagneticField);

            if (success) {
                // Fills azimuth, pitch and roll in radians; index 0 is the azimuth around the
                // vertical axis, −π to π.
                SensorManager.getOrientation(matrixR, matrixValues);

                // Converted to degrees and truncated; e.g. −1.57 rad gives −89.95, stored as −89.
                int degree = (int) Math.toDegrees(matrixValues[0]);
				compassview1.setAngle(degree);

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

}
