/*
 * Static helpers for the app: wrappers over Kotlin's null checks and lazy values, runners that
 * hand work to the live MainService or to the main thread, permission and intent checks, dialog
 * building, time splitting, and store, share and feedback launchers. Several methods only forward
 * to another under a second name, so subclasses and callers can use whichever name they expect.
 * The store, share, feedback and review helpers all go through startActivity, which turns a
 * missing handler into a toast instead of an exception. Application state comes from CommonApp's
 * instance, so these helpers need the application to exist first.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.service.MainService;

import app.ads.HostActivity;
import app.speech.IgnoreClickListener;
import app.speech.ReviewClickListener;
import app.speech.ReviewPromptDialogAction;
import app.speech.TtsHelper;
import app.util.ToastHelper;
import core.LazyValue;
import functions.NoArgFunction;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import service.ServiceHolder;

/**
 * The app's helper functions. support.Helpers, runtime.Helpers, util.AppUtils and z4.c_2 are the
 * same helpers under the names other files call them by.
 */
public class Utils {
    /** The one text-to-speech helper of the process, shared by the service and the settings. */
    public static final TtsHelper speaker = new TtsHelper();

    /**
     * Bound to the main looper when the class loads, so work posted from any thread runs on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void throwUninitializedProperty(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * This overload builds the app's own LazyValue, while the Function0 overload above returns
     * Kotlin's Lazy.
     */
    public static LazyValue lazy(NoArgFunction initializer) {
        return new LazyValue(initializer);
    }

    /** Runs the function with the running MainService; does nothing while no service runs. */
    public static void launch(Function1 function) {
        // Read once into a local, so the null check and the call use the same instance even if the
        // holder is cleared in between.
        MainService service = ServiceHolder.mainService;
        if (service != null) {
            function.invoke(service);
        }
    }

    public static void withService(Function1 function) {
        launch(function);
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Function0 function) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function.invoke();
        } else {
            // Off the main thread this returns before the function runs, so a caller must not rely
            // on its effects right away.
            mainHandler.post(function::invoke);
        }
    }

    public static boolean hasPermission(String permission) {
        // Uses the application context, so it can be called without an activity at hand.
        return ContextCompat.checkSelfPermission(CommonApp.getInstance().getApplicationContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when some activity answers the intent. */
    public static boolean isResolvable(Intent intent) {
        return intent.resolveActivity(CommonApp.getInstance().getApplicationContext().getPackageManager()) != null;
    }

    /**
     * Bit 4 of defaults marks cancelable as left at its default, false. Null once the activity is
     * finishing, when no dialog can be shown.
     */
    public static AlertDialog.Builder buildDialog(Activity activity, String title, String message, boolean cancelable,
                                                  boolean unused, Object unusedView, int defaults) {
        // Checked first because a dialog cannot be shown on a finishing or destroyed activity;
        // every caller must handle the null.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // Example: openReview passes 24, whose value-4 bit is clear, so its cancelable true stays
        // true; passing 4 or 28 forces false.
        return builder.setCancelable((defaults & 4) == 0 && cancelable);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Activity activity, String title, String message, boolean cancelable,
                                                               boolean unused, Object unusedView, int defaults) {
        return buildDialog(activity, title, message, cancelable, unused, unusedView, defaults);
    }

    /** Quits: finishes the activity and runs its quit hook. */
    public static void finishActivity(Activity activity, boolean unused, int defaults) {
        // The unused and defaults arguments are ignored; finish is requested before the quit hook
        // runs.
        activity.finish();
        if (activity instanceof HostActivity) {
            ((HostActivity) activity).onQuit();
        }
    }

    public static void closeActivity(Activity activity, boolean unused, int defaults) {
        finishActivity(activity, unused, defaults);
    }

    /** Milliseconds as {hours, minutes, seconds, milliseconds}; negative times give negative parts. */
    public static Integer[] splitTime(long millis) {
        // Hours are not wrapped at 24. Example: 3,723,456 ms gives {1, 2, 3, 456}, and -1,500 ms
        // gives {0, 0, -1, -500}.
        return new Integer[]{(int) (millis / 3600000), (int) (millis / 60000 % 60), (int) (millis / 1000 % 60), (int) (millis % 1000)};
    }

    public static Integer[] splitDuration(long millis) {
        return splitTime(millis);
    }

    public static Integer[] toIntegerArray(long millis) {
        return splitTime(millis);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Starts the intent, or says that nothing can open it. */
    public static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When nothing handles the intent, only a HostActivity shows the toast; any other
            // activity sees nothing happen.
            if (activity instanceof HostActivity) {
                ToastHelper.show((HostActivity) activity, R.string.toast_noActivity, 4);
            }
        }
    }

    public static void openUrl(Activity activity, String url) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** This app's page in the store. */
    public static void openStorePage(Activity activity) {
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void openOtherApps(Activity activity) {
        String packageName = activity.getPackageName();
        // Drops the last dotted segment of the package name, so a package a.b.c searches the store
        // for a.b.
        openUrl(activity, "market://search?q=" + packageName.substring(0, packageName.lastIndexOf('.')));
    }

    public static void sendFeedback(Activity activity) {
        // The bare mailto URI leaves the recipient empty; only the subject, the app name, is
        // filled in.
        startActivity(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
    }

    /** Asks whether the app is liked: yes leads to the store review, no to e-mail feedback. */
    public static void openReview(Activity activity) {
        // A null title keeps the dialog to its message alone.
        AlertDialog.Builder builder = buildDialog(activity, null, activity.getString(R.string.dialog_message_review), true, false, null, 24);
        if (builder != null) {
            builder.setPositiveButton(R.string.widget_yes, new ReviewPromptDialogAction(activity));
            builder.setNegativeButton(R.string.widget_no, new ReviewClickListener(activity, 0));
            builder.setNeutralButton(android.R.string.cancel, IgnoreClickListener.ignoreInstance);
            // The shown dialog is kept on the application instance, so other code, and the tests,
            // can reach it later.
            CommonApp.getInstance().alertDialog = builder.show();
        }
    }

    public static void shareApp(Activity activity) {
        // Shares a plain-text web store link for this package through a chooser titled with the
        // app name.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        startActivity(activity, Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
