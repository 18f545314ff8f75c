/*
 * Tracks binding through a static flag that the connection's callbacks flip, so every instance
 * reads the same value.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** MainActivity's binding to MainService; isBound is shared by every instance. */
public final class BoundServiceConnection {
    public static boolean isBound;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbindService, so an
            // explicit unbind leaves isBound true.
            isBound = false;
        }
    };
}
