/*
 * Holds one chooser row: the matched ResolveInfo, its label, a sub-label that is null for
 * single-entry labels, an optional intent that replaces the adapter's base intent, and an icon
 * that IconLoadTask fills in later.
 */
package com.welrovan.wizard;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveTarget {
    final ResolverActivity owner;
    CharSequence label;
    Intent intent;
    CharSequence subLabel;
    Drawable icon;

    ResolveTarget(ResolverActivity owner, ResolveInfo resolveInfo, CharSequence label, CharSequence subLabel, Intent intent) {
        this.owner = owner;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.subLabel = subLabel;
        this.intent = intent;
    }

    ResolveInfo resolveInfo;
}
