package com.app.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.launcher.R;

/**
 * One row per entry of the fragment's containers list, each holding one BaseContainer.
 */
public final class SampleListAdapter extends BaseAdapter {
	final SampleListFragment fragment;

	public SampleListAdapter(SampleListFragment fragment) {
		this.fragment = fragment;
	}

	public final int getCount() {
		return fragment.containers.size();
	}

	public final Object getItem(int i) {
		return fragment.containers.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * Recycled rows are cleared first, so a row holds only the container of its position.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
	    if(view == null)
        {
	    	LayoutInflater inflate = LayoutInflater.from(fragment.context);
            view = inflate.inflate(R.layout.slidingmenu_list_item,null);
        }

        try {
            BaseContainer basecontainer = (BaseContainer) fragment.containers.get(i);

            // detach the container from a previously used row first
            if (basecontainer.getParent() != null) {
                ((ViewGroup) basecontainer.getParent()).removeAllViews();
            }
            ((ViewGroup) view).removeAllViews();

            ((ViewGroup) view).addView(basecontainer);
        } catch(Exception e){

        }
        return view;
	}
}
