package com.app.launcher;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.slidingmenu.BaseActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.theme.store.KKStoreTabHostActivity;
import com.i.launcher.usage.AppUsageManager;
import com.i.launcher.util.ComponentUtils;
import com.i.launcher.util.EventLogger;
import com.i.launcher.util.SystemUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen: a drag layer holding the paged workspace, the dock and the page indicators.
 * It registers itself with the model, binds what the loader hands it and starts apps on a tap.
 */
public class Launcher extends BaseActivity implements ModelCallbacks, View.OnClickListener {
    static final int REQUEST_PICK_APPWIDGET = 9;
    /**
     * Widget ids belong to this host id. A host opened with another id does not get updates for
     * them.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_UNLOCK_DESKTOP = 1103;

    /**
     * This is static for code without an activity at hand. onDestroy clears it only while this
     * activity is still the instance.
     */
    static Workspace workspace;
    public static Launcher instance;
    /** Category folders: apps of removed packages leave them. */
    static final HashSet<Long> managedFolderIds = new HashSet<Long>();
    /** Folders that stay even with a single item left. */
    static final HashSet<Long> pinnedFolderIds = new HashSet<Long>();
    static boolean shadowsEnabled = true;
    static LauncherLoadData loadedData;
    /**
     * Set by reportInvalidScreens; the next onResume reloads once and clears it.
     */
    static boolean invalidScreensReported;

    LauncherState state = LauncherState.WORKSPACE;
    /** True while an open or close animation runs. */
    boolean animating;
    boolean userPresent = true;
    /** [0]: a locked desktop is unlocked until the screen goes off. */
    final boolean[] lockFlags = new boolean[1];
    boolean scaleFolderIcons;
    AppWidgetHost appWidgetHost;
    /**
     * Carries the target container and screen across an activity round trip; only those two fields
     * are used.
     */
    final ItemInfo pendingAddInfo = new ItemInfo();
    final ArrayList<Integer> gestureWidgetIds = new ArrayList<Integer>();
    AppIconCache iconCache;
    View rootLayout;
    DragLayer screenOffListener;
    final Runnable deferredStartupRunnable = new Runnable() {
        public void run() {
            new LauncherLoadTask(Launcher.this).execute();
            // Widget updates start here, not in onCreate.
            appWidgetHost.startListening();
            if (PreferenceManager.getDefaultSharedPreferences(Launcher.this).getBoolean("pref_desktop_show_notification", false)) {
                com.welrovan.tools.NotificationService.updateNotification(Launcher.this);
            }
        }
    };

    private LauncherModel model;
    private DeviceProfile grid;
    private DragLayer dragLayer;
    private DragController dragController;
    private Hotseat hotseat;
    private View searchBar;
    private ViewGroup appsCustomize;
    private View editBar;
    private boolean loaded;
    private boolean bindingDone;
    private Folder openFolder;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public Launcher() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before anything else runs, so static users see this activity during setup.
        instance = this;
        // The app state must be initialized before getInstance hands out the model and icon cache.
        LauncherAppState.initialize(this);
        LauncherAppState app = LauncherAppState.getInstance();
        model = app.getModel();
        iconCache = app.getIconCache();
        grid = createDeviceProfile();
        app.setDeviceProfile(grid);
        lockFlags[0] = LauncherPreferences.isDesktopUnlocked(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int id, AppWidgetProviderInfo info) {
                // Every system widget is shown in the launcher's own host view class.
                return new LauncherAppWidgetHostView(context);
            }
        };

        setContentView(R.layout.launcher);
        rootLayout = findViewById(R.id.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        screenOffListener = dragLayer;
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        searchBar = findViewById(R.id.search_bar);
        appsCustomize = (ViewGroup) findViewById(R.id.apps_customize_pane);
        editBar = findViewById(R.id.edit_bar);
        dragController = new DragController(this);
        // The workspace gets its drag controller before click and long-click listeners can start
        // drags.
        workspace.setup(dragController);
        workspace.setOnClickListener(new WorkspaceClickListener(this));
        workspace.setOnLongClickListener(workspace);
        findViewById(R.id.edit_button).setOnClickListener(new EditClickListener(this));
        findViewById(R.id.home_button).setOnClickListener(new HomeClickListener(this));
        findViewById(R.id.select_home_button).setOnClickListener(new SelectHomeClickListener(this));
        LauncherTouchListener touchListener = new LauncherTouchListener(this);
        int[] buttons = {R.id.widget_button, R.id.wallpaper_button, R.id.settings_button};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
            findViewById(id).setOnTouchListener(touchListener);
        }
        findViewById(R.id.settings_button).setOnLongClickListener(new EditModeLongClickListener(this));
        // Runs after all views are found, since it sizes them.
        grid.layoutLauncher(this);
        // The wallpaper is asked twice the screen's width, so it can scroll with the pages.
        Point display = new Point();
        getWindowManager().getDefaultDisplay().getSize(display);
        new WallpaperSuggestThread("suggestWallpaperDimension", PreferenceManager.getDefaultSharedPreferences(this),
                new Point(display.x * 2, display.y), getResources(), WallpaperManager.getInstance(this)).start();
        workspace.getViewTreeObserver().addOnDrawListener(new FirstDrawListener(this));

        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        // Every receiver goes through register so onDestroy can unregister it.
        register(new ScreenStateReceiver(this), screen);
        register(new OpenAllAppsReceiver(this), new IntentFilter("com.i.launcher.ACTION_OPEN_ALL_APP"));
        IntentFilter actions = new IntentFilter("com.i.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS");
        actions.addAction("com.i.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS");
        actions.addAction("com.i.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
        actions.addAction("com.i.launcher.ACTION_HIDE_APPS_CHANGE");
        actions.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        actions.addAction("com.i.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT");
        actions.addAction("com.i.launcher.ACTION_APPLY_THEME");
        actions.addAction("com.i.launcher.ACTION_HIDE_VIEW");
        register(new LauncherActionReceiver(this), actions);
        register(new UnreadNotificationReceiver(this), new IntentFilter("com.i.launcher.accessibility.CHANGE_NOTIFICATION"));

        // The callbacks are set before the loader starts, so every bind call reaches this
        // activity.
        model.setCallbacks(this);
        model.startLoader(true, -1);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        registerReceiver(receiver, filter);
    }

    /** Sizes the grid from the display and the reference profiles nearest to it. */
    private DeviceProfile createDeviceProfile() {
        ArrayList<DeviceProfile> profiles = new ArrayList<DeviceProfile>();
        profiles.add(new DeviceProfile("small phone", 320, 480, 4, 4, 48, 13, 5, 48));
        profiles.add(new DeviceProfile("phone", 360, 640, 5, 4, 56, 14, 5, 56));
        profiles.add(new DeviceProfile("large phone", 410, 730, 5, 5, 60, 14, 5, 60));
        profiles.add(new DeviceProfile("tablet", 600, 960, 5, 5, 64, 15, 7, 64));
        profiles.add(new DeviceProfile("large tablet", 800, 1280, 6, 6, 72, 16, 7, 72));
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The shorter side is taken as width whatever the rotation. A 1080 × 1920 display gives
        // the same profile upright or on its side.
        float minWidthDp = DensityUtils.dpFromPx(Math.min(size.x, size.y), dm);
        float minHeightDp = DensityUtils.dpFromPx(Math.max(size.x, size.y), dm);
        return new DeviceProfile(this, profiles, minWidthDp, minHeightDp, size.x, size.y, size.x, size.y, getResources());
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // "Hide the notification bar" (settings, desktop): the window covers the bar while it is on.
        getWindow().setFlags(LauncherPreferences.isNotificationBarHidden(this) ? android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (invalidScreensReported) {
            invalidScreensReported = false;
            // The reload keeps the page the user is on.
            model.startLoader(true, workspace.getCurrentPage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The home key brings the home page back.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            // Folder and search close first, then edit mode ends and the home page shows.
            closeFolder();
            hideAppsSearch();
            onWorkspaceClick();
            onHomeClick();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never leaves the home screen; it only closes what is
        // open.
        if (openFolder != null) {
            closeFolder();
        } else if (state != LauncherState.WORKSPACE) {
            hideAppsSearch();
            onWorkspaceClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver r : receivers) {
            unregisterReceiver(r);
        }
        receivers.clear();
        // Errors from stopping the widget host are ignored, so teardown goes on.
        try {
            appWidgetHost.stopListening();
        } catch (RuntimeException ignored) {
        }
        model.stopLoader(false);
        // A newer launcher may already have replaced these, so they are cleared only if still this
        // one.
        if (instance == this) {
            instance = null;
            workspace = null;
        }
    }

    // ---- getters ----

    Workspace getWorkspace() {
        return workspace;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    DragController getDragController() {
        return dragController;
    }

    Hotseat getHotseat() {
        return hotseat;
    }

    View getSearchBar() {
        return searchBar;
    }

    View getAppsCustomizeView() {
        return appsCustomize;
    }

    AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** The dock's layout for container -101, else the workspace page of the screen id. */
    CellLayout getCellLayout(long container, long screenId) {
        // Any container other than -101 is treated as a desktop screen. Without a dock there is no
        // layout.
        if (container == -101L) {
            return hotseat != null ? hotseat.getLayout() : null;
        }
        return workspace.getScreenWithId(screenId);
    }

    boolean isDraggingEnabled() {
        // A locked desktop allows drags only after an unlock, and no drag starts while the loader
        // runs.
        return (!LauncherPreferences.isDesktopLocked(this) || lockFlags[0]) && !model.isLoaderRunning();
    }

    // ---- clicks ----

    /** The gestures dialog of a dock item, opened by a click on it in edit mode; the chooser's pick returns to it. */
    GestureDialog gestureDialog;

    public void onClick(View v) {
        Object tag = v.getTag();
        // This is checked first, so in edit mode a dock tap opens gestures instead of starting the
        // app.
        if (state == LauncherState.EDIT && tag instanceof ItemInfo && ((ItemInfo) tag).container == -101L) {
            gestureDialog = new GestureDialog(this, (ItemInfo) tag);
            gestureDialog.showDialog();
        } else if (tag instanceof ShortcutInfo) {
            startShortcut((ShortcutInfo) tag);
        } else if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (v.getId() == R.id.widget_button) {
            pickAppWidget();
        } else if (v.getId() == R.id.wallpaper_button) {
            startSafely(new Intent(this, KKStoreTabHostActivity.class));
        } else if (v.getId() == R.id.settings_button) {
            startSafely(new Intent(this, LauncherSetting.class));
        }
    }

    /** Starts the shortcut's app and records the launch; a missing app is reported. */
    private void startShortcut(ShortcutInfo info) {
        Intent intent = info.intent;
        if (intent == null) {
            return;
        }
        // The flag is added to the item's own intent. Adding it again on later taps changes
        // nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A launch is recorded only if the start worked and the intent names a component.
        if (startSafely(intent) && intent.getComponent() != null) {
            AppUsageManager.getInstance(this).recordLaunch(intent.getComponent());
        }
    }

    private boolean startSafely(Intent intent) {
        try {
            startActivity(intent);
            onActivityLaunched(this);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static void onActivityLaunched(Context context) {
        EventLogger.logEvent("Launcher", "launch_app");
    }

    /** Hidden apps are kept as "flattened component;" or "package;" entries. */
    public static boolean isComponentHidden(Context context, ComponentName cn) {
        if (cn == null) {
            return false;
        }
        String hidden = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hidden_apps", "");
        // A hidden whole package hides every component of it. The setting is read again on every
        // call.
        return hidden.contains(cn.flattenToString() + ";") || hidden.contains(cn.getPackageName() + ";");
    }

    /** Takes the hidden apps out of the all-apps list in place. */
    static void removeHiddenApps(Context context, ArrayList list) {
        // Removal through the iterator avoids a ConcurrentModificationException. Entries that are
        // not AppInfo are kept.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof AppInfo && isComponentHidden(context, ((AppInfo) o).componentName)) {
                it.remove();
            }
        }
    }

    static void reportInvalidScreens() {
        invalidScreensReported = true;
    }

    /** Pressed edit buttons dim while held. */
    static void handleButtonTouch(Context context, View view, MotionEvent event) {
        // The mask drops the pointer index, so only a first-finger down dims. Moves leave the
        // alpha as it is.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0f);
        }
    }

    /** An own widget's content shrinks a little while pressed. */
    public static void handleWidgetTouch(Context context, View view, MotionEvent event) {
        if (view == null) {
            return;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The view shrinks to 95% on down and goes back to full size on up or cancel. Moves are
        // ignored.
        float scale = action == MotionEvent.ACTION_DOWN ? 0.95f : 1.0f;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    static int[] getMinSpanForWidget(Launcher launcher, AppWidgetProviderInfo info) {
        Point p = WidgetSpanUtils.getMinSpans(info);
        return new int[]{p.x, p.y};
    }

    void onEditClick() {
        state = LauncherState.EDIT;
        editBar.setVisibility(View.VISIBLE);
        // The home button leaves its selected state whenever edit mode starts.
        findViewById(R.id.select_home_button).setSelected(false);
    }

    void onWorkspaceClick() {
        // Only edit mode is left here; other states stay as they are.
        if (state == LauncherState.EDIT) {
            state = LauncherState.WORKSPACE;
            editBar.setVisibility(View.GONE);
        }
    }

    void onHomeClick() {
        workspace.moveToHomePage();
    }

    /** Opens the system's app-details screen of the component's package. */
    void startApplicationDetailsActivity(ComponentName componentName) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", componentName.getPackageName(), null));
        // The details screen opens as its own task and stays out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startSafely(intent);
    }

    /**
     * Runs the action set for a desktop gesture (5/6 pinch in/out, 10/11 shove up/down, 12/13
     * twist back/on): "pref_guesture_N" holds an index of pref_guesture_action_entries, and
     * "pref_guesture_N_intent" the app or shortcut of actions 6 and 7.
     */
    void runGestureAction(int gesture) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An unset gesture reads "0", which falls to the default action of that gesture.
        switch (ComponentUtils.parseActionIndex(prefs.getString("pref_guesture_" + gesture, "0"))) {
            case 1:
                com.i.launcher.gesture.AppChooserActivity.expandNotifications(this);
                break;
            case 2:
                ComponentUtils.openSystemSettings(this);
                break;
            case 3:
                onClick(findViewById(R.id.wallpaper_button));
                break;
            case 4:
                SystemUtils.shareApp(this);
                break;
            case 5:
                SystemUtils.openDialer(this);
                break;
            case com.i.launcher.gesture.AppChooserActivity.ACTION_APP:
            case com.i.launcher.gesture.AppChooserActivity.ACTION_SHORTCUT:
                try {
                    startSafely(Intent.parseUri(prefs.getString("pref_guesture_" + gesture + "_intent", ""), 0));
                } catch (URISyntaxException e) {
                    Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (gesture == 5) {
                    onEditClick();
                } else if (gesture == 6 || gesture == 10) {
                    showAllApps();
                } else if (gesture == 12 || gesture == 13) {
                    // Twist on (13) turns to the next page and twist back (12) to the previous
                    // one.
                    workspace.snapToPage(workspace.getCurrentPage() + (gesture == 13 ? 1 : -1));
                } else {
                    onHomeClick();
                }
        }
    }

    void resetGestures() {
        Workspace.gestureSettingChanged = true;
    }

    void onScreenStateChanged() {
        // When the user is present, widget updates resume. Otherwise an open folder is closed.
        if (userPresent) {
            appWidgetHost.startListening();
        } else {
            closeFolder();
        }
    }

    void onWallpaperChanged() {
        refreshMenuColor();
        workspace.wallpaperOffset.updateTarget();
    }

    // ---- folders ----

    private void openFolder(FolderIcon icon) {
        Folder folder = icon.getFolder();
        // The folder view is added and registered as a drop target only the first time. Any other
        // open folder closes first.
        if (folder.getParent() == null) {
            closeFolder();
            dragLayer.addView(folder, new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dragController.addDropTarget(folder);
        }
        openFolder = folder;
        icon.getFolderInfo().opened = true;
        folder.animateOpen();
        if (folder.getAnimationState() != 0) {
            onFolderOpened(icon);
        }
    }

    /** After the open animation the icon hides behind its folder. */
    void onFolderOpened(FolderIcon icon) {
        if (icon != null) {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    Folder getOpenFolder() {
        return openFolder;
    }

    void closeFolder() {
        Folder folder = openFolder;
        if (folder == null) {
            return;
        }
        // Cleared first, so a second call during the close returns at once.
        openFolder = null;
        folder.folderInfo.opened = false;
        // A rename in progress is dismissed before the close animation.
        if (folder.isRenaming()) {
            folder.dismissEditingName();
        }
        View icon = workspace.getViewForInfo(folder.folderInfo);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
        // The folder view stays in the drag layer; openFolder reuses it when its parent is still
        // set.
        folder.animateClose();
    }

    /** Makes an empty folder at the cell, saved, with its icon on the desktop or dock. */
    FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderInfo info = new FolderInfo();
        info.title = getString(R.string.folder_name);
        // The item is saved first; its icon is made and placed after.
        LauncherModel.addItemToDatabase(this, info, container, screenId, cellX, cellY);
        FolderIcon icon = FolderIcon.createIcon(this, layout, info);
        workspace.addInScreen(icon, container, screenId, cellX, cellY, 1);
        return icon;
    }

    void removeFolder(FolderInfo info) {
        LauncherModel.getFolderById(info.id);
        managedFolderIds.remove(info.id);
        pinnedFolderIds.remove(info.id);
    }

    void markAsNew(BubbleTextView view) {
        view.setTextColor(getResources().getColor(R.color.new_app_label));
    }

    /** Makes a shortcut's icon view; the parent only gives the layout params their context. */
    View createShortcut(CellLayout parent, ShortcutInfo info) {
        // Not attached here; addInScreen adds it. Taps go to this activity's onClick.
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.application, parent, false);
        view.bindItem(info, iconCache);
        view.setOnClickListener(this);
        return view;
    }

    /** Folders lose the given apps; the contents are the components that stay. */
    void updateFolderContents(FolderInfo info, List components, boolean animate) {
        if (info == null || components == null) {
            return;
        }
        // Items are collected first so contents are not changed while they are walked. Items with
        // no intent stay.
        ArrayList<ShortcutInfo> gone = new ArrayList<ShortcutInfo>();
        for (Object o : info.contents) {
            ShortcutInfo item = (ShortcutInfo) o;
            if (item.intent != null && !components.contains(item.intent.getComponent())) {
                gone.add(item);
            }
        }
        for (ShortcutInfo item : gone) {
            info.remove(item);
        }
    }

    /** Removes the icons of apps that are gone from the desktop, the dock and the folders. */
    void handleRemovedItems(ArrayList items) {
        for (Object o : items) {
            // A folder item leaves its folder's model, and its view is taken out wherever it is
            // found.
            FolderInfo folder = LauncherModel.getFolderById(((ItemInfo) o).container);
            if (folder != null) {
                folder.remove((ShortcutInfo) o);
            }
            View v = workspace.getViewForInfo((ItemInfo) o);
            if (v != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
    }

    /** Hidden apps leave the desktop; apps shown again come back in a free cell. */
    void updateHiddenApps(ArrayList remove, ArrayList recover) {
        for (Object o : remove) {
            ComponentName cn = (ComponentName) o;
            // Views are collected before any is removed, so no child list changes while it is
            // walked.
            ArrayList<View> views = new ArrayList<View>();
            // Only direct children of the pages and the dock are found; items inside folders are
            // not.
            collectViews(cn, views);
            for (View v : views) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        if (recover != null) {
            for (Object o : recover) {
                ComponentName cn = (ComponentName) o;
                long screenId = workspace.getScreenIdForPage(workspace.getCurrentPageIndex());
                // The spot may lie on another screen; its screen id comes with the cell. With no
                // spot the app is not placed.
                android.util.Pair cell = LauncherModel.findEmptySpot(this, screenId);
                if (cell != null) {
                    addAppShortcut(cn, -100L, (Long) cell.first, (int[]) cell.second);
                }
            }
        }
    }

    private void collectViews(ComponentName cn, ArrayList<View> out) {
        for (int p = 0; p < workspace.getPageCount(); p++) {
            collectViews(((CellLayout) workspace.getPageAt(p)).getShortcutsAndWidgets(), cn, out);
        }
        collectViews(hotseat.getLayout().getShortcutsAndWidgets(), cn, out);
    }

    private static void collectViews(ViewGroup group, ComponentName cn, ArrayList<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getTag() instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) v.getTag()).intent;
                // This matches the exact component, not just the package.
                if (intent != null && cn.equals(intent.getComponent())) {
                    out.add(v);
                }
            }
        }
    }

    /** Adds a shortcut of the app at the cell and saves it. */
    void addAppShortcut(ComponentName cn, long container, long screenId, int[] cell) {
        ShortcutInfo info = new ShortcutInfo(cn, iconCache);
        // Saved first, then a view is made for its layout and added to the cell.
        LauncherModel.addItemToDatabase(this, info, container, screenId, cell[0], cell[1]);
        View view = createShortcut(getCellLayout(container, screenId), info);
        workspace.addInScreen(view, container, screenId, cell[0], cell[1], 1);
    }

    // ---- search and all apps ----

    /** Shows all apps over the desktop. */
    void showAllApps() {
        // The all-apps view is inflated once, on first use.
        if (appsCustomize.getChildCount() == 0) {
            LayoutInflater.from(this).inflate(R.layout.apps_search_view, appsCustomize);
        }
        AppsSearchView view = (AppsSearchView) appsCustomize.findViewById(R.id.apps_search_view);
        // The view gets a copy, not the model's own list.
        view.populate(new ArrayList(model.allAppsList.apps), false);
        appsCustomize.setVisibility(View.VISIBLE);
        state = LauncherState.ALL_APPS;
    }

    void hideAppsSearch() {
        if (appsCustomize != null) {
            appsCustomize.setVisibility(View.GONE);
        }
        // Only the all-apps state is left here; edit mode stays.
        if (state == LauncherState.ALL_APPS) {
            state = LauncherState.WORKSPACE;
        }
    }

    /** Turns to the page that holds the app's icon and flashes it. */
    void showAppLocation(ComponentName cn) {
        hideAppsSearch();
        ArrayList<View> views = new ArrayList<View>();
        collectViews(cn, views);
        if (views.isEmpty()) {
            Toast.makeText(this, R.string.app_not_on_desktop, Toast.LENGTH_SHORT).show();
            return;
        }
        final View v = views.get(0);
        ItemInfo info = (ItemInfo) v.getTag();
        // Only desktop items need a page turn; the dock is always on screen.
        if (info.container == -100L) {
            workspace.snapToPage(workspace.getPageIndexForScreenId(info.screenId));
        }
        // The icon grows to 120% for 200 ms, then shrinks back over 200 ms.
        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).withEndAction(new Runnable() {
            public void run() {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        });
    }

    /** The launcher's list of the launchable apps; the chosen one goes to the first free cell of this page. */
    void showAppChooser() {
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // The labels keep the order of apps, so the chosen index maps back to its app.
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(getPackageManager()).toString();
        }
        new AlertDialog.Builder(this).setItems(labels, new AppChooserClickListener(this, apps)).show();
    }

    // ---- widgets ----

    /** Lists the widgets (own and system) and shortcut makers; the chosen one goes on this page. */
    private void pickAppWidget() {
        final ArrayList items = LauncherModel.loadAllAppsList(this);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object o = items.get(i);
            // The list mixes own widgets, system widgets and shortcut makers; each gives its label
            // its own way.
            labels[i] = o instanceof LauncherAppWidgetInfo ? String.valueOf(((LauncherAppWidgetInfo) o).title)
                    : o instanceof AppWidgetProviderInfo ? ((AppWidgetProviderInfo) o).label
                    : ((ResolveInfo) o).loadLabel(getPackageManager()).toString();
        }
        new AlertDialog.Builder(this).setTitle(R.string.edit_widgets).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addPickedItem(items.get(which));
            }
        }).show();
    }

    void addPickedItem(Object item) {
        long screenId = workspace.getScreenIdForPage(workspace.getCurrentPageIndex());
        // Whatever is picked goes on the current desktop page; onActivityResult and placeWidget
        // read this target later.
        pendingAddInfo.container = -100L;
        pendingAddInfo.screenId = screenId;
        if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo picked = (LauncherAppWidgetInfo) item;
            // A new info is filled from the picked one, so the list entry itself is never placed.
            LauncherAppWidgetInfo info = new LauncherAppWidgetInfo();
            info.itemType = CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET;
            info.providerInfo = picked.providerInfo;
            info.component = picked.component;
            info.title = picked.title;
            placeWidget(info, CustomWidgets.createView(this, info), picked.spanX, picked.spanY);
        } else if (item instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo provider = (AppWidgetProviderInfo) item;
            int id = appWidgetHost.allocateAppWidgetId();
            // Bound at once if allowed. Otherwise the system asks the user, and the answer returns
            // as REQUEST_PICK_APPWIDGET.
            if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(id, provider.provider)) {
                completeAddAppWidget(id, -100L, screenId, appWidgetHost.createView(this, id, provider));
            } else {
                Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider);
                ActivityLauncher.startActivityForResultSafely(this, bind, REQUEST_PICK_APPWIDGET);
            }
        } else {
            ActivityInfo activity = ((ResolveInfo) item).activityInfo;
            Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName(activity.packageName, activity.name));
            ActivityLauncher.startActivityForResultSafely(this, create, REQUEST_CREATE_SHORTCUT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gestures dialog gets the first look at every result.
        if (com.i.launcher.gesture.AppChooserActivity.handleResult(gestureDialog, requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQUEST_UNLOCK_DESKTOP && resultCode == RESULT_OK) {
            // This does not return, but its request code matches none of the checks below.
            setDesktopUnlocked();
        }
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null) {
            Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            CellLayout layout = getCellLayout(pendingAddInfo.container, pendingAddInfo.screenId);
            int[] cell = new int[2];
            // With no intent, no layout or no free cell, nothing is added.
            if (intent != null && layout != null && layout.findCellForSpan(cell, 1, 1)) {
                ShortcutInfo info = new ShortcutInfo();
                info.intent = intent;
                info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                // 1 is the shortcut type listed on ItemInfo.
                info.itemType = 1;
                LauncherModel.addItemToDatabase(this, info, pendingAddInfo.container, pendingAddInfo.screenId, cell[0], cell[1]);
                workspace.addInScreen(createShortcut(layout, info), pendingAddInfo.container, pendingAddInfo.screenId, cell[0], cell[1], 1);
            }
            return;
        }
        if (requestCode == REQUEST_PICK_APPWIDGET && data != null) {
            // -1 stands for no widget id in the result.
            int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (resultCode == RESULT_OK && id != -1) {
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(id);
                AppWidgetHostView view = appWidgetHost.createView(this, id, info);
                workspace.post(new WidgetRestoreRunnable(this, id, view));
            } else if (id != -1) {
                // A refused or cancelled bind gives its id back, so no unused id is left
                // allocated.
                new WidgetDeleteThread(this, "deleteAppWidgetId", id).start();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Places a picked app widget in the first free area of the page and saves it. */
    void completeAddAppWidget(int appWidgetId, long container, long screenId, AppWidgetHostView view) {
        AppWidgetProviderInfo provider = view.getAppWidgetInfo();
        // Without provider info the widget takes one cell.
        int[] span = provider != null ? getMinSpanForWidget(this, provider) : new int[]{1, 1};
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo();
        info.appWidgetId = appWidgetId;
        info.providerInfo = provider;
        info.component = provider != null ? provider.provider : null;
        pendingAddInfo.container = container;
        pendingAddInfo.screenId = screenId;
        // A widget that does not fit gives its id back.
        if (!placeWidget(info, view, span[0], span[1])) {
            new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
        }
    }

    /** Puts the widget view in the first free area of the pending page and saves it. */
    private boolean placeWidget(LauncherAppWidgetInfo info, View view, int spanX, int spanY) {
        long container = pendingAddInfo.container;
        long screenId = pendingAddInfo.screenId;
        CellLayout layout = getCellLayout(container, screenId);
        int[] cell = new int[2];
        // With no view, no layout or no area of the span free, the user sees out of space and
        // nothing is saved.
        if (view == null || layout == null || !layout.findCellForSpan(cell, spanX, spanY)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return false;
        }
        info.spanX = spanX;
        info.spanY = spanY;
        // Saved before the view is tagged and added, so the tag is the saved info.
        LauncherModel.addItemToDatabase(this, info, container, screenId, cell[0], cell[1]);
        view.setTag(info);
        workspace.addInScreen(view, container, screenId, cell[0], cell[1], spanX, spanY);
        return true;
    }

    // ---- background data ----

    /** Reads the category folders off the main thread. */
    void loadData(LauncherLoadData data) {
        String[] names = getResources().getStringArray(R.array.folder_classify_name);
        for (int i = 0; i < names.length; i++) {
            long id = LauncherPreferences.getCategoryFolderId(this, i);
            // Only positive ids are kept as category folders.
            if (id > 0) {
                data.folderIds.add(id);
            }
        }
        data.scaleFolderIcons = LauncherPreferences.getDesktopIconScale(this) != 1.0f;
    }

    /** Reads the data again on its own thread and applies it on the main thread. */
    void reloadData(LauncherLoadData data) {
        loadData(data);
        // Stored before the post, so the runnable on the main thread reads this data.
        loadedData = data;
        runOnUiThread(new Runnable() {
            public void run() {
                applyLoadedData();
            }
        });
    }

    void applyLoadedData() {
        LauncherLoadData data = loadedData;
        if (data == null) {
            return;
        }
        // Ids are only added here; removeFolder takes them out.
        managedFolderIds.addAll(data.folderIds);
        pinnedFolderIds.addAll(data.folderIds);
        scaleFolderIcons = data.scaleFolderIcons;
    }

    // ---- ModelCallbacks ----

    public int getPageCount() {
        return workspace.getPageCount();
    }

    public void bindAllApps(ArrayList appInfos) {
        AppsSearchView.needsReload = true;
    }

    public void bindItems(ArrayList itemInfos) {
        bindItems(itemInfos, 0, itemInfos.size(), false);
    }

    /** Adds the items from start to end: shortcuts, folders and widgets on the desktop or dock; hidden apps stay off. */
    void bindItems(ArrayList items, int start, int end, boolean animate) {
        // end is clamped to the list size.
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            // Items inside folders are skipped here, as are shortcuts of hidden apps.
            if (item.container != -100L && item.container != -101L
                    || item instanceof ShortcutInfo && isComponentHidden(this, ((ShortcutInfo) item).getComponentName())) {
                continue;
            }
            if (item.container == -100L) {
                // The screen must exist before its layout is looked up.
                workspace.insertNewScreen(item.screenId);
            }
            CellLayout layout = getCellLayout(item.container, item.screenId);
            View view = null;
            if (item instanceof ShortcutInfo) {
                view = createShortcut(layout, (ShortcutInfo) item);
            } else if (item instanceof FolderInfo) {
                view = FolderIcon.createIcon(this, layout, (FolderInfo) item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                // Widgets add themselves, so view stays null for them.
                bindAppWidget((LauncherAppWidgetInfo) item);
            }
            if (view != null) {
                workspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, 1);
            }
        }
    }

    public void bindItemRange(ArrayList items, int startScreen, int endScreen, boolean loadCompleted) {
        // The two bounds are used as item indices into items, as bindItems takes them.
        bindItems(items, startScreen, endScreen, false);
        if (loadCompleted) {
            setLoadingCompleted(true);
        }
    }

    public void bindPackagesUpdated(ArrayList packageNames, ArrayList removedApps, boolean permanent) {
        if (removedApps != null) {
            handleRemovedItems(removedApps);
        }
    }

    public void bindThumbnails(HashMap thumbnails) {
    }

    /** Binds a widget item: an own widget class or a system app widget. */
    public void bindAppWidget(LauncherAppWidgetInfo info) {
        View view;
        if (info.itemType == CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET) {
            view = CustomWidgets.createView(this, info);
        } else {
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
            // A widget whose provider is gone is not shown.
            if (provider == null) {
                return;
            }
            view = appWidgetHost.createView(this, info.appWidgetId, provider);
        }
        if (view == null) {
            return;
        }
        if (info.container == -100L) {
            workspace.insertNewScreen(info.screenId);
        }
        view.setTag(info);
        workspace.addInScreen(view, info.container, info.screenId, info.cellX, info.cellY, info.spanX, info.spanY);
    }

    public void onFinishBinding() {
        bindingDone = true;
        // The desktop always keeps at least one page.
        if (workspace.getPageCount() == 0) {
            workspace.insertNewScreen(0L);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void refresh() {
        model.startLoader(true, workspace.getCurrentPage());
    }

    /** New apps go to the first free desktop cell, on a new page when all are full. */
    public void bindAppsAdded(ArrayList list) {
        for (Object o : list) {
            android.util.Pair<Long, int[]> cell = null;
            long screenId = -1;
            // This takes the first page with a free cell. Past the last page it tries screen ids
            // one above the last one tried: with full pages 0 and 1, it tries 2.
            for (int p = 0; cell == null; p++) {
                screenId = p < workspace.getPageCount() ? workspace.getScreenIdForPage(p) : screenId + 1;
                cell = LauncherModel.findEmptySpot(this, screenId);
            }
            // Each app is saved with its cell before bindItems adds the views and any new screen.
            LauncherModel.addItemToDatabase(this, (ItemInfo) o, -100L, screenId, cell.second[0], cell.second[1]);
        }
        bindItems(list);
    }

    public void bindAppsChanged(ArrayList added, ArrayList removed) {
        if (added != null && !added.isEmpty()) {
            AppsSearchView.needsReload = true;
        }
        if (removed != null && !removed.isEmpty()) {
            AppsSearchView.needsReload = true;
        }
    }

    public void setCurrentScreen(int screen) {
        // An out-of-range page is ignored.
        if (screen >= 0 && screen < workspace.getPageCount()) {
            workspace.setCurrentPage(screen);
        }
    }

    public void bindAppsRemoved(ArrayList removedItems) {
        handleRemovedItems(removedItems);
    }

    public void setLoadingCompleted(boolean completed) {
        loaded = completed;
    }

    /** Redraws the icons of shortcuts whose app changed. */
    public void bindShortcutsUpdated(ArrayList list) {
        for (Object o : list) {
            View v = workspace.getViewForInfo((ItemInfo) o);
            if (v instanceof BubbleTextView) {
                ((BubbleTextView) v).bindItem((ShortcutInfo) o, iconCache);
            }
        }
    }

    /** Icons that show the date are drawn again. */
    public void onDateTimeChanged() {
        // The loop runs one step past the last page; that extra step covers the dock.
        for (int p = 0; p <= workspace.getPageCount(); p++) {
            ViewGroup children = (p < workspace.getPageCount() ? (CellLayout) workspace.getPageAt(p) : hotseat.getLayout()).getShortcutsAndWidgets();
            for (int i = 0; i < children.getChildCount(); i++) {
                if (children.getChildAt(i).getTag() instanceof ShortcutInfo) {
                    ((BubbleTextView) children.getChildAt(i)).bindItem((ShortcutInfo) children.getChildAt(i).getTag(), iconCache);
                }
            }
        }
    }

    public void onModelReady() {
        loaded = true;
    }

    public void unbindAll() {
        workspace.removeAllScreens();
        hotseat.getLayout().removeAllViews();
        bindingDone = false;
    }

    /** Tells the user the desktop is locked and offers to unlock it. */
    public void showDesktopLocked() {
        new AlertDialog.Builder(this).setMessage(R.string.desktop_locked)
                .setPositiveButton(R.string.desktop_unlock, new DialogConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The confirm of the locked-desktop dialog: with an unlock pattern set it is asked for first;
     * then changes are allowed until the screen goes off.
     */
    void unlockDesktop() {
        String pattern = LauncherPreferences.getUnlockPattern(this);
        if (pattern != null && !pattern.isEmpty()) {
            // The pattern screen answers as REQUEST_UNLOCK_DESKTOP, and onActivityResult then
            // unlocks.
            com.i.launcher.locker.UnlockPatternActivity.startForResult(this, REQUEST_UNLOCK_DESKTOP, null, null);
        } else {
            setDesktopUnlocked();
        }
    }

    private void setDesktopUnlocked() {
        LauncherPreferences.setDesktopUnlocked(this, true);
        // With this set, isDraggingEnabled allows changes on a locked desktop.
        lockFlags[0] = true;
    }
}
