/*
 * Handles a banner's load result: on success the banner fades in and is attached to its container
 * once; on failure the shared load flag is cleared and the container is hidden.
 */
package app.speech;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class BannerAdListener extends AdListener {
    public final AdView adView;
    public final FrameLayout container;
    public final BooleanRef loadState;

    public BannerAdListener(AdView adView, FrameLayout container, BooleanRef loadState) {
        this.adView = adView;
        this.container = container;
        this.loadState = loadState;
    }

    @Override
    public void onAdLoaded() {
        // fade from alpha=0 to alpha=1 for fade-in animation effect
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        // fillAfter keeps alpha at 1 after the 500 ms fade ends, so the banner does not snap back
        // to its earlier alpha.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        adView.startAnimation(fadeInAnimation);
        // A refresh loads again into the view that is already shown.
        if (adView.getParent() == null) {
            container.addView(adView);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // loadState is the caller's flag object, so setting it to false here is seen by whoever
        // created this listener.
        loadState.element = false;
        container.setVisibility(View.GONE);
    }
}
