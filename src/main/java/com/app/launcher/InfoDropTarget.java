/*
 * Drag target that opens the system details screen for the component of a dropped app, shortcut or
 * widget item. When a drag starts, applyDropState resolves the same component. It shows the parent
 * container only when the item sits in container -100 or -101 and a component is found, and
 * otherwise sets the parent to GONE. onDragEnter starts the drawable cross-fade and applies the
 * hover tint. onDragExit undoes both unless the drag completed, and applyDropState also resets
 * them at the start of each drag.
 */
package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class InfoDropTarget extends ButtonDropTarget {

    private ColorStateList defaultTextColors;
    private TransitionDrawable transitionDrawable;

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Saves the inflated color list so the hover tint can later be replaced by the original
        // colors.
        defaultTextColors = getTextColors();
        hoverColor = getResources().getColor(R.color.info_target_hover_tint);

        transitionDrawable = (TransitionDrawable) getCurrentDrawable();
        // A view without a current drawable still works, because every transition call is guarded
        // by this null check.
        if (transitionDrawable != null) {
            transitionDrawable.setCrossFadeEnabled(true);
        }

        // Remove the text in the Phone UI in landscape
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only small screens in landscape lose the label, and large screens keep it.
            if (!LauncherAppState.getInstance().isScreenLarge()) {
                setText("");
            }
        }
    }

    @Override
    public final boolean onDrop(DragInfo d) {
        // Apps carry the component directly, shortcuts take it from their intent and widgets from
        // their component field. Any other item type leaves null, so nothing is launched.
        ComponentName componentName = null;
        if (d.item instanceof AppInfo) {
            componentName = ((AppInfo) d.item).componentName;
        } else if (d.item instanceof ShortcutInfo) {
            componentName = ((ShortcutInfo) d.item).intent.getComponent();
        } else if (d.item instanceof LauncherAppWidgetInfo) {
            componentName = ((LauncherAppWidgetInfo) d.item).component;
        }
        if (componentName != null) {
            launcher.startApplicationDetailsActivity(componentName);
        }
        // Cleared on every drop, whether or not a details screen was started.
        d.deferCleanup = false;

        return false;
    }

    @Override
    public final void applyDropState(Object state) {
        boolean isVisible = false;
        // Items in containers other than -100 and -101 never show the target
        if (!(state instanceof ItemInfo) || ((ItemInfo) state).container == -100L
                || ((ItemInfo) state).container == -101L) {
            // A ShortcutInfo in container -101 whose intent names a component makes the target
            // visible. The same shortcut in container 5 stays hidden. A state that is not an
            // ItemInfo passes the container test but resolves no component, so it is hidden too.
            ComponentName componentName = null;
            if (state instanceof ItemInfo) {
                if (state instanceof AppInfo) {
                    componentName = ((AppInfo) state).componentName;
                } else if (state instanceof ShortcutInfo) {
                    componentName = ((ShortcutInfo) state).intent.getComponent();
                } else if (state instanceof LauncherAppWidgetInfo) {
                    componentName = ((LauncherAppWidgetInfo) state).component;
                }
            }

            isVisible = componentName != null;
        }

        super.active = isVisible;
        if (transitionDrawable != null) {
            transitionDrawable.resetTransition();
        }
        setTextColor(defaultTextColors);

        // The whole parent is shown or hidden, not only this button, and a detached view skips
        // this step.
        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

	@Override
	public final void onDragEnd() {
		super.onDragEnd();
	    // Runs after the base cleanup, so the inherited active flag ends false for every drag.
	    super.active = false;
	}

	@Override
	public final void onDragEnter(DragInfo d) {
		super.onDragEnter(d);
		
        if (transitionDrawable != null) {
            // Uses the duration inherited from the base target.
            transitionDrawable.startTransition(transitionDuration);
        }
        setTextColor(hoverColor);
	}

	@Override
	public final void onDragExit(DragInfo d) {
		super.onDragExit(d);
		
        // After a completed drag the hover look stays until the next applyDropState resets it.
        if (!d.dragComplete) {
            if (transitionDrawable != null) {
                transitionDrawable.resetTransition();
            }
            setTextColor(defaultTextColors);
        }
	}
}
