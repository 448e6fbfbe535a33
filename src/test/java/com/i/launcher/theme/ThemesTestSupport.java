package com.i.launcher.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.util.Xml;

import com.app.launcher.LauncherAppState;
import com.app.launcher.AppInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Icon packs on the Robolectric device. Robolectric cannot load a foreign package's resources, so a pack's package
 * context (PackContexts) serves its appfilter text and names drawables that are plain colours.
 */
final class ThemesTestSupport {
    /**
     * Maps a package name to its fake resources, and PackContexts reads it. It is static and
     * survives between tests in one JVM, so tests clear it first.
     */
    static final HashMap<String, Resources> PACKS = new HashMap<String, Resources>();

    private ThemesTestSupport() {
    }

    /** A pack answering the ADW and fede icon-pack queries; raw serves the filter as raw/appfilter instead of xml/appfilter. */
    static void installPack(String pkg, String label, String filter, boolean raw, String[] drawables, int[] colours) {
        // The ADW query matches the "org.adw.launcher.THEMES" action. The same component also gets
        // the fede filter, so one pack answers two queries.
        ComponentName cn = install(pkg, label, new IntentFilter("org.adw.launcher.THEMES"));
        IntentFilter fede = new IntentFilter(Intent.ACTION_MAIN);
        fede.addCategory("com.fede.launcher.THEME_ICONPACK");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, fede);
        // A later pack with the same name replaces the earlier entry.
        PACKS.put(pkg, new PackResources(filter, raw, Arrays.asList(drawables), colours));
    }

    static ComponentName installApp(String pkg, String label) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return install(pkg, label, filter);
    }

    private static ComponentName install(String pkg, String label, IntentFilter filter) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The component is always pkg + ".Main", which the filter items in the tests rely on.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Marked enabled so that the package manager's queries list the app.
        pi.applicationInfo.enabled = true;
        shadowOf(pm).installPackage(pi);
        // The label is set on the activity, which is where the launcher and the chooser read it
        // from.
        ActivityInfo ai = shadowOf(pm).addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = pi.applicationInfo;
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** The launcher's all-apps icon of the app, or null before it is loaded. */
    static Bitmap appIcon(ComponentName cn) {
        // Iterates over a copy, so a change to the model's list during the loop can't break the
        // iteration.
        for (Object o : new java.util.ArrayList<Object>(LauncherAppState.getInstance().getModel().allAppsList.apps)) {
            if (cn.equals(((AppInfo) o).componentName)) {
                return ((AppInfo) o).iconBitmap;
            }
        }
        return null;
    }

    static int centre(Bitmap b) {
        // For a 20x20 bitmap this is pixel (10,10).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of idling plus 10 ms, so roughly 10 s. The assert after the loop turns
        // a timeout into a failure.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** A pack's resources: its filter, colour drawables by name and, when it has a "wall" drawable, its theme_wallpaper. */
    static final class PackResources extends Resources {
        /**
         * Ids exist only within these fakes. Drawable n gets DRAWABLE + n, so the second drawable
         * is 0x7f7e0101.
         */
        static final int FILTER = 0x7f7e0000, WALLPAPER_NAME = 0x7f7e0001, DRAWABLE = 0x7f7e0100;
        final String filter;
        final boolean raw;
        final List<String> drawables;
        final int[] colours;

        PackResources(String filter, boolean raw, List<String> drawables, int[] colours) {
            // Built on the system's assets, since no pack APK exists to load from.
            super(Resources.getSystem().getAssets(), Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
            this.filter = filter;
            this.raw = raw;
            this.drawables = drawables;
            this.colours = colours;
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // The filter is found only under the type the raw flag picks. The other type gets 0,
            // Android's "not found" id.
            if (name.equals("appfilter") && type.equals(raw ? "raw" : "xml")) {
                return FILTER;
            }
            // Answered for any type, but only when the pack has a drawable named "wall".
            if (name.equals("theme_wallpaper") && drawables.contains("wall")) {
                return WALLPAPER_NAME;
            }
            // Unknown names and other types give 0.
            return type.equals("drawable") && drawables.contains(name) ? DRAWABLE + drawables.indexOf(name) : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            if (id != FILTER) {
                throw new NotFoundException("xml " + id);
            }
            // A new parser on each call, so every load reads the filter from the start.
            final XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(filter));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Forwards each call to the pull parser's method of the same name and parameters. A
            // method the parser class lacks throws.
            return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XmlResourceParser.class},
                    (proxy, m, args) -> parser.getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(parser, args));
        }

        @Override
        public InputStream openRawResource(int id) {
            if (id != FILTER) {
                throw new NotFoundException("raw " + id);
            }
            // The filter texts in these tests are ASCII, so the default charset doesn't matter.
            return new ByteArrayInputStream(filter.getBytes());
        }

        @Override
        public String getString(int id) {
            // Every id gives "wall", so the loader then resolves that name as the wallpaper
            // drawable.
            return "wall";
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            // The id must be DRAWABLE plus an index into colours. Any other id overruns the array.
            return new ColorDrawable(colours[id - DRAWABLE]);
        }

        /** A drawable as a PNG, for the wallpaper decoder. */
        @Override
        public InputStream openRawResource(int id, TypedValue value) {
            // A real 8x8 PNG, so the wallpaper decoder gets bytes it can read. Every pixel has the
            // colour.
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[id - DRAWABLE]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }

    /** Package contexts of the installed packs; this app's own package gives the app. */
    @Implements(className = "android.app.ContextImpl")
    public static class PackContexts extends ShadowContextImpl {
        @Implementation
        protected Context createPackageContext(final String pkg, int flags) throws PackageManager.NameNotFoundException {
            final Context app = RuntimeEnvironment.getApplication();
            // A pack in PACKS comes first. This app's own package gives the application, and any
            // other package throws as if it were not installed.
            final Resources res = PACKS.get(pkg);
            if (res == null) {
                if (pkg.equals(app.getPackageName())) {
                    return app;
                }
                throw new PackageManager.NameNotFoundException(pkg);
            }
            // Only the resources and the package name differ from the application.
            return new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    return res;
                }

                @Override
                public String getPackageName() {
                    return pkg;
                }
            };
        }
    }

    /** The wallpaper: a fixed one to show, and the last one set (Robolectric's own shadow does not load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        static Bitmap set;

        @Implementation
        protected Drawable getDrawable() {
            // A fixed blank 1000x800 wallpaper.
            return new BitmapDrawable(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return 0;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 0;
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // A copy, so later changes to the caller's bitmap, or its recycling, don't alter what
            // the tests read.
            set = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
