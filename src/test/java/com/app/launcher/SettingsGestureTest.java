package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.i.launcher.gesture.AppChooserActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsGestureTest {

    /**
     * It moves halfway at 10 ms and lifts at 20 ms. A negative dy swipes up.
     */
    static void swipe(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    @Config(shadows = HomeStartTest.Wallpaper.class)
    public void gestureSetInTheDockDialogRunsOnASwipe() throws Exception {
        ComponentName dialer = ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), "com.test.dialer", "Phone", false, Intent.ACTION_DIAL);
        Launcher launcher = HomeStartTest.start(dialer).get();
        // an older entry of another item and a broken tail that is not a group of five
        LauncherPreferences.setDockAppUpAndDown(launcher, "99999::3::2::null_string::x::5::4::");
        View phone = HomeStartTest.iconOf(launcher, dialer);
        launcher.findViewById(R.id.edit_button).performClick();
        phone.performClick();
        GestureDialog dialog = launcher.gestureDialog;
        // No valid entry exists yet for the phone, so swipe up shows "Default".
        assertEquals("Default", dialog.swipeUpButton.getText().toString());

        dialog.swipeDownButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, pick.intent).setup().get();
        ((ListView) chooser.findViewById(R.id.app_chooser_list)).performItemClick(null, 2, 2);
        shadowOf(launcher).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("System settings", dialog.swipeDownButton.getText().toString());
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's save may be posted, so the main looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        String[] saved = LauncherPreferences.getDockAppUpAndDown(launcher).split("::");
        // The saved string is expected to split into 15 fields, with the other item's entry still
        // first.
        assertEquals(15, saved.length);
        assertEquals("99999", saved[0]);

        launcher.onWorkspaceClick();
        Hotseat hotseat = launcher.getHotseat();
        int[] at = new int[2], origin = new int[2];
        phone.getLocationInWindow(at);
        hotseat.getLocationInWindow(origin);
        // These are the phone's center coordinates relative to the hotseat, which receives the
        // touch events.
        float x = at[0] - origin[0] + phone.getWidth() / 2f, y = at[1] - origin[1] + phone.getHeight() / 2f;
        // Earlier starts are cleared, so the asserts see only what the swipes start.
        shadowOf(launcher).clearNextStartedActivities();
        swipe(hotseat, x, y, -150);
        // Swipe up was left at "Default" and must start nothing.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        swipe(hotseat, x, y, 150);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void chooserReturnsAnAppAsItsEntry() {
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.app_chooser_list);
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("action", -1));
    }
}
