// Stand-in for the HeyTap open-id SDK (a device's id service, not rebuilt here): the id service
// never connects, so no id is reported.
package oaid.vendor.heytap.openid.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class OUIDManager {
    public static class Holder {
        public static final OUIDManager instance = new OUIDManager();
    }

    /** The bound id service; stays null here. */
    public IBinder service;
    public final Object lock = new Object();
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                service = binder;
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** The id of the given kind from the bound service. */
    public String getId(Context context, String kind) throws RemoteException {
        if (service == null) throw new RemoteException("the id service is not connected");
        return "";
    }
}
