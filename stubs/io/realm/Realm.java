// Stand-in for Realm (io.realm; Realm's own AAR carries Android-only native code): one in-memory
// store shared by every instance, for the called members only. Objects are kept as inserted;
// queries match fields by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final Realm INSTANCE = new Realm();

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    static synchronized List<Object> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void insert(RealmObject object) {
        synchronized (Realm.class) {
            table(object.getClass()).add(object);
        }
    }

    public void close() {
    }
}
