package com.app.launcher;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.i.launcher.debug.DebugLogger;
import com.i.launcher.locker.UnlockPatternActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.theme.IconThemeChooser;
import com.i.launcher.theme.ThemeItem;
import com.i.launcher.theme.ThemeSelectionListener;
import com.i.launcher.util.AccessibilityServiceChecker;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.HelpActivity;
import com.i.launcher.util.SystemUtils;

/**
 * The launcher's settings screen: builds its preferences from R.xml.launcher_settings and hands
 * each one the listener that stores or acts on it.
 */
public class LauncherSetting extends PreferenceActivity {
    static final int REQUEST_CREATE_PATTERN = 1101;
    static final int REQUEST_CONFIRM_PATTERN = 1102;
    static final String ACCESSIBILITY_ID = "com.i.launcher/com.i.accessibility.NotificationAccessibilityService";
    private static SharedPreferences sPrefs;

    Preference desktopTextSizePref;
    Preference globalIconScalePref;
    Preference themeAllTextSizePref;
    Preference dockIconSizePref;
    Preference folderTextSizePref;
    Preference desktopIconScalePref;
    Preference folderIconScalePref;
    Preference unreadNotifierFirst;
    Preference unreadNotifierSecond;
    Preference unreadNotifierThird;
    CheckBoxPreference primaryToggle;
    CheckBoxPreference secondaryToggle;
    CheckBoxPreference permissionRequiredPref;
    CheckBoxPreference notificationAccessibilityPref;
    CheckBoxPreference unreadNotificationPref;
    ThemePreview themePreview;
    final SettingsHandler handler = new SettingsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bindPreferences();
    }

    /** Loads the preference tree and attaches every listener; run again by refreshSettings. */
    private void bindPreferences() {
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.launcher_settings);
        click("pref_screen_desktop", new OpenScreenListener(this, (PreferenceScreen) find("pref_screen_desktop")));
        click("pref_screen_dock", new OpenScreenListener(this, (PreferenceScreen) find("pref_screen_dock")));
        click("pref_screen_folder", new OpenScreenListener(this, (PreferenceScreen) find("pref_screen_folder")));
        click("pref_screen_notifier", new OpenScreenListener(this, (PreferenceScreen) find("pref_screen_notifier")));
        click("pref_screen_more", new OpenScreenListener(this, (PreferenceScreen) find("pref_screen_more")));

        globalIconScalePref = click("pref_global_icon_scale", new PreferenceClickListener(this));
        desktopIconScalePref = click("pref_desktop_icon_scale", new DesktopIconScaleClickListener(this));
        folderIconScalePref = click("pref_folder_icon_scale", new PreferenceClickListener(this));
        desktopTextSizePref = click("pref_desktop_text_size", new PreferenceClickListener(this));
        themeAllTextSizePref = click("pref_theme_all_text_size", new PreferenceClickListener(this));
        folderTextSizePref = click("pref_folder_text_size", new PreferenceClickListener(this));
        dockIconSizePref = click("pref_dock_icon_size", new PreferenceClickListener(this));
        ListPreference hMargin = (ListPreference) find("pref_desktop_horizontal_margin");
        hMargin.setOnPreferenceChangeListener(new DesktopMarginPrefListener(this, hMargin));
        ListPreference vMargin = (ListPreference) find("pref_desktop_vertical_margin");
        vMargin.setOnPreferenceChangeListener(new DesktopMarginPrefUpdater(this, vMargin));
        find("pref_drag_handle_opacity").setOnPreferenceChangeListener(new PreferenceIntValueListener(this));
        click("pref_desktop_lock_desktop", new DisableOnCheckClickListener(this, (CheckBoxPreference) find("pref_desktop_lock_desktop")));
        click("pref_desktop_unlock_pattern", new PatternLockClickListener(this));
        permissionRequiredPref = (CheckBoxPreference) click("pref_guesture_swipe_down_enable", new UncheckAfterDisableClickListener(this));

        unreadNotificationPref = (CheckBoxPreference) click("pref_more_unread_notification", new NotificationAccessEnableClickListener(this));
        notificationAccessibilityPref = (CheckBoxPreference) click("pref_more_notification_accessibility", new NotificationAccessToggleClickListener(this));
        primaryToggle = (CheckBoxPreference) click("pref_more_notification_listener", new PrimaryToggleClickListener(this));
        secondaryToggle = (CheckBoxPreference) click("pref_more_notification_access", new SecondaryToggleClickListener(this));
        unreadNotifierFirst = click("pref_more_unread_notifier_first", new UnreadNotifierFirstClickListener(this));
        unreadNotifierSecond = click("pref_more_unread_notifier_second", new UnreadNotifierSecondClickListener(this));
        unreadNotifierThird = click("pref_more_unread_notifier_thired", new UnreadNotifierThirdClickListener(this));

        click("pref_desktop_show_notification", new ToggleClickListener(this));
        click("pref_set_default_launcher", new ToggleLauncherClickListener(this));
        click("pref_system_settings", new OpenSettingClickListener(this));
        click("pref_app_info", new ShowSettingClickListener(this));
        click("pref_save_log", new PreferenceClickListener(this));
        click("pref_help_to_debug", new LogPreferenceClickListener(this));
        click("pref_help", new OpenHelpClickListener(this));
        click("pref_feedback", new FeedbackClickListener(this));
        click("pref_share", new UtilClickListener(this));
        click("pref_rate", new ShowDialogClickListener(this));
        click("pref_reset", new ResetClickListener(this));
        click("pref_reload", new RefreshClickListener(this));
        click("pref_exit", new ExitClickListener(this));
        click("pref_restart", new KillProcessClickListener(this));
        click("pref_prime_key", new ProKeyOpenPreferenceListener(this));
        click("pref_icon_theme", new IconThemeClickListener(this));
        themePreview = new ThemePreview(this, null);
        getPreferenceScreen().addPreference(themePreview);
        refreshSummaries();
    }

    private Preference find(String key) {
        return findPreference(key);
    }

    private Preference click(String key, Preference.OnPreferenceClickListener listener) {
        Preference p = findPreference(key);
        p.setOnPreferenceClickListener(listener);
        return p;
    }

    private void refreshSummaries() {
        globalIconScalePref.setSummary(Math.round(LauncherPreferences.getGlobalIconScale(this) * 100) + "%");
        desktopIconScalePref.setSummary(Math.round(LauncherPreferences.getDesktopIconScale(this) * 100) + "%");
        folderIconScalePref.setSummary(Math.round(LauncherPreferences.getFolderIconScale(this) * 100) + "%");
        desktopTextSizePref.setSummary(Math.round(LauncherPreferences.getDesktopTextSize(this) * 100) + "%");
        themeAllTextSizePref.setSummary(Math.round(LauncherPreferences.getThemeAllTextSize(this) * 100) + "%");
        folderTextSizePref.setSummary(Math.round(LauncherPreferences.getFolderTextSize(this) * 100) + "%");
        dockIconSizePref.setSummary(Math.round(LauncherPreferences.getDockIconSize(this) * 100) + "%");
        String[] margins = getResources().getStringArray(R.array.pref_desktop_margin_entries);
        find("pref_desktop_horizontal_margin").setSummary(margins[LauncherPreferences.getDesktopHorizontalMargin(this)]);
        find("pref_desktop_vertical_margin").setSummary(margins[LauncherPreferences.getDesktopVerticalMargin(this)]);
        unreadNotifierFirst.setSummary(sPrefs.getString("pref_more_unread_notifier_first", ""));
        unreadNotifierSecond.setSummary(sPrefs.getString("pref_more_unread_notifier_second", ""));
        unreadNotifierThird.setSummary(sPrefs.getString("pref_more_unread_notifier_thired", ""));
        notificationAccessibilityPref.setChecked(AccessibilityServiceChecker.isServiceEnabled(this, ACCESSIBILITY_ID));
    }

    // ---- click records, analytics

    public static void recordClick(Preference preference) {
        EventLogger.logEvent("KKSetting", preference.getKey());
    }

    public static void onPreferenceChanged(Preference preference, Object newValue) {
        EventLogger.logEvent("KKSetting", preference.getKey() + "=" + newValue);
    }

    public static void logEvent(String action) {
        EventLogger.logEvent("KKSetting", action);
    }

    public static void logEvent(String category, String action) {
        EventLogger.logEvent(category, action);
    }

    /** Stores a string setting; the settings screen must have been opened once. */
    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).commit();
    }

    // ---- openers

    public static void openBatterySaver(Context context) {
        Intent intent = new Intent(context, com.welrovan.tools.BatterySaverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openHelp(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens an installed package, or else its store page. */
    public static void openPackage(Context context, String pkg) {
        if (SystemUtils.isPackageInstalled(context, pkg)) {
            SystemUtils.openPackage(context, pkg);
        } else {
            SystemUtils.openGooglePlay(context, pkg);
        }
    }

    /** Loads an icon theme package into the icon cache and loads the launcher's items again with its icons. */
    public static void loadTheme(String pkg) {
        LauncherAppState app = LauncherAppState.getInstance();
        app.getIconCache().setTheme(pkg);
        app.getModel().stopLoader(true);
        app.getModel().startLoader(true, -1);
    }

    public static void openSetting(LauncherSetting settings) {
        settings.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void showSetting(LauncherSetting settings, Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    /** The default-home wizard. */
    public static void toggleLauncher(LauncherSetting settings) {
        settings.startActivity(new Intent().setClassName(settings, "com.welrovan.wizard.ResolverActivity"));
    }

    /** Shows the notification-bar tools, or stops their service (operation 9), as the check box now reads. */
    public static void onToggleClick(LauncherSetting settings) {
        if (((CheckBoxPreference) settings.findPreference("pref_desktop_show_notification")).isChecked()) {
            com.welrovan.tools.NotificationService.updateNotification(settings);
        } else {
            settings.startService(new Intent("com.i.launcher.ACTION_NOTIFICATION").setPackage(settings.getPackageName())
                    .putExtra("extra_tools_notify_operation", 9));
        }
    }

    public void onSettingClick(Preference preference) {
        String key = preference.getKey();
        if ("pref_save_log".equals(key)) {
            EditText name = new EditText(this);
            name.setText("launcher_log.txt");
            new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(preference.getTitle())
                    .setView(name).setPositiveButton(R.string.confirm, new SaveTextFileDialogListener(this, name))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if ("pref_global_icon_scale".equals(key)) {
            int p = Math.round(LauncherPreferences.getGlobalIconScale(this) * 100) - 50;
            SeekBar bar = seekDialog(preference, p, 100, p + 50);
            bar.setOnSeekBarChangeListener(new ProgressOffsetLabelListener(this, label(bar)));
            positive(bar, new ApplyGlobalIconScaleDialogListener(this, this, bar));
        } else if ("pref_dock_icon_size".equals(key)) {
            int p = Math.round(LauncherPreferences.getDockIconSize(this) * 100) - 50;
            SeekBar bar = seekDialog(preference, p, 100, p + 50);
            bar.setOnSeekBarChangeListener(new SeekBarOffsetLabelListener(this, label(bar)));
            positive(bar, new ApplyDockIconSizeDialogListener(this, this, bar));
        } else if ("pref_desktop_text_size".equals(key)) {
            int p = Math.round(LauncherPreferences.getDesktopTextSize(this) * 100);
            SeekBar bar = seekDialog(preference, p, 150, p);
            bar.setOnSeekBarChangeListener(new ProgressPercentLabelListener(this, label(bar)));
            positive(bar, new ApplyDesktopTextSizeDialogListener(this, this, bar));
        } else if ("pref_theme_all_text_size".equals(key)) {
            int p = Math.round(LauncherPreferences.getThemeAllTextSize(this) * 100);
            SeekBar bar = seekDialog(preference, p, 150, p);
            bar.setOnSeekBarChangeListener(new ProgressPercentLabelListener(this, label(bar)));
            positive(bar, new ApplyThemeTextSizeDialogListener(this, this, bar));
        } else if ("pref_folder_text_size".equals(key)) {
            int p = Math.round(LauncherPreferences.getFolderTextSize(this) * 100);
            SeekBar bar = seekDialog(preference, p, 150, p);
            bar.setOnSeekBarChangeListener(new ProgressPercentLabelListener(this, label(bar)));
            positive(bar, new ApplyFolderTextSizeDialogListener(this, this, bar));
        } else if ("pref_folder_icon_scale".equals(key)) {
            showScaleDialog(this, this, preference);
        }
    }

    /** The icon scale dialog of the desktop or folder icons: progress + 50 percent. */
    public static void showScaleDialog(LauncherSetting settings, Activity activity, Preference preference) {
        float scale = preference == settings.folderIconScalePref ? LauncherPreferences.getFolderIconScale(activity)
                : LauncherPreferences.getDesktopIconScale(activity);
        int p = Math.round(scale * 100) - 50;
        SeekBar bar = settings.seekDialog(preference, p, 100, p + 50);
        bar.setOnSeekBarChangeListener(new SeekBarOffsetLabelListener(settings, settings.label(bar)));
        settings.positive(bar, new ApplyIconScaleDialogListener(settings, preference, activity, bar));
    }

    private AlertDialog.Builder pendingBuilder;

    private SeekBar seekDialog(Preference preference, int progress, int max, int shown) {
        View view = getLayoutInflater().inflate(R.layout.dialog_seekbar, null);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar);
        bar.setMax(max);
        bar.setProgress(progress);
        ((TextView) view.findViewById(R.id.seekbar_label)).setText(shown + "%");
        pendingBuilder = new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(preference.getTitle())
                .setView(view).setNegativeButton(R.string.cancel, null);
        return bar;
    }

    private TextView label(SeekBar bar) {
        return (TextView) ((View) bar.getParent()).findViewById(R.id.seekbar_label);
    }

    private void positive(SeekBar bar, android.content.DialogInterface.OnClickListener listener) {
        pendingBuilder.setPositiveButton(R.string.confirm, listener).show();
        pendingBuilder = null;
    }

    /** The prime item: its button opens the pro key's store page, and turns into the plain icon. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem prime = menu.add(R.string.premium_dialog_title);
        prime.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        ImageView button = new ImageView(this);
        button.setImageResource(R.drawable.setting_prime_before_buy);
        button.setOnClickListener(new ProKeyOpenListener(this));
        prime.setActionView(button);
        ObjectAnimator spin = ObjectAnimator.ofFloat(button, "rotationY", 0f, 360f);
        spin.addListener(new MenuItemAnimatorListener(this, prime));
        spin.start();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SystemUtils.openGooglePlay(this, "com.i.launcher.prokey");
        return true;
    }

    public void openScreen(PreferenceScreen screen) {
        // the framework shows the sub-screen; the title bar follows it
        setTitle(screen.getTitle());
    }

    // ---- unread badges and notification access

    /** Lets the user pick the app whose unread count the slot shows; stored as "package/class". */
    public void selectUnreadNotifier(Preference slot, String key) {
        Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pick.putExtra(Intent.EXTRA_INTENT, main);
        pendingNotifierKey = key;
        startActivityForResult(pick, REQUEST_PICK_NOTIFIER);
    }

    static final int REQUEST_PICK_NOTIFIER = 1201;
    String pendingNotifierKey;

    /** 1001 opens the notification-listener settings, 1002 the accessibility settings. */
    public static void startRequest(LauncherSetting settings, int requestCode) {
        String action = requestCode == 1001 ? "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
                : Settings.ACTION_ACCESSIBILITY_SETTINGS;
        settings.startActivityForResult(new Intent(action), requestCode);
    }

    public static void reapplyValue(LauncherSetting settings, Context context, int requestCode) {
        startRequest(settings, requestCode);
    }

    /** Both ways of reading notifications are off: ask to turn one on. */
    public void requestEnable(LauncherSetting settings) {
        new AlertDialog.Builder(settings, R.style.HoloLightAlertDialog).setTitle(R.string.notice)
                .setMessage(R.string.pref_notices_unread_message)
                .setPositiveButton(R.string.confirm, new OpenNotificationSettingsListener(settings))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public void showAccessibilityDialog(LauncherSetting settings) {
        new AlertDialog.Builder(settings, R.style.HoloLightAlertDialog).setTitle(R.string.notice)
                .setMessage(R.string.pref_accessibility_message)
                .setPositiveButton(R.string.confirm, new OpenAccessibilitySettingsListener(settings))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The swipe-down gesture opens the notification bar; it is enabled once the user agrees. */
    public void showEnableDialog(Context context, CheckBoxPreference checkBox) {
        new AlertDialog.Builder(context, R.style.HoloLightAlertDialog).setTitle(checkBox.getTitle())
                .setMessage(R.string.pref_swipe_down_message)
                .setPositiveButton(R.string.confirm, new SwipeDownGestureEnableListener(this, checkBox))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The rate dialog: rate now, or later (asks again after five more counts). */
    public void showInfoDialog() {
        new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(R.string.pref_rate)
                .setMessage(getString(R.string.pref_rate_message, SystemUtils.getVersionName(this)))
                .setPositiveButton(R.string.premium_dialog_playstore, new RateClickListener(this))
                .setNegativeButton(R.string.pref_rate_later, new DisableLaterCountListener(this, this)).show();
    }

    // ---- pattern lock

    public static void createUnlockPattern(LauncherSetting settings, Activity activity) {
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class)
                .putExtra(UnlockPatternActivity.EXTRA_CREATE, true), REQUEST_CREATE_PATTERN);
    }

    // ---- reset, reload, exit

    public static void reset(Context context) {
        LauncherSetting settings = (LauncherSetting) context;
        new AlertDialog.Builder(settings, R.style.HoloLightAlertDialog).setTitle(R.string.pref_reset)
                .setMessage(R.string.pref_reset_message)
                .setPositiveButton(R.string.confirm, new ResetAndRefreshListener(settings))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public void refreshSettings(LauncherSetting settings) {
        settings.bindPreferences();
    }

    public void refresh() {
        new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(R.string.pref_reload)
                .setMessage(R.string.pref_reload_message)
                .setPositiveButton(R.string.confirm, new ReloadSettingsListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Starts the launcher afresh so it reads every setting again. */
    public static void reloadSettings(LauncherSetting settings) {
        Intent intent = new Intent(settings, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        settings.startActivity(intent);
        settings.finish();
    }

    public static boolean hasPendingCleanup(LauncherSetting settings) {
        return DebugLogger.isRunning();
    }

    public static void performCleanup(LauncherSetting settings) {
        DebugLogger.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM_PATTERN && resultCode == RESULT_OK) {
            createUnlockPattern(this, this);
        } else if (requestCode == REQUEST_PICK_NOTIFIER && resultCode == RESULT_OK && data != null
                && data.getComponent() != null) {
            putString(pendingNotifierKey, data.getComponent().flattenToString());
            refreshSummaries();
        } else if (requestCode == 2001 || requestCode == 1001 || requestCode == 1002) {
            refreshSummaries();
        }
    }

    /** Opens this app's store page from the rate dialog. */
    static final class RateClickListener implements android.content.DialogInterface.OnClickListener {
        final LauncherSetting settings;

        RateClickListener(LauncherSetting settings) {
            this.settings = settings;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            SystemUtils.openGooglePlay(settings, settings.getPackageName());
        }
    }

    /** The icon theme entry: the chooser's pick is saved, then shown and loaded by the handler. */
    static final class IconThemeClickListener implements Preference.OnPreferenceClickListener, ThemeSelectionListener {
        final LauncherSetting settings;

        IconThemeClickListener(LauncherSetting settings) {
            this.settings = settings;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            new IconThemeChooser().showThemeChooser(settings, this);
            return true;
        }

        @Override
        public void onThemeSelected(Object themeItem) {
            ThemeItem item = (ThemeItem) themeItem;
            LauncherPreferences.setThemePackageName(settings, item.getPackageName());
            LauncherPreferences.setThemeAppName(settings, item.getLabel());
            settings.handler.obtainMessage(0, item).sendToTarget();
        }
    }

    /** A row of installed-theme icons in the settings list. */
    public static final class ThemePreview extends Preference {
        final LinearLayout row;

        public ThemePreview(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            row = new LinearLayout(context);
        }

        @Override
        protected View onCreateView(android.view.ViewGroup parent) {
            if (row.getParent() != null) {
                ((android.view.ViewGroup) row.getParent()).removeView(row);
            }
            return row;
        }

        public void addPreview(ImageView view) {
            row.addView(view);
        }
    }
}
