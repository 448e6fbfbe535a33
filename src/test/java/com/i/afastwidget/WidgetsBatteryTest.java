package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.launcher.R;
import com.welrovan.tools.BatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsBatteryTest {

    /**
     * Only level and status are set, and the widget shows the level as given: 80 becomes "80%".
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void showsTheSentBatteryStateAndOpensTheSaverOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system keeps the last battery broadcast sticky; the widget reads it when shown.
        activity.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        BatteryWidget widget = new BatteryWidget(activity);
        activity.setContentView(widget);
        // Idling lets the widget take in the sticky broadcast before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) widget.findViewById(R.id.battery_percent_text);
        assertEquals("80%", text.getText().toString());

        // A new sticky broadcast replaces the last one and also reaches the widget's receiver.
        activity.sendStickyBroadcast(battery(15, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15%", text.getText().toString());
        // While charging, the charging mark shows and a level of 15 turns the percent background
        // yellow.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.battery_charging).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.battery_main_bg_yellow),
                ((ColorDrawable) widget.findViewById(R.id.battery_percent).getBackground()).getColor());

        // A tap on the battery area opens the battery saver.
        widget.findViewById(R.id.battery_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), started.getComponent().getClassName());
    }
}
