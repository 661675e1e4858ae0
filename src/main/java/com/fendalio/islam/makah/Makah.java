/*
 * Shows a compass screen that turns a dial and a qibla pointer from the device's orientation
 * sensor. onCreate reads the saved latitude and longitude, computes the qibla bearing once with
 * determineQibla and shows it as text. onResume and onPause register and unregister the activity
 * as the sensor listener, so headings arrive only while the screen is in front. Each sensor event
 * rounds the heading, rotates image1 by the negated heading and image2 by the negated difference
 * from qibla, and keeps the end angles in currentDegree and currentDegree2 so the next animation
 * starts where the last one stopped.
 */
package com.fendalio.islam.makah;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;

import unnamed.LogCatBroadcaster;

public class Makah extends Activity implements SensorEventListener {

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private SensorManager mSensorManager;

    private Vibrator vibrator;


    /**
     * End angle of the last dial animation; it becomes the start angle of the next one so the dial
     * does not spring back to zero between events.
     */
    private float currentDegree = 0f;


    /**
     * End angle of the last qibla-pointer animation, kept for the same reason as currentDegree.
     */
    private float currentDegree2 = 0f;


    /**
     * Qibla bearing in whole degrees clockwise from north, set once in onCreate and compared with
     * each rounded heading.
     */
    int qibla = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogCatBroadcaster.start(Makah.this);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Full screen, and the screen kept on while the compass is in use; only bits set in both
        // the flags and the mask are applied.
        window.
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.makah);

        image1 = (ImageView) findViewById(R.id.makahImagecom);
        image2 = (ImageView) findViewById(R.id.makahImagemakahoff);

        image3 = (ImageView) findViewById(R.id.makah_on_off);


        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // When no location is saved both values are 0, so the bearing is taken from latitude 0,
        // longitude 0.
        double x = Save.get(this, PrayTime.LATIUDE, 0f);
        double y = Save.get(this, PrayTime.LODGITUDE, 0f);

        qibla = determineQibla(x, y);


        TextView tv = (TextView) findViewById(R.id.makahTextView2);
        tv.setText(qibla + "" + "°");

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // For this sensor type, values[0] is the azimuth in degrees from north, which
        // onSensorChanged reads as the heading.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onSensorChanged(SensorEvent event) {


        // Rounding to whole degrees lets the equality test against qibla match; an unrounded
        // heading would almost never equal it exactly.
        float degree = Math.round(event.values[0]);

        TextView tv = (TextView) findViewById(R.id.makahTextView1);
        tv.setText((int) degree + "" + "°");


        // Switches the indicator back off whenever the heading leaves the qibla bearing; it is
        // switched on again further down only on an exact match.
        if (degree != qibla) {
            image3.setImageResource(R.drawable.qiblh_off);
        }

        setTitle(degree + "");


        // Rotating by the negated heading keeps the dial's north facing real north; the pivot is
        // the centre of the image (0.5 of its own width and height).
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(210);

        // Keeps the image at the end angle after the 210 ms animation; without this it would snap
        // back to its unrotated position.
        ra.setFillAfter(true);

        image1.startAnimation(ra);
        currentDegree = -degree;


        // Example: heading 100 and qibla 59 give dx 41, so the pointer turns to -41, that is 41
        // degrees left of the top of the screen, toward the qibla.
        float dx = degree - qibla;  // set qiblh

        RotateAnimation ra2 = new RotateAnimation(
                currentDegree2,
                -dx,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra2.setDuration(210);

        ra2.setFillAfter(true);

        image2.startAnimation(ra2);
        currentDegree2 = -dx;

        // Matches only when the rounded heading equals the bearing exactly, and then vibrates for
        // 10 ms on every event received at that heading.
        if (degree == qibla) {
            image3.setImageResource(R.drawable.qiblh_on);
            vibrator.vibrate(10);
        }

    }

    /**
     * Uses the great-circle initial-bearing formula atan2(sin Δλ, cos φ·tan φk − sin φ·cos Δλ),
     * with inputs in degrees. Example: at 0,0 this gives atan2(0.6405, 0.3923), about 58.5
     * degrees, which is returned as 59.
     */
    public static int determineQibla(double latitude, double longitude) {
        final double DESTINATION_LATITUDE = 21.42252;    //Makkah's latitude
        final double DESTINATION_LONGITUDE = 39.82621;   //Makkah's longitude
        // This approximation of π is used both to turn degrees into radians and to turn the result
        // back into degrees.
        final double MATH_PI = 3.1415;

        double qiblaDirectionInRadians = Math.atan2(Math.sin((DESTINATION_LONGITUDE - longitude) * MATH_PI / 180.0), Math.cos(latitude * MATH_PI / 180) * Math.tan(DESTINATION_LATITUDE * MATH_PI / 180.0) - Math.sin(latitude * MATH_PI / 180) * Math.cos((DESTINATION_LONGITUDE - longitude) * MATH_PI / 180));
        double finalResult = qiblaDirectionInRadians * 180 / MATH_PI;
        // atan2 gives -180 to 180 degrees; adding 360 moves negative bearings into the 0 to 360
        // range.
        if (finalResult < 0) finalResult = finalResult + 360;
        finalResult = Math.round(finalResult);
        return (int) finalResult;
    }
}
