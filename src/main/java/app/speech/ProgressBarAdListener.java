/*
 * Hides a banner's loading progress bar when the load finishes either way, and on failure pauses
 * and hides the banner through AdManager.setBannerVisible; a null progress bar is skipped.
 */
package app.speech;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class ProgressBarAdListener extends AdListener {
    public final ProgressBar progressBar;
    public final AdManager adManager;
    public final AdView bannerView;

    public ProgressBarAdListener(ProgressBar progressBar, AdManager adManager, AdView bannerView) {
        this.progressBar = progressBar;
        this.adManager = adManager;
        this.bannerView = bannerView;
    }

    @Override
    public void onAdLoaded() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Pauses the view, sets its alpha to 0 and sets it GONE.
        adManager.setBannerVisible(bannerView, false);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
