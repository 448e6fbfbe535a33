package com.welrovan.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Message 1 reads every setting again and redraws the rows.
 */
final class SwitcherHandler extends Handler {
    final SwitcherActivity activity;

    SwitcherHandler(SwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs on the looper of the thread that created this handler. The rows are written and the
        // adapter notified there.
        if (message.what == 1) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ((ToggleItem) activity.items.get(0)).checked = wifiManager.isWifiEnabled();
            activity.refreshMobileData();
            activity.refreshBrightness();
            activity.refreshScreenTimeout();
            activity.refreshAutoSync();
            activity.refreshAutoRotate(activity);
            ((ToggleItem) activity.items.get(7)).checked = activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On a device without a Bluetooth adapter, row 8 keeps its previous state.
            if (bluetoothAdapter != null) {
                ((ToggleItem) activity.items.get(8)).checked = bluetoothAdapter.isEnabled();
            }
            activity.refreshHapticFeedback();
            // One notify after every row has been updated.
            activity.adapter.notifyDataSetChanged();
        }
        super.handleMessage(message);
    }
}
