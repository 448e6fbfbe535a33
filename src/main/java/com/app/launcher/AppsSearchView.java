/*
 * A full-screen app search panel with a blurred wallpaper background, a text field that filters a
 * list, a ruler for jumping by letter, a quick-action menu on items, and a press animation on
 * cells. The sorted app list is held in the static appList, which every instance and
 * AllAppActivity share; populate rebuilds it only while needsReload is set. onFinishInflate wires
 * the text watcher, ruler, scroll and style listeners, each given this view, and the static
 * helpers such as scrollToPrefix, closeSearch, enableTouch and bindResetStyle give them access to
 * its state. allItems and groupedItems are copied under lock before they are scanned.
 */
package com.app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.BitmapBlur;
import com.i.launcher.util.SystemUtils;
import com.welrovan.widget.QuickAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class AppsSearchView extends FrameLayout implements View.OnTouchListener {

    EditText searchEdit;
    ListView listView;
    BaseAdapter adapter;
    RulerView ruler;
    SectionHelper helper;
    /**
     * The flat list of shown items, scanned by the alternate layout. groupedItems holds rows of
     * items, and only the first title of each row is matched.
     */
    ArrayList allItems = new ArrayList();
    ArrayList<ArrayList<AppInfo>> groupedItems = new ArrayList<ArrayList<AppInfo>>();
    /**
     * Guards the copies of allItems and groupedItems taken in scrollToPrefix.
     */
    final Object lock = new Object();
    /**
     * A sentinel matched by identity in showQuickMenu; a cell tagged with it gets no menu.
     */
    AppInfo placeholderTag = new AppInfo();
    /**
     * Shared by all instances and left null until populate first runs or after AllAppActivity
     * discards it.
     */
    static ArrayList appList;
    public static boolean needsReload = false;
    private QuickAction quickMenu;
    PopupWindow popup;
    LinearLayout styleMenu;
    private ImageView styleSwitch;
    private Rect visibleRect = new Rect();
    boolean locationEnabled = true;
    /**
     * Read once in the constructor; it picks the adapter class and whether list dividers are kept.
     */
    boolean useAltLayout = false;
    /**
     * Lets only one press animation start at a time. It is cleared on ACTION_DOWN and set back
     * through enableTouch, which onTouch schedules 100 ms after release.
     */
    boolean touchReady = true;
    LayoutInflater inflater;
    Context context;

    public AppsSearchView(Context context) {
        this(context, null);
    }

    public AppsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        useAltLayout = LauncherPreferences.isAllAppsStyle(context);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        Bitmap originalWallpaperBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
        // The wallpaper width left over after screenLeft is split evenly across workspace pages.
        // Example: width 2160, screenLeft 1080, 3 pages gives 360 per page, so page 2 crops from x
        // = 720.
        float pageWidth = (originalWallpaperBitmap.getWidth() - grid.screenLeft) / (Launcher.workspace != null ? Launcher.workspace.getChildCount() : 1);
        // The crop always starts at y = 0 and is screenLeft wide and screenBottom tall.
        Bitmap bitmap = Bitmap.createBitmap(originalWallpaperBitmap, (int) (Launcher.workspace != null ? pageWidth * Launcher.workspace.getCurrentPage() : 0), 0, grid.screenLeft, grid.screenBottom);
        // Shrinks the image by 16 on each side so the blur costs less. Example: a 1080x1920 crop
        // becomes 67x120, because 67.5 is truncated.
        Bitmap compressBitmap = Bitmap.createBitmap((int) (1.0f * bitmap.getWidth() / 16), (int) (1.0f * bitmap.getHeight() / 16), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(compressBitmap);
        // Before layout, getLeft() and getTop() are zero, so this translate has no effect in the
        // constructor.
        canvas.translate(-getLeft() / 16.0f, -getTop() / 16.0f);
        canvas.scale(1 / 16.0f, 1 / 16.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The small blurred bitmap becomes the background drawable and is stretched to the view's
        // bounds.
        originalWallpaperBitmap = BitmapBlur.blur(compressBitmap);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), originalWallpaperBitmap);
        setBackgroundDrawable(bitmapDrawable);
    }

    @Override
    protected void onFinishInflate() {
        searchEdit = (EditText) findViewById(R.id.apps_search_view_edit);
        listView = (ListView) findViewById(R.id.apps_search_view_list);
        // Only the default layout drops the list dividers; the alternate layout keeps them.
        if (!useAltLayout)
            listView.setDividerHeight(0);
        ruler = (RulerView) findViewById(R.id.apps_search_ruler);
        helper = new SectionHelper(context, this);
        styleSwitch = (ImageView) findViewById(R.id.allapps_style_switch);
        // Every listener is given this view so it can call back into the helpers and fields of
        // this class.
        searchEdit.addTextChangedListener(new AppsSearchTextWatcher(this));
        ruler.setRulerListener(new RulerListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        styleSwitch.setOnClickListener(new StyleSwitchClickListener(this));
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removes the location entry from quick menus built after this call.
     */
    public final void disableLocation() {
        locationEnabled = false;
    }

    /**
     * Rebuilds the shared list only when it is missing or flagged: it copies the list argument,
     * removes hidden apps, and sorts by title. In that case the list argument must not be null.
     * With keepFilter false, the adapter's filter is reset to show every item.
     */
    public final void populate(List list, boolean keepFilter) {
        if (appList == null) {
            appList = new ArrayList();
            needsReload = true;
        }
        if (needsReload) {
            appList.clear();
            // Works on a copy so that removing hidden apps does not change the caller's list.
            ArrayList arrayList = new ArrayList(list);
            Launcher.removeHiddenApps(context, arrayList);
            appList.addAll(arrayList);
            Collections.sort(appList, LauncherModel.getTitleComparator());
            needsReload = false;
        }
        if (listView != null) {
            // The adapter is created once, so its class is fixed by useAltLayout at the first
            // populate.
            if (adapter == null)
                if (useAltLayout)
                    adapter = new AppsSearchListAdapter(this);
                else
                    adapter = new AppsSearchAdapter(this);
            listView.setAdapter(adapter);
            if (!keepFilter)
                ((Filterable) adapter).getFilter().filter("");
        }
    }

    static void closeSearch(AppsSearchView view) {
        // Does nothing unless the view is hosted by the Launcher activity, which owns
        // hideAppsSearch.
        if (view.context instanceof Launcher) {
            view.allItems.clear();
            view.hideKeyboard();
            ((Launcher) view.context).hideAppsSearch();
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method has a focused target.
        searchEdit.requestFocus();
        imm.showSoftInput(searchEdit, 0);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.requestFocus();
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    // Scrolls the list to the first entry whose title starts with the given prefix.
    static void scrollToPrefix(AppsSearchView view, String prefix) {
        // The alternate layout scans the shown flat list. A result of -1 means no match.
        if (view.useAltLayout) {
            ArrayList list;
            synchronized (view.lock) {
                list = new ArrayList(view.allItems);
            }
            // Matching ignores case. Example: prefix "ca" over Calendar, Camera selects index 0,
            // the first match; when nothing matches the position stays -1 and the list does not
            // move.
            String lowerPrefix = prefix.toString().toLowerCase();
            int position = -1;
            for (int index = 0; index < list.size(); index++) {
                if (((AppInfo) list.get(index)).title.toString().toLowerCase().startsWith(lowerPrefix)) {
                    position = index;
                    break;
                }
            }
            if (position >= 0) {
                view.listView.setSelection(position);
            }
            return;
        }
        // Example: rows [Calculator, Calendar] and [Camera, Chrome]. Prefix "cam" selects row 1,
        // while "chr" finds nothing because Chrome is not first in its row.
        ArrayList list;
        synchronized (view.lock) {
            list = new ArrayList(view.groupedItems);
        }
        String lowerPrefix = prefix.toString().toLowerCase();
        int position = -1;
        for (int index = 0; index < list.size(); index++) {
            if (((AppInfo) ((ArrayList) list.get(index)).get(0)).title.toString().toLowerCase().startsWith(lowerPrefix)) {
                position = index;
                break;
            }
        }
        if (position >= 0) {
            view.listView.setSelection(position);
        }
    }

    /**
     * Builds a new menu anchored at the cell's on-screen rectangle. The info entry is always
     * added; uninstall is added only for non-system apps whose package lookup succeeded; location
     * is added only while locationEnabled is true.
     */
    final void showQuickMenu(View cellView) {
        ApplicationInfo appInfo = null;
        AppInfo item = (AppInfo) cellView.getTag();
        if (item == placeholderTag)
            return;
        String packageName = item.componentName.getPackageName();
        cellView.getGlobalVisibleRect(visibleRect);
        SearchActionListener actionListener = new SearchActionListener(this, packageName, item);
        quickMenu = new QuickAction(context, null, visibleRect, cellView, actionListener);
        // If the package is not found, appInfo stays null and the uninstall entry is left out.
        try {
            appInfo = context.getPackageManager().getApplicationInfo(item.componentName.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // app info
        quickMenu.addItem(101, R.drawable.ic_qm_info, R.string.quickmenu_info);
        // uninstall
        if (appInfo != null && !SystemUtils.isSystemApp(appInfo)) {
            quickMenu.addItem(103, R.drawable.ic_qm_uninstall, R.string.quickmenu_uninstall);
        }
        // location
        if (locationEnabled)
            quickMenu.addItem(109, R.drawable.ic_qm_location, R.string.quickmenu_location);
        quickMenu.show();
    }

    static void enableTouch(AppsSearchView view) {
        view.touchReady = true;
    }

    /**
     * Cells tagged with AppInfo get a press-down animation, kept by fill-after, and a release
     * animation. Touches on any other view dismiss the quick menu. Returning false lets the
     * touched view's own click handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handling item click event for customizing item while it pressed.
        if (v.getTag() instanceof AppInfo) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && touchReady) {
                Animation animDown = AnimationUtils.loadAnimation(getContext(),
                        R.anim.menu_customize_icon_down);
                animDown.setFillAfter(true);
                v.startAnimation(animDown);
                touchReady = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {

                Animation animUp = AnimationUtils.loadAnimation(getContext(),
                        R.anim.menu_customize_icon_up);
                animUp.setFillAfter(true);
                final Runnable runnable = new EnableTouchRunnable(this);
                v.startAnimation(animUp);
                // If the context is not an Activity or the decor view has no handler, the
                // exception is swallowed and nothing is scheduled.
                try {
                    ((Activity) getContext()).getWindow().getDecorView().getHandler()
                            .removeCallbacks(runnable);
                    ((Activity) getContext()).getWindow().getDecorView().getHandler()
                            .postDelayed(runnable, 100);
                } catch (Exception e) {

                }
            }
        } else {
            if (quickMenu != null) {
                quickMenu.dismiss();
                quickMenu = null;
            }
        }

        // Any finger-up closes the style popup while its menu is visible.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (styleMenu != null
                    && styleMenu.getVisibility() == VISIBLE) {
                popup.dismiss();
            }
        }
        return false;
    }

    /**
     * Needs styleMenu to exist already; when it is null, no listener is attached.
     */
    static void bindResetStyle(AppsSearchView view) {
        if (view.styleMenu != null) {
            ((TextView) view.styleMenu.findViewById(R.id.reset_style))
                    .setOnClickListener(new StyleClickListener(view));
        }
    }
}
