// Stand-in for the vivo device-identifier SDK: watches the identifier provider for a new id.
package oaid.vendor.vivo.identifier.client;

import android.database.ContentObserver;

public class IdentifierObserver extends ContentObserver {
    private final IdentifierManager manager;
    private final int type;
    private final String packageName;

    public IdentifierObserver(IdentifierManager manager, int type, String packageName) {
        super(null);
        this.manager = manager;
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) manager.registerOAIDObserver(type, packageName);
    }
}
