/*
 * Builds a sidebar page of five quick-launch buttons: phone, torch, clock, calculator and camera.
 * A tap starts the component saved in preferences for that button, or a default system app when
 * nothing is saved. A long press opens a chooser that saves a new pick under the button's
 * preference key. The torch uses a Camera held open in torch flash mode, with its preview on a
 * tiny surface. Its on/off state is saved in preferences, so the constructor relights it. After
 * launching anything, the page sends message 4097 to the host handler, and onRelease frees the
 * camera.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.launcher.R;
import com.i.launcher.hide.ChoseNotificationAppActivity;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;
import com.i.launcher.setting.prefs.LauncherPreferences;

public final class PopularAppsView extends BaseContainer implements SurfaceHolder.Callback, View.OnClickListener, View.OnLongClickListener {
	
	private Context context;
	private View rootView;
	private Handler handler;
	private LinearLayout phoneButton;
    private LinearLayout lightButton;
    private LinearLayout clockButton;
    private LinearLayout calculatorButton;
    private LinearLayout cameraButton;
    private SurfaceHolder previewHolder;
    /**
     * Non-null only while the torch is on or being switched on. Every off and failure path stops,
     * releases and nulls it, so the next Camera.open starts from nothing.
     */
    private Camera camera;
    /**
     * Decides whether a tap on the light button turns the torch off or on.
     */
    private boolean flashOn;
	
	public PopularAppsView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout as this container's children,
		// so rootView is this view itself.
		rootView = inflater.inflate(R.layout.sliding_bar_popularapp_viewpager_fragment1, this);
		phoneButton = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_phonecall);
        lightButton = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_light);
        clockButton = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_clock);
        calculatorButton = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_calculator);
        cameraButton = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_camera);
        
        // a 1x1 preview surface is needed to keep the torch on
        final SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.sfPreview);
        final ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width =1;
        layoutParams.height =1;
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setZOrderOnTop(true);
        previewHolder = surfaceView.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        
        // The camera is touched only when the device reports a flash, and only to bring back a
        // torch whose saved state is true.
        if(this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			try {
	            if (LauncherPreferences.isSideBarPopularAppLightState(this.context)) {
					if (camera == null) {
						camera = Camera.open();
					}
					// Flash mode must be set before the preview starts, and flashOn becomes true
					// only after every step has succeeded.
					Camera.Parameters parameters = camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					this.camera.setPreviewDisplay(this.previewHolder);
					this.camera.startPreview();
					flashOn = true;
				}
			} catch (Exception e) {
				if (this.camera != null) {
					this.camera.stopPreview();
					this.camera.release();
					this.camera = null;
				}
				LauncherPreferences.setSideBarPopularAppLightState(this.context, false);
				Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
			}
        }

        // One listener serves all five buttons; onClick and onLongClick tell them apart by
        // comparing view identity.
        this.phoneButton.setOnClickListener(this);
        this.lightButton.setOnClickListener(this);
        this.clockButton.setOnClickListener(this);
        this.calculatorButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
        this.phoneButton.setOnLongClickListener(this);
        this.lightButton.setOnLongClickListener(this);
        this.clockButton.setOnLongClickListener(this);
        this.calculatorButton.setOnLongClickListener(this);
        this.cameraButton.setOnLongClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		String shortcut;
		// Each branch uses the same rule: a non-null, non-empty saved shortcut wins, otherwise the
		// default system app opens. The event is logged either way. The buttons are distinct
		// views, so at most one of these independent ifs matches.
		if (v == this.phoneButton) {
			shortcut = LauncherPreferences.getSidebarPhone(this.context);
			if ((shortcut != null) && !shortcut.isEmpty()) {
				launchShortcut(shortcut);
			} else {
				SystemUtils.openDialer(this.context);
				notifyHost();
			}
			EventLogger.logEvent("Sidebar", "popular_phone");
		}
		if (v == this.cameraButton) {
			shortcut = LauncherPreferences.getSidebarCamera(this.context);
			if ((shortcut != null) && !shortcut.isEmpty()) {
				launchShortcut(shortcut);
			} else {
				SystemUtils.openCamera(this.context);
				notifyHost();
			}
			EventLogger.logEvent("Sidebar", "popular_camera");
		}
		if (v == this.clockButton) {
			shortcut = LauncherPreferences.getSidebarClock(this.context);
			if ((shortcut != null) && !shortcut.isEmpty()) {
				launchShortcut(shortcut);
			} else {
				SystemUtils.openClock(this.context);
				notifyHost();
			}
			EventLogger.logEvent("Sidebar", "popular_clock");
		}
		if (v == this.calculatorButton) {
			shortcut = LauncherPreferences.getSidebarCalculator(this.context);
			if ((shortcut != null) && !shortcut.isEmpty()) {
				launchShortcut(shortcut);
			} else {
				SystemUtils.openCalculator(this.context);
				notifyHost();
			}
			EventLogger.logEvent("Sidebar", "popular_calculator");
		}
		if (v == this.lightButton) {
			shortcut = LauncherPreferences.getSidebarFlashlight(this.context);
			if ((shortcut != null) && !shortcut.isEmpty()) {
				launchShortcut(shortcut);
			} else {
				// With no saved shortcut the light button toggles the device torch in place
				// instead of launching an app.
				if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					try {
						// Turning off releases the camera entirely rather than only clearing the
						// flash mode, and saves false so a rebuilt page stays dark.
						if (flashOn) {
							this.camera.stopPreview();
							this.camera.release();
							this.camera = null;
							this.flashOn = false;
							LauncherPreferences.setSideBarPopularAppLightState(this.context, false);
						} else {
							// Reuses a camera that is already open, otherwise opens one.
							if (this.camera == null) {
								this.camera = Camera.open();
							}
							Camera.Parameters parameters = camera.getParameters();
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							this.camera.setPreviewDisplay(this.previewHolder);
							this.camera.startPreview();
							this.flashOn = true;
							// Saves true so that a newly constructed page lights the torch again.
							LauncherPreferences.setSideBarPopularAppLightState(this.context, true);
						}
					} catch (Exception e) {
						if (this.camera != null) {
							this.camera.stopPreview();
							this.camera.release();
							this.camera = null;
						}
						LauncherPreferences.setSideBarPopularAppLightState(this.context, false);
						Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Without a flash feature only the toast is shown, and the saved light state
					// is left unchanged.
					Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
				}
			}
			EventLogger.logEvent("Sidebar", "popular_flash_light");
		}
	}
	
	/**
	 * Sends message 4097, which SidebarListHandler handles by closing the sliding menu when its
	 * activity is a BaseActivity. Does nothing when no handler was given.
	 */
	private void notifyHost() {
		if (handler != null) {
			handler.obtainMessage(4097).sendToTarget();
		}
	}
	
	// shortcut is stored as "package;class"
	private void launchShortcut(String shortcut) {
		// Splits the saved value into package and class. For example,
		// "com.example;com.example.Main" starts component com.example/com.example.Main.
		String[] shortcuts = shortcut.split(";");
		if (shortcuts == null || shortcuts.length == 0) {
			return ;
		}
		SystemUtils.startComponent(context, shortcuts[0], shortcuts[1]);
		notifyHost();
	}

	@Override
	public boolean onLongClick(View v) {
		String shortcut = null;
		EventLogger.logEvent("Sidebar", "popular_onLongClick");
		if (v == phoneButton) {
			shortcut = LauncherPreferences.getPreferenceString(context, "pref_sidebar_phone");
			openAppChooser(shortcut, "pref_sidebar_phone");
			notifyHost();
		} else if (v == cameraButton) {
			shortcut = LauncherPreferences.getPreferenceString(context, "pref_sidebar_camera");
			openAppChooser(shortcut, "pref_sidebar_camera");
			notifyHost();
		} else if (v == clockButton) {
			shortcut = LauncherPreferences.getPreferenceString(context, "pref_sidebar_clock");
			openAppChooser(shortcut, "pref_sidebar_clock");
			notifyHost();
		} else if (v == calculatorButton) {
			shortcut = LauncherPreferences.getPreferenceString(context, "pref_sidebar_calculator");
			openAppChooser(shortcut, "pref_sidebar_calculator");
			notifyHost();
		} else if (v == lightButton) {
			shortcut = LauncherPreferences.getPreferenceString(context, "pref_sidebar_flashlight");
			openAppChooser(shortcut, "pref_sidebar_flashlight");
			notifyHost();
		} else {
			return false;
		}

		return true;
	}

	private void openAppChooser(String shortcut, String prefName) {
		// Passes the current value, the preference name and the constant 68 straight to the
		// chooser activity.
		ChoseNotificationAppActivity.launch(this.context, shortcut, prefName, 68);
	}

	/**
	 * The callbacks are empty; the holder is registered only so the surface can serve as the
	 * camera preview display.
	 */
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public final void surfaceCreated(SurfaceHolder holder) {
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {}
	}
}
