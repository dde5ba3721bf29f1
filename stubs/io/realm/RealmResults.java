// Stand-in for Realm's RealmResults (io.realm): the objects a query found, taken when it ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * No write transaction is needed here, unlike Realm, which throws IllegalStateException
     * outside one.
     */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            Realm.table(clazz).removeAll(items);
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
