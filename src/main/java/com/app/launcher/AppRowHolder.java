/*
 * Holds one list row's section label and its four app cells.
 */
package com.app.launcher;

import android.widget.TextView;

final class AppRowHolder {
	TextView label;
	BubbleTextView firstApp;
	BubbleTextView secondApp;
	BubbleTextView thirdApp;
	BubbleTextView fourthApp;
}
