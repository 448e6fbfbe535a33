/*
 * Turns the camera flash on as a torch by opening the camera, setting torch mode and starting a
 * preview, and turns it off by releasing the camera. No getState override appears here, so the
 * current state comes from the base class, and setState updates it after each toggle. The open
 * Camera is held in a field between toggles. It is released when turning off, after an exception,
 * or in detach.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

/**
 * 手电筒
 *
 */
public final class FlashlightSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_flash_light_state_off,
            R.drawable.switch_flash_light_state_on
    };

    /**
     * Non-null only between a successful open and the next release.
     */
    private Camera camera;

    public FlashlightSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_flash_light);
    }

    @Override
    public final void attachIcon(ImageView view) {
        this.icon = view;
        int state = getState();
        view.setImageResource(icons[state]);
    }

    @Override
    public final void toggle() {
        // turnFlashlightOn is true when the state is already on; in that case the branch below
        // stops and releases the camera.
        boolean turnFlashlightOn = getState() == onState;
        // without a flash the current state is kept
        boolean success = turnFlashlightOn;
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (turnFlashlightOn) {
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                    success = false;
                } else {
                    if (this.camera == null) {
                        // Reuses a camera still held from before; otherwise Camera.open() opens
                        // the first back-facing camera.
                        this.camera = Camera.open();
                    }
                    Camera.Parameters p = this.camera.getParameters();
                    // Torch mode keeps the flash lit continuously while the preview runs.
                    p.setFlashMode("torch");
                    this.camera.setParameters(p);
                    this.camera.startPreview();
                    success = true;
                }

            } catch (Exception e) {
                // After any exception a held camera is released and the state becomes off. If no
                // camera was held, success keeps its earlier value.
                if (this.camera != null) {
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                    success = false;
                }
            }
        }
        setState(success ? onState : offState);
    }

    @Override
    public final void detach() {
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public final void setState(int state) {
        // The old state is taken as the opposite of the new one, and attachIcon must already have
        // set icon.
        onStateChanged(state == onState ? offState : onState, state);
        super.setState(state);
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
