package com.fendalio.islam.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import com.fendalio.islam.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

// Small helpers of the new screens: language, font, share, rate, other programs and contact.
public class Attache {

    private static Typeface sTypeface;

    // Applies the saved language (en, ar or fr) to the resources of this context.
    public static void ChangeLanguage(Context context) {
        Locale locale = new Locale(new SetApp(context).getApplicationLanguage());
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // The app's font, loaded once from assets.
    public static Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/skyRg.ttf");
        }
        return sTypeface;
    }

    // Shares today's prayer times and the city as plain text.
    public static void sharePraytTimer1(Context context) {
        String[] names = context.getResources().getStringArray(R.array.salah_p);
        ArrayList<String> times = new PrayTimeMy(context).getPrayTime6(Calendar.getInstance());
        StringBuilder text = new StringBuilder(new SetApp(context).getCaty().trim());
        for (int i = 0; i < names.length && i < times.size(); i++) {
            text.append("\n").append(names[i]).append(": ").append(times.get(i));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        start(context, Intent.createChooser(intent, context.getString(R.string.share)));
    }

    // Opens this app's page in the store.
    public static void valuable(Context context) {
        String query = "details?id=" + context.getPackageName();
        openStore(context, query, "apps/" + query);
    }

    // Opens the store's list of the publisher's programs (the package prefix names the publisher).
    public static void soft(Context context) {
        String name = context.getPackageName();
        String query = "search?q=" + name.substring(0, name.lastIndexOf('.'));
        openStore(context, query, query);
    }

    // Opens an e-mail to write to the publisher; the address is left to the user.
    public static void contact(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        start(context, Intent.createChooser(intent, context.getString(R.string.contact_us)));
    }

    // The store app if there is one, else its web page.
    private static void openStore(Context context, String query, String webPath) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
