/*
 * Keeps NotificationService's Wi-Fi and mobile-data flags current and redraws its notification on
 * each broadcast. The custom mobile-state action carries the mobile flag as an extra. Any other
 * action makes the receiver ask ConnectivityManager about Wi-Fi and the service's own check about
 * mobile data.
 */
package com.welrovan.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    final NotificationService service;

    ConnectivityReceiver(NotificationService notificationService) {
        service = notificationService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if ("con.i.launcher.ACTION_MOBILE_STATE".equals(action)) {
                    // A missing extra counts as mobile data off.
                    service.mobileDataEnabled = intent.getBooleanExtra("mobile_state", false);
                    service.updateNotification();
                } else {
                    // Any failure is discarded, leaving both flags and the notification as they
                    // were.
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A device without Wi-Fi info counts as Wi-Fi off.
                        NetworkInfo net3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo netWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        service.wifiEnabled = netWiFi != null && netWiFi.isConnectedOrConnecting();
                        // Mobile data comes from the service's check, not from the mobile
                        // NetworkInfo fetched above.
                        service.mobileDataEnabled = service.isMobileDataEnabled();
                        service.updateNotification();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
