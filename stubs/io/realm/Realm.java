// Stand-in for Realm's Realm: a small in-memory object store, one per configuration path, shared by
// every instance opened on it. Objects are kept per class in insertion order; queries read fields by
// reflection. Writes (copyToRealm, RealmResults.remove/clear) must happen inside a transaction, as
// with the real store.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<String, Store>();

    /** the objects of one store, per class */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
        Thread writer;

        synchronized List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<RealmObject>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Gives a new Realm over the shared store on every call, from any thread. The library caches
     * one instance per thread and throws when an instance is used off its own thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORES) {
            Store store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getPath(), store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (store) {
            if (store.writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            while (store.writer != null) {
                try {
                    store.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            store.writer = Thread.currentThread();
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        synchronized (store) {
            store.writer = null;
            store.notifyAll();
        }
    }

    /**
     * Stores the object itself, where the library returns a managed copy. Later field changes
     * therefore reach the store without a transaction. An object equal to one already stored is
     * not added again.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        List<RealmObject> table = store.table(object.getClass());
        synchronized (store) {
            if (!table.contains(object)) {
                table.add(object);
            }
        }
        return object;
    }

    // used by RealmQuery and RealmResults

    List<RealmObject> snapshot(Class<?> clazz) {
        List<RealmObject> table = store.table(clazz);
        synchronized (store) {
            return new ArrayList<RealmObject>(table);
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        List<RealmObject> table = store.table(object.getClass());
        synchronized (store) {
            table.remove(object);
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

}
