package com.app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The large letter shown in the middle of the all-apps view while the ruler is held.
 */
final class SectionHelper {
    private final TextView letterView;
    private final AppsSearchView view;

    SectionHelper(Context context, AppsSearchView view) {
        this.view = view;
        letterView = new TextView(context);
        letterView.setTextSize(48);
        letterView.setTextColor(Color.WHITE);
        letterView.setBackgroundColor(0x99000000);
        letterView.setGravity(Gravity.CENTER);
    }

    final void show(String letter) {
        if (letterView.getParent() == null) {
            int size = (int) (96 * view.getResources().getDisplayMetrics().density);
            view.addView(letterView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        letterView.setText(letter);
        letterView.setVisibility(View.VISIBLE);
    }

    final void hide() {
        letterView.setVisibility(View.GONE);
    }
}
