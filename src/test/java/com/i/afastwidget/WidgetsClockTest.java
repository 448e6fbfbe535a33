package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.app.launcher.DigitalClock;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetsClockTest {

    /** The minute digit shown is that of now, or of the minute before if one just began. */
    private static void assertShowsNow(ClockWidget clock) {
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // The resource the digit image was created from tells which digit is shown.
        int shown = shadowOf(clock.minuteOnes.getDrawable()).getCreatedFromResId();
        // (minute + 9) % 10 is the previous minute's ones digit; minute 40 gives 9. This covers a
        // minute that turns between the draw and the check.
        assertTrue(shown == ClockWidget.digitIcons[minute % 10] || shown == ClockWidget.digitIcons[(minute + 9) % 10]);
    }

    @Test
    public void clocksShowTheTimeFollowTheTickAndOpenTheClockApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockWidget clock = new ClockWidget(activity);
        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric leaves the activity's window GONE; on a phone a shown home screen is VISIBLE.
        ReflectionHelpers.setField(ReflectionHelpers.getField(clock, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        assertShowsNow(clock);

        // The image is cleared first, so only a redraw caused by the tick can fill it.
        clock.minuteOnes.setImageDrawable(null);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsNow(clock);

        // The screen going off stops the ticks; coming on redraws at once.
        clock.minuteOnes.setImageDrawable(null);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // It is still empty because ticks while the screen is off change nothing.
        assertEquals(null, clock.minuteOnes.getDrawable());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsNow(clock);

        clock.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(activity).getNextStartedActivity().getAction());

        ClockWidget2 hands = new ClockWidget2(activity);
        activity.setContentView(hands);
        // The hands are drawn by the tick sent after the new widget is shown.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The minute hand turns 6 degrees a minute (360 / 60); a tolerance of 6 allows for a
        // minute turning during the test.
        assertEquals(Calendar.getInstance().get(Calendar.MINUTE) * 6f, hands.minuteHand.getRotation(), 6f);
        DigitalClock text = (DigitalClock) ((ViewGroup) hands.getChildAt(0)).getChildAt(1);
        // The digital text follows the device's 24-hour setting.
        assertEquals(DateFormat.format(DateFormat.is24HourFormat(activity) ? "k:mm" : "h:mm", System.currentTimeMillis()).toString(),
                text.getText().toString());
    }
}
