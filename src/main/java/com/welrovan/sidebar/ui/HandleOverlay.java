/*
 * Shows a small drag handle in its own floating window at the screen edge and drives the sidebar
 * rows that open from it. The constructor builds the window's views and sets the initial icon
 * state. show() and hide() add and remove the window, and the `attached` flag guards each
 * WindowManager call. The handle icon is shown and collapsed by scaling it horizontally. Three
 * horizontal rows are tied to section types -1, 0 and 1, and `selectedTab` together with
 * `sectionBounds` decide which row and dim overlay apply to a touch position.
 */
package com.welrovan.sidebar.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.launcher.R;
import com.i.sidebar.SidebarCallback;
import com.i.sidebar.SidebarSettings;
import com.i.sidebar.SidebarTasks;
import com.i.sidebar.showcase.ShowcaseConfig;
import com.i.sidebar.showcase.ShowcaseListener;
import com.i.sidebar.showcase.ShowcaseView;

/**
 * Implements ShowcaseListener so that it can register itself as the listener of each tutorial view
 * it inserts.
 */
public final class HandleOverlay implements ShowcaseListener {
    WindowManager windowManager;
    FrameLayout rootLayout;
    SharedPreferences prefs;
    Context context;
    SidebarSettings settings;
    ImageView handleView;
    Handler handler;
    int swipeThreshold = 50;
    boolean pressed;
    private boolean attached;
    private SidebarCallback callback;
    private Drawable handleDrawable;
    private Drawable handleOverlayDrawable;
    float[] touchDownPosition = new float[2];
    boolean collapsed;
    int savedState;
    Drawable currentIcon;
    ShowcaseView showcaseView;
    boolean handleShowcaseShown;
    boolean quickShowcaseShown;
    private Animator currentAnimator;
    private LinearInterpolator interpolator = new LinearInterpolator();
    private boolean tapEnabled = true;
    boolean handleVisible = true;
    /**
     * Off by default, and every dim-overlay method below does nothing while it stays false.
     */
    boolean overlaysEnabled = false;
    /**
     * Set in the constructor to the opposite of simple mode. When it is true, getSectionHeight
     * gives type 1 the height of a single item row.
     */
    boolean reversed;
    /**
     * Both tasks run through `handler`. dismissHandle cancels them, and reattach schedules
     * `autoHideTask` three seconds later.
     */
    Runnable openSectionsTask = new OpenSectionsTask(this);
    Runnable autoHideTask = new AutoHideTask(this);
    int touchSlop;
    float[] touchPosition = new float[2];
    /**
     * Four rising y boundaries. getSectionAt splits a touch at them, the overlays use them as top
     * margins, and a section's index from toSectionIndex selects its own boundary.
     */
    int[] sectionBounds = new int[4];
    int activeIndex = -1;
    /**
     * Indexed by toSectionIndex, so type -1 is slot 0, type 0 is slot 1 and type 1 is slot 2.
     */
    HorizontalScrollView[] sectionViews = new HorizontalScrollView[3];
    /**
     * Holds a section type (-1, 0 or 1), not an array index, and is converted with toSectionIndex
     * wherever a row is needed.
     */
    int selectedTab;
    boolean needsRefresh;
    View sectionOverlay;
    View edgeOverlay;

    /**
     * Only builds views here; nothing reaches the screen until show() adds `rootLayout` to the
     * window manager.
     */
    public HandleOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settings = SidebarSettings.getInstance(this.context);
        handler = new Handler();
        // Each row is a horizontal scroller without a scrollbar, wrapping one horizontal
        // LinearLayout that serves as its content.
        HorizontalScrollView topScrollView = new HorizontalScrollView(this.context);
        topScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout topCard = new LinearLayout(this.context);
        topCard.setOrientation(LinearLayout.HORIZONTAL);
        topScrollView.addView(topCard);
        sectionViews[0] = topScrollView;
        HorizontalScrollView middleScrollView = new HorizontalScrollView(this.context);
        middleScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout middleCard = new LinearLayout(this.context);
        middleCard.setOrientation(LinearLayout.HORIZONTAL);
        middleScrollView.addView(middleCard);
        sectionViews[1] = middleScrollView;
        HorizontalScrollView bottomScrollView = new HorizontalScrollView(this.context);
        bottomScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout bottomCard = new LinearLayout(this.context);
        bottomCard.setOrientation(LinearLayout.HORIZONTAL);
        bottomScrollView.addView(bottomCard);
        sectionViews[2] = bottomScrollView;
        reversed = !settings.simpleMode;
        handleDrawable = this.context.getResources().getDrawable(R.drawable.drag_handle);
        handleOverlayDrawable = this.context.getResources().getDrawable(R.drawable.drag_handle_overlay);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated without a parent, so the root has no layout params until addView in show()
        // passes the window params.
        rootLayout = (FrameLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.gesture_view, null, false);
        rootLayout.setOnTouchListener(new RootTouchListener(this));
        handleView = new ImageView(this.context);
        handleView.setScaleType(ImageView.ScaleType.FIT_XY);
        handleView.setOnTouchListener(new HandleTouchListener(this));
        // The handle is centered in a root that has the same size, because the window is sized to
        // the handle.
        rootLayout.addView(handleView, createHandleParams());
        // Sets the starting icon state and drawable before the window is attached, so the first
        // show() already has an image.
        updateHandleState();
    }

    /**
     * The window is exactly the handle's size. Not focusable keeps key input with the app beneath,
     * and not touch-modal lets touches outside the window pass through to it.
     */
    final WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(settings.handleWidth, settings.handleHeight,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        // Side 1 pins the window to the top-left. Any other side value, including 0, pins it to
        // the top-right, and y is then an offset from the top.
        params.gravity = (settings.side != 0) ? (settings.side == 1) ? Gravity.TOP | Gravity.LEFT :
                Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.RIGHT;
        params.y = settings.getHandleTop();
        return params;
    }

    final FrameLayout.LayoutParams createHandleParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.handleWidth, settings.handleHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * In auto-hide mode the handle starts collapsed. Otherwise it is shown, and `collapsed` is
     * cleared explicitly because only the auto-hide branch of updateIcon writes it.
     */
    private void updateHandleState() {
        if (settings.autoHide) {
            updateIcon(false);
        } else {
            updateIcon(true);
            collapsed = false;
        }
    }

    /**
     * Maps a section type to its row slot, for example -1 → 0 and 1 → 2. Any other value gives -1,
     * and callers must check for it before indexing.
     */
    static int toSectionIndex(int type) {
        return type == -1 ? 0 : type == 0 ? 1 : type == 1 ? 2 : -1;
    }

    /**
     * Builds the icon into `currentIcon`, which animateIcon reads. The order of steps is pick the
     * drawable, mirror it for side 1, tint it, then set its alpha.
     */
    void updateIcon(boolean animate) {
        currentIcon = handleDrawable;
        if (settings.autoHide) {
            // The assignment inside the condition is intended. In auto-hide mode it records
            // `collapsed` as the opposite of `animate`. A hide call (`animate` false) therefore
            // swaps in the overlay drawable and leaves `collapsed` true.
            if (collapsed = !animate) {
                currentIcon = handleOverlayDrawable;
            }
        } else if (!animate) {
            currentIcon = handleOverlayDrawable;
        }
        if (settings.side == 1) {
            currentIcon = DrawableUtils.mirror(context.getResources(), currentIcon);
        }
        currentIcon = DrawableUtils.tint(context.getResources(), settings.handleColor, currentIcon);
        // Turns the 0–1 alpha setting into 0–255 with truncation; for example, 0.5 gives 127.5,
        // which is cast to 127.
        currentIcon.setAlpha((int) (255.0F * settings.handleAlpha));
        animateIcon(animate);
    }

    /**
     * Every settings change reapplies the handle state. Only a null key, which stands for a full
     * refresh, also adds or removes the window according to `handleEnabled`.
     */
    public final void onSettingsChanged(String key) {
        updateHandleState();
        if (key == null) {
            if (settings.handleEnabled) {
                show();
            } else {
                hide();
            }
        }
    }

    public final synchronized void show() {
        if (!attached) {
            // Fresh params pick up any change to the handle size made while the window was
            // detached.
            handleView.setLayoutParams(createHandleParams());
            windowManager.addView(rootLayout, createWindowParams());
            // The tutorial is posted on the root view's queue rather than run inside show(). It is
            // queued only until the handle tutorial has been handled once.
            if (!handleShowcaseShown) {
                rootLayout.post(new HandleShowcaseTask(this));
            }
            attached = true;
            handleVisible = true;
        }
    }

    /**
     * Synchronized with show(), so that the `attached` check and the window change happen
     * together.
     */
    public final synchronized void hide() {
        if (attached) {
            windowManager.removeView(rootLayout);
            attached = false;
            handleVisible = false;
        }
    }

    /**
     * Only collapses the icon and marks it invisible; the window stays attached.
     */
    public final void dismissHandle() {
        // Pending open-sections and auto-hide work is dropped, so neither can change the handle
        // after it has been dismissed.
        handler.removeCallbacks(openSectionsTask);
        handler.removeCallbacks(autoHideTask);
        updateIcon(false);
        handleVisible = false;
    }

    public final void restoreHandle() {
        if (settings.autoHide) {
            // In auto-hide mode restoring keeps the icon collapsed. It only marks the handle as
            // visible again.
            updateIcon(false);
        } else {
            updateIcon(true);
        }
        handleVisible = true;
    }

    // Shows the handle tutorial once; returns true if it was shown now.
    boolean showHandleShowcase() {
        // The preference is committed synchronously before the tutorial is inserted, so the
        // tutorial appears at most once even if the insert is interrupted.
        if (!prefs.getBoolean("showcase_handle_done", false)) {
            prefs.edit().putBoolean("showcase_handle_done", true).commit();
            ShowcaseConfig config = new ShowcaseConfig();
            config.dismissOnTouch = true;
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            int x = 0;
            if (settings.side != 1) {
                // Side 1 aims at the left edge (x = 0); any other side aims at the right edge,
                // which is the display width.
                x = size.x;
            }
            // Aims at the handle's vertical middle; for example, top 100 and bottom 300 give 100 +
            // 200 / 2 = 200.
            showcaseView = ShowcaseView.insert(x,
                    settings.getHandleTop() + (settings.getHandleBottom() - settings.getHandleTop()) / 2,
                    windowManager, context, config);
            showcaseView.setListener(this);
            handleShowcaseShown = true;
            return true;
        } else {
            // Marked as shown even when it was skipped, so show() stops posting the task.
            handleShowcaseShown = true;
        }
        return false;
    }

    // Shows the quick-access tutorial once; returns true if it was shown now.
    boolean showQuickShowcase() {
        boolean shown = true;
        if (!prefs.getBoolean("showcase_quick_done", false)) {
            prefs.edit().putBoolean("showcase_quick_done", true).commit();
            ShowcaseConfig config = new ShowcaseConfig();
            config.dismissOnTouch = true;
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            // Aims half a sidebar width in from the handle's edge; for example, width 400 on a
            // 1080-wide display at the right side gives x = 1080 − 200 = 880.
            int x = settings.getSidebarWidth() / 2;
            showcaseView = ShowcaseView.insert(settings.side == 1 ? x : size.x - x,
                    settings.getHandleTop() + settings.handleHeight / 2, windowManager, context, config);
            showcaseView.setListener(this);
            quickShowcaseShown = true;
        } else {
            quickShowcaseShown = true;
            shown = false;
        }
        return shown;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void updateLayout() {
        // Updating the layout of a view that is not attached would fail, so calls made while
        // hidden are ignored.
        if (attached) {
            windowManager.updateViewLayout(rootLayout, createWindowParams());
        }
    }

    /**
     * Cancels any running scale animation first, so that a show and a collapse never run on the
     * handle at the same time.
     */
    final void animateIcon(boolean animate) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // The pivot sits on the screen-side edge of the handle, so the icon grows out of that edge
        // and shrinks back into it.
        if (settings.side == 0) {
            handleView.setPivotX(settings.handleWidth);
        } else {
            handleView.setPivotX(0.0F);
        }
        // Showing sets the new drawable and then scales from 0 to 1. Collapsing scales from 1 to 0
        // and leaves the image as it was; both take 200 ms with linear timing.
        if (animate) {
            handleView.setScaleX(1.0F);
            handleView.setImageDrawable(currentIcon);
            Animator animator = ObjectAnimator.ofFloat(handleView, View.SCALE_X, 0.0F, 1.0F);
            animator.setInterpolator(interpolator);
            animator.setDuration(200L);
            animator.start();
            currentAnimator = animator;
        } else {
            handleView.setScaleX(1.0F);
            Animator animator = ObjectAnimator.ofFloat(handleView, View.SCALE_X, 1.0F, 0.0F);
            animator.setInterpolator(interpolator);
            animator.setDuration(200L);
            animator.start();
            currentAnimator = animator;
        }
        currentAnimator.addListener(new HandleAnimatorListener(this, animate));
    }

    public final void setCallback(SidebarCallback callback) {
        this.callback = callback;
    }

    // Re-adds the handle window from scratch and plays the show animation.
    void reattach() {
        windowManager.removeView(rootLayout);
        rootLayout.removeAllViews();
        // A previous collapse may have left the scale at 0, so it is reset before the handle is
        // added back.
        handleView.setScaleX(1.0F);
        rootLayout.addView(handleView, createHandleParams());
        windowManager.addView(rootLayout, createWindowParams());
        animateIcon(true);
        if (settings.autoHide) {
            handler.postDelayed(autoHideTask, 3000L);
        }
        if (needsRefresh && !settings.simpleMode) {
            SidebarTasks.post(handler);
        }
    }

    // Maps a vertical position to a section, -2 when none matches.
    int getSectionAt(int y) {
        // Returns a row slot, not a type. For example, with bounds [100, 200, 300, 400]: y 50
        // gives -2, 150 gives 0, 250 gives 1, and both 350 and 450 give 2.
        int section = -2;
        if (y >= sectionBounds[0]) {
            if (y < sectionBounds[1]) {
                section = 0;
            } else if (y >= sectionBounds[1] && y < sectionBounds[2]) {
                section = 1;
            } else if (y >= sectionBounds[2] && y < sectionBounds[3]) {
                section = 2;
            } else if (y >= sectionBounds[3]) {
                section = 2;
            }
        }
        return section;
    }

    // Fades out the previous section's row and brings in the selected one.
    void switchSection(int previous) {
        // `previous` is a section type. The old row fades out over 200 ms, and SectionHideAction
        // then runs on it.
        HorizontalScrollView previousView = null;
        if (toSectionIndex(previous) != -1) {
            previousView = sectionViews[toSectionIndex(previous)];
        }
        if (previousView != null) {
            previousView.animate().alpha(0.0F).setDuration(200L)
                    .withEndAction(new SectionHideAction(this, previousView));
        }
        // `selectedTab` must be -1, 0 or 1. Any other value maps to -1 and would index outside the
        // array.
        HorizontalScrollView nextView = sectionViews[toSectionIndex(selectedTab)];
        nextView.setVisibility(View.VISIBLE);
        // The new row starts flat when it replaces another row, and transparent when nothing was
        // open, so that SectionShowTask has a starting value to animate from.
        if (previousView != null) {
            nextView.setScaleY(0.0F);
        } else {
            nextView.setAlpha(0.0F);
        }
        handler.post(new SectionShowTask(this, nextView, previousView));
    }

    public final void setTapEnabled(boolean enabled) {
        tapEnabled = enabled;
    }

    /**
     * Hit rectangle inset from the sidebar's bounds. For side 0 with a width of 400 and a height
     * of 800, it is (10, 10) to (400, 780); Rect.contains excludes the right and bottom edges.
     */
    boolean isInsideSidebar(int x, int y) {
        int side = settings.side;
        return new Rect(side == 1 ? 0 : 10, 10, settings.getSidebarWidth() - (side == 1 ? 20 : 0),
                settings.getSidebarHeight() - 20).contains(x, y);
    }

    int getColumnAt(int x) {
        // An item size of 0 or 1 falls back to 1, which avoids dividing by zero.
        int divisor = 1;
        if (1 < settings.itemSize) {
            divisor = settings.itemSize;
        }
        // On side 0 columns are counted from the right edge. For example, width 400, item size 80
        // and x 350 give (400 − 350) / 80 = 0, while on the left side the same x gives 4.
        return settings.side == 0 ? (settings.getSidebarWidth() - x) / divisor : x / divisor;
    }

    int getSectionHeight(int type) {
        // In reversed mode, type 1 gets one item height plus spacing; every other case gets a
        // third of the list height.
        return type == 1 && reversed ? settings.itemHeight + settings.itemSpacing : settings.getListHeight() / 3;
    }

    void hideSections() {
        HorizontalScrollView current = null;
        // With no valid selection there is no row to fade, so all three rows are hidden at once.
        if (toSectionIndex(selectedTab) != -1) {
            current = sectionViews[toSectionIndex(selectedTab)];
        }
        if (current != null) {
            current.animate().alpha(0.0F).setDuration(200L)
                    .withEndAction(new SectionDismissAction(this, current));
        } else {
            sectionViews[0].setVisibility(View.GONE);
            sectionViews[1].setVisibility(View.GONE);
            sectionViews[2].setVisibility(View.GONE);
        }
    }

    // Dims the selected section when overlays are enabled.
    void showSectionOverlay() {
        View overlay = null;
        if (overlaysEnabled) {
            if (sectionOverlay != null) {
                rootLayout.removeView(sectionOverlay);
                sectionOverlay = null;
            }
            // Any earlier section overlay was removed above, so at most one dim view exists at a
            // time.
            int section = selectedTab;
            if (section == -1 || section == 0 || section == 1) {
                // Each type dims from its own section's boundary: -1 the first, 0 the second and
                // 1 the third.
                int top = sectionBounds[toSectionIndex(section)];
                // The overlay spans the full sidebar width and one section's height, pushed down
                // by that section's top boundary.
                overlay = new View(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.getSidebarWidth(),
                        settings.sectionHeight);
                params.topMargin = top;
                overlay.setLayoutParams(params);
            }
            // `sectionOverlay` is replaced even when no new overlay was built, so an unknown type
            // leaves no dim view.
            sectionOverlay = overlay;
            if (sectionOverlay != null) {
                sectionOverlay.setBackgroundColor(Color.BLACK);
                sectionOverlay.setAlpha(0.5F);
                rootLayout.addView(sectionOverlay);
            }
        }
    }

    // Dims the edge strip while the touch is inside it when overlays are enabled.
    void updateEdgeOverlay(int x) {
        // On side 0 the edge is the rightmost `edgeWidth` pixels; for example, width 400 and edge
        // 40 count x ≥ 360 as the edge. Otherwise x ≤ edgeWidth counts.
        boolean atEdge = true;
        if (overlaysEnabled) {
            if (settings.side == 0) {
                if (x < settings.getSidebarWidth() - settings.edgeWidth) {
                    atEdge = false;
                }
            } else if (x > settings.edgeWidth) {
                atEdge = false;
            }
            if (!atEdge) {
                if (edgeOverlay != null) {
                    rootLayout.removeView(edgeOverlay);
                    edgeOverlay = null;
                }
            } else if (edgeOverlay == null) {
                View overlay = new View(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.edgeWidth,
                        settings.sectionHeight * 3);
                if (settings.side == 0) {
                    params.leftMargin = settings.getSidebarWidth() - settings.edgeWidth;
                } else {
                    params.rightMargin = settings.edgeWidth;
                }
                params.topMargin = sectionBounds[0];
                overlay.setLayoutParams(params);
                edgeOverlay = overlay;
                edgeOverlay.setBackgroundColor(Color.BLACK);
                edgeOverlay.setAlpha(0.5F);
                rootLayout.addView(edgeOverlay);
            }
        }
    }

    /**
     * Checks the same flag that guards overlay creation, because with overlays disabled no overlay
     * has been added.
     */
    void clearOverlays() {
        if (overlaysEnabled) {
            if (edgeOverlay != null) {
                rootLayout.removeView(edgeOverlay);
                edgeOverlay = null;
            }
            if (sectionOverlay != null) {
                rootLayout.removeView(sectionOverlay);
                sectionOverlay = null;
            }
        }
    }
}
