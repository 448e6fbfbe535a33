/*
 * Parcelable creator that rebuilds TwoNumberPickerPreference.SavedState from a Parcel and makes
 * typed arrays of it when the framework restores state.
 */
package com.i.launcher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

final class TwoNumberPickerPreferenceSavedStateCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		return new TwoNumberPickerPreference.SavedState(in);
	}

	public final Object[] newArray(int size) {
		return new TwoNumberPickerPreference.SavedState[size];
	}
}
