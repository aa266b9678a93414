package com.gameloft.android.wrapper;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the running MIDlet for the code that has no activity of its own.
 */
public class Utils {
    private static Activity s_activity;

    public static void setActivity(Activity activity) {
        s_activity = activity;
    }

    public static Activity getActivity() {
        return s_activity;
    }

    public static Context getContext() {
        return s_activity;
    }

    /**
     * The app's asset of that name, without the leading '/' of a J2ME name; null where there is none.
     */
    public static InputStream getResourceAsStream(String name) {
        if (name.startsWith("/"))
            name = name.substring(1);
        try {
            return s_activity.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
