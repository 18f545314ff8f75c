/*
 * Takes a permission request's result. Only Boolean.TRUE counts as granted, so false, null or any
 * other object leads to the explanation dialog instead. The dialog has a settings button and a
 * cancel button that does nothing, and the shown dialog is stored in CommonApp's alertDialog
 * field.
 */
package callback;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

import app.ads.NoOpClickListener;
import app.speech.MultiActionClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import util.Utils;

/**
 * Gets the answer to a permission request: runs onGranted when it is granted, otherwise shows the
 * message with a button to the app's settings page.
 */
public final class PermissionResultHandler implements Function1<Object, Object> {
    public final Function0<?> onGranted;
    public final Activity activity;
    public final String permission;
    public final String message;

    public PermissionResultHandler(Function0<?> onGranted, Activity activity, String permission, String message) {
        this.onGranted = onGranted;
        this.activity = activity;
        this.permission = permission;
        this.message = message;
    }

    @Override
    public Object invoke(Object granted) {
        if (Boolean.TRUE.equals(granted)) {
            onGranted.invoke();
        } else {
            // buildDialog may return null, and then no dialog appears and the refusal passes
            // without a message.
            AlertDialog.Builder builder = Utils.buildDialog(activity, null, message, true, false, null, 24);
            if (builder != null) {
                builder.setPositiveButton(R.string.title_settings, new MultiActionClickListener(activity, 2));
                builder.setNegativeButton(android.R.string.cancel, NoOpClickListener.INSTANCE);
                // The shown dialog replaces whatever alertDialog held before.
                CommonApp.getInstance().alertDialog = builder.show();
            }
        }
        return Unit.INSTANCE;
    }
}
