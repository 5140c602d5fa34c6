// Stand-in for Realm's RealmQuery: equality conditions on fields (read by reflection from the class
// and its superclasses), then all matches in insertion order or sorted on a field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<Object[]>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        field(clazz, fieldName);
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        field(clazz, fieldName);
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        // Copies the matches when called. The library's results are live and follow later changes
        // to the store.
        for (RealmObject object : realm.snapshot(clazz)) {
            if (matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<E>(realm, found);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        final Field field = field(clazz, fieldName);
        RealmResults<E> results = findAll();
        List<E> sorted = new ArrayList<E>(results);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable va = (Comparable) read(field, a);
                Comparable vb = (Comparable) read(field, b);
                int c;
                if (va == null || vb == null) {
                    c = va == vb ? 0 : (va == null ? -1 : 1);
                } else {
                    c = va.compareTo(vb);
                }
                return sortOrder == Sort.DESCENDING ? -c : c;
            }
        });
        return new RealmResults<E>(realm, sorted);
    }

    private boolean matches(RealmObject object) {
        for (Object[] condition : conditions) {
            Object value = read(field(clazz, (String) condition[0]), object);
            Object wanted = condition[1];
            if (value instanceof Number && wanted instanceof Number) {
                if (((Number) value).longValue() != ((Number) wanted).longValue()) {
                    return false;
                }
            } else if (value == null ? wanted != null : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
