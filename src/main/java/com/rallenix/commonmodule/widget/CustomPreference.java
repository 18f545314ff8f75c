package com.rallenix.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import c0.a_2;

import com.rallenix.tickingclock.R;

import z0.g_2;

public final class CustomPreference extends Preference {
    public CustomPreference(Context context, AttributeSet attrs) { this(context, attrs, R.attr.preferenceStyle); }

    public CustomPreference(Context context, AttributeSet attrs, int decStyle) { super(context, attrs, decStyle); }

    /**
     * Only recolors the title when the title view is a TextView and titleColor is set. Otherwise
     * the style's color stays.
     */
    @Override
    public void p(g_2 holder) {
        super.p(holder);

        View titleView = holder.w(android.R.id.title);

        TextView titleTextView = (titleView instanceof TextView ? (TextView)titleView : null);

        if (titleTextView == null)
            return;

        Number number = titleColor;

        if (number == null)
            return;

        titleTextView.setTextColor(a_2.b(d, number.intValue()));
    }

    /**
     * Null keeps the style's color. It is passed to a_2.b the same way the activity passes R.color
     * ids.
     */
    public Integer titleColor;
}
