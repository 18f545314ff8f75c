package com.rallenix.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CustomListPreference extends ListPreference {

    /**
     * Map keys become the entries and map values the entry values, in the map's insertion order. An
     * empty map only hides the preference and leaves both as they were.
     */
    public final void setEntriesAndValues(LinkedHashMap<String, String> preference, String selectedValue) {
        final CharSequence[] keyArray, valArray;

        if (preference.entrySet().size() == 0) {
            setVisible(false);
            return;
        }

        keyArray = new CharSequence[preference.entrySet().size()];
        valArray = new CharSequence[preference.entrySet().size()];

        {
            int index = 0;
            for (Map.Entry<String,String> e : preference.entrySet()) {
                keyArray[index] = e.getKey();
                valArray[index] = e.getValue();
                index++;
            }
        }

        if (keyArray.length == 0 || valArray.length == 0 || keyArray.length != valArray.length) {
            setVisible(false);
            return;
        }

        setEntries(keyArray);
        setEntryValues(valArray);

        if (selectedValue != null) {
            try {
                // A value that is not found (-1) leaves the current selection unchanged.
                int selectedValueIndex = findIndexOfValue(selectedValue);

                if (selectedValueIndex != -1) {
                    setValue(selectedValue);

                    setDefaultValue(selectedValue);

                    if (getEntryValues() != null) {
                        setValue(getEntryValues()[selectedValueIndex].toString());
                    }
                }
            } catch (NullPointerException exception) {
                // The exception is only logged, so the preference is still enabled and shown below.
                Log.e("selectedValue", Log.getStackTraceString(exception));
            }
        }

        setEnabled(true);

        setVisible(true);
    }

    public CustomListPreference(Context context, AttributeSet attrs) { this(context, attrs, com.rallenix.tickingclock.R.attr.preferenceStyle); }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Enabled only when the entries and entry values are both set and equally long.
     */
    @Override
    public void onDependencyChanged(Preference preference, boolean inherit) {
        super.onDependencyChanged(preference, inherit);

        CharSequence[] charSequence = getEntries();

        if (charSequence != null && getEntryValues() != null && charSequence.length == getEntryValues().length)
            setEnabled(true);
        else
            setEnabled(false);
    }
}
