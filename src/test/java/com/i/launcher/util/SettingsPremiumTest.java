package com.i.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Premium follows the key package and the trial; the prime menu and the premium dialog both lead
 * to the key's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {

    @Test
    public void noKeyNoTrialMeansNoPremium() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the key package is not installed and no trial is recorded.
        assertFalse(SystemUtils.shouldShowPrompt(activity, "com.i.launcher.prokey", "com.i.launcher.PREMIUN_KEY"));
        // a trial that ended a day ago does not count either
        LauncherPreferences.setTrialFeature(activity, System.currentTimeMillis() - 86400001L);
        assertFalse(SystemUtils.shouldShowPrompt(activity, "com.i.launcher.prokey", "com.i.launcher.PREMIUN_KEY"));
    }

    @Test
    public void primeMenuOpensTheKeysStorePage() {
        com.app.launcher.LauncherSetting settings =
                Robolectric.buildActivity(com.app.launcher.LauncherSetting.class).setup().get();
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        android.view.MenuItem prime = menu.getItem(0);
        // The prime item acts through its action view rather than through item selection.
        prime.getActionView().performClick();
        assertEquals("market://details?id=com.i.launcher.prokey",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // After a second on the main looper the action view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(prime.getActionView() == null);
    }

    @Test
    public void premiumDialogOpensTheKeysStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtils.showPremiumDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.button_play_store).performClick();
        // The dialog closes on the main looper, so it is run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.i.launcher.prokey", store.getDataString());
    }
}
