package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.app.launcher.R;
import com.welrovan.widget.RecyclingBitmapDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPicksTest {

    @Test
    public void picksRotateAndOpenTheStorePage() {
        // AsyncTasks run inline, so the icons are loaded before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicksWidget widget = new PicksWidget(activity);
        activity.setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        // The pick list holds five entries, and the fourth icon already has a loaded bitmap.
        assertEquals(5, PicksWidget.pickList.size());
        assertTrue(widget.picture4.getDrawable() instanceof RecyclingBitmapDrawable);
        int first = widget.pageIndex;

        // Twenty seconds on, the four icons start from another entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotEquals(first, widget.pageIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        widget.picture1.performClick();
        // After a page is shown, pageIndex has moved past it, so the entry behind picture1 sits at
        // pageIndex - 1.
        AppInfo shown = (AppInfo) PicksWidget.pickList.get(widget.pageIndex - 1);
        // A pick opens its store page by package name.
        assertEquals("market://details?id=" + shown.packageName,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The fifth slot opens the full list of picks instead of a store page.
        widget.findViewById(R.id.img_down_onclick_5).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicksShowAllActivity.class.getName(), all.getComponent().getClassName());
        PicksShowAllActivity list = Robolectric.buildActivity(PicksShowAllActivity.class, all).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.picks_list);
        // Row 0 is built straight from the adapter and clicked; it opens the store page for that
        // entry's package.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals("market://details?id=com.google.android.apps.maps",
                shadowOf(list).getNextStartedActivity().getDataString());
    }
}
