package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.color.MaterialColors;

/** View lookups and theme colours for the app's views. */
public final class ViewFinder {
    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View find(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static int getColor(View view, int colorAttribute) {
        return MaterialColors.getColor(view, colorAttribute);
    }

    /** overlay at the given alpha over background. */
    public static int blend(int background, int overlay, float alpha) {
        return MaterialColors.layer(background, overlay, alpha);
    }
}
