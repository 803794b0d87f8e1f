/*
 * Publishes one shared DefaultBuiltIns, backed by a storage manager labelled "DefaultBuiltIns".
 */
package reflect.builtins;

import storage.StorageManager;

public final class DefaultBuiltIns extends BuiltIns {

    public static final DefaultBuiltIns Instance;

    static {
        DefaultBuiltIns defaultBuiltIns = new DefaultBuiltIns(new StorageManager("DefaultBuiltIns"));
        // initialize() runs before Instance is assigned, so code reading Instance gets an
        // initialized object.
        defaultBuiltIns.initialize();
        Instance = defaultBuiltIns;
    }

    public DefaultBuiltIns(StorageManager storageManager) {
        super(storageManager);
    }
}
