/*
 * A launcher icon label that draws its icon as the top compound drawable and its text with a
 * custom two-pass shadow. The bind methods set the icon through ActivityLauncher.createIcon, set
 * padding from the grid, then set the title and tag. Touch events and drawable-state changes
 * create or drop pressedBitmap, an offscreen outline of the icon, and refreshCellHighlight hands
 * the view to the parent CellLayout for highlighting while that bitmap exists. PressHandler is
 * told about each press and release, including cancelled long presses.
 */
package com.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;

public class BubbleTextView extends TextView {

    private Drawable background;
    /**
     * Set by setFrame when any edge moves; draw then resizes the background and clears the flag.
     */
    private boolean boundsDirty;

    /**
     * Reused for every pressed-bitmap render; renderPressedBitmap detaches the bitmap afterwards.
     */
    private final Canvas scratchCanvas = new Canvas();

    /**
     * While non-null, refreshCellHighlight asks the cell layout to highlight this view.
     */
    private Bitmap pressedBitmap;
    private int outlineColor;
    private int pressOutlineColor;
    private int focusOutlineColor;
    private int touchOutlineColor;
    /**
     * When true, the pressed bitmap survives the end of a press instead of being dropped.
     */
    private boolean keepPressed;
    private PressHandler pressHandler;
    private HolographicOutlineHelper outlineHelper;
    /**
     * True when the highlight was already refreshed on ACTION_DOWN, so drawableStateChanged does
     * not refresh it again.
     */
    private boolean isPressedDown;

    /**
     * Set by setShadowEnabled; when false, draw falls straight through to TextView.
     */
    private boolean useCustomDraw = true;
    /**
     * Remembers the chosen color so setTextShown(true) can restore it after the label was made
     * transparent.
     */
    private int textColor;
    private boolean textShown;
    /**
     * Starts at -1, outside the 0 to 255 alpha range, so the first call always passes.
     */
    private int lastAlpha = -1;
    Resources resources = getResources();
    private final Rect drawRect = new Rect();

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid()
                .getDeviceProfile();

        // Shadows start off and are turned on again only for a shown label whose color is opaque
        // white and that uses no custom typeface. Example: white text, shadowsEnabled true and no
        // typeface enables custom drawing; any other color disables it.
        setShadowEnabled(false);

        // A zero label size or the hidden-label preference hides the text by making it
        // transparent.
        if ((grid.scaledLabelSize == 0) || LauncherPreferences
                .isIconLabelHidden(getContext())) {
            setTextShown(false);
        } else {
            // Set the text size to the current settings
            setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.scaledLabelSize);
            int textColor = LauncherPreferences.getIconLabelColor(getContext());
            setTextColor(textColor);

            setShadowEnabled(Launcher.shadowsEnabled);
            if (textColor != 0xFFFFFFFF) {
                setShadowEnabled(false);
            }

            // use a custom typeface if it's available
            if (grid.typeface != null) {
                // Disable shadows when using custom fonts
                setShadowEnabled(false);
                setTypeface(grid.typeface, grid.labelColor);
            }
        }
    }

    /**
     * Caches the background drawable for manual drawing and uses one outline color for all four
     * outline states.
     */
    private void init() {
        pressHandler = new PressHandler(this);

        background = getBackground();
        outlineHelper = HolographicOutlineHelper.getInstance();
        int color = getContext().getResources().getColor(R.color.outline_color);

        pressOutlineColor = touchOutlineColor = focusOutlineColor = color;
        outlineColor = color;

        // Radius 4, vertical offset 2, a black shadow with 0xDD alpha; draw sets the same layer
        // again before its first pass.
        setShadowLayer(4.0f, 0.0f, 2.0f, 0xDD000000);

    }

    public final void bindItem(ShortcutInfo item, AppIconCache iconCache) {
        Bitmap bm = item.getIcon(iconCache);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid()
                .getDeviceProfile();
        // Items whose container is -101 get the dock icon style, and all others get style 1.
        if (item.container == -101L) {
            setCompoundDrawables(null,
                    ActivityLauncher.createIcon(getContext(), bm,
                            ActivityLauncher.STYLE_DOCK), null, null);
        } else {
            setCompoundDrawables(null,
                    ActivityLauncher.createIcon(getContext(), bm,
                            1), null, null);
        }
        // Half of the gap between the grid cell icon size and the icon size. Example: 96 and 72
        // give a padding of 12.
        int padding = (int) ((grid.gridIconSize - grid.iconSizePx) / 2.0f);
        setCompoundDrawablePadding(padding);
        setText(item.title);
        // setTag is overridden to check the item before storing it.
        setTag(item);
    }

    /**
     * Follows the same dock-style rule as bindItem, but takes the bitmap directly from the
     * AppInfo.
     */
    public final void bindAppInfo(AppInfo appInfo) {
        Bitmap bm = appInfo.iconBitmap;
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid()
                .getDeviceProfile();
        if (appInfo.container == -101L) {
            setCompoundDrawables(null,
                    ActivityLauncher.createIcon(getContext(), bm,
                            ActivityLauncher.STYLE_DOCK), null, null);
        } else {
            setCompoundDrawables(null,
                    ActivityLauncher.createIcon(getContext(), bm,
                            1), null, null);
        }
        int padding = (int) ((grid.gridIconSize - grid.iconSizePx) / 2.0f);
        setCompoundDrawablePadding(padding);
        setText(appInfo.title);
        setTag(appInfo);
    }

    /**
     * Uses the style passed in, ignoring the container, and calls getIcon with no icon cache.
     */
    public final void bindItemWithStyle(ShortcutInfo item, int style) {
        Bitmap bm = item.getIcon(null);
        DeviceProfile grid =
                LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        setCompoundDrawables(null, ActivityLauncher.createIcon(getContext(), bm, style), null, null);
        int padding = (int) ((grid.gridIconSize - grid.iconSizePx) / 2.0f);
        setCompoundDrawablePadding(padding);
        setText(item.title);
        setTag(item);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Any change to an edge marks the background bounds as stale for the next draw.
        if (getLeft() != left || getRight() != right
                || getTop() != top || getBottom() != bottom) {
            boundsDirty = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The background is drawn by hand, so it must still count as this view's drawable for its
        // invalidation callbacks.
        return who == background || super.verifyDrawable(who);
    }

    @Override
    public void setTag(Object tag) {
        // Any non-null tag must be an ItemInfo, or the cast throws ClassCastException.
        if (tag != null) {
            LauncherModel.checkItemInfo((ItemInfo) tag);
        }
        super.setTag(tag);
    }

    @Override
    protected void drawableStateChanged() {
        // On a press, the highlight is refreshed unless ACTION_DOWN already did it.
        if (isPressed()) {
            if (!isPressedDown) {
                refreshCellHighlight();
            }
        } else {
            // Records whether no bitmap existed before, so the highlight is refreshed only when a
            // bitmap goes away.
            boolean needsPressBitmap = pressedBitmap == null;
            if (!keepPressed) {
                pressedBitmap = null;
            }
            // Focus builds an outline with the focus color, or no bitmap if the text has no layout
            // yet, and always ends keepPressed.
            if (isFocused()) {
                if (getLayout() == null) {
                    pressedBitmap = null;
                } else {
                    pressedBitmap = renderPressedBitmap(scratchCanvas,
                            focusOutlineColor, outlineColor);
                }
                keepPressed = false;
                refreshCellHighlight();
            }
            if (!needsPressBitmap && (pressedBitmap == null)) {
                refreshCellHighlight();
            }
        }

        Drawable d = background;
        // The state is forwarded by hand because the background is drawn outside TextView's normal
        // path.
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }

        super.drawableStateChanged();
    }

    /**
     * Renders the icon area of this view into a bitmap that is shadowPadding larger, then outlines
     * it. Example: shadowPadding 10 on a 100x120 view gives 110x130, with the content offset by
     * 5,5. ARGB_8888 is tried first and RGB_565 after an exception; an Error is swallowed and
     * leaves the bitmap null.
     */
    private Bitmap renderPressedBitmap(Canvas c, int innerBorderColor,
                                       int outerBorderColor) {

        final int shadowPadding = outlineHelper.shadowPadding;

        Bitmap b = null;
        try {
            try {
                b = Bitmap.createBitmap(getWidth() + shadowPadding,
                        getHeight() + shadowPadding, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                b = Bitmap.createBitmap(getWidth() + shadowPadding,
                        getHeight() + shadowPadding, Bitmap.Config.RGB_565);
            }
        } catch (java.lang.Error err) {
        }
        c.setBitmap(b);

        int paddingLeft = shadowPadding / 2;
        int paddingTop = shadowPadding / 2;

        final Rect r = drawRect;

        getDrawingRect(r);

        // Ends the clip three pixels above the first text line, so only the icon above the label
        // is captured.
        r.bottom = getExtendedPaddingTop() - 3 + getLayout().getLineTop(0);

        c.save();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();
        // Scales about the centre of the padded bitmap, using integer halves.
        c.scale(scaleX, scaleY, (getWidth() + shadowPadding) / 2,
                (getHeight() + shadowPadding) / 2);
        c.translate(-getScrollX() + paddingLeft,
                -getScrollY() + paddingTop);
        c.clipRect(r, Region.Op.REPLACE);
        draw(c);
        c.restore();

        outlineHelper.drawOutline(b, c, outerBorderColor, innerBorderColor,
                2);

        // Detaches the bitmap so the shared canvas keeps no reference to it.
        c.setBitmap(null);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so that isPressed() below reflects this event.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressedBitmap == null) {
                    pressedBitmap = renderPressedBitmap(scratchCanvas,
                            touchOutlineColor, pressOutlineColor);
                }

                if (isPressed()) {
                    isPressedDown = true;
                    refreshCellHighlight();
                } else {
                    isPressedDown = false;
                }

                pressHandler.onPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A bitmap is kept after release only while the view still reports itself pressed.
                if (!isPressed()) {
                    pressedBitmap = null;
                }
                pressHandler.onRelease();
                break;
        }
        return result;
    }

    /**
     * Turning keepPressed off also drops the bitmap, so the refresh removes the highlight.
     */
    final void setKeepPressed(boolean value) {
        keepPressed = value;
        if (!keepPressed) {
            pressedBitmap = null;
}
        refreshCellHighlight();
    }

    private void refreshCellHighlight() {
        // Highlighting happens only when the parent is a ChildContainer whose own parent is a
        // CellLayout; null clears the highlight.
        if (getParent() instanceof ChildContainer) {
            ChildContainer cc = (ChildContainer) getParent();
            if (cc != null) {
                CellLayout cl = (CellLayout) cc.getParent();
                cl.highlightCell(pressedBitmap == null ? null : this);
            }
        }
    }

    final void clearPressBitmap() {
        pressedBitmap = null;
        refreshCellHighlight();
    }

    final Bitmap getPressBitmap() {
        return pressedBitmap;
    }

    /**
     * Matches the half padding offset used when the pressed bitmap is drawn.
     */
    final int getShadowOffset() {
        return outlineHelper.shadowPadding / 2;
    }

    @Override
    public void draw(Canvas canvas) {

        // In custom mode the background is drawn first, then the text. Transparent text gets one
        // pass with no shadow; otherwise there are two passes, a soft shadow and then a tight one.
        if (!useCustomDraw) {
            super.draw(canvas);
        } else {
            final Drawable background = this.background;
            if (background != null) {
                final int scrollX = getScrollX();
                final int scrollY = getScrollY();

                // Resizes the background to the view's own size only after setFrame has flagged a
                // change.
                if (boundsDirty) {
                    background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                    boundsDirty = false;
                }

                // True only when both scroll offsets are zero. Otherwise the canvas is shifted by
                // the scroll so the background stays aligned with the view's visible area.
                if ((scrollX | scrollY) == 0) {
                    background.draw(canvas);
                } else {
                    canvas.translate(scrollX, scrollY);
                    background.draw(canvas);
                    canvas.translate(-scrollX, -scrollY);
                }
            }

            if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
                getPaint().clearShadowLayer();
                super.draw(canvas);
            } else {
                // Drawn twice: first with a soft drop shadow, then with a tight
                // shadow clipped to the area below the top padding
                getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xDD000000);
                super.draw(canvas);

                // The second pass is clipped to the area below the top padding, the label, so the
                // tight shadow never touches the icon.
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
                        getScrollX() + getWidth(),
                        getScrollY() + getHeight(), Region.Op.INTERSECT);
                getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xCC000000);
                super.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (background != null) {
            // Attached while in the window so the background's invalidations reach this view; the
            // callback is cleared on detach.
            background.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background != null) {
            background.setCallback(null);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Stored before the color is applied so setTextShown(true) can bring it back.
        textColor = color;
        super.setTextColor(color);
    }

    public final void setShadowEnabled(boolean enabled) {
        useCustomDraw = enabled;
        // Clears the paint shadow in both modes; custom drawing sets it again on each draw.
        getPaint().clearShadowLayer();
        invalidate();
    }

    public final void setTextShown(boolean shown) {
        if (shown) {
            super.setTextColor(textColor);
        } else {
            // Hiding only makes the color transparent; draw detects this and skips both shadow
            // passes.
            super.setTextColor(resources.getColor(android.R.color.transparent));
        }
        textShown = shown;
    }

    /**
     * Passes the alpha on only when it changes.
     */
    @Override
    protected boolean onSetAlpha(int alpha) {
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            super.onSetAlpha(alpha);
        }
        return true;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        // A cancelled long press also notifies the press handler of a release, as ACTION_UP does.
        pressHandler.onRelease();
    }
}
