/*
 * Builds and shows a dialog listing the icon themes the launcher can use. Two built-in entries
 * come first unless hideDefaults was called, followed by the activities found through one theme
 * action, then two more actions and two categories whose results are added only when their package
 * is not already listed. The list draws rows through ThemeListAdapter, which reads the inflater
 * field set here, and a ThemeItemClickListener passes the tapped item to the caller's
 * ThemeSelectionListener or calls showPremiumDialog.
 */
package com.i.launcher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.app.launcher.LauncherApplication;
import com.app.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class IconThemeChooser {
	public static int themeFlags = 0x00030001;
	
	private final int maxItems=Integer.MAX_VALUE;
	private Context context;
	/**
	 * 0 means the two built-in entries are shown; hideDefaults sets 1, which holds for every later
	 * call on this instance.
	 */
	private int defaultsHidden=0;
	
	/**
	 * Must be called before showThemeChooser to take effect.
	 */
	public final void hideDefaults(){
		defaultsHidden=1;
	}

	/**
	 * Set on each showThemeChooser call and read by ThemeListAdapter.getView, so it is null until
	 * the first call.
	 */
	LayoutInflater inflater;

	public final void showThemeChooser(Context dialogContext, ThemeSelectionListener selectionListener) {
		// The dialog is built with dialogContext, while inflating and package queries use the
		// application context.
		context = LauncherApplication.getAppContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// get a handler to android packageManager
		PackageManager pm = context.getPackageManager();
		
		// get a list of all activities which can handle GOLauncher Themes Action
		Intent mainIntent = new Intent("com.gau.go.launcherex.theme");
		List<ResolveInfo> packList = pm.queryIntentActivities(mainIntent, 0);

		final int packListSize = packList.size();

		// Capacity covers the first query plus a little slack; the list grows as the later queries
		// add more.
		final ArrayList themeItems = new ArrayList(packListSize + 3);

		final Resources res = context.getResources();

		// if defaults are not hidden
		if (defaultsHidden==0){
			// The first built-in entry carries the package name "com.i.launcher.androidL" and the
			// second the name "native"; both use the launcher's own icon.
			themeItems.add(
					new ThemeItem(
						this,
						res.getDrawable(R.mipmap.ic_launcher_home),
						context.getString(R.string.default_theme),
						"com.i.launcher.androidL"
						)
					);
	
			themeItems.add(
					new ThemeItem(
						this,
						res.getDrawable(R.mipmap.ic_launcher_home),
						context.getString(R.string.native_theme),
						"native"
						)
					);
		}			
		// Entries from this first query are added without the duplicate check used by the later
		// queries.
		for (int i = 0; i < packListSize; ++i) {

			// extract the ResolveInfo
			ResolveInfo ri = packList.get(i);

			themeItems.add(new ThemeItem(this,ri.loadIcon(pm),ri.loadLabel(pm).toString(),ri.activityInfo.packageName));
		}
		
		//Load ADW.Launcher themes
		mainIntent = new Intent("org.adw.launcher.THEMES");
		packList = pm.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < packList.size(); ++i) {

			// extract the ResolveInfo
			ResolveInfo ri = packList.get(i);
			ThemeItem theme = new ThemeItem(this,ri.loadIcon(pm),ri.loadLabel(pm).toString(),ri.activityInfo.packageName);
			
			// The first entry for a package wins, so for a package matched by several queries the
			// label and icon come from the earliest one.
			if( !containsPackage(themeItems, theme) )
			{
				themeItems.add(theme);
			}			
		}
		
		// themes declared via the com.i.launcher.themes action
		mainIntent = new Intent("com.i.launcher.themes");
		packList = pm.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < packList.size(); ++i) {
			ResolveInfo ri = packList.get(i);
			ThemeItem theme = new ThemeItem(this,ri.loadIcon(pm),ri.loadLabel(pm).toString(),ri.activityInfo.packageName);
			
			if( !containsPackage(themeItems, theme) )
			{
				themeItems.add(theme);
			}
		}
		
		// icon packs declared via the com.fede.launcher.THEME_ICONPACK category
		Intent fedeIntent = new Intent(Intent.ACTION_MAIN);
		fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
		packList = pm.queryIntentActivities(fedeIntent, 0);
		for (int i = 0; i < packList.size(); ++i) {

			// extract the ResolveInfo
			ResolveInfo ri = packList.get(i);
			ThemeItem theme = new ThemeItem(this,ri.loadIcon(pm),ri.loadLabel(pm).toString(),ri.activityInfo.packageName);
			
			if( !containsPackage(themeItems, theme) )
			{
				themeItems.add(theme);
			}
		}

		// themes declared via the com.anddoes.launcher.THEME category
		Intent anddoesIntent = new Intent(Intent.ACTION_MAIN);
		anddoesIntent.addCategory("com.anddoes.launcher.THEME");
		List<ResolveInfo> installed_apps = pm.queryIntentActivities(anddoesIntent, 0);
		for (int i = 0; i < installed_apps.size(); ++i) {

			// extract the ResolveInfo
			ResolveInfo ri = installed_apps.get(i);
			ThemeItem theme = new ThemeItem(this,ri.loadIcon(pm),ri.loadLabel(pm).toString(),ri.activityInfo.packageName);
			
			if( !containsPackage(themeItems, theme) )
			{
				themeItems.add(theme);
			}
		}

		
		ThemeListAdapter adapter = new ThemeListAdapter(this, context, themeItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, R.style.HoloLightAlertDialog);
		builder.setTitle(R.string.pref_icon_theme_title);

		// No click listener is given here; item taps are handled by the listener set on the
		// dialog's ListView below.
		builder.setAdapter(adapter, null);
		AlertDialog dialog = builder.create();

		// The ListView is read after create(), so the listener is attached between create and
		// show.
		final ListView list = dialog.getListView();

		if (list != null) {
			list.setOnItemClickListener(new ThemeItemClickListener(this, dialogContext, dialog, selectionListener, themeItems));
		}
		dialog.show();
	}
	
	protected final void showPremiumDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
		builder.setTitle(R.string.afast_launcher_prime);
		builder.setMessage(context.getString(R.string.icon_pack_limit_msg) + context.getString(R.string.premium_dialog_msg));
		builder.setPositiveButton(R.string.premium_dialog_playstore, new PremiumStoreClickListener(this, context));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	
	/**
	 * Compares package names with TextUtils.equals, so two null names count as a match; each call
	 * scans the whole list.
	 */
	private static boolean containsPackage(ArrayList list, ThemeItem theme)
	{
		for( int i=0 ; i < list.size() ; i++ )
		{
			if( TextUtils.equals(((ThemeItem)list.get(i)).packageName, theme.packageName) )
				return true;
		}
		
		return false;
	}

}
