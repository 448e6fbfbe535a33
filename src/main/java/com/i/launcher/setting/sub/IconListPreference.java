package com.i.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.i.launcher.util.SystemUtils;

/**
 * A list preference whose dialog rows carry an icon, a summary and a prime mark. Extra XML
 * attributes (no namespace): entryIcons, summaries and primeFlags (arrays; a prime entry's flag is
 * "isPrime"). Without the pro key prime entries are marked and open the premium dialog.
 */
public class IconListPreference extends ListPreference {
    /**
     * The item array comes from getEntries() each time the dialog opens, so entries changed at
     * runtime show up on the next opening.
     */
    CharSequence[] entries;
    CharSequence[] summaries;
    Drawable[] entryIcons;
    String[] primeFlags;
    boolean showPrime;
    int clickedIndex = -1;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        // These attributes are read with a null namespace, so they are written without a prefix in
        // XML. A missing attribute gives 0 and leaves its array null.
        int icons = attrs.getAttributeResourceValue(null, "entryIcons", 0);
        if (icons != 0) {
            TypedArray a = res.obtainTypedArray(icons);
            entryIcons = new Drawable[a.length()];
            for (int i = 0; i < entryIcons.length; i++) {
                entryIcons[i] = a.getDrawable(i);
            }
            // The drawables are taken out of the typed array before it is recycled.
            a.recycle();
        }
        int sums = attrs.getAttributeResourceValue(null, "summaries", 0);
        summaries = sums != 0 ? res.getTextArray(sums) : null;
        int flags = attrs.getAttributeResourceValue(null, "primeFlags", 0);
        primeFlags = flags != 0 ? res.getStringArray(flags) : null;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entries = getEntries();
        // This is read again on every opening, so a change in the key's state shows on the next
        // dialog.
        showPrime = !SystemUtils.shouldShowPrompt(getContext(), "com.i.launcher.prokey", "com.i.launcher.PREMIUN_KEY");
        // A row restored from saved state wins over the stored value. findIndexOfValue gives -1
        // for a value not in the list, and then no row is checked.
        if (clickedIndex < 0) {
            clickedIndex = findIndexOfValue(getValue());
        }
        builder.setSingleChoiceItems(new IconListPreferenceAdapter(this), clickedIndex, new IconListPreferenceClickListener(this));
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] values = getEntryValues();
        // Nothing is committed without a positive result and a chosen row. A null entryValues also
        // commits nothing.
        if (positiveResult && clickedIndex >= 0 && values != null) {
            // clickedIndex indexes entryValues, so entryValues must be at least as long as the
            // rows shown.
            String value = values[clickedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // This keeps the chosen but uncommitted row across a configuration change.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.clickedIndex = clickedIndex;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this class did not write goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        clickedIndex = ((SavedState) state).clickedIndex;
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    /** The dialog's checked row, kept across a configuration change. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new IconListPreferenceSavedStateCreator();
        int clickedIndex;

        /**
         * Fields are read in the order writeToParcel writes them: the superclass's state first,
         * then clickedIndex.
         */
        SavedState(Parcel in) {
            super(in);
            clickedIndex = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(clickedIndex);
        }
    }
}
