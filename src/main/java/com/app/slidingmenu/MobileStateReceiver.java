/*
 * Updates ShortcutPanelOne's mobile data and wifi tiles from broadcasts. The launcher's own
 * mobile-state action carries the data state as a boolean extra. Any other action, such as the
 * connectivity change the panel also registers for, makes it query the system for both states
 * instead.
 */
package com.app.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.i.launcher.util.SystemUtils;

final class MobileStateReceiver extends BroadcastReceiver {
	  final ShortcutPanelOne panel;
	  
	  MobileStateReceiver(ShortcutPanelOne panel) {
	    this.panel = panel;
	  }
	  
	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    if ((intent != null) && (intent.getAction() != null)) {
	      String action = intent.getAction();
	      if ("con.i.launcher.ACTION_MOBILE_STATE".equals(action)) {
	        // A missing mobile_state extra reads as false, so the tile shows data as off.
	        this.panel.dataLayout.setSelected(intent.getBooleanExtra("mobile_state", false));
	        this.panel.dataText.setAlpha(intent.getBooleanExtra("mobile_state", false) ? 1.0F : 0.5F);
	      } else {
	        // The wifi tile is marked selected only while wifi is connected.
	        try {
	          ConnectivityManager connectivityManager = (ConnectivityManager)this.panel.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	          connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	          NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	          boolean dataEnabled = SystemUtils.isMobileDataEnabled(this.panel.context);
	          // When the wifi network type is unsupported, getNetworkInfo returns null and this
	          // line throws; the catch then leaves both tiles as they were.
	          boolean wifiConnected = wifiInfo.isConnected();
	          this.panel.dataLayout.setSelected(dataEnabled);
	          this.panel.wifiLayout.setSelected(wifiConnected);
	          this.panel.dataText.setAlpha(dataEnabled ? 1.0F : 0.5F);
	          this.panel.wifiText.setAlpha(!wifiConnected ? 0.5F : 1.0F);
	        } catch (Exception e) {}
	      } 
	    } 
	  }
	}
