package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsUnreadTest {

    private static void click(Preference p) {
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void notifierSlotStoresThePickedApp() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(settings.unreadNotifierThird);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setComponent(new ComponentName("com.mail", "com.mail.Main")));
        assertEquals("com.mail/com.mail.Main", android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("pref_more_unread_notifier_thired", null));
        assertEquals("com.mail/com.mail.Main", settings.unreadNotifierThird.getSummary());
    }

    @Test
    public void accessibilityBoxStaysOnOnlyWithTheServiceOn() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        settings.notificationAccessibilityPref.setChecked(true);
        click(settings.notificationAccessibilityPref);
        assertFalse(settings.notificationAccessibilityPref.isChecked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(2001, open.requestCode);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, open.intent.getAction());

        Settings.Secure.putInt(settings.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(settings.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.S:" + LauncherSetting.ACCESSIBILITY_ID);
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(settings.notificationAccessibilityPref.isChecked());
    }

    @Test
    public void accessToggleOpensItsSettingsOrAsksForOne() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        settings.primaryToggle.setChecked(true);
        click(settings.primaryToggle);
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1001, open.requestCode);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", open.intent.getAction());
        assertFalse(settings.primaryToggle.isChecked());

        click(settings.secondaryToggle);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(settings).getNextStartedActivity().getAction());
    }
}
