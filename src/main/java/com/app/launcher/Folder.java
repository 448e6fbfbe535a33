/*
 * Shows a folder's shortcuts as a paged grid of CellLayout pages inside a FolderPagedView, under
 * an editable title, and keeps the grid, the FolderInfo contents and the database in step.
 * bindFolderInfo orders the items, rebuilds the pages, creates one icon view per item and saves
 * their cells; each item's cellY is a global row, its page index times rowCount plus its row on
 * that page. A long press on an icon can take its view and item out and start a workspace drag;
 * onDragOver tracks the hovered cell, onDropComplete puts the item back or adds a new one, and
 * onDrop resets the drag state and saves the order. animateOpen and animateClose scale and move
 * the folder between its icon, whose place positionForAnimation stores in animationOrigin, and the
 * middle of the drag layer. onCloseComplete detaches the folder and, when a reflow is pending,
 * pulls items back across pages, and dissolveFolder may replace a non-permanent folder left with
 * one item by that item's shortcut.
 */
package com.app.launcher;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.LockNotifier;
import com.i.launcher.util.Slog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Serves as a drop target and drag listener for the DragController, and registers itself on its
 * FolderInfo in bindFolderInfo so changes to the contents reach onItemAdded and onItemRemoved.
 */
public class Folder extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener, TextView.OnEditorActionListener, DropTarget,
        DragListener, FolderListener {

    public static boolean animateOnOpen = false;
    /**
     * Loaded once from resources and shared by all folders; bindFolderInfo leaves the title field
     * empty when a folder's title equals it.
     */
    private static String folderName;
    /**
     * Hint put back on the title field when a rename is committed; onFocusChange clears it while
     * the field is being edited.
     */
    private static String folderHintText;
    /**
     * Shared by every Folder instance and reset to 3 by each constructor; a global row r is on
     * page r / rowCount at on-page row r % rowCount, so with 3 rows global row 7 is page 2, row 1.
     */
    public static int rowCount;
    /**
     * Shared by every instance like rowCount; also the column count of each page made by
     * createItemView and createPages.
     */
    public static int columnCount;
    protected Launcher launcher;
    protected DragController dragController;
    protected FolderInfo folderInfo;
    protected FolderPagedView contentPager;
    /**
     * -1 after construction and 0 once animateOpen prepares the opening; onItemRemoved treats the
     * value 1 as the time to defer relayout to onCloseComplete.
     */
    int animationState;
    /**
     * Set by completeDragExit and by onItemRemoved in state 1; onCloseComplete relays the items
     * out and pulls items across pages only when it is set, then clears it.
     */
    boolean needsReflow;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Both are 3, so capacity is 9 cells per page.
     */
    private int defaultColumns, defaultRows;
    private int capacity;
    private final LayoutInflater inflater;
    private final AppIconCache iconCache;
    private InputMethodManager inputMethodManager;
    private int extraHeight;
    /**
     * True from the point onDropComplete decides the dropped item did not come from this folder's
     * own drag until it has been written to the database.
     */
    private boolean pendingNewItem;
    /**
     * The long-pressed icon view, kept from onLongClick until the drop ends; onDropComplete
     * re-adds this same view when the dragged item comes back.
     */
    private View dragView;
    private Drawable iconDrawable;
    /**
     * Compared by identity in onDropComplete and onItemRemoved; onItemRemoved skips view removal
     * and relayout for it because its view is already off the page.
     */
    private ShortcutInfo dragItem;
    /**
     * Set by positionForAnimation: the folder's pivot point as a fraction of the folder size,
     * rescaled to the folder icon's measured size.
     */
    private float pivotOffsetX;
    private float pivotOffsetY;
    /**
     * Set by finishClose for any folder whose id differs from
     * LauncherPreferences.getCategoryFolderId(context, 13); read through isPendingRemoval.
     */
    private boolean needsRemoval;
    /**
     * While true, onDrop only stores a DeferredDrop in pendingAction; resumeUpdates clears the
     * flag and replays that action.
     */
    private boolean deferring;
    /**
     * The animate flag of the last resumeUpdates call; onDrop reads it when a pending action
     * exists.
     */
    private boolean deferredAnimate;
    private int animDuration;
    private DeviceProfile deviceProfile;
    RelativeLayout titleSection;
    FolderEditText nameEditText;
    ImageView lockIcon;
    PageIndicator pageIndicator;
    protected CellLayout cellTemplate;
    protected FolderIcon folderIcon;
    private ActionMode.Callback selectionCallback;
    /**
     * Cache returned by getChildViews, refilled only while itemsChanged is true.
     */
    private ArrayList children;
    /**
     * Has to be set whenever item views are added, removed or moved, or getChildViews keeps
     * returning the old list.
     */
    boolean itemsChanged;
    /**
     * Set around folderInfo.add in onDropComplete so onItemAdded does not build a second view for
     * an item that already has one.
     */
    boolean suppressUpdate;
    /**
     * Cell under the drag as a column and a global row, written by onDragOver.
     */
    int[] dropCell;
    /**
     * Last cell that restarted the hover timer; onDragStart sets both entries to -1 so the first
     * onDragOver always counts as a new cell.
     */
    private int[] lastDropCell;
    /**
     * Column and global row of the item when onLongClick started dragging it; onDropComplete
     * places dropped items from there.
     */
    int[] originalCell;
    /**
     * hoverTimer runs hoverListener 250 ms after the drag settles on a new cell; exitTimer runs
     * exitListener 800 ms after the drag leaves the folder.
     */
    private DelayedRunner hoverTimer;
    private DelayedRunner exitTimer;
    AlarmListener hoverListener;
    AlarmListener exitListener;
    private Rect tmpRect;
    /**
     * True from a drag started in onLongClick until onDrop; while true, onCloseComplete sets
     * closeRequested instead of closing, and markDragCanceled can set dragCanceled.
     */
    boolean dragInProgress;
    /**
     * Close asked for by onCloseComplete during a drag; onDrop runs finishClose only if it is set
     * and the drag was not cancelled.
     */
    boolean closeRequested;
    /**
     * Set by onDrop when a failed drop outside the folder closes it; keeps the next
     * onCloseComplete from calling finishClose, and that call clears it again.
     */
    boolean justDismissed;
    /**
     * Drag-layer position of the folder icon, written by positionForAnimation; the open animation
     * starts from it and the close animation ends on it.
     */
    private int[] animationOrigin;
    private boolean dragCanceled;

    /**
     * True while the title field is being edited, from onFocusChange gaining focus until
     * doneEditingFolderName.
     */
    private boolean isRenaming;

    private int STATE_NONE = 0;
    private int STATE_ACTIVE = 1;
    /**
     * STATE_ACTIVE after onDragOver reached a new cell; STATE_NONE when the cell did not change or
     * the drag left.
     */
    private int hoverState;

    private DisplayMetrics displayMetrics;
    /**
     * A drop stored while updates are deferred; while it is set, onDrop treats a drop as failed
     * unless deferredAnimate is true.
     */
    Runnable pendingAction;

    /**
     * Puts the drag, hover and animation flags and buffers in their idle state, fixes the grid at
     * 3 by 3 and loads the animation duration and shared strings. The context must be a Launcher,
     * since it is cast to one.
     */
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        LauncherAppState app = LauncherAppState.getInstance();
        app.getDynamicGrid().getDeviceProfile();
        setAlwaysDrawnWithCacheEnabled(false);
        animationState = -1;
        needsReflow = false;
        selectionCallback = new SelectionCallback(this);
        hoverListener = new HoverAlarmListener(this);
        exitListener = new ExitAlarmListener(this);
        children = new ArrayList();
        itemsChanged = false;
        suppressUpdate = false;
        dropCell = new int[2];
        lastDropCell = new int[2];
        originalCell = new int[2];
        hoverTimer = new DelayedRunner();
        exitTimer = new DelayedRunner();
        tmpRect = new Rect();
        dragInProgress = false;
        closeRequested = false;
        justDismissed = false;
        dragCanceled = false;
        isRenaming = false;
        hoverState = STATE_NONE;
        animationOrigin = new int[2];
        displayMetrics = new DisplayMetrics();
        inflater = LayoutInflater.from(context);
        iconCache = app.getIconCache();
        Resources res = getResources();
        // Each new folder resets the shared columnCount and rowCount to these values.
        defaultColumns = 3;
        defaultRows = 3;
        capacity = defaultColumns * defaultRows;
        columnCount = defaultColumns;
        rowCount = defaultRows;
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        animDuration = res.getInteger(R.integer.config_folderAnimDuration);
        // Static fields, so the resources are read only by the first folder created in the
        // process.
        if (folderName == null) {
            folderName = res.getString(R.string.folder_name);
        }
        if (folderHintText == null) {
            folderHintText = res.getString(R.string.folder_hint_text);
        }
        launcher = (Launcher) context;
        setFocusableInTouchMode(true);
    }

    static void clearPendingAction(Folder folder) {
        folder.pendingAction = null;
    }

    /**
     * Finds the pager, indicator, title field, lock icon and title section, and builds
     * cellTemplate, a CellLayout with the hotseat icon size and label height and the shared grid
     * size. cellTemplate is not added to the pager here; computeWidth, computeHeight, arrangeItems
     * and relayoutItems read its sizes and counts.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentPager = (FolderPagedView) findViewById(R.id.folder_pagedview);
        pageIndicator = (PageIndicator) findViewById(R.id.folder_pagedview_indicator);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        deviceProfile = grid;
        cellTemplate = new CellLayout(getContext());
        cellTemplate.setHapticFeedbackEnabled(false);
        cellTemplate.setCellSize(grid.hotseatIconSize, grid.hotseatLabelHeight);
        cellTemplate.setGridSize(columnCount, rowCount);
        cellTemplate.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        cellTemplate.prepareLayout();
        nameEditText = (FolderEditText) findViewById(R.id.folder_name);
        nameEditText.setFolder(this);
        nameEditText.setOnFocusChangeListener(this);
        nameEditText.setCustomSelectionActionModeCallback(selectionCallback);
        nameEditText.setOnEditorActionListener(this);
        nameEditText.setSelectAllOnFocus(true);
        // Keeps the field's current input type and adds the no-suggestions and capitalise-words
        // flags.
        nameEditText.setInputType(nameEditText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        lockIcon = (ImageView) findViewById(R.id.folder_lock);
        titleSection = (RelativeLayout) findViewById(R.id.folder_title_section);

        // measure(0, 0) passes UNSPECIFIED specs, so these views have a natural measured size
        // before the first layout pass.
        lockIcon.measure(0, 0);
        lockIcon.setOnClickListener(this);
        titleSection.measure(0, 0);
        contentPager.measure(0, 0);
        pageIndicator.measure(0, 0);
    }

    /**
     * Only views tagged with a ShortcutInfo do anything here: the icon view itself is passed to
     * Launcher.onClick.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            launcher.onClick(v);
        }
        switch (v.getId()) {
            case R.id.folder_lock:
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false, so key events on items keep their default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return false;
    }

    /**
     * On a finger lift outside contentView's hit rectangle while popupWindow is showing, dismisses
     * the popup and consumes the event; otherwise returns false. The event's coordinates are
     * compared as given, so they must share a space with that hit rectangle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect r = new Rect();
            contentView.getHitRect(r);
            if (popupWindow.isShowing() && !r.contains(x, y)) {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true without dragging when dragging is off, and false when the desktop is locked
     * (after showing the lock notice), when CellLayout.dragEnabled is false, or when a shortcut
     * view is not in touch mode. Otherwise it starts a workspace drag for the view, takes the view
     * off the current page, removes the item from folderInfo and marks a drag in progress.
     */
    @Override
    public boolean onLongClick(View v) {
        // Return if global dragging is not enabled
        if (!launcher.isDraggingEnabled()) {
            return true;
        }
        if (LauncherPreferences.isDesktopLocked(getContext()) && !LauncherPreferences.isDesktopUnlocked(launcher)) {
            LockNotifier.showDesktopLocked(launcher, launcher.rootLayout);
            return false;
        }
        if (!CellLayout.dragEnabled)
            return false;
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo item = (ShortcutInfo) tag;
            if (!v.isInTouchMode()) {
                return false;
            }
            launcher.getWorkspace().onDragStartedWithItem(v);
            launcher.getWorkspace().beginDragShared(v, this);
            // Index 1 of getCompoundDrawables is the top drawable, where createItemView put the
            // icon.
            iconDrawable = ((TextView) v).getCompoundDrawables()[1];
            // dragItem is set before folderInfo.remove, so if that removal calls onItemRemoved the
            // item is recognised and no view lookup or relayout runs for it.
            dragItem = item;
            // The saved row is global, so the item can return to its own page; e.g. cellY 4 with 3
            // rows is page 1, row 1.
            originalCell[0] = item.cellX;
            originalCell[1] = item.cellY;
            dragView = v;
            ((CellLayout) contentPager.getPageAt(contentPager.currentPage)).removeView(dragView);
            folderInfo.remove(dragItem, false);
            dragInProgress = true;
            dragCanceled = false;
        }
        return true;
    }

    public final boolean isRenaming() {
        return this.isRenaming;
    }

    /**
     * Hides the soft keyboard for this window, then commits the title.
     */
    public final void dismissEditingName() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        doneEditingFolderName();
    }

    /**
     * Copies the field's text into the folder's title, tells each listener in info.listeners,
     * saves the folder and announces the new name to accessibility services. An empty field is
     * stored as an empty title, not as the default folder name.
     */
    public final void doneEditingFolderName() {
        nameEditText.setHint(folderHintText);
        String newTitle = nameEditText.getText().toString();
        FolderInfo info = folderInfo;
        info.title = newTitle;
        for (int i = 0; i < info.listeners.size(); i++) {
            info.listeners.get(i).onTitleChanged(newTitle);
        }
        LauncherModel.updateItemInDatabase(launcher, folderInfo);
        String s = getContext().getString(R.string.folder_renamed);
        announceMessage(String.format(s, newTitle));
        // Taking focus on the folder itself moves it off the title field.
        requestFocus();
        // Collapses the selection to the start; an exception here is caught and ignored so
        // isRenaming is still cleared.
        try {
            Selection.setSelection(nameEditText.getText(), 0, 0);
        } catch (Exception e) {
        }
        isRenaming = false;
    }

    /**
     * Only the IME Done action commits the name; other actions return false and get the editor's
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dismissEditingName();
            return true;
        }
        return false;
    }

    public final View getNameEditText() {
        return nameEditText;
    }

    /**
     * Consumes every touch that reaches the folder's own background, so it does not fall through
     * to views beneath it in the drag layer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void setFolderIcon(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    /**
     * Returns true without calling super, so no text from child views is added to the folder's
     * accessibility events.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Reorders the list in place, then gives each item a cell by its new index, so the chosen
     * order becomes the grid order. An empty list leaves nothing to change.
     */
    private void arrangeItems(ArrayList addInfos) {
        int count = addInfos.size();

        // Sort the folder items
        Set sortedFolders =
                LauncherPreferences.getSortFolderSet(launcher);

        // We differentiate between custom position and autosorted icons.
        if (sortedFolders.contains(String.valueOf(folderInfo.id))) {
            // Folder ids are kept in the set as strings.
            Collections.sort(addInfos, LauncherModel.getTitleComparator());
        } else { // When we have a custom positioned folders
            int numberOfPositions = 0;
            // Find the highest saved cell x
            for (int i = 0; i < count; i++) {
                ShortcutInfo info = (ShortcutInfo) addInfos.get(i);
                // Only cellX is compared here; the maximum plus one is what PositionComparator
                // receives.
                numberOfPositions = info.cellX > numberOfPositions ? info.cellX : numberOfPositions;
            }

            // Make sure the custom position is higher than the counted amount of apps.
            numberOfPositions++;

            // Order icons with a dummy comparator
            Collections.sort(addInfos, new PositionComparator(this, numberOfPositions));
        }

        // Assign sequential cell positions in sorted order
        int maxX = cellTemplate.getCountX();
        for (int i = 0; i < count; i++) {
            // e.g. with 3 columns, index 7 gets cellX 1 and cellY 2, and index 10 gets cellX 1 and
            // cellY 3, the first row of page 1 when rowCount is 3.
            int newX = i % maxX;
            int newY = i / maxX;

            ShortcutInfo info = (ShortcutInfo) addInfos.get(i);
            info.cellX = newX;
            info.cellY = newY;
        }

    }

    /**
     * Attaches the folder to folderInfo and rebuilds its grid: orders the contents, recreates the
     * pages, makes a view for each item, drops items that got no view, registers as a listener,
     * refreshes the pager and title and saves every cell. Must run after onFinishInflate, which
     * sets up contentPager and cellTemplate.
     */
    final void bindFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        ArrayList items = folderInfo.contents;
        ArrayList<ShortcutInfo> failedItems = new ArrayList<>();
        int count = items.size();
        // Repacks the currently cached views and sets up the layout params and animation position
        // before the pages are rebuilt.
        updateLayout();
        arrangeItems(items);
        // Pages are sized from the item count here; createItemView appends another page whenever
        // none of the existing ones has room.
        createPages(items.size());
        // Items are read by index from folderInfo.contents; failed ones are removed only after the
        // loop, so the list does not change while it is walked.
        for (int i = 0; i < count; i++) {
            ShortcutInfo item = (ShortcutInfo) items.get(i);
            View view = createItemView(item);
            if (view == null) {
                failedItems.add(item);
            }
        }
        updateLayout();
        for (ShortcutInfo item : failedItems) {
            this.folderInfo.removeItem(item);
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
        // The pages were rebuilt, so the cached child list must be refilled before
        // updateFocusOrder and saveCellPositions read it.
        itemsChanged = true;
        updateFocusOrder();
        this.folderInfo.addListener(this);
        contentPager.refreshPages();
        contentPager.initFolderPaging();
        // A title equal to the default folder name is shown as an empty field.
        if (!folderName.contentEquals(this.folderInfo.title)) {
            nameEditText.setText(this.folderInfo.title);
        } else {
            nameEditText.setText("");
        }
        saveCellPositions();
    }

    /**
     * Inflates with a null root, so the folder has no layout params until updateLayout gives it
     * DragLayer params.
     */
    static Folder createFolder(Context context) {
        return (Folder) LayoutInflater.from(context).inflate(R.layout.user_folder, null);
    }

    /**
     * Does nothing unless the parent is a DragLayer. The folder starts shrunk to 0.155 by 0.133 at
     * animationOrigin and over 250 ms grows to full size while moving to the middle of the drag
     * layer; e.g. a 900 px wide folder in a 1080 px layer ends at x 90. When positionForAnimation
     * has set the pivot to the top-left corner, the shrunken folder sits at the icon's origin
     * instead of scaling about its centre.
     */
    public final void animateOpen() {
        if (this.contentPager.getChildAt(0) != null) {
            this.contentPager.getChildAt(0).invalidate();
        }
        if (getParent() instanceof DragLayer) {
            setScaleX(0.155f);
            setScaleY(0.133f);
            setAlpha(1.0f);
            animationState = 0;
        }
        Slog.d("folder_translucency", "folder_translucency_05");
        if (getParent() instanceof DragLayer) {
            positionForAnimation();
            clearAnimation();
            PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f);
            PropertyValuesHolder scaleXValueHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
            PropertyValuesHolder scaleYValueHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
            PropertyValuesHolder translateXValueHolder = PropertyValuesHolder.ofFloat("x", animationOrigin[0],
                    (((DragLayer) getParent()).getWidth() - getLayoutParams().width) / 2);
            PropertyValuesHolder translateYValueHolder = PropertyValuesHolder.ofFloat("y", animationOrigin[1],
                    (((DragLayer) getParent()).getHeight() - getLayoutParams().height) / 2);
            ObjectAnimator animation = AnimatorFactory.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{alphaValuesHolder,
                    scaleXValueHolder, scaleYValueHolder, translateXValueHolder, translateYValueHolder});
            Slog.d("folder_translucency", "folder_translucency_05_01____alpha: " + alphaValuesHolder + ", scaleX: " + scaleXValueHolder + ", scaleY: " + scaleYValueHolder);
            animation.addListener(new OpenAnimationListener(this));
            animation.setDuration(250);
            // The folder is drawn through a hardware layer while its scale, alpha and position
            // animate.
            setLayerType(LAYER_TYPE_HARDWARE, null);
            animation.start();
        }
    }

    public final int getAnimationState() {
        return animationState;
    }

    /**
     * Static entry point so helper classes can make the folder announce a message.
     */
    static void announce(Folder folder, String msg) {
        folder.announceMessage(msg);
    }

    /**
     * Sends msg as a window-state-changed accessibility event; when accessibility is off no event
     * is built.
     */
    private void announceMessage(String msg) {
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean accessibilityEnabled = am.isEnabled();
        if (accessibilityEnabled) {
            AccessibilityEvent ev = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            onInitializeAccessibilityEvent(ev);
            ev.getText().add(msg);
            am.sendAccessibilityEvent(ev);
        }
    }

    /**
     * Focuses the view in cell (0, 0) of the current page, when that page and view exist.
     */
    static void focusFirstItem(Folder folder) {
        if (folder.contentPager.getPageAt(folder.contentPager.currentPage) != null) {
            View firstChild = ((CellLayout) folder.contentPager.getPageAt(folder.contentPager.currentPage)).getChildAt(0, 0);
            if (firstChild != null) {
                firstChild.requestFocus();
            }
        }
    }

    /**
     * Reverse of animateOpen, also only under a DragLayer: over 250 ms the folder fades to alpha
     * 0.2, shrinks to 0.155 by 0.133 and moves from wherever it is to animationOrigin. It relies
     * on animationOrigin from an earlier positionForAnimation.
     */
    public final void animateClose() {
        if (getParent() instanceof DragLayer) {
            PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f);
            PropertyValuesHolder scaleXValueHolder = PropertyValuesHolder.ofFloat("scaleX", 0.155f);
            PropertyValuesHolder scaleYValueHolder = PropertyValuesHolder.ofFloat("scaleY", 0.133f);
            PropertyValuesHolder translateXValueHolder = PropertyValuesHolder.ofFloat("x", animationOrigin[0]);
            PropertyValuesHolder translateYValueHolder = PropertyValuesHolder.ofFloat("y", animationOrigin[1]);
            ObjectAnimator animation = AnimatorFactory.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{alphaValuesHolder,
                    scaleXValueHolder, scaleYValueHolder, translateXValueHolder, translateYValueHolder});
            animation.addListener(new CloseAnimationListener(this));
            animation.setDuration(250);
            setLayerType(LAYER_TYPE_HARDWARE, null);
            animation.start();
        }
    }

    /**
     * Accepts a drag only when its item's itemType is 0, 1 or -1; any other type is refused.
     */
    @Override
    public final boolean acceptsDrop(DragInfo dragInfo) {
        int type = ((ItemInfo) dragInfo.item).itemType;
        if (type == 0 || type == 1 || type == -1) {
            return true;
        }
        return false;
    }

    /**
     * Inflates an icon view for item, styles its label from the device profile and preferences,
     * and puts it on the first page, from the item's saved page onward, where findCellForSpan
     * finds room, appending a page when the scan ends at the page count. The item's pageIndex,
     * cellX and global cellY are rewritten to the cell it gets.
     */
    private View createItemView(ShortcutInfo item) {
        BubbleTextView textView = (BubbleTextView) inflater.inflate(R.layout.application, this, false);
        textView.setCompoundDrawables(null, ActivityLauncher.createIconDrawable(getContext(), item.getIcon(iconCache), 4), null, null);
        // The view is marked new only when the icon cache has a new-apps filter and the item has
        // an intent with a component.
        if (iconCache.getNewAppsFilter() != null && item.intent != null && item.intent.getComponent() != null) {
            if (iconCache.getNewAppsFilter().isNew(item.intent.getComponent())) {
                this.launcher.markAsNew(textView);
            }
        }
        textView.setText(item.title);
        textView.setTag(item);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        // A zero scaledIconSize leaves the label at scaleFactor * 0.0001 sp, e.g. 0.0001 sp for a
        // factor of 1; otherwise the label uses scaledIconSize as its size and the folder label
        // colour from preferences.
        if (grid.scaledIconSize == 0.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.scaleFactor * 0.0001f);
        } else {
            textView.setTextColor(LauncherPreferences.getFolderIconLabelColor(this.launcher));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.scaledIconSize);
            if (grid.typeface != null) {
                textView.setTypeface(grid.typeface, grid.labelColor);
            }
        }
        textView.setShadowEnabled(false);
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);
        textView.setOnKeyListener(new NoOpKeyListener());
        textView.setOnKeyListener(new NoOpKeyListener());

        // We find the first page with empty cells to add the new item to.
        int i = item.cellY / rowCount;
        // The scan starts at the page given by the saved global row, e.g. cellY 4 with 3 rows
        // starts at page 1, so an item stays on its page when there is room.
        for (; i < contentPager.getPageCount(); i++) {
            CellLayout currentPage = (CellLayout) contentPager.getPageAt(i);

            if (currentPage != null) {
                int[] vacantPosition = new int[2];
                if (currentPage.findCellForSpan(vacantPosition, item.spanX, item.spanY)) {
                    item.pageIndex = i;
                    item.cellX = vacantPosition[0];
                    // Stores the global row: row 0 on page 1 with 3 rows becomes cellY 3.
                    item.cellY = vacantPosition[1] + (rowCount * i);
                    CellLayout.LayoutParams cellLayoutParams = new CellLayout.LayoutParams(vacantPosition[0], vacantPosition[1], item.spanX, item.spanY);
                    textView.setOnKeyListener(new NoOpKeyListener());
                    currentPage.addViewToCellLayout(textView, -1, (int) item.id, cellLayoutParams, true);
                    break;
                }
            }
        }

        // If we get to this point, no existing page can accept the icon
        if (i == contentPager.getPageCount() && textView.getParent() == null) {
            // We need a new page
            CellLayout currentPage = new CellLayout(getContext());
            currentPage.setCellSize(deviceProfile.hotseatIconSize, deviceProfile.hotseatLabelHeight);
            currentPage.setGridSize(columnCount, rowCount);

            contentPager.addView(currentPage);

            int[] vacantPosition = new int[2];
            if (currentPage.findCellForSpan(vacantPosition, item.spanX, item.spanY)) {
                item.pageIndex = i;
                item.cellX = vacantPosition[0];
                item.cellY = vacantPosition[1] + (i * rowCount);

                CellLayout.LayoutParams cellLayoutParams = new CellLayout.LayoutParams(vacantPosition[0], vacantPosition[1], item.spanX, item.spanY);
                textView.setOnKeyListener(new NoOpKeyListener());
                currentPage.addViewToCellLayout(textView, -1, (int) item.id, cellLayoutParams, true);
            }
        }
        return textView;
    }

    /**
     * Forgets the last hovered cell so the first onDragOver schedules the hover timer, and cancels
     * a pending exit timer.
     */
    @Override
    public final void onDragStart(DragInfo dragInfo) {
        lastDropCell[0] = -1;
        lastDropCell[1] = -1;
        exitTimer.cancel();
    }

    // Moves the items between the empty cell and the target cell one step towards the empty cell,
    // carrying the edge item across pages until both cells are on the same page.
    static void realignItems(Folder folder, int[] empty, int[] target) {
        // Each pass either finishes within one page or, when the empty cell and the target are on
        // different pages, moves one item across each page boundary between them and puts the
        // empty cell on the target's page so the next pass finishes. Both arrays hold a column and
        // a global row and are updated in place, so the caller sees where the empty cell ends up.
        while (true) {
            int[] emptyCell = new int[2];
            int[] targetCell = new int[2];
            emptyCell[0] = empty[0];
            emptyCell[1] = empty[1] % rowCount;
            targetCell[0] = target[0];
            targetCell[1] = target[1] % rowCount;
            // Same page when the rows divide to the same page; e.g. rows 2 and 4 with 3 rows are
            // pages 0 and 1.
            if (empty[1] / rowCount == target[1] / rowCount) {
                CellLayout layout = (CellLayout) folder.contentPager.getPageAt(target[1] / rowCount);
                // Row-major order: a later row, or the same row and a later column, counts as
                // after.
                boolean targetAfterEmpty = target[1] > empty[1] || (target[1] == empty[1] && target[0] > empty[0]);
                if (targetAfterEmpty) {
                    // Walks each cell from just after the empty one up to the target, moving each
                    // item back one slot into the empty cell, which then becomes that item's old
                    // cell. E.g. 3 columns, empty (1, 0), target (0, 1): (2, 0) moves to (1, 0),
                    // then (0, 1) moves to (2, 0), leaving the target cell empty. An empty cell in
                    // the last column starts the walk on the next row.
                    for (int y = emptyCell[0] >= layout.getCountX() - 1 ? emptyCell[1] + 1 : emptyCell[1]; y <= targetCell[1]; y++) {
                        int startX = y == emptyCell[1] ? emptyCell[0] + 1 : 0;
                        int endX = y < targetCell[1] ? layout.getCountX() - 1 : targetCell[0];
                        for (int x = startX; x <= endX; x++) {
                            // Items move with a 230 ms animation; the empty cell only advances
                            // when animateChildToPosition reports a move.
                            if (layout.animateChildToPosition(layout.getChildAt(x, y), emptyCell[0], emptyCell[1], 230, 0, true, true)) {
                                empty[0] = x;
                                emptyCell[0] = x;
                                emptyCell[1] = y;
                                empty[1] = target[1] / rowCount * rowCount + y;
                            }
                        }
                    }
                    return;
                }
                // Target before the empty cell: walks backwards from just before the empty cell
                // down to the target, moving each item one slot forward.
                for (int y = emptyCell[0] == 0 ? emptyCell[1] - 1 : emptyCell[1]; y >= targetCell[1]; y--) {
                    int startX = y == emptyCell[1] ? emptyCell[0] - 1 : layout.getCountX() - 1;
                    int endX = y > targetCell[1] ? 0 : targetCell[0];
                    for (int x = startX; x >= endX; x--) {
                        if (layout.animateChildToPosition(layout.getChildAt(x, y), emptyCell[0], emptyCell[1], 230, 0, true, true)) {
                            empty[0] = x;
                            emptyCell[0] = x;
                            emptyCell[1] = y;
                            empty[1] = target[1] / rowCount * rowCount + y;
                        }
                    }
                }
                return;
            }
            folder.contentPager.getPageAt(folder.contentPager.currentPage);
            ArrayList list = new ArrayList<>();
            // Empty cell on a later page: the item in the last cell of the target's page is
            // carried to cell (0, 0) of the next page, each page in between passes its own last
            // item on, and the empty cell's page takes the final one.
            if (empty[1] > target[1]) {
                int lastPage = empty[1] / rowCount;
                int page = target[1] / rowCount + 1;
                CellLayout layout = (CellLayout) folder.contentPager.getPageAt(target[1] / rowCount);
                // Expects every cell it reads to hold a view, since tags and params are used
                // without null checks.
                View carried = layout.getChildAt(columnCount - 1, rowCount - 1);
                ShortcutInfo carriedInfo = (ShortcutInfo) carried.getTag();
                CellLayout.LayoutParams carriedParams = (CellLayout.LayoutParams) carried.getLayoutParams();
                layout.removeView(carried);
                carriedInfo.cellX = 0;
                carriedParams.cellY = 0;
                carriedParams.cellX = 0;
                // From the last row of page p to the first row of page p + 1 is one global row, so
                // incrementing cellY is enough.
                carriedInfo.cellY++;
                carriedInfo.pageIndex++;
                int[] savedEmpty = {empty[0], empty[1]};
                // The empty cell becomes the last cell of the target's page, a case the next pass
                // handles within that page.
                empty[0] = columnCount - 1;
                empty[1] = rowCount - 1 + target[1] / rowCount * rowCount;
                while (page <= lastPage) {
                    list.clear();
                    CellLayout pageLayout = (CellLayout) folder.contentPager.getPageAt(page);
                    View next;
                    if (page != lastPage) {
                        int childCount = pageLayout.getShortcutsAndWidgets().getChildCount();
                        next = pageLayout.getChildAt(columnCount - 1, rowCount - 1);
                        pageLayout.removeView(next);
                        // Shifts the page's items forward one linear slot starting from the end:
                        // the child in slot index - 1 moves to slot index, where slot s is column
                        // s % columnCount, row s / columnCount.
                        for (int index = childCount - 1; index > 0; index--) {
                            View child = pageLayout.getChildAt((index - 1) % columnCount, (index - 1) / columnCount);
                            ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                            CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = childParams.cellX = index % columnCount;
                            childParams.cellY = index / columnCount;
                            childInfo.cellY = index / columnCount + rowCount * page;
                        }
                        // The carried item fills cell (0, 0) of this page, and the removed last
                        // item becomes the next one carried.
                        pageLayout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                        pageLayout.occupied[columnCount - 1][rowCount - 1] = true;
                        carriedInfo = (ShortcutInfo) next.getTag();
                        carriedParams = (CellLayout.LayoutParams) next.getLayoutParams();
                        carriedParams.cellY = 0;
                        carriedParams.cellX = 0;
                        carriedInfo.cellX = 0;
                        carriedInfo.cellY++;
                        carriedInfo.pageIndex++;
                    } else {
                        // On the empty cell's page only items before the empty slot move; e.g. 3
                        // by 3, empty at column 1, global row 4 on page 1: slot 1 + (4 - 3) * 3 =
                        // 4, so slots 3, 2, 1 and 0 move to 4, 3, 2 and 1 and the carried item
                        // takes slot 0.
                        for (int index = savedEmpty[0] + (savedEmpty[1] - rowCount * page) * columnCount; index > 0; index--) {
                            View child = pageLayout.getChildAt((index - 1) % columnCount, (index - 1) / columnCount);
                            ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                            CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = childParams.cellX = index % columnCount;
                            childParams.cellY = index / columnCount;
                            childInfo.cellY = index / columnCount + rowCount * page;
                            pageLayout.occupied[index % columnCount][index / columnCount] = true;
                        }
                        pageLayout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                        next = carried;
                    }
                    page++;
                    carried = next;
                }
                // Both cells are now on the target's page, so the next pass takes the same-page
                // branch.
                continue;
            }
            // Empty cell on an earlier page: the mirror case, carrying the target page's first
            // item back to the last cell of the previous page, page by page down to the empty
            // cell's page.
            int firstPage = empty[1] / rowCount;
            int page = target[1] / rowCount - 1;
            CellLayout layout = (CellLayout) folder.contentPager.getPageAt(target[1] / rowCount);
            View carried = layout.getChildAt(0, 0);
            ShortcutInfo carriedInfo = (ShortcutInfo) carried.getTag();
            CellLayout.LayoutParams carriedParams = (CellLayout.LayoutParams) carried.getLayoutParams();
            layout.removeView(carried);
            carriedParams.cellX = carriedInfo.cellX = columnCount - 1;
            carriedParams.cellY = rowCount - 1;
            // From the first row of page p to the last row of page p - 1 is one global row back.
            carriedInfo.cellY--;
            carriedInfo.pageIndex--;
            int[] savedEmpty = {empty[0], empty[1]};
            empty[0] = 0;
            empty[1] = target[1] / rowCount * rowCount;
            while (page >= firstPage) {
                list.clear();
                CellLayout pageLayout = (CellLayout) folder.contentPager.getPageAt(page);
                View next;
                if (page != firstPage) {
                    int childCount = pageLayout.getShortcutsAndWidgets().getChildCount();
                    next = pageLayout.getChildAt(0, 0);
                    pageLayout.removeView(next);
                    // Moves each item after slot 0 back one slot, starting from the front.
                    for (int index = 1; index < childCount; index++) {
                        View child = pageLayout.getChildAt(index % columnCount, index / columnCount);
                        ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                        CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                        childInfo.cellX = childParams.cellX = (index - 1) % columnCount;
                        childParams.cellY = (index - 1) / columnCount;
                        childInfo.cellY = (index - 1) / columnCount + rowCount * page;
                    }
                    pageLayout.occupied[0][0] = true;
                    pageLayout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                    carriedInfo = (ShortcutInfo) next.getTag();
                    carriedParams = (CellLayout.LayoutParams) next.getLayoutParams();
                    carriedParams.cellX = carriedInfo.cellX = columnCount - 1;
                    carriedParams.cellY = rowCount - 1;
                    // rowCount * page - 1 is the last row of the previous page, where this item
                    // goes next.
                    carriedInfo.cellY = rowCount * page - 1;
                    carriedInfo.pageIndex--;
                } else {
                    int index;
                    // On the empty cell's page, items after the empty slot move back one up to the
                    // last slot, which the carried item takes; e.g. 3 by 3, empty at column 2, row
                    // 1 of page 0 is slot 5, so slots 6, 7 and 8 move to 5, 6 and 7 and the
                    // carried item fills slot 8.
                    for (index = savedEmpty[0] + (savedEmpty[1] - rowCount * page) * columnCount; index < columnCount * rowCount - 1; index++) {
                        View child = pageLayout.getChildAt((index + 1) % columnCount, (index + 1) / columnCount);
                        ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                        CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                        childInfo.cellX = childParams.cellX = index % columnCount;
                        childParams.cellY = index / columnCount;
                        childInfo.cellY = childParams.cellY + rowCount * page;
                    }
                    pageLayout.occupied[index % columnCount][index / columnCount] = true;
                    pageLayout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                    next = carried;
                }
                page--;
                carried = next;
            }
        }
    }

    /**
     * Turns the drag position into a cell of the current page, then into a column and global row,
     * and restarts the 250 ms hover timer only when that cell differs from the last one. Nothing
     * is updated while the pager is scrolling.
     */
    @Override
    public final void onDragOver(DragInfo dragInfo) {
        if (!contentPager.pageScrolling) {
            DragView view = dragInfo.dragView;
            // The drag point is on the drag layer: the folder's own place there is taken off.
            int x = dragInfo.x - dragInfo.xOffset - (int) getX();
            int y = dragInfo.y - dragInfo.yOffset - (int) getY();
            // Half the drag region is added to aim at the centre of the dragged view; e.g. x 360
            // with a 120 px wide region gives 420.
            float[] p = new float[]{x + (view.getDragRegion().width() / 2), (view.getDragRegion().height() / 2) + y};
            // Removes the left padding and the top padding plus the title height, so the point is
            // relative to the grid.
            p[0] = p[0] - getPaddingLeft();
            p[1] = p[1] - (getPaddingTop() + nameEditText.getMeasuredHeight());
            long dragTime = SystemClock.uptimeMillis();
            MotionEvent.obtain(dragTime, dragTime, MotionEvent.ACTION_MOVE, dragInfo.x, dragInfo.y, 0).recycle();
            Rect r = new Rect();
            cellTemplate.getHitRect(r);
            CellLayout currentPage = (CellLayout) contentPager.getPageAt(contentPager.currentPage);
            // Searches the nearest 1 by 1 area on the current page only.
            dropCell = currentPage.findNearestArea((int) p[0], (int) p[1], 1, 1, dropCell);
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // In right-to-left layouts the column is mirrored: with 3 columns, column 0 becomes 2.
            if (isRtl) {
                dropCell[0] = (currentPage.getCountX() - dropCell[0]) - 1;
            }
            // e.g. row 1 on page 2 with 3 rows becomes global row 7.
            dropCell[1] = dropCell[1] + (contentPager.currentPage * rowCount);
            // Same cell as before: the running hover timer is left alone, so it fires 250 ms after
            // the cell last changed.
            if (dropCell[0] == lastDropCell[0] && dropCell[1] == lastDropCell[1]) {
                hoverState = STATE_NONE;
                return;
            }
            hoverTimer.cancel();
            hoverTimer.setListener(hoverListener);
            hoverTimer.schedule(250);
            lastDropCell[0] = dropCell[0];
            lastDropCell[1] = dropCell[1];
            hoverState = STATE_ACTIVE;
        }
    }

    /**
     * Closes the folder through the launcher after a drag left it, clears the dragged view and
     * item, and asks onCloseComplete for a reflow.
     */
    public final void completeDragExit() {
        launcher.closeFolder();
        dragItem = null;
        dragView = null;
        suppressUpdate = false;
        needsReflow = true;
    }

    @Override
    public final void onDragExit(DragInfo dragInfo) {
        if (!dragInfo.dragComplete) {
            exitTimer.setListener(exitListener);
            // Leaving the folder while the drag goes on (not a drop or a cancel) starts an 800 ms
            // timer. If it fires, the folder is closed.
            exitTimer.schedule(800);
        }
        // The hover timer is stopped so no hover action runs for a cell the drag has left.
        hoverTimer.cancel();
        hoverState = STATE_NONE;
    }

    /**
     * Settles a drag given the view it ended on and whether it succeeded: a failed drop relays the
     * grid and hands the drop to the folder icon, a successful one may run a requested close, and
     * then the drag state is reset and the item order saved. While updates are deferred the call
     * is only stored, for resumeUpdates to replay.
     */
    @Override
    public final void onDrop(View view, DragInfo dragInfo, boolean isFlingToDelete, boolean success) {
        boolean shouldClose = true;

        if (deferring) {
            pendingAction = new DeferredDrop(this, view, dragInfo, isFlingToDelete, success);
            return;
        }
        int closeAfterAnim;
        if (pendingAction == null) {
            closeAfterAnim = 0;
        } else {
            closeAfterAnim = 1;
        }
        boolean dropSucceeded;
        // With a pending action, success counts only if resumeUpdates passed animate true; success
        // true, a pending action and deferredAnimate false give a failed drop.
        if (!success || (closeAfterAnim != 0 && !deferredAnimate)) {
            dropSucceeded = false;
        } else {
            dropSucceeded = true;
        }
        if (dropSucceeded) {
            // A successful drop closes the folder only when onCloseComplete asked for it during
            // the drag and the drag was not cancelled.
            if (!closeRequested || dragCanceled) {
                shouldClose = false;
            }
            if (shouldClose) {
                finishClose();
            }
        } else {
            getItemCount();
            updateLayout();
            folderIcon.onDrop(dragInfo);
        }
        // A view other than this folder means the item left the folder.
        if (view != this) {

            // Dropping outside the folder while the exit timer is pending closes the folder
            // straight away instead of waiting for the timer.
            if (exitTimer.isPending()) {
                exitTimer.cancel();
                if (!dropSucceeded) {
                    justDismissed = true;
                }
                completeDragExit();
            }
        } else {
            // Dropping back inside takes the folder out of the title-sorted set, so later binds
            // keep the hand-made order; the set is written back only when the id was in it.
            Set set = LauncherPreferences.getSortFolderSet(
                    launcher);

            if (set.contains(String.valueOf(folderInfo.id))) {
                if (set.remove(String.valueOf(folderInfo.id))) {
                    LauncherPreferences.setSortFolderSet(
                            launcher, set);
                }
            }
        }
        // Drag state is reset after each drop that was not deferred, and the views' order, page by
        // page and row by row, is written to the database.
        closeRequested = false;
        dragInProgress = false;
        dragCanceled = false;
        dragItem = null;
        dragView = null;
        suppressUpdate = false;
        saveItemOrder();
    }

    /**
     * Until resumeUpdates, onDrop stores its call instead of acting.
     */
    public final void deferUpdates() {
        deferring = true;
    }

    /**
     * Ends deferral and replays the stored drop, if any; pendingAction is not cleared here, so
     * onDrop sees it as pending while it is replayed.
     */
    public final void resumeUpdates(boolean animate) {
        deferring = false;
        deferredAnimate = animate;
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    @Override
    public final boolean isDropTarget() {
        return true;
    }

    @Override
    public final void onDragMove(DragInfo dragInfo, PointF pointF) {
    }

    /**
     * Writes each view's item to the database under this folder's id with screen 0 and its current
     * cellX and global cellY.
     */
    private void saveCellPositions() {
        ArrayList views = getChildViews();

        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            ItemInfo info = (ItemInfo) v.getTag();
            LauncherModel.addOrMoveItemInDatabase(launcher, info, folderInfo.id, 0, info.cellX, info.cellY);
        }
    }

    /**
     * Writes the items in getChildViews order, page by page, row by row and left to right, as one
     * batch.
     */
    private void saveItemOrder() {
        ArrayList views = getChildViews();
        ArrayList items = new ArrayList();
        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            items.add((ItemInfo) v.getTag());
        }
        LauncherModel.moveItemsInDatabase(launcher, items, folderInfo.id);
    }

    /**
     * Records a cancel only while this folder's own drag is running, so onDrop will not run a
     * requested close.
     */
    public final void markDragCanceled() {
        if (dragInProgress) {
            dragCanceled = true;
        }
    }

    @Override
    public final boolean allowsDrop() {
        return true;
    }

    /**
     * Repacks each page: an item goes back on the page its pageIndex names, which is cleared the
     * first time it is reached, and takes the vacant cell found there. Changed positions are
     * written to the database and pages left empty are removed.
     */
    private void relayoutItems() {
        ArrayList views = getChildViews();

        int maxColumns = cellTemplate.getCountX();
        int maxRows = cellTemplate.getCountY();
        int[] vacant = new int[2];

        if (views == null) {
            views = getChildViews();
        }
        ArrayList occupiedPages = new ArrayList();
        // Views come from the cached list, so their order at the last rebuild sets the new order
        // on each page.
        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            if (item != null) {
                CellLayout currentPage = (CellLayout) contentPager.getPageAt(item.pageIndex);
                if (currentPage != null) {
                    if (!occupiedPages.contains(item.pageIndex)) {
                        // Clear each page once before re-adding its items
                        currentPage.removeAllViews();
                        occupiedPages.add(item.pageIndex);
                    }

                    currentPage.findVacantCell(vacant);
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                    lp.cellX = vacant[0];
                    lp.cellY = vacant[1];
                    // Compared with the global row, so only real moves reach the database.
                    if (item.cellX != vacant[0] || item.cellY != vacant[1] + (item.pageIndex * rowCount)) {
                        item.cellX = vacant[0];
                        item.cellY = vacant[1] + (item.pageIndex * rowCount);
                        LauncherModel.moveItemInDatabase(launcher, item, folderInfo.id,
                                0, item.cellX, item.cellY);
                    }
                    // Views taken off by removeAllViews have no parent and are added back with
                    // their new params.
                    if (v.getParent() == null) {
                        currentPage.addViewToCellLayout(v, -1, (int) item.id, lp, true);
                    }
                }
            }
        }

        // Remove empty folder pages
        for (int i = contentPager.getPageCount() - 1; i >= 0; i--) {
            // Walks from the last page down so removing a page does not shift the pages still to
            // check.
            CellLayout cl = (CellLayout) contentPager.getPageAt(i);
            if (cl.getShortcutsAndWidgets().getChildCount() == 0) {
                contentPager.removeView(cl);
            }
        }

        // The next getChildViews call rebuilds its list from the new layout.
        itemsChanged = true;
    }

    /**
     * Like relayoutItems, but each item also moves to the lowest-numbered page that still has
     * room, so gaps on earlier pages are filled from later ones. Changed positions go to the
     * database and empty pages are removed afterwards.
     */
    public final void compactItems() {
        ArrayList children = getChildViews();
        int[] position = new int[2];
        ArrayList occupiedPages = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            position[0] = position[1] = -1;
            View v = (View) children.get(i);
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            CellLayout currentPage = (CellLayout) contentPager.getPageAt(item.pageIndex);
            if (currentPage != null) {
                if (!occupiedPages.contains(item.pageIndex)) {
                    // Clear each page once before re-adding its items
                    currentPage.removeAllViews();
                    occupiedPages.add(item.pageIndex);
                }

                // Checks pages 0 up to the number of pages cleared so far, less one, and stops at
                // the first with a vacant cell, which becomes the item's page.
                for (int index = 0; index < occupiedPages.size(); index++) {
                    currentPage = (CellLayout) contentPager.getPageAt(index);

                    currentPage.findVacantCell(position);
                    if (!(position[0] == -1 || position[1] == -1)) {
                        item.pageIndex = index;
                        break;
                    }
                }

                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                lp.cellX = position[0];
                lp.cellY = position[1];
                if (item.cellX != position[0] || item.cellY != position[1] + (item.pageIndex * rowCount)) {
                    item.cellX = position[0];
                    item.cellY = position[1] + (item.pageIndex * rowCount);
                    LauncherModel.moveItemInDatabase(launcher, item, folderInfo.id,
                            0, item.cellX, item.cellY);
                }
                currentPage.addViewToCellLayout(v, -1, (int) item.id, lp, true);
            }
        }

        // Remove empty folder pages
        ArrayList<CellLayout> emptyPages = new ArrayList<>();
        for (int i = 0; i < contentPager.getPageCount(); i++) {
            CellLayout cl = (CellLayout) contentPager.getPageAt(i);
            if (cl.getShortcutsAndWidgets().getChildCount() == 0) {
                emptyPages.add(cl);
            }
        }

        // Empty pages are collected first and removed afterwards so the index walk above is not
        // disturbed.
        for (CellLayout cl : emptyPages) {
            contentPager.removeView(cl);
        }
    }

    /**
     * Sizes the folder and finds the folder icon's place on the drag layer; does nothing when the
     * workspace has no pages or the target workspace page is missing. It sets the layout size, a
     * top-left pivot, the pivot offsets and animationOrigin, and above API level 16 also the
     * layout position.
     */
    private void positionForAnimation() {
        if (launcher.getWorkspace().getChildCount() > 0) {
            DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
            DragLayer dragLayer = (DragLayer) this.launcher.findViewById(R.id.drag_layer);
            // Width is the template grid's desired width plus horizontal padding; height comes
            // from computeTotalHeight.
            int width = (getPaddingLeft() + getPaddingRight()) + cellTemplate.getDesiredWidth();
            int height = computeTotalHeight();
            // The returned scale turns the icon rect's size into drag-layer size when finding its
            // centre; e.g. left 100, width 200, scale 1 gives centre x 200.
            float scale = dragLayer.getDescendantRectRelativeToSelf(folderIcon, tmpRect);
            LauncherAppState app = LauncherAppState.getInstance();
            DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
            int centerX = (int) (tmpRect.left + ((tmpRect.width() * scale) / 2.0f));
            int centerY = (int) (tmpRect.top + ((tmpRect.height() * scale) / 2.0f));
            int centeredLeft = centerX - (width / 2);
            int centeredTop = centerY - (height / 2);
            // The workspace gets its final scroll for the page it is moving to while the page
            // bounds are measured, and is reset right after.
            int currentPage = this.launcher.getWorkspace().getNextPage();
            this.launcher.getWorkspace().setFinalScrollForPageChange(currentPage);
            CellLayout currentLayout = (CellLayout) this.launcher.getWorkspace().getChildAt(currentPage);
            if (currentLayout != null) {
                Rect bounds = new Rect();
                dragLayer.getDescendantRectRelativeToSelf(currentLayout.getShortcutsAndWidgets(), bounds);
                this.launcher.getWorkspace().resetFinalScrollForPageChange(currentPage);

                // Clamps the centred position into the page bounds: left 0, width 1080, folder 900
                // and centredLeft 400 give min(max(0, 400), 180) = 180. left and top only feed the
                // pivot offsets below.
                int left = Math.min(Math.max(bounds.left, centeredLeft), (bounds.left + bounds.width()) - width);
                int top = Math.min(Math.max(bounds.top, centeredTop), (bounds.top + bounds.height()) - height);

                // On phones where screenLeft minus the width is under one icon size, left is
                // recomputed from screenLeft; otherwise a folder at least as wide as the page is
                // centred on it.
                if (grid.isPhone() && grid.screenLeft - width < grid.iconSizePx) {
                    left = (grid.screenLeft - width) / 2;
                } else if (width >= bounds.width()) {
                    left = bounds.left + ((bounds.width() - width) / 2);
                }

                if (height >= bounds.height()) {
                    top = bounds.top + ((bounds.height() - height) / 2);
                }

                // The pivot is the folder's centre shifted by how far clamping moved it from the
                // centred position.
                int folderPivotX = (width / 2) + (centeredLeft - left);
                int folderPivotY = (height / 2) + (centeredTop - top);
                setPivotX(0.0f);
                setPivotY(0.0f);
                // e.g. folderPivotX 450 in a 900 px wide folder with a 200 px wide icon gives 100.
                pivotOffsetX = (int) (folderPivotX * 1.0f / width * folderIcon.getMeasuredWidth());
                pivotOffsetY = (int) (folderIcon.getMeasuredHeight() * (folderPivotY * 1.0f / height));

                lp.width = width;
                lp.height = height;

                int parentOffsetX = folderIcon.previewBackground.getLeft();
                int parentOffsetY = folderIcon.previewBackground.getTop();

                // Container -100 uses the workspace page bounds with both cell coordinates times
                // the icon size plus 3 px; any other container uses the hotseat bounds and only
                // cellX. e.g. bounds.left 0, preview offset 20, cellX 2 and icon width 200 give x
                // 423.
                if (folderInfo.container == -100) {
                    // The layout position follows the animation origin only above API level 16;
                    // animationOrigin is set on every level.
                    if (Build.VERSION.SDK_INT > 16) {
                        lp.x = (bounds.left + parentOffsetX) + (folderInfo.cellX * folderIcon.getMeasuredWidth()) + 3;
                        lp.y = ((bounds.top + parentOffsetY) + (folderInfo.cellY * folderIcon.getMeasuredHeight())) + 3;
                    }

                    animationOrigin[0] = ((parentOffsetX + bounds.left) + (folderInfo.cellX * folderIcon.getMeasuredWidth())) + 3;
                    animationOrigin[1] = ((bounds.top + parentOffsetY) + (folderInfo.cellY * folderIcon.getMeasuredHeight())) + 3;
                } else {
                    CellLayout layout = this.launcher.getHotseat().getLayout();

                    if (layout != null) {
                        Rect hotseatBounds = new Rect();
                        dragLayer.getDescendantRectRelativeToSelf(layout.getShortcutsAndWidgets(), hotseatBounds);
                        if (Build.VERSION.SDK_INT > 16) {
                            lp.x = (hotseatBounds.left + parentOffsetX) + (folderInfo.cellX * folderIcon.getMeasuredWidth());
                            lp.y = hotseatBounds.top + parentOffsetY;
                        }

                        animationOrigin[0] = (parentOffsetX + hotseatBounds.left) + (folderInfo.cellX * folderIcon.getMeasuredWidth());
                        animationOrigin[1] = hotseatBounds.top + parentOffsetY;
                    }
                }
            }
        }
    }

    /**
     * Repacks the pages, makes sure the folder has DragLayer params with customPosition set, then
     * recomputes its size and animation position. The params are created here because createFolder
     * inflates without a parent.
     */
    final void updateLayout() {
        relayoutItems();
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            setLayoutParams(lp);
        }
        positionForAnimation();
    }


    /**
     * The template's content width, never below 5 px.
     */
    private int computeWidth() {
        return Math.max(cellTemplate.getContentWidth(), 5);
    }

    /**
     * Refreshes the device profile for the current orientation, passing 0 in landscape and 1
     * otherwise, before reading the template's content height.
     */
    private int computeHeight() {
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        grid.updateForOrientation(grid.isLandscape ? 0 : 1);
        return cellTemplate.getContentHeight();
    }

    /**
     * Padding, grid height, measured title height, extraHeight and a fixed 50 px; e.g. padding 40,
     * grid 900, title 120 and extraHeight 0 give 1110.
     */
    private int computeTotalHeight() {
        return ((getPaddingTop() + getPaddingBottom()) + computeHeight()) + nameEditText.getMeasuredHeight() + extraHeight + 50;
    }

    /**
     * Measures the children at the computed content width and sets the folder's size from
     * computeWidth and computeTotalHeight, without using the size the parent offers. The title
     * field and title section are measured at the title field's previous measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        pageIndicator.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
        int totalHeight = computeTotalHeight();
        int width = computeWidth();
        int contentWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        MeasureSpec.makeMeasureSpec(computeHeight(), MeasureSpec.EXACTLY);
        // Fixes the template's size so its content size matches the grid being measured.
        cellTemplate.setFixedSize(computeWidth(), computeHeight());
        nameEditText.measure(contentWidth, MeasureSpec.makeMeasureSpec(nameEditText.getMeasuredHeight(), MeasureSpec.EXACTLY));
        titleSection.measure(contentWidth, MeasureSpec.makeMeasureSpec(nameEditText.getMeasuredHeight(), MeasureSpec.EXACTLY));
        contentPager.measure(contentWidth, MeasureSpec.makeMeasureSpec(cellTemplate.getContentHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + width, totalHeight);
    }


    /**
     * Counts folderInfo.contents, not views.
     */
    public final int getItemCount() {
        return this.folderInfo.contents.size();
    }

    /**
     * Index 0 reads the current page; any other index picks page i / cells per page and child i %
     * cells per page, in the order children were added to that page rather than by cell. e.g. 9
     * cells per page and i 10 give child 1 of page 1.
     */
    private View getItemView(int i) {
        CellLayout cl;
        if (i == 0) {
            cl = (CellLayout) contentPager.getChildAt(contentPager.currentPage);
            if (cl != null) {
                return cl.getShortcutsAndWidgets().getChildAt(i);
            }
        } else {
            cl = (CellLayout) contentPager.getChildAt(i / (columnCount * rowCount));
            i %= columnCount * rowCount;
            if (cl != null) {
                return cl.getShortcutsAndWidgets().getChildAt(i);
            }
        }
        return null;
    }

    // Runs after the close animation: detaches the folder, pulls items forward into vacant
    // cells when a reflow is pending, and removes the folder if it is left (nearly) empty.
    static void onCloseComplete(Folder folder) {
        // Removal from the drag layer is skipped when the folder has no parent.
        DragLayer parent = (DragLayer) folder.getParent();
        if (parent != null) {
            parent.removeView(folder);
        }
        // The folder stops being a drop target and focus returns to its icon.
        folder.dragController.removeDropTarget(folder);
        folder.clearFocus();
        folder.folderIcon.requestFocus();
        folder.folderIcon.invalidate();
        if (folder.needsReflow) {
            folder.getItemCount();
            folder.updateLayout();
            int pageCount = folder.contentPager.getPageCount();
            // Finds the first page with a vacant cell, or -1 when every page is full.
            int[] vacant = {-1, -1};
            int firstVacantPage = 0;
            while (true) {
                if (firstVacantPage >= pageCount) {
                    firstVacantPage = -1;
                    break;
                }
                if (((CellLayout) folder.contentPager.getPageAt(firstVacantPage)).findVacantCell(vacant)) {
                    break;
                }
                firstVacantPage++;
            }
            // When the first page with room is not the last page, pulls one item back across each
            // boundary from the last page down to it; e.g. with pages of 8, 9 and 4 items, page
            // 2's first item goes to the end of page 1 and page 1's first item to the end of page
            // 0.
            if (firstVacantPage != -1 && firstVacantPage != pageCount - 1 && pageCount != 0) {
                int page = pageCount - 1;
                CellLayout layout = (CellLayout) folder.contentPager.getPageAt(page);
                // The last page's first item is the one carried.
                View carried = layout.getChildAt(0, 0);
                ShortcutInfo carriedInfo = (ShortcutInfo) carried.getTag();
                CellLayout.LayoutParams carriedParams = (CellLayout.LayoutParams) carried.getLayoutParams();
                for (; page >= firstVacantPage; page--) {
                    if (page == pageCount - 1) {
                        int childCount = layout.getShortcutsAndWidgets().getChildCount();
                        layout.removeView(carried);
                        // Shifts the last page's remaining items back one slot, updating the
                        // occupied grid for each move.
                        for (int index = 1; index < childCount; index++) {
                            int oldX = index % columnCount;
                            int oldY = index / columnCount;
                            View child = layout.getChildAt(oldX, oldY);
                            ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                            CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                            int newX = (index - 1) % columnCount;
                            int newY = (index - 1) / columnCount;
                            childParams.cellX = newX;
                            childInfo.cellX = newX;
                            childParams.cellY = newY;
                            childInfo.cellY = rowCount * page + newY;
                            layout.occupied[oldX][oldY] = false;
                            layout.occupied[newX][newY] = true;
                        }
                        // Frees the page's old last slot; e.g. 4 children with 3 columns frees
                        // slot 3, column 0, row 1.
                        layout.occupied[(childCount - 1) % columnCount][(childCount - 1) / columnCount] = false;
                    } else {
                        layout = (CellLayout) folder.contentPager.getPageAt(page);
                        if (page != firstVacantPage) {
                            int childCount = layout.getShortcutsAndWidgets().getChildCount();
                            View next = layout.getChildAt(0, 0);
                            layout.removeView(next);
                            for (int index = 1; index < childCount; index++) {
                                View child = layout.getChildAt(index % columnCount, index / columnCount);
                                ShortcutInfo childInfo = (ShortcutInfo) child.getTag();
                                CellLayout.LayoutParams childParams = (CellLayout.LayoutParams) child.getLayoutParams();
                                int newX = (index - 1) % columnCount;
                                int newY = (index - 1) / columnCount;
                                childParams.cellX = newX;
                                childInfo.cellX = newX;
                                childParams.cellY = newY;
                                childInfo.cellY = rowCount * page + newY;
                            }
                            // The carried item takes this page's last cell, one global row back.
                            carriedInfo.cellX = carriedParams.cellX = columnCount - 1;
                            carriedParams.cellY = rowCount - 1;
                            carriedInfo.cellY--;
                            carriedInfo.pageIndex--;
                            layout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                            carriedInfo = (ShortcutInfo) next.getTag();
                            carriedParams = (CellLayout.LayoutParams) next.getLayoutParams();
                            layout.occupied[0][0] = true;
                            carried = next;
                            continue;
                        }
                        // On the first page with room the carried item takes the last cell, so
                        // that cell is expected to be the free one.
                        carriedInfo.cellX = carriedParams.cellX = columnCount - 1;
                        carriedParams.cellY = rowCount - 1;
                        carriedInfo.cellY--;
                        carriedInfo.pageIndex--;
                        layout.addViewToCellLayout(carried, -1, (int) carriedInfo.id, carriedParams, true);
                    }
                }
            }
            // Pages are walked from the last, so removing one skips none.
            for (int i = folder.contentPager.getPageCount() - 1; i >= 0; i--) {
                CellLayout layout = (CellLayout) folder.contentPager.getPageAt(i);
                if (layout.getShortcutsAndWidgets().getChildCount() == 0) {
                    folder.contentPager.removeView(layout);
                }
            }
            folder.needsReflow = false;
        }
        // && binds tighter than ||: the folder closes when it has at most one item and is neither
        // permanent nor pinned, or when it is empty and is not the folder whose id
        // getCategoryFolderId returns for 13.
        if (folder.getItemCount() <= 1 && !folder.folderInfo.permanent && !Launcher.pinnedFolderIds.contains(folder.folderInfo.id)
                || folder.getItemCount() <= 0 && LauncherPreferences.getCategoryFolderId(folder.getContext(), 13) != folder.folderInfo.id) {
            // During a drag only closeRequested is set, for onDrop to act on; right after a
            // dismissal by a failed drop nothing is done.
            if (!folder.dragInProgress && !folder.justDismissed) {
                folder.finishClose();
            } else if (folder.dragInProgress) {
                folder.closeRequested = true;
            }
        }
        // justDismissed affects only this one call.
        folder.justDismissed = false;
    }

    /**
     * Animates the folder icon from the first item view, handing it a DismissRunnable; without a
     * first view the folder is dissolved straight away. Any folder other than the one whose id
     * getCategoryFolderId returns for 13 is marked for removal.
     */
    final void finishClose() {
        DismissRunnable onComplete = new DismissRunnable(this);
        View firstChild = getItemView(0);
        if (firstChild != null) {
            folderIcon.animateFromView(firstChild, onComplete);
        } else {
            dissolveFolder();
        }
        if (folderInfo.id != LauncherPreferences.getCategoryFolderId(getContext(), 13)) {
            needsRemoval = true;
        }
    }

    protected final void onFolderDismissed() {
        dissolveFolder();
    }

    /**
     * For a non-permanent folder with one item, builds a shortcut for it and moves the item in the
     * database to the folder's place; for a non-permanent folder with at most one item, other than
     * the one whose id getCategoryFolderId returns for 13, deletes the folder, removes its icon
     * and drop target and tells the launcher.
     */
    private void dissolveFolder() {
        CellLayout layout = launcher.getCellLayout(folderInfo.container, folderInfo.screenId);
        View newIcon = null;

        if (getItemCount() == 1 && !folderInfo.permanent) {
            ShortcutInfo finalItem = folderInfo.contents.get(0);

            newIcon = launcher.createShortcut(layout, finalItem);
            // The folder's own screenId is saved unless the layout exists with a screenId of 1000
            // or more, in which case the layout's is used.
            if (layout == null || layout.screenId < 1000) {
                LauncherModel.moveItemInDatabase(launcher, finalItem, folderInfo.container,
                        folderInfo.screenId, folderInfo.cellX,
                        folderInfo.cellY);
            } else {
                LauncherModel.moveItemInDatabase(launcher, finalItem, folderInfo.container,
                        layout.screenId, folderInfo.cellX,
                        folderInfo.cellY);
            }
        }

        if (getItemCount() <= 1 && !folderInfo.permanent) {
            if (!(folderInfo.id == LauncherPreferences.getCategoryFolderId(getContext(), 13))) {
                LauncherModel.deleteItemFromDatabase(launcher, folderInfo);
                if (layout != null) {
                    layout.removeView(folderIcon);
                }
                if (folderIcon instanceof DragListener) {
                    dragController.removeDropTarget((DragListener) folderIcon);
                }
                launcher.removeFolder(folderInfo);
            }
        }
        // The last item takes the folder's place on the screen (nothing sets animateOnOpen).
        if (newIcon != null) {
            launcher.getWorkspace().addInScreen(newIcon, folderInfo.container, folderInfo.screenId, folderInfo.cellX, folderInfo.cellY, 1);
        }
    }

    final boolean isPendingRemoval() {
        return needsRemoval;
    }

    /**
     * Points the title field's focus in all four directions at the first item view, when one
     * exists.
     */
    private void updateFocusOrder() {
        // Focus from the title goes to the first item. When the folder is empty, the last-item
        // lookup getItemView(-1) reads page 0 with index -1.
        View firstChild = getItemView(0);
        View finalChild = getItemView(getItemCount() - 1);

        if (firstChild != null) {
            nameEditText.setNextFocusDownId(firstChild.getId());
            nameEditText.setNextFocusRightId(firstChild.getId());
            nameEditText.setNextFocusLeftId(firstChild.getId());
            nameEditText.setNextFocusUpId(firstChild.getId());
        }
    }

    /**
     * Places a dropped item: an AppInfo becomes a 1 by 1 shortcut, this folder's own dragged item
     * returns to the cell it left, and any other item gets a new view starting from that cell's
     * page. It then animates the drag view into place, repacks the pages, saves new items and adds
     * the item to folderInfo.
     */
    @Override
    public final void onDropComplete(DragInfo dragInfo) {
        ShortcutInfo item;
        if (dragInfo.item instanceof AppInfo) {
            item = ((AppInfo) dragInfo.item).makeShortcut();
            item.spanX = 1;
            item.spanY = 1;
        } else {
            item = (ShortcutInfo) dragInfo.item;
        }
        // Only the folder's own dragged item has a view to put back; anything else is new here.
        pendingNewItem = item != this.dragItem;
        View newView;
        if (pendingNewItem) {
            // New items reuse originalCell, e.g. (0, 4) with 3 rows makes createItemView start at
            // page 1.
            item.cellX = originalCell[0];
            item.cellY = originalCell[1];
            newView = createItemView(item);
        } else {
            newView = dragView;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) newView.getLayoutParams();

            // Global row to page and row: originalCell row 4 with 3 rows gives page 1, row 1.
            lp.cellY = originalCell[1] % rowCount;
            item.cellX = lp.cellX = originalCell[0];
            item.cellY = originalCell[1];
            item.pageIndex = originalCell[1] / rowCount;
            ((CellLayout) contentPager.getPageAt(item.pageIndex)).addViewToCellLayout(dragView, -1, (int) item.id, lp, true);
        }
        // Scale is 1 only while animateViewIntoPosition runs, so the target place is taken from
        // the unscaled folder.
        if (dragInfo.dragView.hasDrawn()) {
            float originalX = getScaleX();
            float originalY = getScaleY();
            setScaleX(1.0f);
            setScaleY(1.0f);
            launcher.getDragLayer().animateViewIntoPosition(dragInfo.dragView, newView);
            setScaleX(originalX);
            setScaleY(originalY);
        } else {
            // A drag view that never drew is not animated; the new view is shown at once.
            dragInfo.deferCleanup = false;
            newView.setVisibility(View.VISIBLE);
        }
        itemsChanged = true;
        getItemCount();
        relayoutItems();
        if (pendingNewItem) {
            LauncherModel.addOrMoveItemInDatabase(launcher, item, folderInfo.id,
                    0, item.cellX, item.cellY);
            // Order is saved only when the drag came from another source.
            if (dragInfo.dragSource != this) {
                saveItemOrder();
            }
            pendingNewItem = false;
        }
        // suppressUpdate keeps onItemAdded from making a second view if folderInfo.add notifies
        // listeners.
        suppressUpdate = true;
        folderInfo.add(item);
        suppressUpdate = false;
    }

    /**
     * INVISIBLE keeps the cell taken; nothing happens when the item has no view.
     */
    public final void hideItem(ShortcutInfo info) {
        View v = findItemView(info);
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public final void showItem(ShortcutInfo info) {
        View v = findItemView(info);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For additions made outside this folder's drop handling, creates a view and saves its cell;
     * the cache is marked stale either way.
     */
    @Override
    public final void onItemAdded(ShortcutInfo item) {
        itemsChanged = true;
        if (!suppressUpdate) {
            createItemView(item);
            LauncherModel.moveItemInDatabase(this.launcher, item, this.folderInfo.id, 0, item.cellX, item.cellY);
        }
    }

    /**
     * Removes the item's view from the page its pageIndex names, relays out now or, in animation
     * state 1, at close, and deletes the folder once it is empty unless it is permanent or is the
     * folder whose id getCategoryFolderId returns for 13. The dragged item is skipped because
     * onLongClick already took its view off.
     */
    @Override
    public final void onItemRemoved(ShortcutInfo item, boolean animate) {
        itemsChanged = true;
        if (item != dragItem) {
            View v = findItemView(item);
            CellLayout currentPage = (CellLayout) contentPager.getPageAt(item.pageIndex);
            if (!(currentPage == null || v == null)) {
                currentPage.removeView(v);
            }
            // In animation state 1 the relayout waits for onCloseComplete through needsReflow.
            if (animationState == 1) {
                needsReflow = true;
            } else {
                getItemCount();
                updateLayout();
            }
            if (getItemCount() == 0 && !folderInfo.permanent) {
                if (!(folderInfo.id == LauncherPreferences.getCategoryFolderId(getContext(), 13))) {
                    LauncherModel.deleteItemFromDatabase(this.launcher, this.folderInfo);
                    CellLayout parent = this.launcher.getCellLayout(this.folderInfo.container, this.folderInfo.screenId);
                    if (parent != null) {
                        parent.removeView(this.folderIcon);
                    }
                    if (this.folderIcon instanceof DragListener) {
                        this.dragController.removeDropTarget((DragListener) this.folderIcon);
                    }
                    this.launcher.removeFolder(this.folderInfo);
                }
            }
        }
    }

    /**
     * Scans every cell of every page and matches the tag by identity, so only the same
     * ShortcutInfo object is found.
     */
    private View findItemView(ShortcutInfo shortcutInfo) {
        int numItems = contentPager.getPageCount();

        for (int i = 0; i < numItems; i++) {
            if (contentPager.getPageAt(i) instanceof CellLayout) {
                CellLayout cl = (CellLayout) contentPager.getPageAt(i);
                for (int y = 0; y < cl.getCountY(); y++) {
                    for (int x = 0; x < cl.getCountX(); x++) {
                        View v = cl.getChildAt(x, y);
                        if (v != null && v.getTag() == shortcutInfo) {
                            return v;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Re-points the title field's focus at the current first item.
     */
    @Override
    public final void onLayoutChanged() {
        updateFocusOrder();
    }

    /**
     * Title changes are not reflected in the field here.
     */
    @Override
    public final void onTitleChanged(CharSequence title) {
    }

    /**
     * Returns the shared cached list, rebuilt only when itemsChanged is set, in page, row, column
     * order. Callers hold the same list object, so a later rebuild changes what they see.
     */
    public final ArrayList getChildViews() {
        if (itemsChanged) {
            children.clear();
            int numItems = contentPager.getPageCount();
            for (int i = 0; i < numItems; i++) {
                if (contentPager.getPageAt(i) instanceof CellLayout) {
                    CellLayout cl = (CellLayout) contentPager.getPageAt(i);
                    for (int y = 0; y < cl.getCountY(); y++) {
                        for (int x = 0; x < cl.getCountX(); x++) {
                            View v = cl.getChildAt(x, y);
                            if (v != null) {
                                children.add(v);
                            }
                        }
                    }
                }

            }
            itemsChanged = false;
        }
        return children;
    }

    /**
     * When the title field gains focus, clears its hint, marks renaming and shows the keyboard;
     * losing focus does not commit the name.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == nameEditText && hasFocus) {
            nameEditText.setHint("");
            isRenaming = true;
            inputMethodManager.showSoftInput(nameEditText, 0);
        }
    }

    /**
     * The pager's rectangle in drag-layer coordinates, widened by one hotseat icon size on each
     * side and extended down by the title height.
     */
    @Override
    public final void getDragBounds(Rect outRect) {
        contentPager.getHitRect(outRect);
        this.launcher.getDragLayer().getDescendantRectRelativeToSelf(contentPager, outRect);
        outRect.left -= this.deviceProfile.hotseatIconSize;
        outRect.right += this.deviceProfile.hotseatIconSize;
        outRect.bottom += nameEditText.getMeasuredHeight();
    }

    /**
     * Replaces all pages with empty ones sized like the template.
     */
    private void createPages(int itemCount) {
        contentPager.removeAllViews();
        // The division is on ints before Math.ceil, so 10 items with 9 cells per page give 1 page
        // and 5 items give 0.
        int pageCount = (int) Math.ceil(itemCount / (rowCount * columnCount));
        for (int i = 0; i < pageCount; i++) {
            CellLayout currentPage = new CellLayout(getContext());
            currentPage.setCellSize(deviceProfile.hotseatIconSize, deviceProfile.hotseatLabelHeight);
            currentPage.setGridSize(columnCount, rowCount);
            contentPager.addView(currentPage);
        }
    }
}
