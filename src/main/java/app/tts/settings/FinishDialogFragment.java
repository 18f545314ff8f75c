/*
 * Runs a non-cancelable end-of-session dialog inside a CommonMainActivity host, which onAttach
 * stores and later steps reach through getCommonActivity. onCreateView inflates the layout and
 * binds its five views by hand. onViewCreated then moves the shared banner AdView into the dialog,
 * starts loading a rewarded ad, and wires the remove-ads, quit and cancel buttons to listener
 * classes in mode 0. While the dialog is open the activity's own ad container is hidden, and the
 * cancel listener shows it again. Subclasses supply resetAds, which the quit listener calls.
 */
package app.tts.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import com.rallenix.tickingclock.R;
import com.google.android.gms.ads.AdView;

import base.CommonMainActivity;
import app.speech.AdManager;
import commonbinding.FragmentCommonfinishBinding;
import util.Utils;
import androidx.viewbinding.ViewBindings;

public abstract class FinishDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; each read in between passes through
     * Utils.checkNotNull.
     */
    public FragmentCommonfinishBinding binding;
    public CommonMainActivity commonActivity;

    @Override
    public void onAttach(Context context) {
        Utils.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is a CommonMainActivity.
        this.commonActivity = (CommonMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String resourceName;
        Utils.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_commonfinish, viewGroup, false);
        // i always holds the ID being looked up, so when a lookup returns null the exception below
        // names that view; e.g. if button_removeAds is absent, i is button_removeAds when control
        // falls through.
        int i = R.id.button_appQuit;
        Button button = ViewBindings.findChildViewById(inflate, R.id.button_appQuit);
        if (button != null) {
            i = R.id.button_appQuitCancel;
            Button button2 = ViewBindings.findChildViewById(inflate, R.id.button_appQuitCancel);
            if (button2 != null) {
                i = R.id.button_removeAds;
                Button button3 = ViewBindings.findChildViewById(inflate, R.id.button_removeAds);
                if (button3 != null) {
                    // The inflated root is cast directly, so the layout's top element must be a
                    // LinearLayoutCompat.
                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) inflate;
                    i = R.id.frameLayout_finishBanner;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(inflate, R.id.frameLayout_finishBanner);
                    if (frameLayout != null) {
                        i = R.id.textView_finishTitle;
                        TextView textView = ViewBindings.findChildViewById(inflate, R.id.textView_finishTitle);
                        if (textView != null) {
                            FragmentCommonfinishBinding fragmentCommonfinishBinding = new FragmentCommonfinishBinding(linearLayoutCompat, button, button2, button3, linearLayoutCompat, frameLayout, textView);
                            this.binding = fragmentCommonfinishBinding;
                            // With cancel disabled, back presses and outside touches do not close
                            // the dialog; the cancel button's listener dismisses it explicitly.
                            setCancelable(false);
                            Dialog dialog = getDialog();
                            if (dialog != null) {
                                // Feature 1 is Window.FEATURE_NO_TITLE, requested before the view
                                // is returned so the dialog has no title bar.
                                dialog.requestWindowFeature(1);
                            }
                            getCommonActivity().onFinishDialogCreated();
                            FragmentCommonfinishBinding currentBinding = this.binding;
                            Utils.checkNotNull(currentBinding);
                            return currentBinding.root;
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the ID
        // left in i into a readable name for the message.
        resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Utils.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // bannerView is a static AdView shared with other screens; when it is null the banner
        // frame stays empty.
        final AdView adView = AdManager.bannerView;
        if (adView != null) {
            adView.setVisibility(0);
            // A view can have only one parent and addView throws if it already has one, so the
            // banner is first detached from wherever it was shown before.
            if (adView.getParent() != null) {
                final ViewParent parent = adView.getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(adView);
                }
            }
            FragmentCommonfinishBinding binding = this.binding;
            Utils.checkNotNull(binding);
            binding.frameLayoutFinishBanner.addView(adView);
        }
        AdManager adManager = getCommonActivity().adManager;
        FragmentCommonfinishBinding currentBinding = this.binding;
        Utils.checkNotNull(currentBinding);
        Button button = currentBinding.buttonRemoveAds;
        String rewardedAdId = getCommonActivity().getString(R.string.rewardedAdId);
        Utils.checkNotNullExpressionValue(rewardedAdId, "commonMainActivity.getSt…ng(R.string.rewardedAdId)");
        // Loading starts as the dialog opens, tied to the remove-ads button; that button's
        // listener later calls showRewarded.
        adManager.loadRewarded(button, rewardedAdId, getCommonActivity());
        FragmentCommonfinishBinding removeAdsBinding = this.binding;
        Utils.checkNotNull(removeAdsBinding);
        removeAdsBinding.buttonRemoveAds.setOnClickListener(new KeepScreenClickListener(this, 0));
        FragmentCommonfinishBinding quitBinding = this.binding;
        Utils.checkNotNull(quitBinding);
        quitBinding.buttonAppQuit.setOnClickListener(new TimerClickListener(this, 0));
        FragmentCommonfinishBinding cancelBinding = this.binding;
        Utils.checkNotNull(cancelBinding);
        cancelBinding.buttonAppQuitCancel.setOnClickListener(new PopupClickListener(this, 0));
        View bannerContainer = getCommonActivity().getAdContainer();
        if (bannerContainer != null) {
            // 8 is View.GONE, so the activity's own ad area collapses while the dialog holds the
            // banner.
            bannerContainer.setVisibility(8);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view tree; any later checkNotNull on it fails.
        this.binding = null;
    }

    public abstract void resetAds();

    /**
     * Throws through Utils.throwUninitializedPropertyAccessException when onAttach has not yet
     * stored the host.
     */
    public final CommonMainActivity getCommonActivity() {
        CommonMainActivity commonActivity = this.commonActivity;
        if (commonActivity == null) {
            Utils.throwUninitializedPropertyAccessException("commonMainActivity");
            throw null;
        }
        return commonActivity;
    }
}
