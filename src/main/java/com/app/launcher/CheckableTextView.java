/*
 * A single-line text view, centred horizontally, that ends with an ellipsis when its text is cut.
 * Its Checkable methods keep no state, so isChecked reports false whatever setChecked was given.
 */
package com.app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

final class CheckableTextView extends TextView implements Checkable {
    public CheckableTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public final void setChecked(boolean checked) {
    }

    @Override
    public final boolean isChecked() {
        return false;
    }

    @Override
    public final void toggle() {
    }
}
