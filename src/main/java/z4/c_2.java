/*
 * Exposes the helpers inherited from util.Utils again under short names; each method only forwards
 * its arguments to the matching Utils method and returns its result unchanged. Nulls, thrown
 * checks and side effects are therefore exactly those of Utils.
 */
package z4;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import util.Utils;

/** The app's helpers (util.Utils) under the short names that these files call. */
public final class c_2 extends Utils {
    public static boolean c(Object first, Object second) { return areEqual(first, second); }

    public static void k(Object value) { checkNotNull(value); }

    public static void l(Object value, String expression) { checkNotNullExpressionValue(value, expression); }

    public static void m(Object value, String name) { checkNotNullParameter(value, name); }

    public static void f0(String name) { throwUninitializedPropertyAccessException(name); }

    public static <T> Lazy<T> J(Function0<? extends T> initializer) { return lazy(initializer); }

    /**
     * Forwards to launch, so the function is skipped while no MainService is held.
     */
    public static void M(Function1 function) { launch(function); }

    public static boolean U(Intent intent) { return isResolvable(intent); }

    public static boolean n(String permission) { return hasPermission(permission); }

    /**
     * Forwards to buildDialog, so it returns null once the activity is finishing or destroyed, and
     * callers must check for that.
     */
    public static AlertDialog.Builder a(Activity activity, String title, String message, boolean cancelable, boolean unused, Object unusedView, int defaults) {
        return buildDialog(activity, title, message, cancelable, unused, unusedView, defaults);
    }

    public static void R(Activity activity, boolean unused, int defaults) { finishActivity(activity, unused, defaults); }

    /**
     * Forwards to splitTime: 3,723,456 ms becomes {1, 2, 3, 456}.
     */
    public static Integer[] g0(long millis) { return splitTime(millis); }

    public static Spanned i0(String html) { return fromHtml(html); }

    public static void x(Activity activity) { sendFeedback(activity); }

    public static void O(Activity activity) { openStorePage(activity); }

    public static void V(Activity activity, Intent intent) { startActivity(activity, intent); }
}
