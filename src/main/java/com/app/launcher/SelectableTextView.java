/*
 * Single-line text view, centered and cut with an ellipsis at the end, that works as a checkable
 * item. A click toggles the checked state, and while it is checked a selection drawable is drawn
 * in the top-right corner. Each state change calls invalidate so that dispatchDraw redraws with or
 * without the mark.
 */
package com.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

final class SelectableTextView extends TextView implements Checkable {
    private Drawable selectDrawable;
    private boolean checked;

    public SelectableTextView(final Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // The drawable's bounds are set for the first time in onSizeChanged.
        this.selectDrawable = context.getResources().getDrawable(R.drawable.folder_select);
    }

    @Override
    public final void setChecked(final boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void toggle() {
        this.checked = !this.checked;
        this.invalidate();
    }

    @Override
    public final boolean performClick() {
        // toggle runs before super.performClick, so click listeners already see the new state.
        this.toggle();
        return super.performClick();
    }

    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        // The mark is drawn after the base content, so it sits on top of the text.
        super.dispatchDraw(canvas);
        if (this.checked) {
            this.selectDrawable.draw(canvas);
        }
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // After the base handling the bounds come from the new width: width 120 and a 24x24
        // drawable give left 96, top 0, right 120, bottom 24.
        super.onSizeChanged(w, h, oldw, oldh);
        // keep the selection mark in the top right corner
        this.selectDrawable.setBounds(this.getWidth() - this.selectDrawable.getIntrinsicWidth(), 0, this.getWidth(), this.selectDrawable.getIntrinsicHeight());
    }
}
