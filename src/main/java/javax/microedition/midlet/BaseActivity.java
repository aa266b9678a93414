/*
 * Finishes itself when a shared broadcast action arrives, so closeAllActivities on any instance
 * closes each activity whose receiver is still registered. The receiver is registered in onCreate
 * and unregistered in onDestroy, with isRegistered keeping the unregister to a single call. An
 * AudioManager is fetched lazily from Utils.getContext and shared by onResume, onDestroy,
 * isUserMusicActive and stopAllSound. Focus is requested through an empty listener, and onDestroy
 * gives that focus back.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

import com.gameloft.android.wrapper.Utils;

public class BaseActivity extends Activity {
    public final static String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.gameloft.android.wrapper.FISH_ALL_ACTIVITIES_RUNNING.com.funny.android.AppKLMF.play";
    /**
     * Built once at class load and holds only the finish action, so the receiver is delivered
     * nothing else.
     */
    public final static IntentFilter INTENT_FILTER = createIntentFilter();

    private BroadcastReceiver baseActivityReceiver = new BaseActivityReceiver();
    /**
     * Prevents a second unregisterReceiver call, which Android rejects with
     * IllegalArgumentException.
     */
    private boolean isRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isRegistered = false;
        super.onCreate(savedInstanceState);
        this.registerBaseActivityReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when m_keepMusicOfPlayer is set or no context exists yet.
        if (!MIDlet.m_keepMusicOfPlayer && (Utils.getContext() != null)) {

            if (am == null) am = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);

            // Take audio focus so music from other players stops
            if (am.isMusicActive()) {
                am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unRegisterBaseActivityReceiver();
        if (am != null) am.abandonAudioFocus(focusListener);
    }

    static private IntentFilter createIntentFilter() {
        final IntentFilter retIntentFilter = new IntentFilter();
        retIntentFilter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return retIntentFilter;
    }

    protected void registerBaseActivityReceiver() {
        this.isRegistered = true;
        this.registerReceiver(this.baseActivityReceiver, INTENT_FILTER);
    }

    protected void unRegisterBaseActivityReceiver() {
        if (this.isRegistered) {
            this.isRegistered = false;
            this.unregisterReceiver(this.baseActivityReceiver);
        }
    }

    public void closeAllActivities() {
        // No package is set on the intent, so every receiver registered for this action gets it,
        // including this activity's own.
        final Intent intent = new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        this.sendBroadcast(intent);
    }

    public class BaseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                BaseActivity.this.finish();
            }
        }
    }

    private AudioManager am;
    /**
     * Focus changes are ignored; the listener exists so that abandonAudioFocus releases the same
     * request.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(final int focusChange) {
        }
    };

    public boolean isUserMusicActive() {

        boolean val = false;
        // Any failure, such as a null context from Utils.getContext, is swallowed and the method
        // reports false.
        try {
            if (am == null) am = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
            val = am.isMusicActive();
        } catch (Exception e) {
        }
        return val;
    }

    public void stopAllSound() {
        try {
            // Uses the same lazy lookup as isUserMusicActive, and errors are swallowed so the call
            // never throws.
            if (am == null) am = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am.isMusicActive()) am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
        }
    }
}
