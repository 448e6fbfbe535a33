/*
 * Feeds a list whose rows each host one of the fragment's containers. The container list is read
 * live on every call, and row views are inflated once and then reused.
 */
package com.app.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.launcher.R;

public final class SidebarListAdapter extends BaseAdapter {
	final SidebarListFragment fragment;

	public SidebarListAdapter(SidebarListFragment fragment) {
		this.fragment = fragment;
	}

	public final int getCount() {
		// Count and items come straight from the fragment's containers, and the position doubles
		// as the item id.
		return fragment.containers.size();
	}

	public final Object getItem(int position) {
		return fragment.containers.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows are cleared first, so a row holds only the container of its position.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
	    if(view == null)
        {
	    	LayoutInflater inflater = LayoutInflater.from(fragment.context);
            // Inflating with a null parent keeps the new row unattached until the list adds it.
            view = inflater.inflate(R.layout.slidingmenu_list_item,null);
        }

        try {
            BaseContainer container = (BaseContainer) fragment.containers.get(position);

            // detach the container from a previously used row first
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeAllViews();
            }
            ((ViewGroup) view).removeAllViews();

            ((ViewGroup) view).addView(container);
        } catch(Exception e){

        }
        // If anything above throws, for example an element that is not a BaseContainer, the
        // exception is swallowed.
        return view;
	}
}
