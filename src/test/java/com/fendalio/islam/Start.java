/*
 * Runs the app inside Robolectric and reports what its screen ends up showing, for use from the
 * command line. The start method prepares device-like services, then hands an intent to one of
 * open, startService or broadcast. After that, settle and run move the app forward: settle
 * repeatedly drains what the app queued, meaning activity and service starts, due alarms and
 * finishing activities, while run advances simulated time in steps and calls settle after each.
 * Those methods share the activity stack, the service map and the set of fired alarms. Calls must
 * go in order: setup, the first component, waiting and clicks, and lastly show.
 */
package com.fendalio.islam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendalio.islam.activites.setup.location.IpLocationServer;
import com.fendalio.islam.activites.setup.location.WebLocationServer;
import com.fendalio.islam.lib.data.Shared;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.server.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Starts the app under Robolectric, its host here (no device): the launcher activity, or the
 * component that a property names, lets simulated time run, clicks views, then prints what the
 * screen shows and saves a PNG of it. Not a test: run it through Maven (README.md), e.g.
 *   mvn -B -q test -Dtest=Start -Dstart.time=5s
 * Properties: start.activity | start.service | start.receiver | start.widget (a class name, ".x" =
 * com.fendalio.islam.x), start.action, start.extras (name=value,name:int=1; types int, long,
 * boolean, double), start.time (how long the main looper runs first: 500, 500ms, 3s, 2m, 1h),
 * start.click (view id names clicked in order; a duration among them waits), start.png.
 */
@RunWith(Start.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Robolectric with native graphics (for the PNG) where its native runtime exists. */
    public static class Host extends RobolectricTestRunner {
        /**
         * The graphics mode is chosen inside the super(...) argument because that is the only way
         * to set the system property before the superclass constructor runs.
         */
        public Host(Class<?> testClass) throws InitializationError {
            super(graphics(testClass));
        }

        private static Class<?> graphics(Class<?> testClass) {
            String arch = System.getProperty("os.arch");
            // Native graphics are set only on amd64 or x86_64 or on macOS. A
            // robolectric.graphicsMode that is already given is never overwritten.
            boolean supported = arch.equals("amd64") || arch.equals("x86_64")
                    || System.getProperty("os.name").startsWith("Mac");
            if (supported && System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }
    }

    /**
     * The application of this run, reused by every helper to reach services, resources and its
     * shadow.
     */
    private Application app;
    private PackageManager pm;
    /**
     * Activity controllers in the order they were opened; the last one is the top, resumed
     * activity. open pushes onto it and settle removes finished entries.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds one Service per class, created on its first start and reused by later starts and
     * bindings.
     */
    private final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Stays 0 unless start.widget was given; show prints a widget only when this is nonzero.
     */
    private int widgetId;
    /**
     * Elapsed time when the run began; now() adds everything simulated since then to the machine
     * clock.
     */
    private long elapsed0;
    /**
     * Keys of the form "wallTime intent" for alarms already fired, so that settle fires each pair
     * at most once.
     */
    private final Set<String> fired = new HashSet<>();

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        elapsed0 = SystemClock.elapsedRealtime();
        // what a device has: sounds that play, and the web services the app asks (their stand-ins)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Each start call's return value goes into the app's shared preferences under the key
        // given here.
        Shared.setSharedPref(app, "IpLocationUrl", IpLocationServer.start(app));
        Shared.setSharedPref(app, "WebLocationUrl", WebLocationServer.start(app));
        // Serves the files under src/main/assets/sounds/def. Its URL is stored with commit(),
        // which writes synchronously, so the value is in place before any component starts.
        MediaServer media = new MediaServer(0, new File("src/main/assets/sounds/def"));
        media.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AudioLinks.HOST_KEY, media.getUrl()).commit();
        pm = app.getPackageManager();
        // what Android does at start: the providers of the manifest are created
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // getPackageInfo leaves providers null when the manifest has none, which is why the code
        // falls back to an empty array. A provider whose class is not built throws
        // ClassNotFoundException and ends the run.
        for (ProviderInfo provider : info.providers != null ? info.providers : new ProviderInfo[0]) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // When start.action is unset the action is null, and the intent then has no action.
        Intent intent = new Intent(System.getProperty("start.action"));
        putExtras(intent, System.getProperty("start.extras", ""));
        // Only the first property set, in the order activity, service, receiver, widget, is used;
        // with none set, the launcher activity is opened.
        if (name("start.activity") != null) {
            open(intent.setComponent(new ComponentName(app, name("start.activity"))));
        } else if (name("start.service") != null) {
            startService(intent.setComponent(new ComponentName(app, name("start.service"))));
        } else if (name("start.receiver") != null) {
            broadcast(intent.setComponent(new ComponentName(app, name("start.receiver"))));
        } else if (name("start.widget") != null) {
            // Widget id 1 is bound to the provider. It then gets an explicit update broadcast
            // carrying that id, so broadcast() calls its onReceive directly.
            widgetId = 1;
            intent.setComponent(new ComponentName(app, name("start.widget")));
            shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, intent.getComponent());
            broadcast(intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        } else {
            Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
            if (launcher == null) {
                throw new AssertionError("No launcher: the manifest declares no activity with MAIN/LAUNCHER");
            }
            open(launcher);
        }
        // Whatever the first component queued, such as services, further activities or finishing,
        // is handled before any time passes.
        settle();
        // The default "0" waits for nothing. A value that is no duration yields -1, so run neither
        // sleeps nor loops.
        run(millis(System.getProperty("start.time", "0")));
        // For example "5s,save,1000,row:2": wait 5 s, click save, wait 1 s, then click list row 2.
        // "row:2" does not match a duration, so it is treated as a click.
        for (String step : System.getProperty("start.click", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            if (millis(step) >= 0) {
                run(millis(step));
            } else {
                click(step);
            }
        }
        show();
    }

    private static String name(String property) {
        String name = System.getProperty(property);
        // For example ".widget.WidgetDate" becomes "com.fendalio.islam.widget.WidgetDate". Full
        // names and null pass through unchanged.
        return name != null && name.startsWith(".") ? "com.fendalio.islam" + name : name;
    }

    private static void putExtras(Intent intent, String extras) {
        // For example "id:int=3,title=Hi" puts the int 3 and the string "Hi". Values cannot
        // contain commas, but they may contain '=' because the split stops at the first one.
        for (String pair : extras.split(",")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] nameValue = pair.split("=", 2);
            String[] nameType = nameValue[0].split(":");
            String name = nameType[0];
            String value = nameValue[1];
            // A missing or unknown type, such as "x:float=1", stores the value as a string.
            switch (nameType.length > 1 ? nameType[1] : "string") {
                case "int": intent.putExtra(name, Integer.parseInt(value)); break;
                case "long": intent.putExtra(name, Long.parseLong(value)); break;
                case "boolean": intent.putExtra(name, Boolean.parseBoolean(value)); break;
                case "double": intent.putExtra(name, Double.parseDouble(value)); break;
                default: intent.putExtra(name, value);
            }
        }
    }

    /** Milliseconds of "500", "500ms", "3s", "2m", "1h"; -1 when it is no duration. */
    private static long millis(String text) {
        // "3s" gives 3000, "2m" gives 120000 and "500" gives 500 ms. "row:2" and "1.5s" do not
        // match, so they give -1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(ms|s|m|h)?").matcher(text);
        if (!m.matches()) {
            return -1;
        }
        String unit = m.group(2) == null ? "ms" : m.group(2);
        long n = Long.parseLong(m.group(1));
        return unit.equals("h") ? n * 3600000 : unit.equals("m") ? n * 60000 : unit.equals("s") ? n * 1000 : n;
    }

    /** The app's class that Android hands the intent to; null (with a note) when it leaves the app. */
    private Class<?> target(Intent intent, List<ResolveInfo> declared) {
        ComponentName component = intent.getComponent();
        // With nothing in the manifest, an explicit component is still loaded after a note, while
        // an implicit intent returns null and the caller does nothing.
        if (declared.isEmpty()) {
            if (component == null) {
                System.out.println("-- leaves the app: " + intent);
                return null;
            }
            System.out.println("-- not declared in the manifest (Android would not start it): "
                    + component.getClassName());
            return load(component.getClassName());
        }
        // When several components match, the first one that the package manager lists is taken,
        // even if the intent named another.
        return load(declared.get(0).getComponentInfo().name);
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not built (still on the pom's exclude list?)");
        }
    }

    /**
     * Follows Android's order for a new activity: the one below is paused, the new one is created,
     * started, resumed and made visible, and only then is the one below stopped.
     */
    private void open(Intent intent) {
        Class<?> activity = target(intent, pm.queryIntentActivities(intent, 0));
        if (activity == null) {
            return;
        }
        System.out.println("-- start activity " + activity.getName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> created = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).create();
        // services that it starts in onCreate are up before it binds to them in onStart
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            startService(i);
        }
        stack.add(created.start().postCreate(null).resume().visible());
        if (below != null) {
            below.stop();
        }
    }

    /**
     * Each start calls onStartCommand with flags 0 and start id 1 on the single instance. The
     * binder from onBind is registered again, so a later bindService with this intent connects to
     * that instance.
     */
    private void startService(Intent intent) {
        Class<?> service = target(intent, pm.queryIntentServices(intent, 0));
        if (service != null) {
            System.out.println("-- start service " + service.getName());
            // one instance of each service, as on Android; binding to it gets its binder
            Service running = services.computeIfAbsent(service, s -> Robolectric.buildService(s.asSubclass(Service.class), intent).create().get());
            running.onStartCommand(intent, 0, 1);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), running.onBind(intent));
        }
    }

    private void broadcast(Intent intent) throws Exception {
        System.out.println("-- broadcast " + intent);
        List<ResolveInfo> declared = pm.queryBroadcastReceivers(intent, 0);
        // Explicit or undeclared broadcasts create a new receiver through its no-argument
        // constructor and call onReceive synchronously. All other broadcasts go through the
        // application's sendBroadcast.
        if (intent.getComponent() != null || declared.isEmpty()) {
            // an explicit broadcast reaches that receiver alone
            Class<?> receiver = target(intent, declared);
            ((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } else {
            app.sendBroadcast(intent);
        }
    }

    /** Runs what is due on the main looper, fires due alarms, starts and finishes what the app asked for. */
    private void settle() throws Exception {
        // Each round fires due alarms, opens and starts what was queued, destroys finishing
        // activities and idles the looper. It stops after a round that did nothing, or after 20
        // rounds if work keeps arriving.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        looper.idle();
        for (int round = 0; round < 20; round++) {
            boolean more = false;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // once per time and intent: the app's clock is the machine's and stays behind
                if (wallTime(a) <= now() && alarms.getScheduledAlarms().contains(a)
                        && fired.add(wallTime(a) + " " + alarmIntent(a))) {
                    System.out.println("-- alarm: " + alarmIntent(a));
                    alarms.fireAlarm(a);
                    more = true;
                }
            }
            // The update clause sets more only after a body has run, so an empty queue leaves more
            // unchanged.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; more = true) {
                open(i);
            }
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; more = true) {
                startService(i);
            }
            // Walking from the top down keeps removals from shifting entries not yet visited. Only
            // the top is paused and stopped first; the others are already stopped by open. For
            // example, with [A, B] and B finishing, B is destroyed and A is restarted and resumed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    (top ? c.pause().stop() : c).destroy();
                    stack.remove(i);
                    if (top && i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                    more = true;
                }
            }
            // A second idle runs whatever these lifecycle calls posted before the loop decides
            // whether another round is needed.
            looper.idle();
            if (!more) {
                return;
            }
        }
    }

    /** Lets simulated time pass (timers and alarms fire), a second at a time, and worker threads answer. */
    private void run(long millis) throws Exception {
        // For example, 2500 ms advances 1000, 1000 and then 500 ms, with a settle after each step.
        // The 300 ms and 20 ms real sleeps give worker threads and the local servers time to
        // answer.
        long end = SystemClock.uptimeMillis() + millis;
        Thread.sleep(millis > 0 ? 300 : 0);
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, end - SystemClock.uptimeMillis())));
            settle();
        }
    }

    /** Clicks the view with that id in the top window (an open dialog, else the activity). */
    private void click(String name) throws Exception {
        // getIdentifier returns 0 when a name is unknown. The app's ids come first, then Android's
        // own, such as button1 in an alert dialog.
        int[] ids = {app.getResources().getIdentifier(name, "id", app.getPackageName()),
                app.getResources().getIdentifier(name, "id", "android")};
        Dialog dialog = ShadowDialog.getLatestDialog();
        Activity top = top();
        // A showing dialog takes precedence over the activity, matching which window would receive
        // the touch.
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : top != null ? top.getWindow() : null;
        View view = null;
        for (int id : ids) {
            if (view == null && id != 0 && window != null) {
                view = window.findViewById(id);
            }
        }
        System.out.println("-- click " + name);
        AdapterView<?> list = window != null && name.startsWith("row:") ? firstList(window.getDecorView()) : null;
        if (list != null) {
            // The number after "row:" is the adapter position. It is converted to a child index by
            // subtracting the first visible position, so only rows on screen have a view.
            int row = Integer.parseInt(name.substring(4));
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        } else if (view != null && view.isShown()) {
            view.performClick();
        } else if (view == null && ids[0] != 0 && top != null && window == top.getWindow()) {
            System.out.println("   (no view: an options-menu item)");
            shadowOf(top).clickMenuItem(ids[0]);
        } else {
            throw new AssertionError("No view on the screen with id " + name);
        }
        // A settle after each click handles the activities, services and finishing that the click
        // caused.
        settle();
    }

    /** The first shown list (a ListView, GridView or Spinner) under that view. */
    private static AdapterView<?> firstList(View view) {
        // The search is depth-first in child order. A hidden AdapterView is not returned, but its
        // children are still searched.
        if (view instanceof AdapterView && view.isShown()) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void show() {
        Activity top = top();
        // Sections are printed in this order: top activity, dialog, widget, notifications, toast,
        // alarms, and finally the PNG.
        System.out.println("== " + new Date(now()) + ", on top: "
                + (top == null ? "no activity" : top.getClass().getName()));
        if (top != null) {
            print(top.getWindow().getDecorView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (widgetId != 0) {
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            System.out.println("== Widget " + widgetId + (widget == null ? ": no RemoteViews were set" : ""));
            if (widget != null) {
                print(widget);
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("== Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (n.contentView != null) {
                // Applying the notification's RemoteViews with no parent inflates them into a view
                // that print can walk.
                print(n.contentView.apply(app, null));
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast()
                    + (ShadowToast.shownToastCount() > 1 ? " (last of " + ShadowToast.shownToastCount() + ")" : ""));
        }
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(am).getScheduledAlarms();
        // Alarms are sorted by the wall time computed here, so RTC and elapsed alarms interleave
        // correctly.
        set.sort(Comparator.comparingLong(this::wallTime));
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            System.out.println("== Alarm at " + new Date(wallTime(a))
                    + (a.interval > 0 ? " every " + a.interval + " ms" : "") + ": " + alarmIntent(a));
        }
        if (top != null) {
            savePng(top.getWindow().getDecorView(), dialog != null && dialog.isShowing() ? dialog : null);
        }
    }

    /** The clock that the app reads (the machine's), moved on by the simulated time run so far. */
    private long now() {
        // For example, with the machine at 12:00:00, elapsed0 at 100000 and elapsed time now at
        // 400000, the result is 12:05:00.
        return System.currentTimeMillis() + SystemClock.elapsedRealtime() - elapsed0;
    }

    private long wallTime(ShadowAlarmManager.ScheduledAlarm a) {
        // RTC alarms are already wall times. Elapsed alarms are offset from the current elapsed
        // time: an alarm due at elapsed 160000 when elapsed is 100000 maps to now() plus 60000.
        return a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP ? a.triggerAtTime
                : a.triggerAtTime - SystemClock.elapsedRealtime() + now();
    }

    private static Object alarmIntent(ShadowAlarmManager.ScheduledAlarm a) {
        // Alarms set with an OnAlarmListener have no PendingIntent, so the listener itself is
        // shown.
        return a.operation == null ? a.onAlarmListener : shadowOf(a.operation).getSavedIntent();
    }

    /** The texts of the visible views, top to bottom, with their ids (for start.click). */
    private void print(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // Sorting by screen y and then x reads the views line by line, whatever their order in the
        // hierarchy.
        views.sort(Comparator.comparingInt((View v) -> place(v)[1]).thenComparingInt(v -> place(v)[0]));
        for (View v : views) {
            StringBuilder line = new StringBuilder("  ").append(v.getClass().getSimpleName());
            // An id of -1 means no id. Positive ids created at run time have no entry name, and
            // the catch below handles them.
            if (v.getId() > 0) {
                try {
                    line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    // an id made at run time
                }
            }
            if (v instanceof CompoundButton) {
                // Checkboxes and switches show their state, so a toggle click can be confirmed in
                // the output.
                line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                line.append(" \"").append(t.getText()).append('"');
                if (t.getText().length() == 0 && t.getHint() != null) {
                    line.append(" (hint \"").append(t.getHint()).append("\")");
                }
            }
            System.out.println(line);
        }
    }

    private static void collect(View v, List<View> views) {
        // A view that is invisible or gone drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are kept because they extend TextView; other views are kept only if they are
        // clickable and have an id that start.click can name.
        if (v instanceof TextView || (v.isClickable() && v.getId() > 0)) {
            views.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), views);
            }
        }
    }

    private static int[] place(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    private void savePng(View screen, Dialog dialog) {
        // This reads the mode that Robolectric actually applied, not the property set in Host.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("(no PNG: Robolectric's native graphics do not run on " + System.getProperty("os.arch") + ")");
            return;
        }
        String file = System.getProperty("start.png", "target/start.png");
        new File(file).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // With the w360dp xhdpi qualifiers the screen is 720 px wide. A view that has not been
            // laid out has a width of 0, and createBitmap then throws; the catch prints that
            // error.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialog != null) {
                View d = dialog.getWindow().getDecorView();
                // Centers the dialog on the screen: a 600x400 dialog on 720x1280 is drawn at (60,
                // 440).
                canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("== PNG: " + file);
        } catch (Throwable e) {
            System.out.println("(no PNG: " + e + ")");
        }
    }
}
