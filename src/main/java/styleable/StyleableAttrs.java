package styleable;

import com.rallenix.tickingclock.R;

public final class StyleableAttrs {
    public static final int[] MaterialRadioButton = R.styleable.MaterialRadioButton;
}
