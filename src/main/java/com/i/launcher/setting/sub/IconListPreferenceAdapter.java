/*
 * Renders the choice list of an IconListPreference dialog, one row per entry, by reading the
 * preference's parallel arrays entries, entryIcons, summaries and primeFlags at the same index.
 * getCount takes entries.length, so every non-null companion array must be at least that long or
 * getView throws on the later rows. The checked row follows the preference's clickedIndex, which
 * the dialog's click listener updates before closing.
 */
package com.i.launcher.setting.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;

final class IconListPreferenceAdapter extends BaseAdapter {
	final IconListPreference preference;
	
	IconListPreferenceAdapter(IconListPreference preference) {
		this.preference = preference;
	}
	
    private CharSequence getEntry(int position) {
    	return preference.entries[position];
    }

    public final int getCount() {
    	return preference.entries.length;
    }

    public final Object getItem(int position) {
		return getEntry(position);
    }

    /**
     * The position doubles as the id, so ids stay stable only while the entries array keeps its
     * order.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	View v = null;
    	if (convertView != null) {
    		v = convertView;
    	} else {
    		// Inflating with the parent but attachToRoot false applies the parent's layout params
    		// without adding the row; the ListView adds it itself.
    		v = LayoutInflater.from(preference.getContext()).inflate(R.layout.summary_listview_row, parent, false);
    	}
    	
    	ImageView iv_icon = (ImageView)v.findViewById(R.id.iconId);
    	TextView tv_title = (TextView)v.findViewById(R.id.titleId);
    	TextView tv_summary = (TextView)v.findViewById(R.id.summaryId);
    	CheckedTextView ctv_checkbox = (CheckedTextView)v.findViewById(R.id.checkboxId);
    	ImageView iv_prime = (ImageView)v.findViewById(R.id.list_prime);
    	
    	// Binding happens only when the row contains a titleId view; otherwise the row is returned
    	// unchanged.
    	if (tv_title != null) {
    		if (preference.entryIcons == null) {
    			iv_icon.setVisibility(View.GONE);
    		} else {
    			if (preference.entryIcons[position] != null) {
    				iv_icon.setBackgroundDrawable(preference.entryIcons[position]);
    			} else {
    				// A null background clears an icon left on a recycled row by an earlier
    				// position.
    				iv_icon.setBackgroundDrawable(null);
    			}
    		}
    		
    		tv_title.setText(getEntry(position));
    		
    		if (preference.summaries == null) {
    			tv_summary.setVisibility(View.GONE);
    		} else {
    			tv_summary.setVisibility(View.VISIBLE);
	    		tv_summary.setText(preference.summaries[position]);
    		}
    		
			// flag to know whether to display premium icon at the right
			// this is used by some preferences to display prime and non-prime items
    		if (preference.showPrime == true) {
    			// INVISIBLE keeps the marker's space so titles line up across rows, while GONE
    			// below drops that space when no premium marking is wanted. An entry is marked
    			// only when its flag equals the string "isPrime".
    			if (preference.primeFlags != null) {
    				if (preference.primeFlags[position] != null && preference.primeFlags[position].equals("isPrime")) {
    					iv_prime.setVisibility(View.VISIBLE);
    				} else {
    					iv_prime.setVisibility(View.INVISIBLE);
    				}
    			} else {
    				iv_prime.setVisibility(View.INVISIBLE);
    			}
    		} else {
    			iv_prime.setVisibility(View.GONE);
    		}
    		
    		// Only the row whose position equals clickedIndex is checked; an index outside
    		// 0..count-1 leaves every row unchecked.
    		ctv_checkbox.setChecked(preference.clickedIndex == position);
    	}
		
        return v;
    }
}
