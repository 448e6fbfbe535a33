package com.welrovan.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a switcher row changes that setting: toggles flip, level rows step to the next level.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SwitcherActivity activity;

    ItemClickListener(SwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = activity.items.get(position);
        // A toggle's new state is the opposite of the one shown. For level rows enable is false
        // and is not used.
        boolean enable = item instanceof ToggleItem && !((ToggleItem) item).checked;
        // Positions are fixed: each case must match the row order of items, which SwitcherHandler
        // and SwitcherAdapter also index by.
        switch (position) {
            case 0:
                ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enable);
                break;
            case 1:
                try {
                    ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Called by reflection. Any failure, such as a missing method or a refused
                    // call, is only printed, and the tap just redraws.
                    connManager.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(connManager, enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Steps to the next ringer mode and wraps at the number of ringer icons, so the
                // mode values must index that array.
                audioManager.setRingerMode((audioManager.getRingerMode() + 1) % activity.ringerIcons.length);
                break;
            case 3:
                // Next brightness level, wrapping to 0 after the last; e.g. with 4 values, level 3
                // goes to 0.
                int level = (((SelectItem) item).brightnessLevel + 1) % activity.brightnessValues.length;
                SwitcherActivity.applyBrightness(activity.brightnessValues[level], activity);
                break;
            case 4:
                SwitcherActivity.applyScreenTimeout(activity, (((SelectItem) item).timeoutLevel + 1) % activity.timeoutIcons.length);
                break;
            case 5:
                SwitcherActivity.applyAutoSync(enable);
                break;
            case 6:
                Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
                break;
            case 7:
                // Location is not switched here; its settings screen opens instead.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case 8:
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (enable) {
                        bluetoothAdapter.enable();
                    } else {
                        bluetoothAdapter.disable();
                    }
                }
                break;
            case 9:
                SwitcherActivity.applyHapticFeedback(activity, enable);
                break;
            case 10:
                activity.setHotspotEnabled(enable);
                break;
            default:
                break;
        }
        // Redraws at once; the registered observers and receivers redraw again when the system
        // reports the change.
        activity.requestRefresh();
    }
}
