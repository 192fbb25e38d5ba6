// Stand-in for the vivo device-identifier SDK (a device's id service, not rebuilt here): the
// identifier service is never available, so no OAID is reported.
package oaid.vendor.vivo.identifier.client;

import android.content.Context;

public class IdentifierManager {
    /** Whether the device offers the identifier service. */
    public static boolean supported = false;
    /** The OAID once read; stays null here. */
    public static String oaid;
    public static IdentifierObserver oaidObserver;
    public static Context appContext;
    public static IdentifierManager instance;

    public static IdentifierManager context(Context context) {
        if (context == null) return null;
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new IdentifierManager();
        }
        return instance;
    }

    /** Asks the service for the id of the given type; the stand-in has none. */
    public void registerOAIDObserver(int type, String packageName) {
    }
}
