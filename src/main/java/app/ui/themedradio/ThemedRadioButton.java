/*
 * Radio button with Material component styling. The constructor wraps the context in the Material
 * theme overlay, then reads an explicit buttonTint and the useMaterialThemeColors flag from the
 * MaterialRadioButton attributes. When the flag is on and no tint is set by attach time, a tint
 * built from the theme's activated, on-surface and surface colours is installed. That tint is
 * cached after it is first built.
 */
package app.ui.themedradio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.resources.MaterialResources;

import com.rallenix.tickingclock.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

public class ThemedRadioButton extends AppCompatRadioButton {
    
    /**
     * ColorStateList uses the first matching row, and getMaterialThemeColorsTintList fills its
     * colours by these same indexes.
     */
    public static final int[][] CHECKED_STATES = new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    
    public boolean useMaterialColors;
    public ColorStateList materialTintCache;
    
    public ThemedRadioButton(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs,
                R.attr.radioButtonStyle);
        
        // Re-read so attributes resolve against the overlay-wrapped context rather than the
        // caller's.
        context = getContext();
        final TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        
        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));
        }
        
        useMaterialColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        
        a.recycle();
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint from XML or code wins; the theme tint is applied only when none is set.
        if (useMaterialColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }
    
    /**
     * False sets the tint to null; true applies the cached theme tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialColors = useMaterialThemeColors;
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
    
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once per view, so theme colours are sampled at first use only.
        if (this.materialTintCache != null) {
            return this.materialTintCache;
        }
        
        int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
        int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
        int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
        
        int[][] states = CHECKED_STATES;
        int[] colors = new int[states.length];
        // Each entry blends a colour over the surface at an alpha. Enabled and checked uses the
        // full accent. Enabled and unchecked uses on-surface at 54%. Disabled uses on-surface at
        // 38%, checked or not.
        colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
        colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
        colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
        colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
        
        this.materialTintCache = new ColorStateList(states, colors);
        return this.materialTintCache;
    }
}
