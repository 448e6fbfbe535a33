/*
 * Turns a long press on a chooser row into a call to the owner's onTargetLongClick with that row's
 * ResolveInfo.
 */
package com.welrovan.wizard;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ResolverActivity owner;

    ItemLongClickListener(ResolverActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        ResolveInfo resolveInfo = this.owner.adapter.resolveInfoAt(position);
        this.owner.onTargetLongClick(resolveInfo);
        // Returning true marks the long press as consumed, so no item click follows it.
        return true;
    }
}
