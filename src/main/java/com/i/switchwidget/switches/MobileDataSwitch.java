/*
 * Switches mobile data on or off and tracks it with a two-state icon. getState calls the
 * connectivity service's getMobileDataEnabled through reflection. setState hands the change to
 * SystemUtils.setMobileDataEnabled and does not redraw the icon. The icon follows through a
 * MobileDataReceiver that attachIcon registers for connectivity broadcasts and for the launcher's
 * own mobile-state action; detach unregisters it.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.launcher.util.SystemUtils;
import com.i.switchwidget.SwitchBase;

import java.lang.reflect.Method;

public final class MobileDataSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_network_off,
            R.drawable.switch_network_on
    };
    private BroadcastReceiver receiver = new MobileDataReceiver(this);
    private ConnectivityManager connectivityManager;

    public MobileDataSwitch(Activity context) {
        super(context);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.label = context.getResources().getString(R.string.switcher_mobile_data);
    }

    @Override
    public final void attachIcon(ImageView view) {
        this.icon = view;
        int state = getState();
        view.setImageResource(icons[state]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The same receiver is registered twice, once per filter, and the single
        // unregisterReceiver in detach removes both registrations.
        getContext().registerReceiver(receiver, filter);
        // also register for custom event
        filter = new IntentFilter("con.i.launcher.ACTION_MOBILE_STATE");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public final void toggle() {
        setState(getState() == onState ? offState : onState);
    }

    @Override
    public final void detach() {
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public final int getState() {
        String operatorName = ((TelephonyManager) getContext().
                getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        // With an empty or null network operator name, the state reads as off without asking the
        // connectivity service.
        if ((operatorName != null) && (operatorName.length() != 0) && (Build.VERSION.SDK_INT >= 9)) {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getMobileDataEnabled is looked up by name at run time. If it is absent or the
                // call throws, the exception is logged and the state falls back to off.
                Method method = manager.getClass().getMethod("getMobileDataEnabled");
                Object state = method.invoke(manager);
                if (state != null) {
                    // The result is converted through its string form, so only text equal to
                    // "true", in any letter case, yields on.
                    return (Boolean.valueOf(state.toString())) ? onState : offState;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offState;
    }

    @Override
    public final void setState(int state) {
        // The base setState is not called and no icon is drawn here; the icon changes when a
        // broadcast reaches the receiver.
        SystemUtils.setMobileDataEnabled(getContext(), (state == onState));
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        icon.setImageResource(icons[newState]);
        super.onStateChanged(oldState, newState);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
