/*
 * Cycles screen brightness through four levels, low, middle, high and automatic, and shows each as
 * an icon indexed by its level number. getState derives the level from the brightness-mode and
 * brightness system settings. setState writes those settings, notifies observers of the brightness
 * URI and applies the level to the hosting activity's window. attachIcon registers a
 * BrightnessObserver so that outside changes also redraw the icon, and detach removes it. The
 * context must be an Activity, because setState casts it to reach the window.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class BrightnessSwitch extends SwitchBase {
    private final int levelLow = 0;
    private final int levelMiddle = 1;
    private final int levelHigh = 2;
    private final int levelAuto = 3;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto
    };
    /**
     * new Handler() binds to the looper of the thread that constructs the switch, so observer
     * callbacks are delivered on that thread.
     */
    private ContentObserver observer = new BrightnessObserver(this, new Handler());

    public BrightnessSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_brightness);
    }

    @Override
    public final void attachIcon(ImageView view) {
        this.icon = view;
        this.icon.setImageResource(icons[getState()]);

        // Registered for both settings because the level depends on the mode as well as the value;
        // the one observer serves both URIs.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true,
                observer);

        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                true,
                observer);
    }

    @Override
    public final void toggle() {
        switch (getState()) {
            case levelLow:
                setState(levelMiddle);
                break;
            case levelMiddle:
                setState(levelHigh);
                break;
            case levelHigh:
                setState(levelAuto);
                break;
            case levelAuto:
                setState(levelLow);
                break;
        }
    }

    @Override
    public final void detach() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public final int getState() {
        // Stays -1 in automatic mode, and the checks below turn that into levelAuto.
        int brightness = -1;
        try {
            // Thresholds on the 0 to 255 brightness value: up to 96 is low, 97 to 160 middle,
            // above 160 high, and 0 or below, including the -1 kept in automatic mode, is auto.
            // For example, 128 reads as middle.
            if (Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                brightness = Settings.System.getInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            // auto
            if (brightness <= 0)
                return levelAuto;
                // low
            else if (brightness <= 96)
                return levelLow;
                // middle
            else if ((brightness > 96) && (brightness <= 160))
                return levelMiddle;
                // high
            else if ((brightness > 160)) {
                return levelHigh;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when a setting is missing and the exception was logged; the level then
        // comes from the base class.
        return super.getState();
    }

    @Override
    public final void setState(int state) {
        int brightness;
        // Each manual level writes a fixed value inside its getState band (64, 128, 192), so
        // reading it back gives the same level. Only low and auto write the mode; middle and high
        // leave the current mode as it is.
        switch (state) {
            case levelLow:
                brightness = 64;
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                break;
            case levelMiddle:
                brightness = 128;
                break;
            case levelHigh:
                brightness = 192;
                break;
            case levelAuto:
                // The value 1 written here does not affect getState, which ignores the brightness
                // value while the mode is automatic.
                brightness = 1;
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                break;
            default:
                // Any other state also writes 1 but leaves the mode unchanged.
                brightness = 1;
        }
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // This change notification also reaches this switch's own observer.
        getContext().getContentResolver().notifyChange(brightnessUri, null);

        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        // The activity window is also updated so the change shows at once; for example, 128 / 255
        // gives about 0.50. Auto drops the window's override so the system level applies.
        lp.screenBrightness = state == levelAuto ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : brightness / (float) 255;
        ((Activity) getContext()).getWindow().setAttributes(lp);

        super.setState(state);
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // newState indexes icons directly, so it must be 0 to 3, and attachIcon must have set icon
        // first.
        icon.setImageResource(icons[newState]);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
