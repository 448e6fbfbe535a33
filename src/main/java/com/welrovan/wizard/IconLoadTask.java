/*
 * Loads a missing row icon off the UI thread through the owner's loadIcon, then tells the adapter
 * its data changed so getView binds the new drawable.
 */
package com.welrovan.wizard;

import android.os.AsyncTask;

final class IconLoadTask extends AsyncTask
{
    final ResolverActivity owner;

    IconLoadTask(ResolverActivity owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // Only the first target is used; the icon is written straight into the ResolveTarget the
        // adapter holds.
        ResolveTarget target = ((ResolveTarget[]) params)[0];
        if (target.icon == null)
            target.icon = this.owner.loadIcon(target.resolveInfo);
        return target;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        this.owner.adapter.notifyDataSetChanged();
    }
}
