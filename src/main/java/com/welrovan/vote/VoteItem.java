/*
 * Holds one reason's text and whether its radio button is checked, and compareTo treats all items
 * as equal.
 */
package com.welrovan.vote;

final class VoteItem implements Comparable {

	final VoteActivity activity;
	
	public String text;
	public boolean checked;
	
	@Override
	public final int compareTo(Object other) {
		return 0;
	}
	
	public VoteItem(final VoteActivity activity, String text) {
		this.activity = activity;
		
		this.text = text;
		this.checked = false;
	}
}
