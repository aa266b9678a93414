/*
 * Robolectric tests of the launch path: the MIDlet registering in Utils, audio focus, the
 * finish-all receiver, and the cheat-app scan leading to WarningActivity, whose button closes
 * every screen. Process lists are set on the ActivityManager shadow before a launch. Each launch
 * then waits for a scan thread and drains the main looper, because the warning starts through a
 * post to the UI thread.
 */
package com.melvalia.android.AppKLMF.play;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.gameloft.android.wrapper.Utils;

import java.util.Collections;

import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(MidletTestRunner.class)
public class GameStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // The static flags outlive a test, so each is put back to false to keep the next launch
        // independent.
        MIDlet.m_keepMusicOfPlayer = false;
        DetectRunningApp.m_isExistInvalidApp = false;
    }

    private void runningApps(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        // Replaces the whole process list with one entry; the test relies on the game's context
        // reading this same ActivityManager shadow.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** Launches the game; the detection thread that its resume starts is waited for. */
    private ActivityController<MIDlet> launch() throws InterruptedException {
        ActivityController<MIDlet> game = Robolectric.buildActivity(MIDlet.class).setup();
        // Starts and joins a scan of its own, so the flag is final and any warning start is
        // already posted when this returns.
        DetectRunningApp.startThread().join();
        // Runs the posted runOnUiThread block, which is what records the WarningActivity start.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** The audio of the context that the game hands to Utils; music is one flag for all. */
    private static ShadowAudioManager audio(Context context) {
        return shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void startTakesAudioFocusOnlyWhileMusicPlays() throws Exception {
        audio(app).setIsMusicActive(true);
        MIDlet.m_keepMusicOfPlayer = true;
        // With music active and m_keepMusicOfPlayer true, the launch must leave no audio focus
        // request.
        assertNull(audio(launch().get()).getLastAudioFocusRequest());

        MIDlet.m_keepMusicOfPlayer = false;
        MIDlet midlet = launch().get();
        assertSame(midlet, Utils.getActivity());
        // The finish-all action must have a receiver once the game is up.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(BaseActivity.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)));
        assertNotNull(audio(midlet).getLastAudioFocusRequest());
        assertNull(shadowOf(midlet).getNextStartedActivity());
    }

    @Test
    public void stopAllSoundAsksFocusOnlyWithMusic() throws Exception {
        audio(app).setIsMusicActive(false);
        MIDlet midlet = launch().get();
        midlet.stopAllSound();
        // Without other music playing, stopAllSound reports no user music and asks for no focus;
        // with music it does both.
        assertFalse(midlet.isUserMusicActive());
        assertNull(audio(midlet).getLastAudioFocusRequest());
        audio(app).setIsMusicActive(true);
        midlet.stopAllSound();
        assertTrue(midlet.isUserMusicActive());
        assertNotNull(audio(midlet).getLastAudioFocusRequest());
    }

    @Test
    public void closeAllActivitiesFinishesEveryScreen() throws Exception {
        ActivityController<MIDlet> game = Robolectric.buildActivity(MIDlet.class).setup();
        ActivityController<WarningActivity> other = Robolectric.buildActivity(WarningActivity.class).setup();
        game.get().closeAllActivities();
        // Idling lets the finish-all delivery reach both activities before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();
        game.pause().stop().destroy();
        // Once both are destroyed no receiver for the action is left, so each activity must
        // unregister its own.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BaseActivity.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)));
    }

    @Test
    public void forbiddenAppOpensWarningThatClosesEverything() throws Exception {
        runningApps("org.sbtools.gamehack");
        ActivityController<MIDlet> game = launch();
        assertTrue(DetectRunningApp.m_isExistInvalidApp);
        Intent warning = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());

        shadowOf(game.get()).clearNextStartedActivities();
        runningApps("com.example.clean");
        // The list is now clean, yet the test expects resume to start the warning again while the
        // earlier flag still holds.
        game.pause().resume();
        assertEquals(WarningActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());

        // The warning is built from the same intent the game sent; its button, child 1 of the
        // layout, is then clicked.
        WarningActivity screen = Robolectric.buildActivity(WarningActivity.class, warning).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void cleanListOpensNothing() throws Exception {
        runningApps("com.example.clean");
        MIDlet midlet = launch().get();
        assertFalse(DetectRunningApp.m_isExistInvalidApp);
        assertNull(shadowOf(midlet).getNextStartedActivity());
    }
}
