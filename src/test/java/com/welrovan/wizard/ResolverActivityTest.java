package com.welrovan.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ResolverActivityTest {

    private static final ComponentName OTHER_HOME = new ComponentName("com.example.home", "com.example.home.Home");

    private void installOtherHome() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A label and a MAIN/HOME/DEFAULT filter make this activity answer the home query beside
        // this launcher.
        packages.addActivityIfNotPresent(OTHER_HOME).nonLocalizedLabel = "Other home";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(OTHER_HOME, filter);
    }

    @Test
    public void listsHomeAppsAndAlwaysMakesTheChoiceTheHomeApp() {
        installOtherHome();
        ResolverActivity activity = Robolectric.buildActivity(ResolverActivity.class).setup().get();

        // One item for the other home and one for com.i.launcher.
        assertEquals(2, activity.adapter.getCount());
        // The order of the two is not fixed, so the other home's position is looked up by package.
        int other = activity.adapter.resolveInfoAt(0).activityInfo.packageName.equals("com.example.home") ? 0 : 1;
        assertEquals("com.i.launcher", activity.adapter.resolveInfoAt(activity.launcherPosition).activityInfo.packageName);

        activity.gridView.performItemClick(null, other, other);
        // Always must start the choice, record it as the preferred home activity, and finish.
        activity.alwaysButton.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTHER_HOME, started.getComponent());
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> preferred = new ArrayList<>();
        activity.getPackageManager().getPreferredActivities(filters, preferred, null);
        assertEquals(OTHER_HOME, preferred.get(0));
        assertTrue(filters.get(0).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void justOnceSetsNoPreferenceAndLongPressOpensAppDetails() {
        installOtherHome();
        ResolverActivity activity = Robolectric.buildActivity(ResolverActivity.class).setup().get();

        // A long press on the launcher's item opens that app's details screen.
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, activity.launcherPosition, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.i.launcher", details.getData().getSchemeSpecificPart());

        activity.gridView.performItemClick(null, activity.launcherPosition, activity.launcherPosition);
        activity.findViewById(com.app.launcher.R.id.button_once).performClick();
        assertEquals("com.i.launcher", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        List<ComponentName> preferred = new ArrayList<>();
        activity.getPackageManager().getPreferredActivities(new ArrayList<IntentFilter>(), preferred, null);
        // Just once starts the app but leaves no preferred activity.
        assertTrue(preferred.isEmpty());
    }

    /** The guide, hidden and placed again by a later layout pass, stays until its fade ends. */
    @Test
    public void theGuidePlacedAgainStaysUntilItsFadeEnds() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the fade keeps its 10 s delay
        // AsyncTasks run at once on the calling thread, so their results exist before the layout
        // passes below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installOtherHome();
        ResolverActivity activity = Robolectric.buildActivity(ResolverActivity.class).setup().get();
        // the system lays the chooser out again; the third pass shows the guide, the fourth hides and shows it again
        for (int step = 0; step < 60; step++) {
            if (step % 15 == 0) {
                activity.gridView.requestLayout();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowWindowManagerImpl windows = Shadow.extract(activity.guideWindow.windowManager);
        // 6 s in, before the 10 s fade ends, the guide placed again must still be attached.
        assertTrue(windows.getViews().contains(activity.guideWindow));
        // 11 s more is past the 10 s fade, after which the guide must be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(windows.getViews().contains(activity.guideWindow));
    }
}
