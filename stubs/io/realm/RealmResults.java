// Stand-in for Realm's RealmResults: the objects a query found, as a List. Removing from it
// (remove, clear) deletes the objects from the store and must happen inside a transaction.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = new ArrayList<E>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E remove(int location) {
        E object = items.get(location);
        realm.delete(object);
        items.remove(location);
        return object;
    }

    @Override
    public void clear() {
        realm.checkInTransaction();
        for (E object : items) {
            realm.delete(object);
        }
        items.clear();
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }
}
