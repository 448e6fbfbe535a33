package com.i.switchwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.switchwidget.switches.AirplaneModeSwitch;
import com.i.switchwidget.switches.AutoSyncSwitch;
import com.i.switchwidget.switches.BluetoothSwitch;
import com.i.switchwidget.switches.BrightnessSwitch;
import com.i.switchwidget.switches.FlashlightSwitch;
import com.i.switchwidget.switches.GpsSwitch;
import com.i.switchwidget.switches.MobileDataSwitch;
import com.i.switchwidget.switches.RingerModeSwitch;
import com.i.switchwidget.switches.ScreenTimeoutSwitch;

import java.util.ArrayList;

/**
 * The quick-switch screen: one tile a switch, showing its state; a tap toggles it.
 */
public class SettingSwitchActivity extends Activity {
    final ArrayList<SwitchBase> switches = new ArrayList<SwitchBase>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_switch);
        // The order added here is the order of the tiles in the grid.
        switches.add(new AirplaneModeSwitch(this));
        switches.add(new AutoSyncSwitch(this));
        switches.add(new BluetoothSwitch(this));
        switches.add(new BrightnessSwitch(this));
        switches.add(new FlashlightSwitch(this));
        switches.add(new GpsSwitch(this));
        switches.add(new MobileDataSwitch(this));
        switches.add(new RingerModeSwitch(this));
        switches.add(new ScreenTimeoutSwitch(this));
        ViewGroup grid = (ViewGroup) findViewById(R.id.switch_grid);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SwitchBase item : switches) {
            // The grid is passed only for its layout params; the tile is attached by addView
            // below.
            View tile = inflater.inflate(R.layout.switch_tile, grid, false);
            // Set before attachIcon, because onStateChanged only dims the tile once switchView is
            // set.
            item.switchView = tile;
            item.attachIcon((ImageView) tile.findViewById(R.id.switch_tile_icon));
            ((TextView) tile.findViewById(R.id.switch_tile_label)).setText(item.getLabel());
            // Each listener holds its own switch, so a tap toggles only that tile's setting.
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.toggle();
                }
            });
            grid.addView(tile);
        }
    }

    @Override
    protected void onDestroy() {
        // Every switch is detached before the activity goes, in the order the tiles were made.
        for (SwitchBase item : switches) {
            item.detach();
        }
        super.onDestroy();
    }
}
