package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsValuesTest {

    private static AlertDialog click(LauncherSetting settings, String key) {
        Preference p = settings.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void setAndConfirm(AlertDialog dialog, int progress) {
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scaleDialogsStoreWhatTheLauncherReads() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        AlertDialog dialog = click(settings, "pref_global_icon_scale");
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(70);
        assertEquals("120%", ((TextView) dialog.findViewById(R.id.seekbar_label)).getText().toString());
        setAndConfirm(dialog, 70);
        assertEquals(1.2f, LauncherPreferences.getGlobalIconScale(settings), 0.001f);
        assertEquals("120%", settings.globalIconScalePref.getSummary());

        setAndConfirm(click(settings, "pref_desktop_icon_scale"), 30);
        assertEquals(0.8f, LauncherPreferences.getIconScale(settings), 0.001f);
        setAndConfirm(click(settings, "pref_folder_icon_scale"), 40);
        assertEquals(0.9f, LauncherPreferences.getFolderIconScale(settings), 0.001f);
        assertEquals(0.8f, LauncherPreferences.getDesktopIconScale(settings), 0.001f);
        setAndConfirm(click(settings, "pref_desktop_text_size"), 90);
        assertEquals(0.9f, LauncherPreferences.getDesktopTextSize(settings), 0.001f);
    }

    @Test
    public void marginChoiceShowsItsNameAndIsReadBack() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        ListPreference margin = (ListPreference) settings.findPreference("pref_desktop_horizontal_margin");
        assertEquals(1, LauncherPreferences.getDesktopHorizontalMargin(settings));
        if (margin.getOnPreferenceChangeListener().onPreferenceChange(margin, "2")) {
            margin.setValue("2");
        }
        assertEquals("Wide", margin.getSummary());
        assertEquals(2, LauncherPreferences.getDesktopHorizontalMargin(settings));
    }

    @Test
    public void colourListsStoreTheIntsTheLauncherReads() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        assertEquals(-1, LauncherPreferences.getFolderBackgroundColor(settings));
        ((ListPreference) settings.findPreference("pref_folder_background_color")).setValue("-14575885");
        ((ListPreference) settings.findPreference("pref_side_bar_background_color")).setValue("0");
        assertEquals(-14575885, LauncherPreferences.getFolderBackgroundColor(settings));
        assertEquals(0, LauncherPreferences.getSideBarBackgroundColor(settings));
        assertEquals(-16777216, LauncherPreferences.getFolderIconLabelColor(settings));
    }

    @Test
    public void resetBringsBackTheDefaults() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        LauncherPreferences.setGlobalIconScale(settings, 1.4f);
        LauncherPreferences.setDesktopGridRow(settings, 3);
        LauncherPreferences.setTrialFeature(settings, 5L);
        AlertDialog dialog = click(settings, "pref_reset");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, LauncherPreferences.getGlobalIconScale(settings), 0f);
        assertEquals(4, LauncherPreferences.getDesktopGridRowSize(settings));
        assertEquals("100%", settings.globalIconScalePref.getSummary());
        // a reset is no way to start the premium trial again
        assertEquals(5L, LauncherPreferences.getTrialFeature(settings));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = HomeStartTest.Wallpaper.class)
    public void reloadStartsTheLauncherWithTheNewGridAndIconScale() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        setAndConfirm(click(settings, "pref_global_icon_scale"), 70);
        LauncherPreferences.setDesktopGridRow(settings, 3);
        LauncherPreferences.setDesktopGridColumn(settings, 5);
        click(settings, "pref_reload").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent reload = shadowOf(settings).getNextStartedActivity();
        assertEquals(true, settings.isFinishing());

        Launcher launcher = Robolectric.buildActivity(Launcher.class, reload).setup().get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(3, page.getCountY());
        assertEquals(1.2f * settings.getResources().getInteger(R.integer.config_icon_size), LauncherAppState.getInstance().getDynamicGrid().iconSize, 0.01f);
    }

    /** With "hide the notification bar" checked the launcher's window is full screen, and not once unchecked. */
    @Test
    @org.robolectric.annotation.Config(shadows = HomeStartTest.Wallpaper.class)
    public void hidingTheNotificationBarMakesTheLauncherFullScreen() {
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        android.preference.CheckBoxPreference hide = (android.preference.CheckBoxPreference) settings.findPreference("pref_desktop_hide_notification_bar");
        int fullScreen = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        hide.setChecked(true);
        home.pause().resume();
        assertEquals(fullScreen, home.get().getWindow().getAttributes().flags & fullScreen);
        hide.setChecked(false);
        home.pause().resume();
        assertEquals(0, home.get().getWindow().getAttributes().flags & fullScreen);
    }
}
