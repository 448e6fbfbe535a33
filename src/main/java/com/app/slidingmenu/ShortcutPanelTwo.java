/*
 * Second sidebar page, with bluetooth and auto-rotate tiles. The constructor inflates the layout,
 * sets each tile from the current system state and wires its clicks. It then registers
 * BluetoothStateReceiver and AutoRotateObserver, which rewrite the package-private tile fields
 * whenever the system state changes; unregisterObservers removes both. Clicks update a tile
 * immediately from its own selected state, and the receiver or observer later sets it again from
 * the system.
 */
package com.app.slidingmenu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;
import com.i.launcher.usage.FontPrefs;

public final class ShortcutPanelTwo extends LinearLayout implements View.OnClickListener {
  LinearLayout bluetoothLayout;
  LinearLayout autoRotateLayout;
  private View rootView;
  private Handler handler;
  Context context;
  private LocationManager locationManager;
  private ImageView autoRotateImage;
  TextView autoRotateText;
  TextView bluetoothText;
  
  /**
   * The receiver and observer fields are initialized before this body runs, so both exist when
   * they are registered below.
   */
  public ShortcutPanelTwo(Context context, Handler handler) {
    super(context);
    this.context = context;
    this.handler = handler;
    // Inflating with this as the root attaches the layout to the panel before the views are looked
    // up.
    this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sliding_bar_shortcut_viewpager_fragment2, this);
    this.bluetoothLayout = (LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_bluetooth);
    this.autoRotateLayout = (LinearLayout)this.rootView.findViewById(R.id.shortcut_layout_autorotate);
    this.autoRotateImage = (ImageView)this.rootView.findViewById(R.id.shortcut_img_autorotate);
    this.bluetoothText = (TextView)this.rootView.findViewById(R.id.shortcut_text_bluetooth);
    this.autoRotateText = (TextView)this.rootView.findViewById(R.id.shortcut_text_autorotate);
    
    this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
    Typeface tf = FontPrefs.getTypeface(this.context);
    if (tf != null) {
      int style = FontPrefs.getTypefaceStyle(this.context);
      this.bluetoothText.setTypeface(tf, style);
      this.autoRotateText.setTypeface(tf, style);
    } 
    // Any failure here leaves the remaining tiles at their layout defaults; the GPS status query
    // comes last, so its failure leaves the tiles set. Auto-rotate counts as on only when the
    // setting equals 1.
    try {
      this.bluetoothLayout.setSelected(SystemUtils.isBluetoothEnabled());
      this.autoRotateLayout.setSelected(SystemUtils.getAutoRotation(this.context) == 1);
      this.autoRotateText.setAlpha((SystemUtils.getAutoRotation(this.context) == 1) ? 1.0F : 0.5F);
      this.bluetoothText.setAlpha(SystemUtils.isBluetoothEnabled() ? 1.0F : 0.5F);
      this.locationManager.getGpsStatus(null);
    } catch (Exception e) {}
    
    this.bluetoothLayout.setOnClickListener(this);
    this.autoRotateLayout.setOnClickListener(this);
    
    // The broadcast fires at each adapter state step, and the receiver rereads isBluetoothEnabled
    // on every one.
    this.context.registerReceiver(this.bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    
    // Watches the accelerometer rotation setting, where a value of 1 means auto-rotate is on.
    this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, this.autoRotateObserver);
  }
  
  /**
   * Call this once. The observer is nulled after removal, but bluetoothReceiver is kept, so a
   * second call would unregister it again, and Android throws IllegalArgumentException for that.
   */
  public final void unregisterObservers() {
    if (this.bluetoothReceiver != null)
      this.context.unregisterReceiver(this.bluetoothReceiver); 
    if (this.autoRotateObserver != null) {
      this.context.getContentResolver().unregisterContentObserver(this.autoRotateObserver);
      this.autoRotateObserver = null;
    } 
  }
  
  private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
  
  /**
   * new Handler() binds to the constructing thread's Looper, so onChange runs on that thread.
   */
  private ContentObserver autoRotateObserver = new AutoRotateObserver(this, new Handler());
  
  @Override
  public final void onClick(View view) {
    boolean selected;
    // Flips bluetooth from the tile's own state; BluetoothStateReceiver sets the tile again as the
    // adapter reports each state.
    if (view == this.bluetoothLayout) {
      selected = this.bluetoothLayout.isSelected();
      SystemUtils.setBluetoothEnabled(!selected);
      this.bluetoothLayout.setSelected(!selected);
      this.bluetoothText.setAlpha(!selected ? 1.0F : 0.5F);
      EventLogger.logEvent("Sidebar", "blueTooth");
    } 
    if (view == this.autoRotateLayout) {
      selected = this.autoRotateLayout.isSelected();
      // Passes the current setting value to SystemUtils.setAutoRotation. The tile flips right away
      // from its own selected state, and AutoRotateObserver sets it from the setting again when
      // the setting changes.
      SystemUtils.setAutoRotation(this.context, SystemUtils.getAutoRotation(this.context));
      this.autoRotateLayout.setSelected(!selected);
      this.autoRotateText.setAlpha(selected ? 0.5F : 1.0F);
      EventLogger.logEvent("Sidebar", "autoRotate");
    } 
  }
}
