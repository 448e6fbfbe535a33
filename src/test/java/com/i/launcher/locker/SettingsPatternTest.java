package com.i.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.app.launcher.LauncherSetting;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsPatternTest {

    /**
     * Each call builds a fresh activity, clicks the given dots by their index in the grid, then
     * presses Done.
     */
    private static UnlockPatternActivity open(Intent intent, int... dots) {
        UnlockPatternActivity a = Robolectric.buildActivity(UnlockPatternActivity.class, intent).setup().get();
        // The dot grid is the second child of the view that holds the message.
        GridLayout grid = (GridLayout) ((ViewGroup) a.findViewById(R.id.pattern_message).getParent()).getChildAt(1);
        for (int d : dots) {
            grid.getChildAt(d).performClick();
        }
        a.findViewById(R.id.pattern_done).performClick();
        return a;
    }

    @Test
    public void patternIsSetThenAskedFor() {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference lock = settings.findPreference("pref_desktop_unlock_pattern");
        lock.getOnPreferenceClickListener().onPreferenceClick(lock);
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;

        // Three dots are not accepted, so the activity stays open and nothing is stored.
        UnlockPatternActivity shortOne = open(create, 0, 1, 2);
        assertFalse(shortOne.isFinishing());
        UnlockPatternActivity set = open(create, 0, 4, 8, 5);
        assertTrue(set.isFinishing());
        // The pattern is stored as dot indices in click order: 0, 4, 8, 5 gives "0485".
        assertEquals("0485", LauncherPreferences.getUnlockPattern(settings));

        // Once a pattern is stored, the same preference asks for it with request code 1102 instead
        // of creating a new one.
        lock.getOnPreferenceClickListener().onPreferenceClick(lock);
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1102, ask.requestCode);
        // The same dots in another order do not match, so the activity stays open.
        assertFalse(open(ask.intent, 0, 4, 5, 8).isFinishing());
        UnlockPatternActivity right = open(ask.intent, 0, 4, 8, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
    }
}
