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
     * Map keys go to V and map values to W, in the map's insertion order. An empty map only calls
     * D(false) and leaves V and W as they were.
     */
    public final void setEntriesAndValues(LinkedHashMap<String, String> preference, String selectedValue) {
        final CharSequence[] keyArray, valArray;

        if (preference.entrySet().size() == 0) {
            D(false);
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
            D(false);
            return;
        }

        V = keyArray;
        W = valArray;

        if (selectedValue != null) {
            try {
                // A value that is not found (-1) leaves the current selection unchanged.
                int selectedValueIndex = G(selectedValue);

                if (selectedValueIndex != -1) {
                    I(selectedValue);

                    this.v = selectedValue;

                    if (W != null) {
                        I(W[selectedValueIndex].toString());
                    }
                }
            } catch (NullPointerException exception) {
                // The exception is only logged, so z(true) and D(true) below still run.
                Log.e("selectedValue", Log.getStackTraceString(exception));
            }
        }

        z(true);

        D(true);
    }

    public CustomListPreference(Context context, AttributeSet attrs) { this(context, attrs, com.rallenix.tickingclock.R.attr.preferenceStyle); }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * z(true) only when V and W are both set and equally long. Otherwise z(false).
     */
    @Override
    public void t(Preference preference, boolean inherit) {
        super.t(preference, inherit);

        CharSequence[] charSequence = V;

        if (charSequence != null && W != null && charSequence.length == W.length)
            z(true);
        else
            z(false);
    }
}
