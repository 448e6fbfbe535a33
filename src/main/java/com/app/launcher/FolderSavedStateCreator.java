/*
 * Support-library creator callbacks that rebuild a FolderViewPager.SavedState from a Parcel with
 * the given class loader, and that allocate SavedState arrays of the requested size.
 */
package com.app.launcher;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class FolderSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    FolderSavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new FolderViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FolderViewPager.SavedState[size];
    }
}
