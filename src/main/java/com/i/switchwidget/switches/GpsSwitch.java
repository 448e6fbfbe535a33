/*
 * Shows whether the GPS location provider is enabled and opens the system location settings when
 * tapped; the setting is never written here. getState asks LocationManager about the GPS provider.
 * A GpsObserver on the allowed-providers secure setting reports changes. onStateChanged then posts
 * a GpsIconUpdater to the main looper to redraw. icons and icon are package-visible so that the
 * updater can reach them.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class GpsSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;
    int[] icons = {
            R.drawable.switch_gps_off,
            R.drawable.switch_gps_on
    };
    ImageView icon;
    private ContentObserver observer = new GpsObserver(this);
    private LocationManager locationManager;

    public GpsSwitch(Activity context) {
        super(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.label = context.getResources().getString(R.string.switcher_gps_mode);
    }

    @Override
    public final void attachIcon(ImageView view) {
        // The icon is drawn directly here, so attachIcon runs on the UI thread; later updates go
        // through the main looper.
        icon = view;
        int state = getState();
        view.setImageResource(icons[state]);
        // 注册观察者
        getContext().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, observer);
    }

    @Override
    public final void toggle() {
        // toggle changes no state itself; a new state arrives through the observer after the user
        // changes it in the settings screen.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public final void detach() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public final int getState() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? onState : offState;
    }

    @Override
    public final void setState(int state) {
        // Only passes the value to the base class; no location setting is written.
        super.setState(state);
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // update the icon on the main thread
        Looper mainLooper = getContext().getMainLooper();

        // The Handler is bound to the main looper, so the updater runs on the UI thread whichever
        // thread called onStateChanged.
        Handler iconChanger = new Handler(mainLooper);
        iconChanger.post(new GpsIconUpdater(this, newState));
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
