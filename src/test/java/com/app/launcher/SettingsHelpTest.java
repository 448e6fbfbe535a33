package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.i.launcher.util.HelpActivity;
import com.i.launcher.util.PreviewFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

    private static void click(LauncherSetting settings, String key) {
        Preference p = settings.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void helpOpensTheGuide() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(settings, "pref_help");
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(settings.getString(R.string.help_guide),
                ((TextView) activity.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void feedbackMailCarriesTheDeviceInfoAndShareSendsText() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(settings, "pref_feedback");
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals("mailto:feedback@launcher.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android: "));
        click(settings, "pref_share");
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void logIsSavedUnderTheTypedName() throws Exception {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(settings, "pref_save_log");
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("today.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(PreviewFileUtils.getBaseDir(), "today.txt").isFile());
        assertTrue(PreviewFileUtils.getBaseDir().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void rateLaterPutsTheCountOff() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(settings, "pref_rate");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(settings).getInt("key_later_counts", 0));
    }
}
