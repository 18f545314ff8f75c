/*
 * Holds the views of a screen with quit, cancel and remove-ads buttons, a title and a banner
 * frame, as final fields that the constructor sets once.
 */
package commonbinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

/** The views of fragment_commonfinish, named after their ids. */
public final class FragmentCommonfinishBinding {
    public final LinearLayoutCompat root;
    public final Button buttonAppQuit;
    public final Button buttonAppQuitCancel;
    public final Button buttonRemoveAds;
    public final LinearLayoutCompat linearLayoutCompat;
    public final FrameLayout frameLayoutFinishBanner;
    public final TextView textViewFinishTitle;

    /**
     * Arguments go root, the three buttons, the inner layout, the banner frame and then the title.
     * The three buttons share one type, so passing them in another order compiles but ties each
     * field to the wrong button.
     */
    public FragmentCommonfinishBinding(LinearLayoutCompat root, Button buttonAppQuit, Button buttonAppQuitCancel,
                                       Button buttonRemoveAds, LinearLayoutCompat linearLayoutCompat,
                                       FrameLayout frameLayoutFinishBanner, TextView textViewFinishTitle) {
        this.root = root;
        this.buttonAppQuit = buttonAppQuit;
        this.buttonAppQuitCancel = buttonAppQuitCancel;
        this.buttonRemoveAds = buttonRemoveAds;
        this.linearLayoutCompat = linearLayoutCompat;
        this.frameLayoutFinishBanner = frameLayoutFinishBanner;
        this.textViewFinishTitle = textViewFinishTitle;
    }
}
