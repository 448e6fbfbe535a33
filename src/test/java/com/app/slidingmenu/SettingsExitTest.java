package com.app.slidingmenu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.Preference;

import com.app.launcher.LauncherSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsExitTest {

    @Test
    public void exitClosesTheLauncherAndTheSettings() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver is tied to this activity; the exit broadcast must finish it.
        ExitReceiver receiver = new ExitReceiver(home);
        home.registerReceiver(receiver, new IntentFilter("com.i.launcher.broadcast.action_exit_launcher"),
                android.content.Context.RECEIVER_NOT_EXPORTED);
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference exit = settings.findPreference("pref_exit");
        exit.getOnPreferenceClickListener().onPreferenceClick(exit);
        // Broadcast delivery is queued on the main looper; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());

        Preference restart = settings.findPreference("pref_restart");
        restart.getOnPreferenceClickListener().onPreferenceClick(restart);
        // Restart ends by killing the app's own process, which the shadow records.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
