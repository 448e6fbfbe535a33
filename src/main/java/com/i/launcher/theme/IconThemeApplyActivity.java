/*
 * Shows a confirm dialog on launch for applying the icon theme named by the intent extras;
 * confirming posts the apply work, sets RESULT_OK and finishes, while cancelling just finishes.
 */
package com.i.launcher.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.app.launcher.R;

public class IconThemeApplyActivity extends Activity {

	String packageName;
	String appName;
	private String style;
	AlertDialog.Builder dialogBuilder;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		if( i != null )
		{
			packageName = i.getStringExtra("com.i.launcher.theme.EXTRA_PKG");
			// Must follow the packageName assignment, since getAppLabel falls back to looking up
			// that package.
			appName = getAppLabel(i);
			style = i.getStringExtra("com.i.launcher.theme.EXTRA_STYLE");
		}
		
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.icon_theme_apply_dialog_title);
		dialogBuilder.setMessage(getString(R.string.icon_theme_apply_dialog_msg, appName));
		
		dialogBuilder.setNegativeButton(R.string.cancel, new ApplyCancelListener(this));
		dialogBuilder.setPositiveButton(R.string.confirm, new ApplyConfirmListener(this));
		dialogBuilder.show();
		
	}
	
	/**
	 * Prefers the EXTRA_NAME extra, then the installed app's label; an unknown package, or no
	 * package at all, yields "".
	 */
	private String getAppLabel( Intent i )
	{
		String label = i.getStringExtra("com.i.launcher.theme.EXTRA_NAME");
		if( label == null &&  packageName != null  )
		{
			PackageManager pm = this.getPackageManager();
			try {
				ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				label = pm.getApplicationLabel(ai).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
        return label == null? "" : label;
	}
	
	/**
	 * Posts to a Handler on the calling thread's looper, so the apply work runs after the current
	 * dialog click returns; without a package nothing happens.
	 */
	protected final void applyTheme() {
		if (packageName != null) {
			new Handler().post(new ThemeApplyRunnable(this));
		}
		
	}
	
}
