package com.welrovan.wizard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the platform's resolve_list_item layout.
 */
final class ResolveViewHolder {
    final ImageView icon;
    final TextView label;
    final TextView subLabel;

    ResolveViewHolder(View view) {
        // Ids are looked up by name in the platform's resources, so systemResources must be set,
        // as onCreate does, before a holder is built.
        icon = (ImageView) view.findViewById(ResolverActivity.systemResources.getIdentifier("icon", "id", "android"));
        label = (TextView) view.findViewById(ResolverActivity.systemResources.getIdentifier("text1", "id", "android"));
        subLabel = (TextView) view.findViewById(ResolverActivity.systemResources.getIdentifier("text2", "id", "android"));
    }
}
