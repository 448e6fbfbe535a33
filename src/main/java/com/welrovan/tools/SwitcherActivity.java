/*
 * Settings switcher screen showing a fixed list of eleven toggle and selection rows for system
 * settings. The refresh methods read a setting into its row by fixed index in items, while the
 * static apply methods and setHotspotEnabled write settings. Receivers and observers registered in
 * onCreate report outside changes. onCreate fills the rows before creating SwitcherAdapter, so the
 * first drawing shows current values. requestRefresh posts to SwitcherHandler, which exists only
 * once onCreate has run, and onDestroy unregisters the listeners.
 */
package com.welrovan.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.widget.ListView;

import com.app.launcher.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SwitcherActivity extends Activity {

    /**
     * Indexed by SelectItem.brightnessLevel from refreshBrightness: 0 low, 1 middle, 2 high, 3
     * automatic.
     */
    int[] brightnessIcons = {
            R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto
    };

    /**
     * Parallel to brightnessIcons; -1 is the value applyBrightness treats as automatic mode, and
     * each manual value reads back into its own level in refreshBrightness, e.g. 128 gives level
     * 1.
     */
    int[] brightnessValues = { 64, 128, 192, -1 };

    int[] ringerIcons = {
            R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on,
            R.drawable.switch_ringer_on_vibrate_off
    };

    /**
     * Indexed by the timeout level 0 to 5 that refreshScreenTimeout sets and applyScreenTimeout
     * takes as position.
     */
    int[] timeoutIcons = {
            R.drawable.switch_screentimeout_infinity,
            R.drawable.switch_screentimeout_10s,
            R.drawable.switch_screentimeout_30s,
            R.drawable.switch_screentimeout_1m,
            R.drawable.switch_screentimeout_5m,
            R.drawable.switch_screentimeout_10m
    };

    LocationManager locationManager;
    private ListView listView;

    SwitcherAdapter adapter;

    /**
     * Row order is fixed and the refresh methods reach rows by index: 0 Wi-Fi, 1 mobile data, 2
     * ringer, 3 brightness, 4 screen sleep, 5 auto-sync, 6 rotation, 7 GPS, 8 Bluetooth, 9 haptic
     * feedback, 10 hotspot. Reordering the adds in onCreate would break those casts and indices.
     */
    ArrayList items = new ArrayList();

    private WifiManager wifiManager;
    private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);

    private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);
    /**
     * new Handler() binds to the looper of the thread constructing the activity, so these
     * observers' callbacks arrive there.
     */
    private ContentObserver brightnessObserver = new BrightnessObserver(this, new Handler());
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    private ContentObserver rotationObserver = new RotationObserver(this, new Handler());
    private BroadcastReceiver syncReceiver = new SyncStatusReceiver(this);
    private ContentObserver locationObserver = new LocationProvidersObserver(this);
    private ContentObserver timeoutObserver = new ScreenTimeoutObserver(this);
    private ContentObserver feedbackObserver = new HapticFeedbackObserver(this);
    /**
     * Set at the end of onCreate; requestRefresh needs it.
     */
    private SwitcherHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.battery_swither));
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // init wifiEnabled
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_wifi_on), getString(R.string.switcher_wifi), false));
        // init mobileDataEnabled
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_network_on), getString(R.string.switcher_mobile_data), false));
        // init ringerMode
        items.add(new SelectItem(this, getResources().getDrawable(R.drawable.switch_ringer_on_vibrate_off), getString(R.string.switcher_ring_mode)));
        // init brightness
        items.add(new SelectItem(this, getResources().getDrawable(R.drawable.switch_brightness_middle), getString(R.string.switcher_brightness)));
        // init screen sleep
        items.add(new SelectItem(this, getResources().getDrawable(R.drawable.battery_switcher_sleep_time), getString(R.string.switcher_screen_sleep)));
        // init autosync
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_sync_on), getString(R.string.switcher_auto_sync), false));
        // init rotation
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_auto_rotate_on), getString(R.string.switcher_screen_rotate), false));
        // init gpsMode
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_gps_on), getString(R.string.switcher_gps_mode), false));
        // init bluetooth
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.switch_bluetooth_on), getString(R.string.switcher_bluetooth), false));
        // init haptic feedback
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.battery_switcher_feedback), getString(R.string.switcher_feedback), false));
        // init hotspot
        items.add(new ToggleItem(this, getResources().getDrawable(R.drawable.battery_switcher_wifiap), getString(R.string.switcher_wifiap), false));

        // The layout must be set before findViewById can find the list.
        setContentView(R.layout.battery_switcher);
        listView = (ListView) findViewById(R.id.switcher_list);

        // Rows are filled before the adapter is created further down, so no redraw is needed for
        // the initial values.
        refreshMobileData();
        refreshBrightness();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the row stays unchecked.
        if (bluetoothAdapter != null) {
            ToggleItem item = (ToggleItem) items.get(8);
            item.checked = bluetoothAdapter.isEnabled();
        }

        refreshAutoRotate(this);
        refreshAutoSync();
        refreshHapticFeedback();

        try {
            // getWifiApState is reached by reflection, and the row is checked only when the
            // returned state equals 13. Reflection failures leave the row unchecked, two of them
            // without logging.
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            Object apState = method.invoke(wifiManager);
            if (Integer.parseInt(apState.toString()) == 13) {
                ToggleItem item = (ToggleItem) items.get(10);
                item.checked = true;
            } else {
                ToggleItem item = (ToggleItem) items.get(10);
                item.checked = false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
        } catch (IllegalArgumentException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        refreshScreenTimeout();

        ToggleItem item = (ToggleItem) items.get(7);
        // The GPS row reflects only the GPS provider.
        item.checked = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        adapter = new SwitcherAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // The same brightness observer watches both the level and the mode, so switching between
        // manual and automatic also triggers it.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                brightnessObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true,
                brightnessObserver);
        registerReceiver(bluetoothReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(syncReceiver, new IntentFilter("com.android.sync.SYNC_CONN_STATUS_CHANGED"));
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                rotationObserver);
        // These two observers ignore changes under descendant URIs, unlike the others registered
        // with true.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, locationObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED), false, feedbackObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), true, timeoutObserver);
        handler = new SwitcherHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Home in the action bar closes the screen; the event still passes to super.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // Each registered receiver and observer is unregistered here; the null checks skip any
        // already cleared.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = null;
        if (ringerReceiver != null) {
            unregisterReceiver(ringerReceiver);
        }
        if (brightnessObserver != null) {
            getContentResolver().unregisterContentObserver(brightnessObserver);
            brightnessObserver = null;
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        bluetoothReceiver = null;
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        if (rotationObserver != null) {
            getContentResolver().unregisterContentObserver(rotationObserver);
            rotationObserver = null;
        }

        if (locationObserver != null) {
            getContentResolver().unregisterContentObserver(locationObserver);
            locationObserver = null;
        }
        if (feedbackObserver != null) {
            getContentResolver().unregisterContentObserver(feedbackObserver);
            feedbackObserver = null;
        }
        if (timeoutObserver != null) {
            getContentResolver().unregisterContentObserver(timeoutObserver);
            timeoutObserver = null;
        }

        super.onDestroy();
    }

    public final void refreshMobileData() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager.getNetworkOperatorName();
        // Without an operator name the mobile-data row keeps its current value.
        if (operatorName == null || operatorName.length() == 0) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = null;
                try {
                    // getMobileDataEnabled is called by reflection, and its result is read through
                    // Boolean.valueOf on its string form, so only "true" in any letter case checks
                    // the row; any exception leaves the row unchanged.
                    method = connManager.getClass().getMethod(
                            "getMobileDataEnabled");
                    Object result = method.invoke(connManager);
                    if (result != null) {
                        ToggleItem item = (ToggleItem) items.get(1);
                        item.checked = Boolean.valueOf(result.toString());
                    } else {
                        ToggleItem item = (ToggleItem) items.get(1);
                        item.checked = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the stored timeout in milliseconds to a level: negative is 0, up to 10000 is 1, up to
     * 30000 is 2, up to 60000 is 3, up to 300000 is 4, up to 600000 is 5. For example 45000 gives
     * level 3, while values above 600000 or a failed read leave the level unchanged. Returns the
     * raw value, or 0 when it could not be read.
     */
    final int refreshScreenTimeout() {
        int screenOffTimeout = 0;
        SelectItem selectItem = (SelectItem) items.get(4);
        try {
            screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            if (screenOffTimeout < 0) {
                selectItem.timeoutLevel = 0;
            } else if (screenOffTimeout >= 0 && screenOffTimeout <= 10000) {
                selectItem.timeoutLevel = 1;
            } else if (screenOffTimeout > 10000 && screenOffTimeout <= 30000) {
                selectItem.timeoutLevel = 2;
            } else if (screenOffTimeout > 30000 && screenOffTimeout <= 60000) {
                selectItem.timeoutLevel = 3;
            } else if (screenOffTimeout > 60000 && screenOffTimeout <= 300000) {
                selectItem.timeoutLevel = 4;
            } else if (screenOffTimeout > 300000 && screenOffTimeout <= 600000) {
                selectItem.timeoutLevel = 5;
            }
        } catch (Settings.SettingNotFoundException e) {
        } catch (Exception e) {
        }
        return screenOffTimeout;
    }

    /**
     * Inverse of refreshScreenTimeout: positions 2 to 5 write 30000, 60000, 300000 and 600000 ms,
     * position 0 writes -1, and position 1 or any unlisted position writes the 10000 default.
     * Failures are printed and nothing is retried.
     */
    static void applyScreenTimeout(SwitcherActivity activity, int position) {
        long timeout = 10000L;
        try {
            // position 0 means the screen never times out
            if (position == 0) {
                timeout = -1L;
                // Only an app allowed to write secure settings may set this; the timeout is
                // written either way.
                try {
                    Settings.Secure.putInt(activity.getContentResolver(), "lock_pattern_autolock", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position != 1) {
                if (position == 2) {
                    timeout = 30000L;
                } else if (position == 3) {
                    timeout = 60000L;
                } else if (position == 4) {
                    timeout = 300000L;
                } else if (position == 5) {
                    timeout = 600000L;
                }
            }
            // The -1 written for position 0 is what refreshScreenTimeout reads back as level 0.
            Settings.System.putLong(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshAutoRotate(Context context) {
        // A missing setting reads as 0, and only 1 counts as on.
        int autoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (autoRotate == 1) {
            ToggleItem item = (ToggleItem) items.get(6);
            item.checked = true;
        } else {
            ToggleItem item = (ToggleItem) items.get(6);
            item.checked = false;
        }
    }

    public final void refreshAutoSync() {
        ToggleItem item = (ToggleItem) items.get(5);
        // The row mirrors the global sync switch, the same switch applyAutoSync writes.
        item.checked = ContentResolver.getMasterSyncAutomatically();
    }

    static void applyAutoSync(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    final void refreshHapticFeedback() {
        int feedback = 0;
        try {
            // A missing or unreadable setting leaves 0, so the row shows off.
            feedback = Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Exception e) {
        }
        if (feedback == 1) {
            ToggleItem item = (ToggleItem) items.get(9);
            item.checked = true;
        } else {
            ToggleItem item = (ToggleItem) items.get(9);
            item.checked = false;
        }
    }

    static void applyHapticFeedback(SwitcherActivity activity, boolean enabled) {
        int feedback = enabled ? 1 : 0;
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, feedback);
        } catch (Exception e) {
        }
        // The refresh request is sent even when the write threw.
        activity.requestRefresh();
    }

    /**
     * Turning the hotspot on first turns Wi-Fi off, since the argument is false whenever set is
     * true; turning it off leaves Wi-Fi alone. setWifiApEnabled is called by reflection with a
     * null configuration. The method returns its boolean result, or false when reflection fails or
     * the result is null.
     */
    final boolean setHotspotEnabled(boolean set) {
        boolean success = false;
        try {
            if (set) {
                wifiManager.setWifiEnabled(set ? false : true);
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            Object res = method.invoke(wifiManager, null, set);
            if (res != null) {
                success = Boolean.valueOf(res.toString());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * In automatic mode the level is never read, so brightness stays -1 and the row shows level 3;
     * an unreadable level also falls to 3. Otherwise up to 96 gives 0, up to 160 gives 1 and above
     * gives 2, so 200 gives level 2. An unreadable mode is treated as manual.
     */
    public final void refreshBrightness() {
        int auto = 0;
        int brightness = -1;

        try {
            auto = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (auto != 1) {
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        SelectItem item = (SelectItem) items.get(3);
        if (brightness < 0) {
            item.brightnessLevel = 3;
        } else if (brightness <= 96) {
            item.brightnessLevel = 0;
        } else if (brightness <= 160) {
            item.brightnessLevel = 1;
        } else if (brightness > 160) {
            item.brightnessLevel = 2;
        }
    }

    /**
     * -1 switches to automatic mode without touching the level; any other value switches to manual
     * and writes it. Exceptions from the writes are discarded.
     */
    public static void applyBrightness(int brightness, Context context) {
        if (brightness != -1) {
            try {
                writeBrightness(context.getContentResolver(), brightness, false);
            } catch (Exception e) {
            }
        } else {
            try {
                writeBrightness(context.getContentResolver(), brightness, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The mode is set to manual before the value is written, and an explicit change notification
     * on the brightness URI is sent only in that branch.
     */
    private static void writeBrightness(ContentResolver contentResolver, int brightness, boolean auto) {
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        if (auto) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        } else {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            contentResolver.notifyChange(brightnessUri, null);
        }
    }

    /**
     * Posts what 1 to SwitcherHandler, so the work runs on its looper's thread; handler must
     * already have been set by onCreate.
     */
    final void requestRefresh() {
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }
}
