/*
 * Preference that recolors its title text each time its row view is bound, using the color
 * resource held in titleColor. If the row has no TextView title, or titleColor is null, the
 * style's color stays.
 */
package com.rallenix.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;

import com.rallenix.tickingclock.R;

public final class CustomPreference extends Preference {
    public CustomPreference(Context context, AttributeSet attrs) { this(context, attrs, R.attr.preferenceStyle); }

    public CustomPreference(Context context, AttributeSet attrs, int decStyle) { super(context, attrs, decStyle); }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View titleView = holder.findViewById(android.R.id.title);

        TextView titleTextView = (titleView instanceof TextView ? (TextView)titleView : null);

        if (titleTextView == null)
            return;

        // titleColor is only read here, so setting it takes effect the next time the row is bound,
        // not right away.
        Number number = titleColor;

        if (number == null)
            return;

        titleTextView.setTextColor(ContextCompat.getColor(getContext(), number.intValue()));
    }

    /**
     * Null keeps the style's color; otherwise an R.color id.
     */
    public Integer titleColor;
}
