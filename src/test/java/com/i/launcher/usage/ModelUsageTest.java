package com.i.launcher.usage;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import com.app.launcher.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The usage records read by the recent, favourite and folder-preview orderings. */
@RunWith(RobolectricTestRunner.class)
public class ModelUsageTest {

    @Test
    public void launchesOrderRecentMostUsedAndFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUsageManager usage = AppUsageManager.getInstance(context);
        ComponentName a = new ComponentName("com.a", "com.a.Main");
        ComponentName b = new ComponentName("com.a_b", "com.a_b.Main");
        usage.recordLaunch(a);
        usage.recordLaunch(a);
        // The pause gives b's launch a later time than a's, so the recent list reads b, a.
        Thread.sleep(5);
        usage.recordLaunch(b);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(Arrays.asList(b.flattenToString(), a.flattenToString()), usage.getRecentApps());
        // Both launches fall in this hour: a has two, b one, so a comes first; the next hour, 23
        // wrapping to 0, has none.
        assertEquals(Arrays.asList(a.flattenToString(), b.flattenToString()), usage.getMostUsedForHour(hour));
        assertEquals(0, usage.getMostUsedForHour((hour + 1) % 24).size());

        ArrayList<ShortcutInfo> folder = new ArrayList<ShortcutInfo>();
        folder.add(new ShortcutInfo(b, null));
        folder.add(new ShortcutInfo(new ComponentName("com.c", "com.c.Main"), null));
        folder.add(new ShortcutInfo(a, null));
        // Launched apps sort first by use, a then b; the never-launched one is not asserted.
        Collections.sort(folder, usage.getComparator());
        assertEquals(a, folder.get(0).getComponentName());
        assertEquals(b, folder.get(1).getComponentName());

        // "com.a" must not take "com.a_b" with it ('_' is no wildcard here).
        assertEquals(1, usage.deletePackage("com.a"));
        // Only a's records went, so b alone is left.
        assertEquals(Arrays.asList(b.flattenToString()), usage.getRecentApps());
    }
}
