/*
 * Checks the three home-screen widgets in Robolectric. Each test places a widget through the
 * shadow AppWidgetManager and reads the inflated view. It compares the widget's texts with values
 * computed independently through DateHigri and PrayTimeMy, and tapOpensHome then checks that
 * tapping the root layout starts Activity_home. The countdown test also drives WidgetService from
 * the intent the provider queued, then checks that disabling the provider stops it.
 */
package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.DateHigri;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.widget.WidgetDate;
import com.fendalio.islam.widget.WidgetSalat;
import com.fendalio.islam.widget.WidgetService;
import com.fendalio.islam.widget.WidgetTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** The three home-screen widgets: what each shows once placed, and the tap that opens home. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Robolectric builds a fresh application for each test, so each test's widgets and queues
     * start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Fails with ClassCastException if the id is not a TextView.
     */
    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void tapOpensHome(View widget) {
        widget.findViewById(R.id.linearLayout1).performClick();
        // The looper is idled so that work the click posted runs before the started-activity queue
        // is read. If nothing was started, the null result makes the test fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity_home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateWidgetShowsBothDates() {
        // createWidget runs the provider's update and returns the new widget id.
        View widget = widgets.getViewFor(widgets.createWidget(WidgetDate.class, R.layout.widget_date));
        Calendar today = Calendar.getInstance();
        assertTrue(text(widget, R.id.text1).endsWith(" / " + today.get(Calendar.YEAR)));
        DateHigri hijri = new DateHigri().setTime(today, 0);
        // monthH is zero-based, which is why it indexes the month array directly and is shown with
        // 1 added.
        String month = app.getResources().getStringArray(R.array.month_h)[hijri.monthH];
        assertEquals(hijri.dayH + " (" + (hijri.monthH + 1) + ") " + month + " " + hijri.yearH, text(widget, R.id.text2));
        tapOpensHome(widget);
    }

    @Test
    public void timeWidgetShowsTodaysPrayers() {
        View widget = widgets.getViewFor(widgets.createWidget(WidgetTime.class, R.layout.widget_time));
        // The list's entries 0, 3 and 6 are compared with the views fajer, aser and isha.
        ArrayList<String> times = new PrayTimeMy(app).getPrayTime(Calendar.getInstance());
        assertEquals(times.get(0), text(widget, R.id.fajer));
        assertEquals(times.get(3), text(widget, R.id.aser));
        assertEquals(times.get(6), text(widget, R.id.isha));
        assertTrue(text(widget, R.id.text1).endsWith(" / " + Calendar.getInstance().get(Calendar.YEAR)));
        tapOpensHome(widget);
    }

    @Test
    public void salatWidgetCountsDownToTheNextPrayer() {
        int id = widgets.createWidget(WidgetSalat.class, R.layout.widget_salat);
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);

        View widget = widgets.getViewFor(id);
        PrayTimeMy pray = new PrayTimeMy(app);
        Calendar now = Calendar.getInstance();
        // These are minutes until the next prayer. Past midnight the difference turns negative: at
        // 23:50 (1430) with the next prayer at 05:10 (310), -1120 plus 1440 gives 320.
        int left = pray.getPrayTimeMinutes(now).get(pray.salatNaxt) - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        if (left < 0) {
            left += 24 * 60;
        }
        String[] parts = text(widget, R.id.text1).split(":");
        int shown = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        // The one-minute tolerance covers a minute boundary passing between the service's update
        // and this computation.
        assertTrue(Math.abs(shown - left) <= 1);
        assertEquals(app.getResources().getStringArray(R.array.salah_p)[pray.salatNaxt], text(widget, R.id.text2));
        tapOpensHome(widget);

        // removing the last one stops the service, and its countdown updates nothing after that
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Writing "--" and then idling two simulated minutes shows that no leftover timer from the
        // destroyed service overwrites the widget.
        RemoteViews removed = new RemoteViews(app.getPackageName(), R.layout.widget_salat);
        removed.setTextViewText(R.id.text1, "--");
        AppWidgetManager.getInstance(app).updateAppWidget(id, removed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("--", text(widgets.getViewFor(id), R.id.text1));
    }
}
