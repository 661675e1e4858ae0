/*
 * The two setters store angles in degrees and invalidate; onDraw reads them. First it draws the
 * dial turned against the heading, with ticks and an N label. Then it draws the qibla marker
 * turned by the difference between the qibla bearing and the heading.
 */
package com.fendalio.islam.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A compass dial turned by the device heading, with a marker pointing to the qibla.
public class CompassView1 extends View {
    /**
     * Degrees clockwise from north; 0 until a setter is called.
     */
    private int mQiblaAngle = 0;
    private int mAngle = 0;
    private final Paint mDial = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNorth = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mQibla = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDial.setStyle(Paint.Style.STROKE);
        mDial.setStrokeWidth(4);
        mDial.setColor(Color.DKGRAY);
        mNorth.setColor(Color.RED);
        mNorth.setTextAlign(Paint.Align.CENTER);
        mNorth.setTextSize(40);
        mQibla.setColor(Color.rgb(0, 128, 0));
        mQibla.setStrokeWidth(10);
    }

    // Bearing of the qibla from north, 0..360.
    public void setQiblaAngle(int qiblaAngle) {
        mQiblaAngle = qiblaAngle;
        invalidate();
    }

    // Heading of the device from north, -180..180.
    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 90% of the smaller half-size keeps the dial inside a view that is not square.
        float r = Math.min(cx, cy) * 0.9f;

        // the dial: north turned against the heading
        canvas.save();
        // Turning by minus the heading keeps the N mark pointing north as the device turns.
        canvas.rotate(-mAngle, cx, cy);
        canvas.drawCircle(cx, cy, r, mDial);
        // Twelve ticks, 30 degrees apart. Each is drawn at the top and then the canvas turns; i at
        // 0, 90, 180 and 270 gives 30 px ticks, the rest 15 px.
        for (int i = 0; i < 360; i += 30) {
            canvas.drawLine(cx, cy - r, cx, cy - r + (i % 90 == 0 ? 30 : 15), mDial);
            canvas.rotate(30, cx, cy);
        }
        // The loop has turned a full 360 degrees by this point, so the label lands at the top of
        // the dial.
        canvas.drawText("N", cx, cy - r + 70, mNorth);
        canvas.restore();

        // the qibla marker
        canvas.save();
        // Example: heading 90 and qibla 120 turn the marker 30 degrees clockwise from the top of
        // the screen.
        canvas.rotate(mQiblaAngle - mAngle, cx, cy);
        canvas.drawLine(cx, cy, cx, cy - r * 0.8f, mQibla);
        canvas.drawCircle(cx, cy - r * 0.8f, 16, mQibla);
        canvas.restore();
    }
}
