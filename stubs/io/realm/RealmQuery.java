// Stand-in for Realm's RealmQuery (io.realm): equality filters and one sort over the in-memory
// store, matched on the model's fields by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    // Like Realm, a name that is not a field of the model is refused at once.
    private Field field(String fieldName) {
        try {
            // Class.getField finds only public fields, so a query on a private field of the model
            // fails here, though Realm accepts any persisted field whatever its access.
            return clazz.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    private static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private RealmQuery<E> equal(String fieldName, Object expected) {
        Field field = field(fieldName);
        filters.add(o -> Objects.equals(value(field, o), expected));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sort) {
        Field field = field(fieldName);
        // A null in the sorted field makes findAll throw NullPointerException here, while Realm
        // sorts objects with null values without failing.
        Comparator<Object> byField = Comparator.comparing(o -> (Comparable) value(field, o));
        order = sort == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.class) {
            for (Object object : Realm.table(clazz)) {
                if (filters.stream().allMatch(f -> f.test(object))) {
                    found.add((E) object);
                }
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(clazz, found);
    }
}
