package com.welrovan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A row of icon-and-label entries popped up beside an anchor rectangle; choosing one closes the
 * popup and tells the listener.
 */
public class QuickAction implements View.OnClickListener {
    private final Context context;
    private final Object tag;
    private final Rect anchorRect;
    private final View anchor;
    private final QuickActionListener listener;
    private final LinearLayout items;
    private final PopupWindow popup;

    public QuickAction(Context context, Object tag, Rect anchorRect, View anchor, QuickActionListener listener) {
        this.context = context;
        this.tag = tag;
        // Copied, so later changes to the caller's rect don't move the popup.
        this.anchorRect = new Rect(anchorRect);
        this.anchor = anchor;
        this.listener = listener;
        items = new LinearLayout(context);
        items.setBackgroundColor(0xEE303030);
        // Focusable, so a back press can close it as well.
        popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public void addItem(int actionId, int iconRes, int titleRes) {
        TextView item = new TextView(context);
        // The view id carries the action id handed to the listener, so action ids must be unique
        // within one popup.
        item.setId(actionId);
        item.setText(titleRes);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        // 8 dp in pixels; e.g. 16 px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        item.setOnClickListener(this);
        items.addView(item);
    }

    public void show() {
        // The popup's top-left corner goes at the anchor rect's bottom-left corner.
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, anchorRect.left, anchorRect.bottom);
    }

    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the listener may open another popup.
        popup.dismiss();
        if (listener != null)
            listener.onActionSelected(v.getId(), v, tag);
    }
}
