/*
 * Static helpers that a launcher calls to start other apps and system screens, read and change
 * device settings, pick fallback intents for built-in apps, and build lists of launchable
 * activities. Most launch helpers try one or more intents in order and fall back to a generic
 * action or a toast when none starts, and several of them swallow exceptions so callers never see
 * a failed launch. The app-list builders match PackageManager results against "package/class"
 * strings and drop any entry found in the private-folder string from LauncherPreferences. Shared
 * state is small: the two static version caches, and the "key_primary_version" preference, which
 * onSubsequentLaunch reads, upgrades against and then rewrites in that order.
 */
package com.i.launcher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.app.launcher.ActivityLauncher;
import com.app.launcher.Launcher;
import com.app.launcher.LauncherModel;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.AppUsageManager;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static, and the only state kept between calls is the pair of cached version
 * fields below.
 */
public final class SystemUtils {
    /**
     * Holds "unknown" until a real version name has been read; getVersionName treats that exact
     * string as "not cached yet".
     */
    private static String cachedVersionName = "unknown";
    /**
     * -1 means not read yet; getVersionCode only trusts positive values as a cached result.
     */
    private static int cachedVersionCode = -1;

    /**
     * Always offers the text through a chooser titled with btn_share, so the user picks the target
     * app; any failure, including no app accepting text/plain, is silently ignored.
     */
    public static void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.share_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.share_message));
            context.startActivity(Intent.createChooser(shareIntent,
                    context.getString(R.string.btn_share)));
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI narrows the handlers to email apps. The address is appended
     * to "mailto:" as given. When no email app exists the user gets a toast, and any other failure
     * is ignored.
     */
    public static void sendEmail(Context context, String to, String subject, String body) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + to));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.no_email_app_toast), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Ignore
        }
    }

    public static String getVersionName(Context context) {
        // Return cached value if available
        if (cachedVersionName != null && !cachedVersionName.equals("unknown")) {
            return cachedVersionName;
        }

        // Try to get from PackageManager
        try {
            // GET_ACTIVITIES also loads the activity list, but only versionName is read from the
            // result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // versionName may be null here; the null check below turns that back into
                // "unknown", so a null name is never returned.
                cachedVersionName = packageInfo.versionName;
            }
        } catch (Throwable t) {
            // Ignore error, fall through to set default
        }

        // Set default if still not found
        if (cachedVersionName == null) {
            cachedVersionName = "unknown";
        }

        return cachedVersionName;
    }

    public static int getVersionCode(Context context) {
        // Return cached value if available
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }

        // Try to get from PackageManager
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // Any Throwable from the lookup leaves the field unchanged, so the method returns
                // -1 until one lookup succeeds.
                cachedVersionCode = packageInfo.versionCode;
            }
        } catch (Throwable t) {
            // Return the cached value (default -1) if error occurs
        }

        return cachedVersionCode;
    }

    // Locale detection
    public static boolean isChineseLocale() {
        // Only the language part is checked, so both zh_CN and zh_TW give true; lower-casing
        // before an ignore-case compare has no further effect.
        final String language = Locale.getDefault().getLanguage();
        return language.toLowerCase().equalsIgnoreCase("zh");
    }

    // Google Play integration
    public static void openGooglePlay(Context context, String appPackageName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // First attempt: the market: URI, restricted to the Play Store app package so no other
        // store handles it.
        marketIntent.setData(Uri.parse("market://details?id=" + appPackageName));
        marketIntent.setPackage("com.android.vending");

        // First try Google Play app
        if (!startActivitySafely(context, marketIntent)) {
            // Then try web browser
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            // Second attempt on the same Intent object: the https page with the package
            // restriction removed, so any browser can open it. The intent may still carry NEW_TASK
            // if startActivitySafely added it during the first try.
            marketIntent.setPackage(null);
            if (!startActivitySafely(context, marketIntent)) {
                // The toast appears only when both the store app and the web fallback failed to
                // start.
                Toast.makeText(context,
                        context.getString(R.string.no_google_play_toast),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openPlayStoreUrl(Context context, String playStoreUrl) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // The package set here is cleared two lines below before the launch, so the URL goes to
        // whichever app handles it, not only the store app.
        marketIntent.setPackage("com.android.vending");
        marketIntent.setData(Uri.parse(playStoreUrl));

        marketIntent.setPackage(null);
        if (!startActivitySafely(context, marketIntent)) {
            Toast.makeText(context,
                    context.getString(R.string.no_google_play_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a web browser to display the specified URL.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this be called with a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!startActivitySafely(context, intent)) {
            Toast.makeText(context,
                    context.getString(R.string.no_browser_app_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true once either attempt starts the activity, and false only when the retry throws
     * ActivityNotFoundException. Any other exception from the retry reaches the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            try {
                // First attempt uses the intent exactly as the caller built it.
                context.startActivity(intent);
                // The launcher is told about the launch only after startActivity returned without
                // throwing.
                Launcher.onActivityLaunched(context);
            } catch (Exception e) {
                // Any exception from the first try, including not-found, triggers one retry with
                // NEW_TASK, which a non-Activity context requires. The flag stays on the caller's
                // intent object afterwards.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Launcher.onActivityLaunched(context);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void setWallpaperFromResource(final Context context,
                                                final Resources res, final int resid) {
        // A resource id of 0 means there is nothing to load, so the method does nothing.
        if (resid != 0) {
            final WallpaperManager wpm = WallpaperManager.getInstance(context);
            // The wallpaper manager can report 0 or less when it has no preferred size; the
            // display size is used instead in that case.
            int minimumWidth = wpm.getDesiredMinimumWidth();
            int minimumHeight = wpm.getDesiredMinimumHeight();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 keeps full colour and alpha, and dithering is off, so the decoded pixels
            // are not altered.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (minimumWidth <= 0 || minimumHeight <= 0) {
                minimumWidth = metrics.widthPixels;
                minimumHeight = metrics.heightPixels;
            }
            int maxLength = 3800;
            // Integer division of a fixed 3800 by the larger side. Example: 1080x1920 gives 3800 /
            // 1920 = 1 (full size), while 720x1280 gives 3800 / 1280 = 2. A side above 3800 gives
            // 0, which BitmapFactory treats like 1.
            options.inSampleSize = maxLength / Math.max(minimumWidth, minimumHeight);

            String scaleInfo = "set default wallpaper scale size = " + options.inSampleSize;

            Bitmap bitmap = null;
            try {
                // An OutOfMemoryError while decoding leaves bitmap null, and no wallpaper is set.
                bitmap = BitmapFactory.decodeResource(res, resid, options);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }

            try {
                if (bitmap != null) {
                    wpm.setBitmap(bitmap);
                    // The bitmap is freed right after setBitmap has handed it to the wallpaper
                    // service; a failure in setBitmap is ignored.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // Ignore exception
            }
        }
    }

    /**
     * Opens the system activity picker over all ACTION_CREATE_SHORTCUT providers, plus one extra
     * entry named group_applications with the launcher-application icon. The name list and the
     * icon list are paired by index, so any added extra entry needs a matching icon at the same
     * position.
     */
    public static void createShortcutPicker(Activity activity) {
        Bundle bundle = new Bundle();
        ArrayList<String> shortcutNames = new ArrayList<String>();
        shortcutNames.add(activity.getString(R.string.group_applications));
        bundle.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
        ArrayList<Intent.ShortcutIconResource> shortcutIcons = new ArrayList<Intent.ShortcutIconResource>();
        shortcutIcons.add(Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher_application));
        bundle.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcons);
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.all_apps_cling_title));
        pickIntent.putExtras(bundle);
        // The pick result comes back to the activity's onActivityResult with request code 7.
        ActivityLauncher.startActivityForResultSafely(activity, pickIntent, 7);
    }

    /**
     * True when the package is installed and some activity answers the action, or when the trial
     * value is less than 86,400,000 ms (24 × 60 × 60 × 1000) in the past. Example: a value stored
     * 2 hours ago gives 7,200,000 < 86,400,000, so true even without the package.
     */
    public static boolean shouldShowPrompt(Context context, String pkg, String action) {
        // Available when installed, otherwise only within one day of the stored time
        return (isPackageInstalled(context, pkg) && hasActivityForAction(context,
                action)) || System.currentTimeMillis() - LauncherPreferences
                .getTrialFeature(context) < 86400000L;
    }

    /**
     * Any exception, not only NameNotFoundException, is read as "not installed".
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The intent carries only the action, with no category or data; at least one matching activity
     * gives true.
     */
    public static boolean hasActivityForAction(Context context, String action) {
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(new Intent(action), 0);
        return activities.size() > 0;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or this throws
     * ClassCastException. Both button listeners receive the dialog itself, which is why they are
     * attached only after builder.create().
     */
    public static void showPremiumDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.HoloLightAlertDialog);
        final View dialogView = ((Activity)context).getLayoutInflater().inflate(
                R.layout.premium_widget_dialog_layout, null);
        View laterBtn = dialogView.findViewById(R.id.button_later);
        View playStoreBtn = dialogView.findViewById(R.id.button_play_store);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        laterBtn.setOnClickListener(new DialogDismissListener(dialog));
        playStoreBtn.setOnClickListener(new PlayStoreButtonListener(context, dialog));
        dialog.show();

        // log event
        EventLogger.logEvent("Prime", "showPremiumDialog");
    }

    /**
     * packageName must not be null, since equals is called on it. The two known names get their
     * own title and message; any other name gets a dialog with only the two buttons.
     */
    public static void showUnlockDialog(Context context, String packageName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.HoloLightAlertDialog);
        if (packageName.equals("com.i.launcher.prokey")) {
            builder.setTitle(R.string.premium_dialog_title);
            builder.setMessage(R.string.premium_dialog_msg);
        } else if (packageName.equals("com.afast.notifier")) {
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.pref_notices_unread_message);
        }
        // The positive button gets a listener holding the context and package name. The negative
        // button has no listener, so it only dismisses the dialog.
        builder.setPositiveButton(R.string.premium_dialog_playstore, new PremiumPurchaseListener(context, packageName))
                .setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Returns false when the package has no launcher entry or when starting it throws, and true
     * once startActivity returns.
     */
    public static boolean launchPackage(Activity activity, String packageName) {
        try {
            PackageManager pm = activity.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK with RESET_TASK_IF_NEEDED brings the app up in its own task, the way
                // tapping it on a home screen would.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                activity.startActivity(launchIntent);
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sets the system-wide bluetooth enabled state.
     */
    public static void setBluetoothEnabled(boolean enabled) {
        // Devices without Bluetooth have no default adapter, so the call does nothing there. The
        // enable and disable calls only request the change and return without waiting for it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /**
     * Determines if bluetooth is currently enabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter is reported as disabled rather than as an error.
        if (adapter == null) {
            return false;
        } else {
            return adapter.isEnabled();
        }
    }

    /**
     * Determines if airplane mode is currently enabled.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the airplane flag is read from Settings.Global, with 0 as the default when
        // it is unset.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        } else {
            // Below API 17 the value is read as a string from Settings.System and compared with
            // "1".
            return Settings.System.getString(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON).equals("1");
        }
    }

    /**
     * Sets the system-wide airplane mode state.
     */
    public static void setAirplaneMode(Context context, boolean enabled) {
        int val = enabled ? 1 : 0;
        // Stores "1" or "0" in Settings.System, then broadcasts ACTION_AIRPLANE_MODE_CHANGED so
        // listeners pick up the new value.
        Settings.System.putString(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, String.valueOf(val));
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Get the system-wide screen brightness.  Add support of auto brightness.
     */
    public static int getScreenBrightness(Context context) {
        // -1 is the result in automatic mode and whenever the brightness value cannot be read.
        int brightness = -1;
        Slog.d("brightness", "brightness");
        // If the mode setting is missing, 0 stays, which is SCREEN_BRIGHTNESS_MODE_MANUAL, so the
        // stored brightness is read next.
        int mode = 0;
        // Auto Brightness
        try {
            mode = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            Slog.d("brightness", "brightness1_1: " + mode);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Brightness
        if (mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            try {
                // Read only in manual mode. In automatic mode the method returns -1 instead of the
                // stored level.
                brightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Slog.d("brightness", "brightness1_2: " + brightness);
        }
        return brightness;
    }

    /**
     * Sets the system-wide screen brightness. ContentResolver can make a
     * callback to update all observers.
     */
    public static void setScreenBrightness(ContentResolver cr, int brightness) {
        // Delegates with autoBrightness false, so this always switches to manual mode and stores
        // the given level.
        setScreenBrightness(cr, brightness, false);
    }

    /**
     * Sets the system-wide screen brightness. ContentResolver can make a
     * callback to update all observers. Add support of auto brightness.
     */
    public static void setScreenBrightness(ContentResolver cr, int brightness, boolean autoBrightness) {
        Slog.d("brightness", "brightness5_1: " + brightness + ", brightness5_2: " + autoBrightness);
        // The brightness URI is computed for both branches but is only used to notify observers in
        // the manual branch.
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        if (autoBrightness) {
            Slog.d("brightness", "brightness5_3");
            // Automatic branch: only the mode is written; the brightness argument is ignored and
            // no change notification is sent.
            Settings.System.putInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Slog.d("brightness", "brightness5_4");
            Settings.System.putInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Manual branch: the mode is set to manual first, then the level is stored, so the new
            // level applies under manual control.
            Settings.System.putInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            Slog.d("brightness", "brightness5_5: " + brightnessUri);
            // Observers registered on the brightness URI are told that the value changed.
            cr.notifyChange(brightnessUri, null);
        }
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        // The system service is used without a null check, and the boolean result of
        // setWifiEnabled is dropped.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    /*
     * 检查手机是否有Wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cmManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only for the Wi-Fi network type, so a mobile-data connection never counts here.
        NetworkInfo info = cmManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The network info for Wi-Fi is absent on devices without Wi-Fi, which reads as not
        // connected.
        return info != null && info.isConnected();
    }

    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty or null network operator name gives false at once, without querying
        // connectivity.
        String simOperatorName = tm.getNetworkOperatorName();
        if (simOperatorName == null || simOperatorName.length() == 0) {
            mobileDataEnabled = false;
        } else if (Build.VERSION.SDK_INT >= 9) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getMobileDataEnabled is looked up by name through reflection; any failure,
                // including a missing method, leaves the result false.
                Method m = cm.getClass().getMethod("getMobileDataEnabled");
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) m.invoke(cm);
            } catch (Exception e) {
                mobileDataEnabled = false;
                //抛出异常手动捕捉
                e.printStackTrace();
            }
        }
        return mobileDataEnabled;
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 9) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Method m = cm.getClass().getMethod("setMobileDataEnabled",
                        boolean.class);
                // The same reflection pattern is used with a boolean parameter; the broadcast
                // below is sent only if this invoke did not throw.
                m.invoke(cm, enabled);
                Intent intent = new Intent("con.i.launcher.ACTION_MOBILE_STATE");
                // The broadcast carries the requested state under "mobile_state", not a value read
                // back from the system.
                intent.putExtra("mobile_state", enabled);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                //抛出异常手动捕捉
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the systen-wide ringer mode.
     */
    public static int getRingerMode(Context context) {
        // Returns the mapped launcher value from mapRingerMode, not the raw AudioManager constant.
        return mapRingerMode(
                ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
                        .getRingerMode());
    }

    /**
     * Sets the systen-wide ringer mode.
     */
    public static void setRingerMode(Context context, final int ringerMode) {
        AudioManager audioManager =
                (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The value is passed to AudioManager unmapped, so callers must pass AudioManager ringer
        // constants, not the values getRingerMode returns.
        audioManager.setRingerMode(ringerMode);
    }

    // Maps an AudioManager ringer mode to the launcher's mode value
    public static int mapRingerMode(int ringerMode) {
        // Silent maps to 0, normal to 1 and vibrate to 2; any other input keeps -1. Example:
        // RINGER_MODE_VIBRATE returns 2.
        int ret = -1;
        switch(ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                ret = 0;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ret = 2;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ret = 1;
                break;
        }
        return ret;
    }

    //自动(其实是重力)旋转是否打开 rotation_settings
    public static int getAutoRotation(Context context) {
        // Returns 0 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void setAutoRotation(Context context, int rotation) {
        // Writes the opposite of the argument: 1 stores 0, and any other value stores 1. Passing
        // the value from getAutoRotation therefore flips the setting.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, rotation == 1 ? 0 : 1);
    }

    public static void openWifiSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK allows a non-Activity context; a missing settings screen or any other
            // failure is ignored.
            context.startActivity(intent);
        } catch (Exception ex) {
            // Ignore exception
        }
    }

    public static void openPowerUsage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same pattern as the Wi-Fi screen: the power usage summary is opened in a new task,
            // and failures are ignored.
            context.startActivity(intent);
        } catch (Exception ex) {
            // Ignore exception
        }
    }

    public static void openAirplaneSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same pattern for the airplane mode settings screen.
            context.startActivity(intent);
        } catch (Exception ex) {
            // Ignore exception
        }
    }

    /**
     * Tries each listed camera activity in order and stops at the first one that starts. If none
     * starts, it falls back to the generic still-image camera action, and shows a toast only if
     * that fails too.
     */
    public static void openCamera(Context context) {
        // Specific versions
        ComponentName components[] = {
                /* 1 */  new ComponentName("com.android.camera", "com.android.camera.Camera"),
                /* 2 */  new ComponentName("com.android.camera", "com.android.camera.CameraEntry"),
                /* 3 */  new ComponentName("com.android.gallery3d", "com.android.camera.Camera"),
                /* 4 */  new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"),
                /* 5 */  new ComponentName("com.google.android.camera", "com.android.camera.Camera"),
                /* 6 */  new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"),
                /* 7 */  new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"),
                /* 8 */  new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"),
                /* 9 */  new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"),

                /* 10 */  new ComponentName("com.android.camera", "com.android.camera.ArcCamera"),
                /* 11 */  new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"),
                /* 12 */  new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"),
                /* 13 */  new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"),
                /* 14 */  new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"),
                /* 15 */  new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"),
                /* 16 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"),
                /* 17 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"),
                /* 18 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"),
                /* 19 */  new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"),

                /* 20 */  new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"),

                /* 21 */  new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"),
                /* 22 */  new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"),
                /* 23 */  new ComponentName("com.android.camera", "com.android.camera.CameraLoading"),
                /* 24 */  new ComponentName("com.android.camera", "com.android.camera.CameraSplash"),
                /* 25 */  new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"),
                /* 26 */  new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"),

                /* 27 */  new ComponentName("com.miui.camera", "com.miui.camera.Camera"),
                /* 28 */  new ComponentName("com.miui.camera1", "com.miui.camera1.Camera")
        };
        for (ComponentName component : components) {
            Intent intent = new Intent();
            intent.setComponent(component);
            try {
                // Each component is first started without flags.
                context.startActivity(intent);
                return;
            } catch (Exception ex) {
                // Next
                try {
                    // On any failure the same component is retried with NEW_TASK and
                    // RESET_TASK_IF_NEEDED before the loop moves on to the next entry.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                    return;
                } catch (Exception ex1) {
                    // Next
                }
            }
        }
        // Generic
        try {
            // Generic fallback for any installed camera app.
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return;
        } catch (Exception ex) {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike openCamera, this launches nothing: it returns an explicit launcher intent for the
     * first listed activity PackageManager knows, or the generic still-image camera intent.
     */
    public static Intent getCameraIntent(PackageManager pm) {
        // Specific versions
        Intent ret = null;
        ComponentName components[] = {
                /* 1 */  new ComponentName("com.android.camera", "com.android.camera.Camera"),
                /* 2 */  new ComponentName("com.android.camera", "com.android.camera.CameraEntry"),
                /* 3 */  new ComponentName("com.android.gallery3d", "com.android.camera.Camera"),
                /* 4 */  new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"),
                /* 5 */  new ComponentName("com.google.android.camera", "com.android.camera.Camera"),
                /* 6 */  new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"),
                /* 7 */  new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"),
                /* 8 */  new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"),
                /* 9 */  new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"),

                /* 10 */  new ComponentName("com.android.camera", "com.android.camera.ArcCamera"),
                /* 11 */  new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"),
                /* 12 */  new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"),
                /* 13 */  new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"),
                /* 14 */  new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"),
                /* 15 */  new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"),
                /* 16 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"),
                /* 17 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"),
                /* 18 */  new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"),
                /* 19 */  new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"),

                /* 20 */  new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"),

                /* 21 */  new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"),
                /* 22 */  new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"),
                /* 23 */  new ComponentName("com.android.camera", "com.android.camera.CameraLoading"),
                /* 24 */  new ComponentName("com.android.camera", "com.android.camera.CameraSplash"),
                /* 25 */  new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"),
                /* 26 */  new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"),

                /* 27 */  new ComponentName("com.miui.camera", "com.miui.camera.Camera"),
                /* 28 */  new ComponentName("com.miui.camera1", "com.miui.camera1.Camera"),
        };
        boolean componentFound = false;
        ActivityInfo ai = null;
        for (ComponentName component : components) {
            try {
                try {
                    // Exact lookup of the listed package and class.
                    ai = pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    // If the package is not found under its listed name, it is mapped through
                    // currentToCanonicalPackageNames, which covers renamed packages, and the
                    // lookup is repeated once with the mapped name.
                    String pkgList[] = pm.currentToCanonicalPackageNames(
                            new String[] { component.getPackageName() });
                    ai = pm.getActivityInfo(new ComponentName(pkgList[0],
                            component.getClassName()), 0);
                }
                // Reached only when one of the two lookups succeeded; the second
                // NameNotFoundException skips to the next entry.
                componentFound = true;
                break;
            } catch (PackageManager.NameNotFoundException e2) {
            }
        }
        if (!componentFound) {
            // No listed activity exists, so the caller gets the generic camera action instead of
            // an explicit component.
            ret = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else if (ai != null) {
            // The names come from the resolved ActivityInfo, so a renamed package is launched
            // under its current name.
            ret = buildLauncherIntent(ai.packageName, ai.name);
        }
        return ret;
    }

    /**
     * Uses the same two-step lookup as getCameraIntent, but returns null when no listed email
     * activity exists; callers must handle null.
     */
    public static Intent getEmailIntent(PackageManager pm) {
        Intent ret = null;
        ComponentName components[] = {
                /* 0 */  new ComponentName("com.android.email", "com.android.email.activity.Welcome"),
                /* 1 */  new ComponentName("com.google.android.email", "com.android.email.activity.Welcome"),
                /* 2 */  new ComponentName("com.htc.android.mail", "com.htc.android.mail.MailListTab"),
                /* 3 */  new ComponentName("com.lge.email", "com.lge.email.activity.ActEmailStarter"),
                /* 4 */  new ComponentName("com.lge.email", "com.lge.email.activity.AccountList"),
                /* 5 */  new ComponentName("com.lge.email", "com.lge.email.activity.ActMain"),
                /* 6 */  new ComponentName("com.htc.android.mail", "com.htc.android.mail.MultipleActivitiesMain"),
                /* 7 */  new ComponentName("com.motorola.blur.email", "com.motorola.blur.email.mailbox.ViewFolderActivity"),
                /* 8 */  new ComponentName("com.motorola.blur.email", "com.motorola.blur.email.mailbox.MailListActivity"),
                /* 9 */  new ComponentName("com.motorola.motoemail", "com.android.email.activity.Welcome"),
                /* 10 */ new ComponentName("com.sonyericsson.email", "com.sonyericsson.email.ui.Main"),
        };
        boolean componentFound = false;
        ActivityInfo ai = null;
        for (ComponentName component : components) {
            try {
                try {
                    ai = pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    String pkgList[] = pm.currentToCanonicalPackageNames(
                            new String[] { component.getPackageName() });
                    ai = pm.getActivityInfo(new ComponentName(pkgList[0],
                            component.getClassName()), 0);
                }
                componentFound = true;
                break;
            } catch (PackageManager.NameNotFoundException e2) {
            }
        }
        // Only a found activity produces an intent; there is no generic email fallback.
        if (componentFound && ai != null) {
            ret = buildLauncherIntent(ai.packageName, ai.name);
        }
        return ret;
    }

    /**
     * Uses the same lookup over dialer activities. When none is found it returns a CALL_BUTTON
     * intent, so the result is never null.
     */
    public static Intent getDialerIntent(PackageManager pm) {
        Intent ret = null;
        ComponentName components[] = {
                new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"),
                new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity"),
        };
        boolean componentFound = false;
        ActivityInfo ai = null;
        for (ComponentName component : components) {
            try {
                try {
                    ai = pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    String pkgList[] = pm.currentToCanonicalPackageNames(
                            new String[] { component.getPackageName() });
                    ai = pm.getActivityInfo(new ComponentName(pkgList[0],
                            component.getClassName()), 0);
                }
                componentFound = true;
                break;
            } catch (PackageManager.NameNotFoundException e2) {
            }
        }
        // The default intent is built after the loop and replaced when a listed dialer was found.
        ret = new Intent();
        ret.setAction("android.intent.action.CALL_BUTTON");
        if (!componentFound) {
        } else if (ai != null) {
            ret = buildLauncherIntent(ai.packageName, ai.name);
        }
        return ret;
    }

    /**
     * Uses the same lookup over messaging activities, with a non-null fallback.
     */
    public static Intent getMmsIntent(PackageManager pm) {
        Intent ret = null;
        ComponentName components[] = {
                new ComponentName("com.android.mms", "com.android.mms.ui.ConversationComposer"),
                new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
                new ComponentName("com.android.mms", "com.yulong.android.mms.ui.MmsMainListFormActivity"),
        };
        boolean componentFound = false;
        ActivityInfo ai = null;
        for (ComponentName component : components) {
            try {
                try {
                    ai = pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    String pkgList[] = pm.currentToCanonicalPackageNames(
                            new String[] { component.getPackageName() });
                    ai = pm.getActivityInfo(new ComponentName(pkgList[0],
                            component.getClassName()), 0);
                }
                componentFound = true;
                break;
            } catch (PackageManager.NameNotFoundException e2) {
            }
        }
        ret = new Intent(Intent.ACTION_VIEW);
        // Fallback: ACTION_VIEW with the mms-sms directory type, which messaging apps accept.
        ret.setType("vnd.android-dir/mms-sms");
        if (!componentFound) {
        } else if (ai != null) {
            ret = buildLauncherIntent(ai.packageName, ai.name);
        }
        return ret;
    }

    public static void openDialer(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure to open the dialer, including no handler, shows the unsupported toast.
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openClock(Context context) {
        try {
            Intent clockIntent = null;
            PackageManager pm = context.getPackageManager();
            // Prefers the launcher entry of that one clock package when it is installed.
            clockIntent  = pm.getLaunchIntentForPackage("com.google.android.deskclock");
            if (clockIntent != null) {
                clockIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(clockIntent);
            } else {
                // Otherwise asks for the set-alarm screen; this intent has no NEW_TASK, and a
                // failure here is also turned into the toast.
                context.startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
            }
        } catch (Exception ex) {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCalculator(Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans installed packages in the order PackageManager returns them, so the first match
        // wins.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            // Substring match on the lower-cased package name. Example: "com.example.calculator"
            // matches, while a calculator whose package name lacks "calcul" is never found. No
            // match opens nothing.
            if (pi.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                openPackage(context, pi.packageName.toString());
                break;
            }
        }
    }

    /**
     * Does nothing when the package has no launcher entry. Exceptions from startActivity are not
     * caught here.
     */
    public static void openPackage(Context c, String pack) {
        PackageManager pm = c.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(pack);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            c.startActivity(launchIntent);
        }
    }

    public static void openPackageIfNotHidden(Context context, String pack) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pack);
        // Skips the launch when the launcher marks the component as hidden.
        if (intent != null && !Launcher.isComponentHidden(context, intent.getComponent())) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * Starts an explicit launcher intent built from the package and class; failures are ignored.
     */
    public static void startComponent(Context c, String pack, String comp) {
        Intent intent = buildLauncherIntent(pack, comp);
        try {
            c.startActivity(intent);
        } catch (Exception ex) {
            //Ignore
        }
    }

    public static void startComponentAndRecord(Context c, String pack, String comp) {
        // Hidden components are neither started nor recorded.
        if (!Launcher.isComponentHidden(c, new ComponentName(pack, comp))) {
            Intent intent = buildLauncherIntent(pack, comp);
            try {
                c.startActivity(intent);
                // Usage is recorded only after startActivity returned without throwing, so a
                // failed launch never counts.
                ComponentName component = intent.getComponent();
                if (component != null)
                    AppUsageManager.getInstance(c).recordLaunch(component);
            } catch (Exception e) {
            }
        }
    }

    /**
     * ACTION_MAIN with CATEGORY_LAUNCHER plus an explicit component; NEW_TASK and
     * RESET_TASK_IF_NEEDED make it start like a home-screen tap from any context.
     */
    private static Intent buildLauncherIntent(String pack, String comp) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(pack, comp));
        return intent;
    }

    /**
     * Returns at most five ResolveInfo entries for recent tasks, newest order as the system lists
     * them. It leaves out this launcher's own package and any activity listed in the private
     * folder.
     */
    public static ArrayList getRecentTaskApps(Context context) {
        ArrayList apps = new ArrayList();
        // Private entries are matched as plain substrings of this string, with each entry written
        // as "package/class;".
        String privApps = LauncherPreferences.getPrivateFolderApps(context);
        final ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        final PackageManager pm = context.getPackageManager();
        final int MAX_RECENT_TASKS = 5;
        try {
            // Up to 64 recent tasks are requested with no flags; the list is then filtered down to
            // five.
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(
                    64, 0);
            // skip the launcher itself and apps in the private folder
            for (ActivityManager.RecentTaskInfo task : recentTasks) {
                ResolveInfo act = pm.resolveActivity(task.baseIntent, 0);
                // Tasks whose base intent no longer resolves are skipped, as are tasks that belong
                // to the launcher package itself.
                if (act != null && !act.activityInfo.packageName.equals("com.i.launcher")) {
                    ActivityInfo actInfo = act.activityInfo;
                    if (actInfo == null || actInfo.applicationInfo == null
                            || !privApps.contains(actInfo.applicationInfo.packageName
                                + "/" + actInfo.name + ";")) {
                        apps.add(act);
                        // Stops once five apps are collected, even if more tasks remain.
                        if (apps.size() == MAX_RECENT_TASKS) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends the scan; whatever was collected so far is still returned.
            ex.printStackTrace();
        }
        return apps;
    }

    /**
     * Like getRecentTaskApps, but takes launcher-recorded launches from AppUsageManager instead of
     * system tasks. It keeps up to five entries in the order that list gives.
     */
    public static ArrayList getRecentApps(Context context) {
        ArrayList apps = new ArrayList();
        String privApps = LauncherPreferences.getPrivateFolderApps(context);
        final PackageManager pm = context.getPackageManager();
        final int MAX_RECENT_TASKS = 5;
        try {
            List<String> recent = AppUsageManager.getInstance(context).getRecentApps();
            for (String appName : recent) {
                // Each entry is expected as "package/class". An entry without "/" makes parts[1]
                // throw, and the outer catch then ends the loop with the apps found so far.
                String[] parts = appName.split("/");
                ComponentName component = new ComponentName(parts[0], parts[1]);
                // flattenToString produces the same "package/class" form, and ";" is added to
                // match the private-folder format.
                if (!privApps.contains(component.flattenToString() + ";")) {
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    // The stored component is resolved again, and it is kept only if it still
                    // resolves to exactly the same package and class.
                    ResolveInfo act = pm.resolveActivity(intent, 0);
                    // check again for safe
                    if (act != null && !act.activityInfo.packageName.equals("com.i.launcher")
                            && act.activityInfo.packageName.equals(parts[0]) && parts[1].equals(act.activityInfo.name)) {
                        apps.add(act);
                        if (apps.size() == MAX_RECENT_TASKS) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return apps;
    }

    /**
     * Gets the most-used component strings for the given hour from AppUsageManager and turns them
     * into launchable ResolveInfo entries, skipping private-folder apps.
     */
    public static ArrayList getFavoriteApps(Context context, int hour) {
        String privApps = LauncherPreferences.getPrivateFolderApps(context);
        AppUsageManager usageManager = AppUsageManager.getInstance(context);
        List<String> result = usageManager.getMostUsedForHour(hour);
        ArrayList apps = new ArrayList();
        // An empty usage list returns an empty list without querying PackageManager.
        if (result.size() > 0) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                PackageManager pManager = context.getPackageManager();
                // Only activities answering ACTION_MAIN with CATEGORY_LAUNCHER can match, so
                // removed or non-launchable components drop out.
                List<ResolveInfo> allApps = pManager.queryIntentActivities(mainIntent, 0);
                if (pManager != null && allApps != null) {
                    // Output order follows the usage list, and each entry is compared against
                    // every launcher activity. A duplicate string in the usage list adds the same
                    // app twice.
                    for (int i = 0; i < result.size(); ++i) {
                        if (!result.get(i).equals("")) {
                            for (ResolveInfo ri : allApps) {
                                String className = ri.activityInfo.name;
                                String packageName = ri.activityInfo.packageName;
                                ComponentName cn = new ComponentName(packageName, className);
                                if (result.get(i).equals(cn.flattenToString())) {
                                    // The private check uses the same "package/class;" key as the
                                    // recent-app lists.
                                    if (ri != null && !privApps.contains(cn.flattenToString() + ";"))
                                        apps.add(ri);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return apps;
    }

    /**
     * Turns a stored selection string into launchable ResolveInfo entries. The result is in
     * reverse selection order, and selected must not be null.
     */
    public static ArrayList getResolvedApps(Context context, String selected) {
        ArrayList apps = new ArrayList();
        String privApps = LauncherPreferences.getPrivateFolderApps(context);

        if (!selected.equals("")) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                PackageManager pManager = context.getPackageManager();
                List<ResolveInfo> allApps = pManager.queryIntentActivities(mainIntent, 0);
                if (pManager != null && allApps != null) {
                    // The selection string is split by ComponentUtils.split; each piece is
                    // compared with flattened "package/class" names.
                    String[] selAppsArray = ComponentUtils.split(selected);
                    // Walks backwards, so the last selected app comes first. Example: pieces [A,
                    // B, C] give C, B, A.
                    for (int i = selAppsArray.length - 1; i >= 0; i--) {
                        // Empty pieces are skipped. The private-folder test here is a plain
                        // substring check on the piece, without the ";" suffix used elsewhere.
                        if (!selAppsArray[i].equals("") && !privApps.contains(selAppsArray[i])) {
                            for (ResolveInfo ri : allApps) {
                                String className = ri.activityInfo.name;
                                String packageName = ri.activityInfo.packageName;
                                ComponentName cn = new ComponentName(packageName, className);
                                if (selAppsArray[i].equals(cn.flattenToString())) {
                                    if (ri != null) {
                                        apps.add(ri);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return apps;
    }

    /**
     * Builds ComponentName objects from the selection pieces in their original order, without
     * checking that the apps exist.
     */
    public static ArrayList parseComponentNames(String selected) {
        ArrayList componentNames = new ArrayList();
        if (!selected.equals("")) {
            String[] selAppsArray = ComponentUtils.split(selected);
            for (int i = 0; i < selAppsArray.length; ++i) {
                // Empty pieces and a bare ";" are skipped. unflattenFromString returns null for a
                // piece without "/", and that null is added to the list.
                if (!selAppsArray[i].equals("") && !selAppsArray[i].equals(";"))
                    componentNames.add(ComponentName.unflattenFromString(selAppsArray[i]));
            }
        }
        return componentNames;
    }

    /**
     * Returns "cn" or "en". A null context gives "en" without reading anything.
     */
    public static String getRegion(Context context) {
        String region = "en";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the SIM's numeric operator code, which is empty when no SIM
            // is ready.
            String operator = tm.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                String country = Locale.getDefault().getCountry();
                String tz = TimeZone.getDefault().getDisplayName();
                // Without a SIM both signals must agree: the locale country is CN and the default
                // time zone's display name contains "中国". Either one alone gives "en".
                if (country != null && country.equalsIgnoreCase("cn") && tz != null && tz.contains("中国")) {
                    region = "cn";
                }
            } else if (operator.startsWith("460")) {
                // With a SIM, only the operator code prefix decides the result.
                region = "cn";
            }
        }
        return region;
    }

    /**
     * upgrade internal launcher shortcuts
     */
    public static void upgradeShortcuts(Context context) {
        // Adds internal shortcuts that are newer than the stored version code. A missing key reads
        // as 0, so a fresh store gets every shortcut.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int oldVersion = prefs.getInt("key_primary_version", 0);

        // Each block runs when the stored version is below its threshold. Example: stored 15 skips
        // this block and runs only the next one; stored 16 or more adds nothing.
        if (oldVersion < 15) {
            try {
                LauncherModel.addInternalShortcut(context, "i_launcher_hide_app",
                        R.string.shortcut_hide_app, R.drawable.kk_action_hide_app);
            } catch (URISyntaxException e) {
                // A failure is printed and skipped. onSubsequentLaunch still saves the new version
                // afterwards, so that shortcut is not tried again.
                e.printStackTrace();
            }
        }

        if (oldVersion < 16) {
            try {
                LauncherModel.addInternalShortcut(context, "com.hi.screenlock",
                        R.string.shortcut_ios_lock_app, R.drawable.ios_screenlock);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * check version upgrade
     * @return true if the version has upgraded.
     */
    public static boolean isVersionUpgraded(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The same key that saveCurrentVersion writes; 0 when it has never been saved.
        int oldVersion = prefs.getInt("key_primary_version", 0);
        int newVersion = SystemUtils.getVersionCode(context);
        // Example: stored 15 and current 16 give true. If getVersionCode failed and returned -1,
        // the result is false, so no upgrade runs.
        return oldVersion < newVersion;
    }

    /**
     * on a launch after the first: upgrade the internal shortcuts once per new version
     */
    public static void onSubsequentLaunch(Context context) {
        // The upgrade steps run only when the stored version is below the current one, so they
        // happen once per new version.
        if (isVersionUpgraded(context)) {
            upgradeShortcuts(context);
            // The version is saved after the shortcuts are added; a crash in between leaves the
            // old version stored, and the upgrade runs again on the next launch.
            saveCurrentVersion(context);
        }
    }

    /**
     * save the current version code
     */
    public static void saveCurrentVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int newVersion = getVersionCode(context);
        // commit() writes synchronously; its success result is not checked.
        prefs.edit().putInt("key_primary_version", newVersion).commit();
    }

    /**
     * search in Google Play store
     */
    public static boolean openMarketSearch(Context context, String searchKey) {
        // Returns true both on success and when the store app is missing (after showing a toast),
        // and false only for other exceptions.
        try {
            String url = "market://search?q=" + searchKey;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Limited to the Play Store app package, so without that app the launch throws
            // ActivityNotFoundException.
            marketIntent.setPackage("com.android.vending");
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_google_play_toast,
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    // Theme Actions

    public static void shareTheme(Context context, String packageName, String appName) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.theme_share_subjuct));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.theme_share_message, packageName, appName));
            context.startActivity(Intent.createChooser(shareIntent,
                    context.getString(R.string.btn_share)));
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Uninstall an app from either a user or system app
     */
    public static void uninstallPackage(Context context, String packageName) {
        try {
            // The "package:" URI with ACTION_DELETE opens the system uninstall confirmation for
            // that package; failures are ignored.
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent unInstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(unInstallIntent);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * drawable to bitmap helper function
     *
     * @return 获得Drawable对象的Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size. A drawable reporting -1 or 0 (no intrinsic size)
        // makes createBitmap throw.
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, 2 bytes per pixel instead of 4; anything with transparency
        // keeps ARGB_8888 so alpha is preserved.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints at whatever bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // True only for preinstalled system apps that were never updated. An updated system app
        // has FLAG_UPDATED_SYSTEM_APP set and gives false.
        return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

}
