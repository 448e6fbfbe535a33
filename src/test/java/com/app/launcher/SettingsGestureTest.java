package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.i.launcher.gesture.AppChooserActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsGestureTest {

    @Test
    public void pickedGestureIsSavedAndRunOnTheDesktop() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        // an older entry for item 9 and a broken tail that is not a group of five
        LauncherPreferences.setDockAppUpAndDown(launcher, "9::3::2::null_string::x::5::4::");
        ShortcutInfo item = new ShortcutInfo();
        item.id = 5;
        item.title = "Phone";
        GestureDialog dialog = new GestureDialog(launcher, item);
        dialog.showDialog();
        assertEquals("Default", dialog.swipeUpButton.getText().toString());

        dialog.swipeDownButton.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra("action", 1).putExtra("name", "null_string");
        assertTrue(AppChooserActivity.handleResult(dialog, chooser.requestCode, Activity.RESULT_OK, picked));
        assertEquals("Launcher settings", dialog.swipeDownButton.getText().toString());

        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] saved = LauncherPreferences.getDockAppUpAndDown(launcher).split("::");
        assertEquals(15, saved.length);
        assertEquals("9", saved[0]);

        assertFalse(AppChooserActivity.runGesture(launcher, 5, 3));
        assertTrue(AppChooserActivity.runGesture(launcher, 5, 4));
        assertEquals(LauncherSetting.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserReturnsAnAppAsItsEntry() {
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.app_chooser_list);
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("action", -1));
    }
}
