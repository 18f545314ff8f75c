/*
 * ActivityResultContract for requesting several runtime permissions at once, producing a map from
 * permission name to granted flag. createIntent packs the names under the androidx
 * request-permissions action and extra. getSynchronousResult skips launching when nothing is asked
 * or everything is already granted. parseResult pairs the returned names and grant codes into the
 * map.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RequestPermissionsContract extends ActivityResultContract {
    
    @Override
    public Intent createIntent(Context context, Object input) {
        String[] permissions = (String[]) input;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }
    
    @Override
    public SynchronousResult getSynchronousResult(
        Context context,
        Object input) {
        
        String[] permissions = (String[]) input;
        
        // Null or empty input gives an empty map with no request launched.
        if (permissions == null || permissions.length == 0) {
            return new SynchronousResult(Collections.emptyMap());
        }
        
        ArrayMap<String, Boolean> grantedPermissions = new ArrayMap<>();
        boolean allPermissionsGranted = true;
        
        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
            grantedPermissions.put(permission, isGranted);
            if (!isGranted) {
                allPermissionsGranted = false;
            }
        }
        
        // Returning null makes the launcher start the request. For example, camera granted and
        // location denied returns null, while all granted returns the filled map directly.
        return allPermissionsGranted ? new SynchronousResult(grantedPermissions) : null;
    }
    
    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A non-OK result, missing intent or missing array gives an empty map, not a map of false
        // values.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return Collections.emptyMap();
        }
        
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }
        
        Map<String, Boolean> parsedPermissions = new HashMap<>();
        int length = permissions.length;
        // Pairs entries by index over the permissions length, so the grant array must be at least
        // that long.
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            parsedPermissions.put(permission,
                grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return parsedPermissions;
    }
}
