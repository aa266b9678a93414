/*
 * Scans the running processes once, on a new thread, for the exact names in INVALID_APPS. On the
 * first match it sets m_isExistInvalidApp and posts a start of WarningActivity to the UI thread of
 * the activity kept in Utils. Utils must hold an activity before startThread is called, because
 * both the scan and the warning reach the system through it.
 */
package com.melvalia.android.AppKLMF.play;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.gameloft.android.wrapper.Utils;

import java.util.List;

/**
 * Looks for cheat tools among the running apps and, on finding one, shows WarningActivity.
 */
public class DetectRunningApp {
    /**
     * Only ever set to true here, so once a listed app is seen it stays set until other code
     * clears it, as the tests do.
     */
    public static boolean m_isExistInvalidApp = false;

    private static final String[] INVALID_APPS = { "org.sbtools.gamehack", "com.cih.game_cih" };

    /**
     * Returns the started thread.
     */
    public static Thread startThread() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                // The platform may return null; the scan then ends with the flag unchanged.
                if (processes == null)
                    return;
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    for (String app : INVALID_APPS) {
                        if (app.equals(process.processName)) {
                            m_isExistInvalidApp = true;
                            createWarningActivity();
                            // Returning after the first hit means one scan starts at most one
                            // warning.
                            return;
                        }
                    }
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * Starts WarningActivity from the MIDlet, on its UI thread.
     */
    public static void createWarningActivity() {
        final Activity activity = Utils.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(new Intent(activity, WarningActivity.class));
            }
        });
    }
}
