package com.welrovan.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.launcher.R;

/**
 * The battery saver: shows the battery level with its progress and pulse animations, and leads to
 * the CPU monitor, hibernate and the switcher.
 */
public class BatterySaverActivity extends Activity implements View.OnClickListener {
    int startLevel;
    int currentLevel = -1;
    boolean running;
    ProgressBar progressView;
    int pulseStart;
    int pulseLevel;
    boolean pulseDown;
    ProgressBar pulseView;
    private TextView levelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.battery_saver_title);
        setContentView(R.layout.activity_battery_saver);
        levelView = (TextView) findViewById(R.id.battery_level);
        progressView = (ProgressBar) findViewById(R.id.battery_progress);
        pulseView = (ProgressBar) findViewById(R.id.battery_pulse);
        findViewById(R.id.battery_cpu_monitor).setOnClickListener(this);
        findViewById(R.id.battery_hibernate).setOnClickListener(this);
        findViewById(R.id.battery_switcher).setOnClickListener(this);
        // The level read at creation starts both the progress and the pulse.
        startLevel = readBatteryLevel();
        pulseStart = startLevel;
        // View.post waits until the view is attached, so the animations start after layout.
        progressView.post(new BatterySaverProgressTask(this));
        pulseView.post(new BatterySaverPulseTask(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Class<?> target = id == R.id.battery_cpu_monitor ? CPUMonitorActivity.class
                : id == R.id.battery_hibernate ? HibernateActivity.class : SwitcherActivity.class;
        startActivity(new Intent(this, target));
    }

    /**
     * Shows the level the battery reports now.
     */
    void updateBatteryLevel() {
        levelView.setText(readBatteryLevel() + "%");
    }

    private int readBatteryLevel() {
        // A null receiver reads the sticky battery broadcast without registering anything.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No battery broadcast reads as 0 %.
        if (battery == null) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Percent of scale, e.g. 45 of 50 gives 90; a missing or non-positive scale counts as 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }
}
