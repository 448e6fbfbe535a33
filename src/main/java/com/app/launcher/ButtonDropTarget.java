package com.app.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A labelled button that takes drops (app info and the like). It joins each drag once it is
 * attached; active says whether the dragged item may be dropped on it. A subclass's onDrop does
 * the work and says whether the item was taken.
 */
public class ButtonDropTarget extends TextView implements DropTarget, DragListener {
    protected Launcher launcher;
    protected int hoverColor;
    protected int transitionDuration = 150;
    protected boolean active;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only if the drag controller exists at attach time, and it is not
        // retried later.
        if (launcher != null && launcher.getDragController() != null) {
            launcher.getDragController().addDropTarget(this);
            launcher.getDragController().addDragListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (launcher != null && launcher.getDragController() != null) {
            launcher.getDragController().removeDropTarget(this);
        }
    }

    /** The first compound drawable (start, top, end, bottom). */
    protected final Drawable getCurrentDrawable() {
        for (Drawable d : getCompoundDrawablesRelative()) {
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Takes nothing by default. acceptsDrop forwards here, so a subclass both decides and performs
     * the drop.
     */
    public boolean onDrop(DragInfo d) {
        return false;
    }

    public void onDragEnter(DragInfo d) {
    }

    public void onDragExit(DragInfo d) {
    }

    @Override
    public void applyDropState(Object item) {
    }

    /** The bar that holds the target shows only while a drag runs. */
    @Override
    public void onDragEnd() {
        // Hiding the parent also makes isShown false, so the target refuses drops until the bar is
        // shown again.
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isDropTarget() {
        // A target that is active but hidden, for example in a GONE bar, never counts as a drop
        // target.
        return active && isShown();
    }

    @Override
    public final boolean acceptsDrop(DragInfo d) {
        // The acceptance check runs the drop work itself. onDropComplete therefore has nothing
        // left to do.
        return onDrop(d);
    }

    @Override
    public final void onDropComplete(DragInfo d) {
    }

    @Override
    public final void onDragStart(DragInfo d) {
        // A drag start is handled like an enter, so subclasses prepare themselves in onDragEnter.
        onDragEnter(d);
    }

    @Override
    public final void onDragOver(DragInfo d) {
    }

    @Override
    public final void onDragMove(DragInfo d, PointF point) {
    }

    @Override
    public final void getDragBounds(Rect outRect) {
        // Needs launcher. A target created outside a Launcher context throws here.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }
}
