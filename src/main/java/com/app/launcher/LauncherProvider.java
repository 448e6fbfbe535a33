/*
 * Serves the launcher's item database as a content provider and, on first run with an empty
 * database, writes the default home-screen layout into it. Every call turns its URI into a table,
 * where clause and arguments through UriQueryParts and runs on the helper's writable database;
 * writes notify observers of the URI only when rows changed and the notify query parameter allows
 * it. The literal URI "appclassify.db" is routed instead to a separate, lazily opened
 * classification database, which classifyApps reads back through the provider registered in
 * LauncherAppState. populateDefaultWorkspace drives the layout: installed apps go either into a
 * plain grid or into category folders, then dock items, default apps and the XML default workspace
 * are added, and a block of default preferences is written. Each inserted row must carry an _id
 * taken from the helper's id generator.
 */
package com.app.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LauncherProvider extends ContentProvider {
	/**
	 * Read and reset by consumeUpgradeFlag; being static, its value is shared by every provider
	 * instance in the process.
	 */
	static boolean newDatabase;
	static final Uri appWidgetResetUri = Uri
			.parse("content://com.i.launcher.settings/appWidgetReset");
	/**
	 * Created in onCreate and used for every launcher-table operation and for id generation.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Opened on the first "appclassify.db" query and reused by later ones.
	 */
	private SQLiteDatabase classifyDb;

	@Override
	public boolean onCreate() {
		Context context = getContext();
		dbHelper = new DatabaseHelper(context);
		// classifyApps looks up the provider through LauncherAppState to query the classify database, so
		// the provider registers itself here.
		LauncherAppState.setLauncherProvider(this);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// A URI whose parsed where clause is empty gets the dir MIME type for its table; one that
		// yields a where clause gets the item type.
		UriQueryParts parts = new UriQueryParts(uri, null, null);
		return TextUtils.isEmpty(parts.where) ? "vnd.android.cursor.dir/"
				+ parts.table : "vnd.android.cursor.item/" + parts.table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor result = null;
		// Only the exact string "appclassify.db" takes this branch, which is the URI classifyApps
		// builds with Uri.parse; any other URI goes to the launcher database. This branch ignores
		// sortOrder and sets no notification URI.
		if (uri.toString().equals("appclassify.db")) {
			if (classifyDb == null) {
				DatabaseManager.init(getContext());
				classifyDb = DatabaseManager.getInstance().openDatabase("appclassify.db");
			}
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String tableName = "appclassification";
			builder.setTables(tableName);
			if (classifyDb == null) {
				DatabaseManager.init(getContext());
				classifyDb = DatabaseManager.getInstance().openDatabase("appclassify.db");
			}
			// Any exception here leaves result null, and classifyApps treats a null cursor the
			// same as an unknown package, filing the app under the other apps.
			try {
				result = builder.query(classifyDb, projection, selection, selectionArgs,
						null, null, null);
			} catch (final Exception e) {
				// a failed lookup yields no cursor
			}

		} else {
			UriQueryParts parts = new UriQueryParts(uri, selection, selectionArgs);
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(parts.table);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = builder.query(db, projection, parts.where, parts.args, null, null,
					sortOrder);
			// Registering the URI lets the cursor observe the notifyChange calls that sendNotify
			// makes after inserts, updates and deletes on the same URI.
			result.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return result;
	}

	/**
	 * Values without an _id make this throw a RuntimeException, so callers must take an id from
	 * generateNewItemId first; otherwise it returns SQLiteDatabase.insert's result, which is -1
	 * when the insert fails.
	 */
	static long insertRow(SQLiteDatabase db, String tableName, ContentValues value) {
		if (value.containsKey("_id")) {
			return db.insert(tableName, null, value);
		} else {
			throw new RuntimeException(
					"Error: attempting to add item without specifying an id");
		}
	}

	/**
	 * Builds the single-item favorites URI for the id and lets UriQueryParts derive the table and
	 * where clause from it, so the delete matches the same row a query on that URI would.
	 */
	static void deleteId(SQLiteDatabase db, long id) {
		Uri uri = Favorites.getItemUri(id);
		UriQueryParts parts = new UriQueryParts(uri, null, null);
		db.delete(parts.table, parts.where, parts.args);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		UriQueryParts parts = new UriQueryParts(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The timestamp is put into the caller's ContentValues object, so the caller sees the
		// modified column afterwards.
		stampModified(values);
		long rowId = insertRow(db, parts.table, values);
		// A non-positive row id, including -1 from a failed insert, yields null and sends no
		// notification.
		if (rowId <= 0) {
			return null;
		}

		// The new row id is appended to the request URI, so a URI ending in /favorites with row id
		// 42 becomes one ending in /favorites/42, and observers are notified on that item URI.
		uri = ContentUris.withAppendedId(uri, rowId);
		sendNotify(uri);
		return uri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArr) {
		UriQueryParts parts = new UriQueryParts(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows go in one transaction: if any insert returns a negative id the method returns 0
		// before setTransactionSuccessful, so endTransaction in the finally block rolls back every
		// row already inserted in this call.
		db.beginTransaction();
		try {
			for (ContentValues value : valuesArr) {
				stampModified(value);
				long rowId = insertRow(db, parts.table, value);
				if (rowId < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Observers get one notification for the whole batch rather than one per row; an empty
		// array commits nothing but still notifies and returns 0.
		sendNotify(uri);
		return valuesArr.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriQueryParts parts = new UriQueryParts(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(parts.table, parts.where, parts.args);
		// A delete that matched nothing sends no notification, so observers are not refreshed for
		// a no-op.
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UriQueryParts parts = new UriQueryParts(uri, selection, selectionArgs);
		// The modified column is stamped on every update, even one that then matches no rows.
		stampModified(values);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(parts.table, values, parts.where, parts.args);
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	private void sendNotify(Uri uri) {
		// A missing notify parameter counts as true; any value other than the exact string "true",
		// for example "false" or "1", suppresses the notification.
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	private static void stampModified(ContentValues values) {
		values.put("modified", System.currentTimeMillis());
	}

	/**
	 * These id methods delegate to the helper; item ids from here are what insertRow requires in
	 * the _id column.
	 */
	public final long generateNewItemId() {
		return dbHelper.generateNewItemId();
	}

	public final void updateMaxItemId(long maxId) {
		dbHelper.updateMaxItemId(maxId);
	}

	public final long generateNewScreenId() {
		return dbHelper.generateNewScreenId();
	}

	public final void updateMaxScreenId(long maxId) {
		dbHelper.updateMaxScreenId(maxId);
	}

	/**
	 * Unlike generateNewScreenId, this takes no new id: it returns the highest one so far.
	 */
	public final long getMaxScreenId() {
		return dbHelper.getMaxScreenId();
	}

	/**
	 * Returns true when the UPGRADED_FROM_OLD_DATABASE preference is set or newDatabase was set,
	 * and always resets newDatabase to false, so a second call sees only the preference. The
	 * preference stays until clearUpgradeFlag removes it.
	 */
	public synchronized final boolean consumeUpgradeFlag() {
		SharedPreferences sp = getContext().getSharedPreferences("com.i.launcher.prefs",
				0);
		boolean flag = newDatabase;
		newDatabase = false;
		return sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false) ? true : flag;
	}

	public synchronized final void clearUpgradeFlag() {
		SharedPreferences sp = getContext().getSharedPreferences("com.i.launcher.prefs",
				0);
		// Writes only when the key is present, so a call with no flag set leaves the preferences
		// file untouched; commit writes synchronously.
		if (sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("UPGRADED_FROM_OLD_DATABASE");
			editor.commit();
		}
	}

	/**
	 * Lays out the apps, the dock and the default preferences after an empty
	 * database was created.
	 */
	public synchronized final void populateDefaultWorkspace(ArrayList allApps,
			HashMap dockApps, ArrayList extraApps) {
		SharedPreferences sp = getContext().getSharedPreferences("com.i.launcher.prefs",
				0);
		// The whole layout runs only while EMPTY_DATABASE_CREATED is true in the
		// com.i.launcher.prefs file; otherwise the call does nothing.
		if (sp.getBoolean("EMPTY_DATABASE_CREATED", false)) {
			int allAppsCount = allApps.size();
			// More than 56 apps in total, for example 50 installed plus 7 extra (57), sends the
			// installed apps into category folders; 56 or fewer lay them out one per cell across
			// the pages.
			if (allAppsCount + extraApps.size() > 56) {
				classifyApps(allApps);
			} else {
				placeAppsInGrid(allApps);
			}
			// Dock apps are written after the grid or folders, then the extra apps and their
			// folder on screen 1.
			placeDockApps(dbHelper.getWritableDatabase(), dockApps);
			placeDefaultApps(extraApps);

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// The pixel product picks the layout: a 480 by 800 display gives exactly 384000 and
			// uses the small default workspace, while 720 by 1280 gives 921600 and uses the
			// regular one. The same threshold selects the three-row layout in placeDefaultApps.
			int pixelsCount = dm.widthPixels * dm.heightPixels;
			if (pixelsCount <= 384000) {
				dbHelper.loadFavorites(dbHelper.getWritableDatabase(),
						R.xml.default_workspace_small);
			} else {
				dbHelper.loadFavorites(dbHelper.getWritableDatabase(), R.xml.default_workspace);
			}
			// the internal shortcuts go into the tools folder the default layout has just written
			SystemUtils.upgradeShortcuts(getContext());
			dbHelper.clearFlagEmptyDb();
			// The defaults go to the app's default SharedPreferences, not the com.i.launcher.prefs
			// file read above, and are all committed together at the end.
			SharedPreferences launcherSp = PreferenceManager.getDefaultSharedPreferences(getContext());
			SharedPreferences.Editor editor = launcherSp.edit();

			editor.putBoolean("pref_desktop_hide_desktop_indicator", false);
			
			editor.putBoolean("pref_desktop_hide_shadow", true);
			editor.putString("pref_theme_ui_size_mode", "1");
			editor.putString("pref_dock_height", "2");
			editor.putString("pref_desktop_minimum_desktop_number", "1");
			editor.putBoolean("pref_more_missed_call_count", false);
			editor.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
			editor.putString("pref_theme_scroll_speed", "100");
			editor.putBoolean("pref_desktop_hide_notification_bar", false);
			editor.putBoolean("pref_key_persistent", true);
			editor.putBoolean("pref_more_unread_sms_count", false);
			editor.putBoolean("pref_dock_enable_dock", true);
			// The dock icon count comes from the config_dock_num integer resource and is stored as
			// a string, like the other list-style preferences here.
			editor.putString("pref_dock_icons", getContext().getResources().getInteger(
							R.integer.config_dock_num)
							+ "");
			editor.putString("pref_key_folder_preview_background", "1");
			// Colours are stored as ARGB ints: -16777216 is 0xFF000000, opaque black, and -1 (used
			// below) is 0xFFFFFFFF, opaque white.
			editor.putInt("pref_folder_icon_label_color", -16777216);
			editor.putBoolean("pref_desktop_enable_side_bar", true);
			editor.putInt("pref_desktop_icon_label_color", -1);
			editor.putBoolean("pref_desktop_hide_icon_label", false);
			editor.putString("pref_theme_screen_orientation", "0");
			editor.putString("pref_desktop_horizontal_margin", "1");
			editor.putString("pref_desktop_widget_padding", "0");
			editor.putString("pref_dock_pages", "1");
			editor.putString("pref_desktop_vertical_margin", "1");
			// -5592406 is 0xFFAAAAAA, an opaque grey.
			editor.putInt("pref_side_bar_background_color", -5592406);
			editor.putInt("pref_folder_background_color", -1);
			editor.putBoolean("pref_desktop_transparent_status_bar_clone", false);
			editor.putBoolean("pref_desktop_show_notification", false);
			editor.putBoolean("pref_more_unread_gmail_count", false);
			editor.putBoolean("pref_more_unread_k9mail_count", false);
			editor.putBoolean("pref_more_unread_samsung_email_count", false);
			editor.putBoolean("pref_more_unread_whatsapp_count", false);
			editor.putBoolean("pref_theme_font_shadows", false);
			editor.commit();
		}
	}

	/**
	 * Places the extra apps on screen 1 of the desktop container (-100), filling rows from the
	 * bottom, then adds an empty category folder at the last column of row numRows - 1.
	 */
	private void placeDefaultApps(ArrayList apps) {
		ContentValues values = new ContentValues();
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		int cellCountX = (int) grid.numColumns;
		int cellCountY = (int) grid.numRows;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// small screen, only three rows
		boolean threeLine = false;
		int pixelsCount = dm.widthPixels * dm.heightPixels;
		// On these small screens the rows are fixed at 3, 2 and 1 instead of counting up from the
		// grid's last row.
		if (pixelsCount <= 384000) {
			threeLine = true;
		}

		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = (AppInfo) apps.get(i);
			values.clear();
			values.put("container", -100);
			values.put("screen", 1);

			// fill the rows from the bottom upwards
			int cellX = i % cellCountX;
			// With four columns, apps 0 to 2 take columns 0 to 2 of the first row, leaving column
			// 3 free; from app 3 the column is shifted by one, so apps 3 to 6 fill columns 0 to 3
			// of the next row up and app 7 starts the third row at column 0.
			if (i >= cellCountX - 1) {
				cellX = (i + 1) % cellCountX;
			}
			int cellY;
			if (threeLine) {
				if (i < cellCountX - 1) {
					cellY = 3;
				} else if (i < cellCountX * 2 - 1) {
					cellY = 2;
				} else {
					cellY = 1;
				}

			} else {
				if (i < cellCountX - 1) {
					cellY = cellCountY - 1;

				} else if (i < cellCountX * 2 - 1) {
					cellY = cellCountY - 2;
				} else {
					cellY = cellCountY - 3;
				}
			}
			values.put("cellX", cellX);
			values.put("cellY", cellY);
			values.put("title", app.title.toString());
			values.put("intent", app.makeShortcut().intent.toUri(0));
			values.put("itemType", 0);
			values.put("spanX", 1);
			values.put("spanY", 1);
			values.put("_id", dbHelper.generateNewItemId());
			insertRow(dbHelper.getWritableDatabase(), "favorites", values);
		}
		// add an empty folder of the last category
		int imgId = 13;
		String categoryName = getContext().getResources().getStringArray(
				R.array.folder_classify_name)[imgId];
		ArrayList folderApps = new ArrayList();
		createFolder(folderApps, 1, cellCountX - 1, (int) (grid.numRows - 1),
				categoryName, imgId);
	}

	/**
	 * Each entry maps a dock position to an app and goes into the dock container (-101) in row 0,
	 * with cellX equal to the key and screen set to key plus 1000, so position 2 is stored as
	 * cellX 2, screen 1002. Unlike the other placements this stores the app's own intent rather
	 * than one from makeShortcut.
	 */
	private void placeDockApps(SQLiteDatabase db, HashMap dockApps) {
		if (!dockApps.isEmpty()) {
			final ContentValues values = new ContentValues();
			for (Map.Entry<Integer, AppInfo> entrySet : (Set<Map.Entry<Integer, AppInfo>>) dockApps
					.entrySet()) {
				int cellX = entrySet.getKey();
				AppInfo app = entrySet.getValue();
				Intent intent = app.intent;
				values.clear();
				values.put("container", -101);
				values.put("cellY", 0);
				values.put("screen", cellX + 1000);
				values.put("cellX", cellX);
				values.put("intent", intent.toUri(0));
				values.put("title", app.title.toString());
				values.put("itemType", 0);
				values.put("spanX", 1);
				values.put("spanY", 1);
				values.put("_id", dbHelper.generateNewItemId());
				insertRow(db, "favorites", values);
			}
		}
	}

	/**
	 * Lays the apps out one per cell starting on screen 2, leaving row 0 of screen 2 empty.
	 */
	private void placeAppsInGrid(ArrayList allApps) {
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		int count = allApps.size();
		int cellCountY = (int) grid.numRows;
		int cellCountX = (int) grid.numColumns;
		ContentValues values = new ContentValues();

		for (int i = 0; i < count; i++) {
			AppInfo app = (AppInfo) allApps.get(i);
			values.clear();

			// pages start at screen 2, leaving the first row of the first page free
			int screen = 2 + (i + cellCountX) / (cellCountX * cellCountY);
			int location = i % (cellCountX * cellCountY);

			values.put("container", -100);
			values.put("screen", screen);
			values.put("cellX", location % cellCountX);
			values.put("cellY", ((location / cellCountX) + 1) % cellCountY);
			values.put("title", app.title.toString());
			values.put("intent", app.makeShortcut().intent.toUri(0));
			values.put("itemType", 0);
			values.put("spanX", 1);
			values.put("spanY", 1);
			values.put("_id", dbHelper.generateNewItemId());
			insertRow(dbHelper.getWritableDatabase(), "favorites", values);
		}
	}

	/**
	 * Sorts the apps into categories, first by the classification database and then by which
	 * installed activities answer certain intents, and writes one desktop folder per non-empty
	 * category.
	 */
	private void classifyApps(ArrayList allApps) {
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		int cellCountY = (int) grid.numRows;
		int cellCountX = (int) grid.numColumns;
		// This plain string URI matches the special branch in query; the lookup goes through
		// LauncherAppState.getProvider(), the instance onCreate registered.
		Uri appUri = Uri.parse("appclassify.db");
		int count = allApps.size();

		ArrayList commonApps = new ArrayList();
		ArrayList messageApps = new ArrayList();
		ArrayList contactApps = new ArrayList();
		ArrayList entertainmentApps = new ArrayList();
		ArrayList browserApps = new ArrayList();
		ArrayList lifeApps = new ArrayList();
		ArrayList bankApps = new ArrayList();
		ArrayList financeApps = new ArrayList();
		ArrayList careerApps = new ArrayList();
		ArrayList newsApps = new ArrayList();
		ArrayList workApps = new ArrayList();
		ArrayList otherApps = new ArrayList();
		ArrayList travelApps = new ArrayList();
		ArrayList systemApps = new ArrayList();
		String appPackageName;

		int c = 0;
		for (c = 0; c < count; c++) {
			AppInfo app = (AppInfo) allApps.get(c);
			appPackageName = app.componentName.getPackageName();
			String selection = "packagename = ?";
			String[] selectionArgs = new String[] { appPackageName };
			String[] projection = new String[] { "classification" };
			Cursor cursor = LauncherAppState.getProvider().query(appUri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int classification = cursor.getInt(0);
				// Codes 6 and 12 both go to the bank apps and 9 and 13 both go to the news apps;
				// codes with no case, such as 11, and packages with no row land in the other apps.
				switch (classification) {
				case 0:
					commonApps.add(app);
					break;
				case 1:
					messageApps.add(app);
					break;
				case 2:
					contactApps.add(app);
					break;
				case 3:
					entertainmentApps.add(app);
					break;
				case 4:
					browserApps.add(app);
					break;
				case 5:
					lifeApps.add(app);
					break;
				case 6:
					bankApps.add(app);
					break;
				case 12:
					bankApps.add(app);
					break;
				case 7:
					financeApps.add(app);
					break;
				case 8:
					careerApps.add(app);
					break;
				case 9:
					newsApps.add(app);
					break;
				case 13:
					newsApps.add(app);
					break;
				case 10:
					workApps.add(app);
					break;
				default:
					otherApps.add(app);
					break;
				}
			} else {
				otherApps.add(app);
			}
			// Closing each cursor inside the loop keeps at most one classification cursor open at
			// a time.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		PackageManager pm = getContext().getPackageManager();
		// unclassified launcher apps go to the common apps.
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> launchers = pm.queryIntentActivities(launcherIntent, 0);
		// For each resolved activity the inner loop moves at most the first matching app out of
		// otherApps and breaks, so removing index k never skips an element. Only apps still in
		// otherApps are moved, so a database classification wins over every intent check, and
		// earlier checks win over later ones.
		for (int i = 0; i < launchers.size(); i++) {
			for (int k = 0; k < otherApps.size(); k++) {
				if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
						launchers.get(i).activityInfo.packageName)) {
					commonApps.add(otherApps.get(k));
					otherApps.remove(k);
					break;
				}
			}
		}
		// Apps with an activity that can view an http URI are moved to the browser apps.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("http://");
		browserIntent.setDataAndType(uri, null);
		List<ResolveInfo> browsers = pm.queryIntentActivities(browserIntent, 0);
		if (browsers != null) {
			for (int i = 0; i < browsers.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							browsers.get(i).activityInfo.packageName)) {
						browserApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		// Apps answering these theme actions are moved to the common apps, as are home apps above
		// and gallery apps below.
		Intent gauThemeIntent = new Intent("com.gau.go.launcherex.theme");
		List<ResolveInfo> gauThemes = pm.queryIntentActivities(gauThemeIntent, 0);
		if (gauThemes != null) {
			for (int i = 0; i < gauThemes.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							gauThemes.get(i).activityInfo.packageName)) {
						commonApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		Intent adwThemeIntent = new Intent("org.adw.launcher.THEMES");
		List<ResolveInfo> adwThemes = pm.queryIntentActivities(adwThemeIntent, 0);
		if (adwThemes != null) {
			for (int i = 0; i < adwThemes.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							adwThemes.get(i).activityInfo.packageName)) {
						commonApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		Intent i8Intent = new Intent("com.i.launcher.themes");
		List<ResolveInfo> i8Themes = pm.queryIntentActivities(i8Intent, 0);
		if (i8Themes != null) {
			for (int i = 0; i < i8Themes.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							i8Themes.get(i).activityInfo.packageName)) {
						commonApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		int sdkVersion = Build.VERSION.SDK_INT;
		// On API level 15 and above the gallery category is APP_GALLERY; below it the intent gets
		// an empty category string.
		String category = sdkVersion >= 15 ? "android.intent.category.APP_GALLERY"
				: "";
		Intent galleryIntent = new Intent(Intent.ACTION_MAIN);
		galleryIntent.addCategory(category);
		List<ResolveInfo> galleries = pm.queryIntentActivities(galleryIntent, 0);
		if (galleries != null) {
			for (int i = 0; i < galleries.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							galleries.get(i).activityInfo.packageName)) {
						commonApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		// Apps resolving this mailto send intent, and below the smsto view intent, are moved into
		// browserApps, the list that becomes the folder with category id 6.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		List<ResolveInfo> emails = pm.queryIntentActivities(emailIntent, 0);
		if (emails != null) {
			for (int i = 0; i < emails.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							emails.get(i).activityInfo.packageName)) {
						browserApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		Intent msgIntent = new Intent(Intent.ACTION_VIEW);
		msgIntent.setData(Uri.parse("smsto:"));
		msgIntent.putExtra("", "");
		List<ResolveInfo> messages = pm.queryIntentActivities(msgIntent, 0);
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							messages.get(i).activityInfo.packageName)) {
						browserApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}
		// Last, any app still unclassified whose package is a preinstalled, non-updated system app
		// goes to the system apps; GET_UNINSTALLED_PACKAGES widens the list to packages that were
		// uninstalled but kept their data.
		int flags = PackageManager.GET_UNINSTALLED_PACKAGES;
		List<ApplicationInfo> installedApps = pm.getInstalledApplications(flags);
		for (int n = 0; n < installedApps.size(); n++) {
			if (isPreinstalledSystemApp(installedApps.get(n))) {

				for (int k = 0; k < otherApps.size(); k++) {
					if (((AppInfo) otherApps.get(k)).componentName.getPackageName().equals(
							installedApps.get(n).packageName)) {
						systemApps.add(otherApps.get(k));
						otherApps.remove(k);
						break;
					}
				}
			}
		}

		String[] foldersName = getContext().getResources().getStringArray(
				R.array.folder_classify_name);
		int cellIndex = 0;
		ArrayList folderApps = new ArrayList();
		// Folders are laid out in category order 0 to 12 from screen 2, row 1; categoryId is both
		// the index into foldersName and the id createFolder records. With 4 columns, cellIndex 0
		// goes to (0,1) and cellIndex 5 to (1,2).
		for (int i = 0; i < 14; i++) {
			int screen = cellIndex / (cellCountX * cellCountY) + 2;
			int cellX = cellIndex % cellCountX;
			int cellY = cellIndex / cellCountX - (screen - 2) * cellCountY + 1;
			int categoryId = 0;
			int indexShift = 0;
			if (i == 0) {
				categoryId = 0;
				indexShift = createFolder(entertainmentApps, screen, cellX,
						cellY, foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 1) {
				categoryId = 1;
				indexShift = createFolder(commonApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 2) {
				categoryId = 2;
				indexShift = createFolder(messageApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 3) {
				categoryId = 3;
				indexShift = createFolder(contactApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 4) {
				categoryId = 4;
				indexShift = createFolder(bankApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 6) {
				categoryId = 6;
				indexShift = createFolder(browserApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 5) {
				categoryId = 5;
				indexShift = createFolder(financeApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 7) {

				categoryId = 7;
				indexShift = createFolder(newsApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 8) {
				categoryId = 8;
				indexShift = createFolder(lifeApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 9) {
				categoryId = 9;
				indexShift = createFolder(careerApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 10) {
				categoryId = 10;
				indexShift = createFolder(workApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 11) {
				categoryId = 11;
				indexShift = createFolder(otherApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;
			} else if (i == 12) {
				categoryId = 12;
				indexShift = createFolder(systemApps, screen, cellX, cellY,
						foldersName[categoryId], categoryId);
				cellIndex += indexShift;

			}
			// createFolder returns 0 when it wrote a folder and -1 when it skipped an empty
			// category, so with this increment a written folder advances one cell and a skipped
			// one advances none; i == 13 has no branch and advances one cell.
			cellIndex++;
		}

	}

	/**
	 * True only for apps with FLAG_SYSTEM that do not also carry FLAG_UPDATED_SYSTEM_APP, so a
	 * system app that has received an update counts as not preinstalled.
	 */
	public static boolean isPreinstalledSystemApp(ApplicationInfo info) {
		// 判断是否系统应用
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
			return false;
		}
		// 判断是否升级的系统应用
		else if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Writes a folder at the given desktop cell and then one shortcut row per app inside it.
	 * Returns 0 after writing and -1 when apps is empty, unless title equals entry 13 of
	 * folder_classify_name, in which case the empty folder is still written.
	 */
	private int createFolder(ArrayList apps, long screen, int cellX, int cellY,
			String title, int categoryId) {

		String[] classifyFolders = getContext().getResources().getStringArray(
				R.array.folder_classify_name);
		if (apps.size() != 0 || classifyFolders[13].equals(title)) {

			DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
			int cellCountX = (int) grid.numColumns;
			ContentValues values = new ContentValues();
			AppInfo app;
			values.clear();
			values.put("container", -100);
			values.put("screen", screen);
			values.put("cellX", cellX);
			values.put("cellY", cellY);
			values.put("title", title);

			long folderId = dbHelper
					.createFolderInDatabase(dbHelper.getWritableDatabase(), values);

			// save the created folder id together with its category id
			LauncherPreferences.setCategoryFolderId(getContext(), folderId,
					categoryId);
			
			// Inside the folder, apps fill rows by the grid's column count on screen 0, so with 4
			// columns app 5 goes to cell (1,1).
			if (folderId != -1) {
				for (int k = 0; k < apps.size(); k++) {
					app = (AppInfo) apps.get(k);
					values.clear();
					values.put("container", folderId);
					values.put("screen", 0);
					values.put("cellX", k % cellCountX);
					values.put("cellY", k / cellCountX);
					values.put("title", app.title.toString());
					values.put("intent", app.makeShortcut().intent.toUri(0));
					values.put("itemType", 0);
					values.put("spanX", 1);
					values.put("spanY", 1);
					values.put("_id", dbHelper.generateNewItemId());
					insertRow(dbHelper.getWritableDatabase(), "favorites", values);
				}
			}
			// The result tells the caller only that a folder was attempted, not whether the helper
			// returned a valid id.
			return 0;
		}

		return -1;
	}

	/**
	 * Joins one equality test per id with OR, walking the array from the end: field "_id" and ids
	 * {3, 7} give "_id=7 OR _id=3"; an empty array gives an empty string. The ids are ints
	 * appended directly, so no selection arguments are needed.
	 */
	static String buildWhereClause(String field, int[] ids) {
		StringBuilder ret = new StringBuilder();
		for (int i = ids.length - 1; i >= 0; i--) {
			ret.append(field).append("=").append(ids[i]);
			if (i > 0) {
				ret.append(" OR ");
			}
		}
		return ret.toString();
	}
}
