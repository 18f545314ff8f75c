/*
 * Shows a short message in a non-interactive dialog pinned to the bottom of a host activity,
 * styled by a message type and closed after a delay. The constructor does all the work: it closes
 * any dialog CommonApp currently holds, inflates the toast layout, sets its color and icon through
 * applyStyle, starts a pulsing icon animation, shows the dialog and hands a DismissDialogAction to
 * UiHandlers.PostDelayed. The new dialog is then stored in CommonApp's shared dialog field, so
 * each new toast replaces the one before it.
 */
package app.toast;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ads.HostActivity;
import app.speech.UiHandlers;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

import enums.UnboxedEnums;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom popup toast, not the default Toast.
 */
public final class CustomToast {
    /**
     * Serves as the dialog's context and as the context for resolving color resources in
     * applyStyle.
     */
    public final HostActivity activity;
    /**
     * These view fields stay null when the activity was already finishing, and any later read of
     * them throws.
     */
    public LinearLayout toastLayout;
    public ImageView toastIcon;
    public TextView toastMessage;

    public CustomToast(HostActivity commonBaseActivity, String message, int type, int duration, int defaultsMask) {
        // bits of defaultsMask mark arguments left at their default value
        if ((defaultsMask & 4) != 0) {
            // A set bit 4 means type was not passed; for example, a mask of 12 sets type to 1 and
            // duration to 5000 ms.
            type = 1;
        }
        if ((defaultsMask & 8) != 0) {
            duration = 5000;
        }
        Intrinsics.checkNotNullParameter(commonBaseActivity, "commonBaseActivity");
        Intrinsics.checkNotNullParameter(message, "message");
        // A type of 0 is rejected as if it were a null argument.
        if (type == 0) {
            throw new NullPointerException("type");
        }

        this.activity = commonBaseActivity;
        Dialog dialog;

        try {
            // A finishing activity gets no toast, and construction returns with the view fields
            // unset.
            if (activity.isFinishing()) {
                return;
            }

            // Closing the shared dialog first keeps at most one toast on screen.
            dismissCurrent();

            final CommonApp app = CommonApp.getInstance();
            dialog = new Dialog(activity);

            dialog.setContentView(R.layout.widget_customtoast);

            View findViewById = dialog.findViewById(R.id.linearLayout_box);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.linearLayout_box)");
            toastLayout = (LinearLayout) findViewById;

            findViewById = dialog.findViewById(R.id.toast_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toast_icon)");
            toastIcon = (ImageView) findViewById;

            findViewById = dialog.findViewById(R.id.toast_msg);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toast_msg)");
            toastMessage = (TextView) findViewById;

            Window window = dialog.getWindow();

            if (window != null) {
                // With these flags, touches and key focus pass to the activity beneath, so the
                // toast never blocks input.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams layoutParams = window.getAttributes();



                if (layoutParams != null) {
                    // The toast sits at the bottom of the screen, and the screen behind it is not
                    // dimmed.
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }


            }

            TextView textView = toastMessage;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toastMessage");
                throw null;
            } else {
                textView.setText(message);
                // The ordinal picks a color and icon pair; any ordinal outside 0 to 3 keeps the
                // layout's own look.
                switch (UnboxedEnums.ordinal(type)) {
                    case 0:
                        applyStyle(this, R.color.widget_customToast_info, R.drawable.ic_widget_info);
                        break;
                    case 1:
                        applyStyle(this, R.color.widget_customToast_success, R.drawable.ic_widget_success);
                        break;
                    case 2:
                        applyStyle(this, R.color.widget_customToast_warning, R.drawable.ic_widget_warning);
                        break;
                    case 3:
                        applyStyle(this, R.color.widget_customToast_error, R.drawable.ic_widget_error);
                }

                ImageView imageView = toastIcon;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toastIcon");
                    throw null;
                } else {
                    // The icon scales toward 0.8 over 500 ms and, repeating forever in reverse,
                    // back again, so each full pulse takes one second.
                    ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(imageView, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{0.8F}), PropertyValuesHolder.ofFloat("scaleY", 0.8F)});
                    scaleDown.setDuration(500L);

                    scaleDown.setRepeatCount(-1);
                    scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                    scaleDown.start();

                    dialog.show();

                    // The dismiss action and the duration in milliseconds go to
                    // UiHandlers.PostDelayed along with the activity.
                    UiHandlers.PostDelayed.postDelayed(activity, new DismissDialogAction(dialog), duration);

                    // Storing the dialog here is what lets the next toast's dismissCurrent close
                    // it.
                    app.dialog = dialog;
                    return;
                }
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is logged here; any other exception reaches the
            // caller.
            Log.e("customToast", Log.getStackTraceString(e));
        }
    }

    public static void dismissCurrent() {
        CommonApp app = CommonApp.getInstance();
        // A dialog is dismissed only if it is still showing; a null or already closed one is left
        // alone.
        if (app.dialog != null && app.dialog.isShowing()) {
            if (app.dialog != null)
                app.dialog.dismiss();
        }
    }

    /**
     * A null color or icon id skips that part, so either can be set alone; color ids are resolved
     * against the host activity.
     */
    public static void applyStyle(CustomToast instance, Integer backgroundColor, Integer iconResId) {
        if (backgroundColor != null) {
            int color = backgroundColor.intValue();
            LinearLayout linearLayout = instance.toastLayout;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toastLayout");
                throw null;
            } else {
                linearLayout.setBackgroundColor(ContextCompat.getColor(instance.activity, color));
            }
        }
        if (iconResId != null) {
            int icon = iconResId.intValue();
            ImageView imageView = instance.toastIcon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toastIcon");
                throw null;
            } else {
                imageView.setImageResource(icon);
            }
        }
    }
}
