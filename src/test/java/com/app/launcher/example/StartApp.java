package com.app.launcher.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: does the host's part and no more. Gives the Robolectric device the launchable apps named in
 * -Dapps (comma separated package/activity) and the airplane-mode setting a phone has, starts the activity named
 * in -Dactivity (default: the home screen) with the manifest's application, draws its window into
 * target/screen.png and prints the view tree.
 * Left out of the normal test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // 0 turns airplane mode off, as on a phone in normal use.
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        // Without -Dapps this is one empty entry; empty or malformed entries give a null component
        // and are skipped.
        for (String app : System.getProperty("apps", "").split(",")) {
            ComponentName component = ComponentName.unflattenFromString(app.trim());
            if (component == null) {
                continue;
            }
            ActivityInfo info = packages.addActivityIfNotPresent(component);
            // The label is the activity class's simple name, e.g. "a.b.Mail" gives "Mail".
            info.nonLocalizedLabel = component.getClassName().substring(component.getClassName().lastIndexOf('.') + 1);
            // MAIN with LAUNCHER is what makes the activity count as launchable.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(component, filter);
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(
                System.getProperty("activity", "com.app.launcher.Launcher")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects a zero width or height, which a window
        // with no size yet reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screen.png"));
        // Creates the output directory when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("started " + type.getName() + ", screen saved to " + out);
        print(root, "");
    }

    /**
     * Prints one line per view: class, resource name or raw id, the text of a TextView, and the
     * visibility when it is not VISIBLE; children are indented two more spaces.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that are not resources, such as generated ones;
            // the raw number is printed then.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
