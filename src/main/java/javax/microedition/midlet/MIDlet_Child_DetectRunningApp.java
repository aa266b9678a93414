/*
 * Static hooks that mirror activity lifecycle callbacks, with onResume as the only one that acts.
 * It shows DetectRunningApp's warning activity if an invalid app was flagged, and otherwise starts
 * the detection thread.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvalia.android.AppKLMF.play.DetectRunningApp;

public class MIDlet_Child_DetectRunningApp {
	public static void onCreate(Bundle savedInstanceState) {
	}

	public static void onDestroy() {
	}

	public static void onPause() {
	}

	public static void onSaveInstanceState(Bundle outState) {
	}

	public static void onRestart() {
	}

	public static void onResume() {
		// The flag is checked on every resume, so the warning appears again each time the activity
		// comes back.
		if (DetectRunningApp.m_isExistInvalidApp) {
			DetectRunningApp.createWarningActivity();
		} else {
			DetectRunningApp.startThread();
		}
	}

	public static void onStart() {
	}

	static void onStop() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
