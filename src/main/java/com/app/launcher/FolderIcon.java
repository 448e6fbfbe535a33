/*
 * Home-screen view for a folder: a name label plus either one preview image or, in the super
 * layout, a row of thumbnails copied from the folder's first items. Static factories inflate the
 * layout, size the preview from the device profile, read per-folder preference flags, and create
 * and bind the Folder that opens from the icon. Each factory then registers the icon as a listener
 * on its FolderInfo, so content and title changes trigger a redraw. During drag-and-drop, dragOver
 * shows the accept ring, onDrop turns the dragged item into a shortcut and animates it in, and
 * pendingItems tracks items hidden until the drop animation ends. Preview drawing and animation go
 * through a FolderPreviewStyleProvider chosen from preferences.
 */
package com.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.DrawableUtils;

import java.util.ArrayList;

public class FolderIcon extends LinearLayout implements FolderListener {
    /**
     * Set back to true whenever any folder icon saves its instance state.
     */
    static boolean sInit = true;
    public static Drawable sBackgroundDrawable = null;
    public static boolean sFlag = false;
    Folder folder;
    ImageView previewBackground;
    FolderRingAnimator ringAnimator = null;
    private BubbleTextView folderName;
    private FolderInfo info;
    private Launcher launcher;
    private int dropIndex = -1;
    /**
     * When true, dispatchDraw rebuilds the thumbnails even for an empty folder, which clears any
     * images left from removed items.
     */
    boolean needsRedraw = false;
    private LongPressHelper longPressHelper;
    /**
     * Cached by getPreviewStyleProvider and replaced only when the style preference changes for a
     * default-preview folder.
     */
    private FolderPreviewStyleProvider previewProvider;
    private FolderIconHandler dragHandler = new FolderIconHandler(this);
    private FolderIconHandler hoverHandler = new FolderIconHandler(this);
    /**
     * Items dropped with an animation: each is added here and hidden in the folder, and a
     * PendingItemRunnable for it is posted 400 ms later.
     */
    ArrayList pendingItems = new ArrayList();

    public FolderIcon(Context context) {
        super(context);
        initLongPressHelper();
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongPressHelper();
    }

    private void initLongPressHelper() {
        this.longPressHelper = new LongPressHelper(this);
    }

    /**
     * Builds a standard folder icon. The preview background is the grid icon size times the
     * optional scale, plus 2 px; for example, a 48 px icon at scale 1.25 gives (int) 60.0 + 2 = 62
     * px square.
     */
    static FolderIcon createIcon(Launcher launcher, ViewGroup parent, FolderInfo folderInfo) {
        DeviceProfile profile;
        float iconScale;
        boolean defaultPreview;
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, parent, false);
        icon.setClipToPadding(false);
        icon.folderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.folderName.setText(folderInfo.title);
        icon.previewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) icon.previewBackground.getLayoutParams();
        iconScale = 1.0f;
        if (launcher.scaleFolderIcons) {
            iconScale = getScale(launcher, folderInfo);
        }
        bgParams.width = (int) (profile.gridIconSize * iconScale) + 2;
        bgParams.height = (int) (profile.gridIconSize * iconScale) + 2;
        // Folder ids are stored in the preference strings as ":id;" entries
        long folderId = folderInfo.id;
        if (LauncherPreferences.getFolderMakeCoverKey(launcher).contains(":" + folderId + ";")) {
            defaultPreview = false;
        }
        else {
            defaultPreview = true;
        }
        // The flag must be on the FolderInfo before updatePreview runs, because getPreviewDrawable
        // and getPreviewStyleProvider branch on it.
        folderInfo.defaultPreview = defaultPreview;
        folderInfo.locked = FolderInfo.isLocked(launcher, folderInfo.id);
        folderInfo.gameBoost = LauncherPreferences.getFolderGameBoostKey(launcher).contains(":" + folderInfo.id + ";");
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.info = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
        Folder folder = Folder.createFolder(launcher);
        int bg = LauncherPreferences.getFolderBackgroundColor(launcher);
        // A stored color of -1 leaves the folder's default background untouched.
        if (bg != -1) {
            folder.setBackgroundColor(bg);
        }
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(folderInfo);
        icon.folder = folder;
        // This must follow the folder assignment: a cover preview reads the folder's first child
        // view.
        icon.updatePreview(folderInfo, false);
        icon.ringAnimator = new FolderRingAnimator(launcher, icon);
        // Registering as a listener lets the FolderListener callbacks below refresh this icon.
        folderInfo.addListener(icon);
        return icon;
    }

    /**
     * Variant that pulls the preview up by the profile's negative edge margin and pads its size by
     * 10 px instead of 2. It calls updatePreview with hasMargin set before any folder exists. As a
     * result, only a custom icon is shown; without one, the image is cleared and given 10 px
     * padding.
     */
    static FolderIcon createIconWithMargin(Launcher launcher, ViewGroup parent, FolderInfo folderInfo) {
        DeviceProfile profile;
        float iconScale;
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, parent, false);
        icon.setClipToPadding(false);
        icon.folderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.folderName.setText(folderInfo.title);
        icon.previewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) icon.previewBackground.getLayoutParams();
        bgParams.topMargin = profile.negativeEdgeMargin;
        iconScale = 1.0f;
        if (launcher.scaleFolderIcons) {
            iconScale = getScale(launcher, folderInfo);
        }
        bgParams.width = (int) (profile.gridIconSize * iconScale) + 10;
        bgParams.height = (int) (profile.gridIconSize * iconScale) + 10;
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.info = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
        icon.updatePreview(folderInfo, true);
        Folder folder = Folder.createFolder(launcher);
        int bg = LauncherPreferences.getFolderBackgroundColor(launcher);
        if (bg != -1) {
            folder.setBackgroundColor(bg);
        }
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(folderInfo);
        icon.folder = folder;
        icon.ringAnimator = new FolderRingAnimator(launcher, icon);
        folderInfo.addListener(icon);
        return icon;
    }

    /**
     * Builds the icon from the super layout, which has no single preview background; its
     * thumbnails are filled by setupPreviewImages once the folder is bound.
     */
    static FolderIcon createSuperIcon(Launcher launcher, ViewGroup parent, FolderInfo folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.super_folder_icon, parent, false);
        icon.setClipToPadding(false);
        icon.folderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.setTag(folderInfo);
        icon.info = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
        Folder folder = Folder.createFolder(launcher);
        int bg = LauncherPreferences.getFolderBackgroundColor(launcher);
        if (bg != -1) {
            folder.setBackgroundColor(bg);
        }
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(folderInfo);
        icon.folder = folder;
        icon.ringAnimator = new FolderRingAnimator(launcher, icon);
        folderInfo.addListener(icon);
        // This runs last because the thumbnails come from the bound folder's child views.
        setupPreviewImages(launcher, icon);
        return icon;
    }

    /**
     * Copies the top icon and tag of the folder's first child views, in order, onto whichever
     * thumbnail views the layout has, and attaches launcher click and touch handling. Thumbnails
     * beyond the number of children are emptied and detached. For example, 2 children and 4
     * thumbnails give min 2, so thumbnails 3 and 4 are cleared.
     */
    private static void setupPreviewImages(Launcher launcher, FolderIcon icon) {
        int i;
        ImageView image1 = (ImageView) icon.findViewById(R.id.preview_image_1);
        ImageView image2 = (ImageView) icon.findViewById(R.id.preview_image_2);
        ImageView image3 = (ImageView) icon.findViewById(R.id.preview_image_3);
        ImageView image4 = (ImageView) icon.findViewById(R.id.preview_image_4);
        ArrayList childViews = icon.folder.getChildViews();
        ArrayList images = new ArrayList();
        // Missing views are skipped, so a layout with fewer than four thumbnails still works.
        if (image1 != null) {
            images.add(image1);
        }
        if (image2 != null) {
            images.add(image2);
        }
        if (image3 != null) {
            images.add(image3);
        }
        if (image4 != null) {
            images.add(image4);
        }
        int min = Math.min(childViews.size(), images.size());
        for (i = 0; i < min; i++) {
            ImageView image = (ImageView) images.get(i);
            TextView textView = (TextView) childViews.get(i);
            // Index 1 of getCompoundDrawables is the top drawable, where the item's icon sits.
            image.setImageDrawable(textView.getCompoundDrawables()[1]);
            // The child's tag is copied so that a click on the thumbnail reaches the launcher
            // carrying that item's tag.
            image.setTag(textView.getTag());
            image.setOnClickListener(launcher);
            image.setOnTouchListener(new PreviewTouchListener(launcher));
        }
        if (min < images.size()) {
            for (i = min; i < images.size(); i++) {
                ImageView image = (ImageView) images.get(i);
                image.setImageDrawable(null);
                image.setTag(null);
                image.setOnClickListener(null);
                image.setOnTouchListener(null);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        sInit = true;
        return super.onSaveInstanceState();
    }

    final Folder getFolder() {
        return this.folder;
    }

    final FolderInfo getFolderInfo() {
        return this.info;
    }

    /**
     * Accepts only item types 0, 1 or -1. It refuses the folder's own info object (a reference
     * check), any drop while the folder is open, and every drop when this folder's own type is -4.
     */
    private boolean acceptsDrop(ItemInfo dragInfo) {
        int type = dragInfo.itemType;
        return (type == 0 || type == 1 || type == -1) && dragInfo != this.info && !this.info.opened && this.info.itemType != -4;
    }

    /**
     * The cast is unchecked, so callers must pass an ItemInfo.
     */
    public final boolean acceptDrop(Object dragInfo) {
        return acceptsDrop((ItemInfo) dragInfo);
    }

    public final void addItemToFolder(ShortcutInfo item) {
        this.info.add(item);
    }

    /**
     * Shows drop feedback while an acceptable item hovers, and does nothing while the folder is
     * pending removal. Type -2 folders only show the pressed state; others move the ring animator
     * to this icon's cell and ask the enclosing CellLayout to draw it.
     */
    public final void dragOver(Object item) {
        ItemInfo dragInfo = (ItemInfo) item;
        if (!this.folder.isPendingRemoval() && acceptsDrop(dragInfo)) {
            if (this.info.itemType == -2) {
                setPressed(true);
                return;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
            // The icon's parent must sit directly inside a CellLayout, because the grandparent is
            // cast to one.
            CellLayout cl = (CellLayout) getParent().getParent();
            this.ringAnimator.setCell(lp.cellX, lp.cellY);
            this.ringAnimator.setCellLayout(cl);
            this.ringAnimator.animateToAcceptState();
            cl.showFolderAccept(this.ringAnimator);
        }
    }

    /**
     * Sizes the preview from the origin view's icon and width, then animates that icon in over 350
     * ms. Both item and si end up in the folder: item is added directly, and si goes through
     * animateItemIntoFolder with index 1, which adds it too.
     */
    public final void animateToFolder(ShortcutInfo item, View originView, ShortcutInfo si, DragView animateView, Rect finalRectView, float scaleRelativeToDragLayer, Runnable onCompleteRunnable) {
        TextView tv = (TextView) originView;
        Drawable initialDrawable = tv.getCompoundDrawables()[1];
        layoutPreview(initialDrawable.getIntrinsicWidth(), originView.getMeasuredWidth());
        animatePreviewIn(initialDrawable, 350, null);
        addItemToFolder(item);
        animateItemIntoFolder(si, animateView, finalRectView, scaleRelativeToDragLayer, 1, onCompleteRunnable);
    }

    /**
     * Runs the same first-item preview animation over 200 ms without adding anything;
     * onCompleteRunnable is passed to the first-item callback.
     */
    public final void animateFromView(View view, Runnable onCompleteRunnable) {
        TextView tv = (TextView) view;
        Drawable initialDrawable = tv.getCompoundDrawables()[1];
        layoutPreview(initialDrawable.getIntrinsicWidth(), view.getMeasuredWidth());
        animatePreviewIn(initialDrawable, 200, onCompleteRunnable);
    }

    /**
     * Counterpart to dragOver: it shrinks the ring back and clears the pressed state of a type -2
     * folder.
     */
    public final void resetPressedState() {
        this.ringAnimator.animateToNaturalState();
        if (this.info.itemType == -2) {
            setPressed(false);
        }
    }

    /**
     * Resets the item's cell to -1, -1, then adds it. With a drag view, the view's current rect in
     * the drag layer is animated to finalRectView. When finalRectView is null, the target is this
     * icon's rect, and its scale replaces scaleRelativeToDragLayer. Without a drag view, the item
     * is just added.
     */
    private void animateItemIntoFolder(ShortcutInfo item, DragView animateView, Rect finalRectView, float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
        item.cellX = -1;
        item.cellY = -1;
        if (animateView != null) {
            DragLayer dragLayer = this.launcher.getDragLayer();
            Rect from = new Rect();
            dragLayer.getViewRectRelativeToSelf(animateView, from);
            Rect to = finalRectView;
            if (to == null) {
                to = new Rect();
                scaleRelativeToDragLayer = dragLayer.getDescendantRectRelativeToSelf(this, to);
            }
            getPreviewStyleProvider().animateDrop(dragLayer, animateView, from, to, scaleRelativeToDragLayer, index, onCompleteRunnable);
            addItemToFolder(item);
            this.pendingItems.add(item);
            // The real item stays hidden while the drag view flies in, so it does not appear
            // twice.
            this.folder.hideItem(item);
            postDelayed(new PendingItemRunnable(this, item), 400);
            return;
        }
        addItemToFolder(item);
    }

    /**
     * App entries are first turned into shortcuts, because the folder holds ShortcutInfo. The drop
     * index is the current content count, so a folder with 3 items animates the new one to index
     * 3.
     */
    public final void onDrop(DragInfo dragInfo) {
        ShortcutInfo si;
        if (dragInfo.item instanceof AppInfo) {
            si = ((AppInfo) dragInfo.item).makeShortcut();
        } else {
            si = (ShortcutInfo) dragInfo.item;
        }
        this.folder.markDragCanceled();
        animateItemIntoFolder(si, dragInfo.dragView, null, 1.0f, this.info.contents.size(), dragInfo.postAnimationRunnable);
    }

    private void layoutPreview(int drawableSize, int totalSize) {
        getPreviewStyleProvider().computePreviewParams(drawableSize, totalSize);
    }

    /**
     * Children draw first and the preview draws on top. Type 2 folders draw through the style
     * provider; others rebuild their thumbnails on every draw while the folder has items or
     * needsRedraw is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.info.itemType == 2) {
            getPreviewStyleProvider().drawPreview(canvas);
        } else if (this.folder != null && (this.folder.getItemCount() != 0 || this.needsRedraw)) {
            setupPreviewImages(this.launcher, this);
        }
    }

    private void animatePreviewIn(Drawable initialDrawable, int duration, Runnable onCompleteRunnable) {
        FirstItemAnimationCallback onComplete = new FirstItemAnimationCallback(this, onCompleteRunnable);
        getPreviewStyleProvider().animateFirstItem(initialDrawable, duration, onComplete);
    }

    /**
     * A type -2 folder never shows its label, even when visible is true.
     */
    public final void setNameVisible(boolean visible) {
        if (!visible || this.info.itemType == -2) {
            this.folderName.setVisibility(View.INVISIBLE);
        } else {
            this.folderName.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isNameVisible() {
        return this.folderName.getVisibility() == View.VISIBLE;
    }

    /**
     * Only type -2 icons rebuild their thumbnails here; every icon then invalidates and requests
     * layout so the preview redraws.
     */
    @Override
    public final void onItemsChanged() {
        if (this.info.itemType == -2) {
            setupPreviewImages(this.launcher, this);
        }
        invalidate();
        requestLayout();
    }

    @Override
    public final void onItemChanged(ShortcutInfo item) {
        invalidate();
        requestLayout();
    }

    /**
     * Updates the label and the accessibility description together, using the same format string
     * as the factories.
     */
    @Override
    public final void setTitle(CharSequence title) {
        this.folderName.setText(title.toString());
        setContentDescription(String.format(getContext().getString(R.string.folder_name_format), title));
    }

    /**
     * Long press is tracked by LongPressHelper alongside normal touch handling. A check is posted
     * on down and cancelled on up or cancel; move events leave it pending.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.longPressHelper.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.longPressHelper.cancelLongPress();
                break;
        }
        return result;
    }

    /**
     * Also cancels the helper's pending check, so a cancellation from outside stops the long press
     * too.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        this.longPressHelper.cancelLongPress();
    }

    /**
     * Refreshes only the preview image. The argument supplies the custom icon, but defaultPreview
     * is still read from this icon's own info.
     */
    public final void setFolderInfo(FolderInfo info) {
        updatePreview(info, false);
    }

    /**
     * Chooses the preview image and its padding. A custom icon bitmap wins and keeps 10 px
     * padding. Without a margin, the preference-driven drawable is used: cover previews keep 10
     * px, and default previews get 0 for background styles 1 to 3 and 5 for any other value. With
     * a margin and no custom icon, the image is cleared.
     */
    private void updatePreview(FolderInfo info, boolean hasMargin) {
        int padding = 10;
        Drawable drawable = null;
        if (info.hasCustomIcon) {
            drawable = new BitmapDrawable(info.customIcon);
        } else if (!hasMargin) {
            drawable = getPreviewDrawable(this.launcher);
            if (this.info.defaultPreview) {
                switch (LauncherPreferences.getFolderPreviewBackground(launcher)) {
                    case 0:
                        padding = 5;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        padding = 0;
                        break;
                    case 4:
                        padding = 5;
                        break;
                    default:
                        padding = 5;
                        break;
                }
            }
        }
        try {
            this.previewBackground.setPadding(padding, padding, padding, padding);
            this.previewBackground.setImageDrawable(drawable);
        } catch (Exception e) {
        }
    }

    /**
     * Default previews map the background preference to a drawable: values 1 to 3 load fixed
     * resources, 4 builds one through DrawableUtils, and any other value, 0 included, gives null.
     */
    public final Drawable getPreviewDrawable(Context context) {
        Drawable drawable = null;
        if (this.info.defaultPreview) {
            switch (LauncherPreferences.getFolderPreviewBackground(context)) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.portal_square_inner_holo);
                    break;
                case 2:
                    drawable = getResources().getDrawable(getOuterRingResId());
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.portal_disc_inner_holo);
                    break;
                case 4:
                    drawable = getResources().getDrawable(getOuterRingResId());
                    drawable = DrawableUtils.createPreviewBackground(getResources());
                    break;
            }
        } else if (!this.folder.getChildViews().isEmpty()) {
            // The folder's first item serves as its cover; an emptied folder shows none
            drawable = ((TextView) this.folder.getChildViews().get(0)).getCompoundDrawables()[1];
        }
        return drawable;
    }

    /**
     * Also calls getPreviewStyleProvider, so the cached provider is created or refreshed before
     * the ring is used; the returned resource id is always the same.
     */
    private int getOuterRingResId() {
        getPreviewStyleProvider();
        return R.drawable.portal_ring_outer_holo;
    }

    /**
     * Creates the provider lazily. For default-preview folders, it also rebuilds the provider when
     * the cached one reports a style id different from the preference; cover folders keep the
     * provider they first received. For example, if the cached provider reports 0 and the
     * preference is now 3, a FolderPreview3x3 replaces it. Style 0 and unknown values map to the
     * fanned preview, and non-default folders always get the stacked one.
     */
    private FolderPreviewStyleProvider getPreviewStyleProvider() {
        int previewStyle = LauncherPreferences.getFolderPreviewStyle(this.launcher);
        if (this.previewProvider == null || (this.previewProvider.getStyleId() != previewStyle && this.info.defaultPreview)) {
            FolderPreviewStyleProvider provider;
            if (this.info.defaultPreview) {
                switch (previewStyle) {
                    case 0:
                        provider = new FolderPreviewFanned(this, (byte) 0);
                        break;
                    case 1:
                        provider = new SquarePreviewStyle(this);
                        break;
                    case 2:
                        provider = new FolderPreview2x2(this, (byte) 0);
                        break;
                    case 3:
                        provider = new FolderPreview3x3(this, (byte) 0);
                        break;
                    case 4:
                        provider = new FolderPreviewStack(this, (byte) 0);
                        break;
                    default:
                        provider = new FolderPreviewFanned(this, (byte) 0);
                        break;
                }
            } else {
                provider = new FolderPreviewStacked(this, (byte) 0);
            }
            this.previewProvider = provider;
        }
        if (this.previewProvider == null) {
            throw new RuntimeException("FolderPreviewStyleProvider is null");
        }
        return this.previewProvider;
    }

    /**
     * The container id is narrowed from long to int before the lookup.
     */
    public static float getScale(Context context, FolderInfo folderInfo) {
        return getScaleForContainer(context, (int) folderInfo.container);
    }

    /**
     * Only container -100 uses the desktop icon scale preference; every other container gets 1.0.
     */
    public static float getScaleForContainer(Context context, int container) {
        float scale = 1.0f;
        switch (container) {
            case -100:
                scale = 1.0f * LauncherPreferences.getDesktopIconScale(context);
                break;
        }
        return scale;
    }

    public static void reset() {
    }

    @Override
    public final void onItemUpdated(ShortcutInfo item, boolean animate) {
        invalidate();
        requestLayout();
    }

    /**
     * Iterates over a copy because entries are removed from this.info during the loop. Type -1
     * items are deleted from the folder and the database only in managed folders. Items whose
     * package is in list stay, except in managed folders, where they are removed and passed to the
     * launcher's handleRemovedItems. Items whose package is absent from list are removed and
     * returned, and items with no package name are kept. For example, with list [a] in an
     * unmanaged folder holding a and b, b is removed and returned.
     */
    public final ArrayList getItemsNotIn(ArrayList list) {
        ArrayList<ShortcutInfo> contents = new ArrayList(this.info.contents);
        ArrayList<ShortcutInfo> removeList = new ArrayList();
        for (int i = 0; i < contents.size(); i++) {
            ShortcutInfo item = contents.get(i);
            if (item.itemType == -1) {
                if (Launcher.managedFolderIds.contains(this.info.id)) {
                    this.info.remove(item);
                    LauncherModel.deleteItemFromDatabase(getContext(), item);
                }
                continue;
            }
            String packageName = item.getPackageName();
            if (!(packageName == null || packageName.equals(""))) {
                if (list.contains(packageName)) {
                    if (Launcher.managedFolderIds.contains(this.info.id)) {
                        ArrayList<ShortcutInfo> arr = new ArrayList();
                        this.info.remove(item);
                        arr.add(item);
                        if (Launcher.instance != null) {
                            Launcher.instance.handleRemovedItems(arr);
                        }
                    }
                } else {
                    this.info.remove(item);
                    removeList.add(item);
                }
            }
        }
        return removeList;
    }
}
