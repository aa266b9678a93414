/*
 * Each lifecycle override runs the BaseActivity step first and only then the matching
 * MIDlet_Child_DetectRunningApp hook, so the hooks see the activity after the platform has handled
 * the event. The one step ahead of that order is the Utils registration in onCreate.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.gameloft.android.wrapper.Utils;

/**
 * The launcher activity: it hands itself to Utils and passes every lifecycle call on to the
 * MIDlet_Child_DetectRunningApp hooks.
 */
public class MIDlet extends BaseActivity {
    /**
     * Public static switch read outside this class. GameStartTest expects a launch with it true to
     * request no audio focus even while other music plays, and the test resets it after each test.
     */
    public static boolean m_keepMusicOfPlayer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the hook, so code they run and the later DetectRunningApp
        // scan reach this activity through Utils; a newer MIDlet replaces an older one there.
        Utils.setActivity(this);
        super.onCreate(savedInstanceState);
        MIDlet_Child_DetectRunningApp.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MIDlet_Child_DetectRunningApp.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MIDlet_Child_DetectRunningApp.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MIDlet_Child_DetectRunningApp.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MIDlet_Child_DetectRunningApp.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MIDlet_Child_DetectRunningApp.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MIDlet_Child_DetectRunningApp.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MIDlet_Child_DetectRunningApp.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MIDlet_Child_DetectRunningApp.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MIDlet_Child_DetectRunningApp.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MIDlet_Child_DetectRunningApp.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MIDlet_Child_DetectRunningApp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stands in for the analytics tracker, which is not part of this project: the event is logged.
     */
    public void SendTrackerEventMessage(String event, String label, Long value) {
        // The message is the three values joined by spaces, with a null value printed as null.
        // PaymentAndRecordsTest matches lines such as TryIap_pack1 US 0 under the Tracker tag.
        Log.i("Tracker", event + " " + label + " " + value);
    }
}
