/*
 * Stand-in for Realm's io.realm.RealmResults: the live answer of a query. size() and get() ask the
 * store at each call; iterating goes over a snapshot taken when it starts. Each sort is stable, so
 * the order of earlier sorts stays within equal keys.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    /** One sort: a field and its order. */
    static class Order implements Comparator<Object> {
        private final String field;
        private final Sort sort;

        Order(String field, Sort sort) {
            this.field = field;
            this.sort = sort;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public int compare(Object a, Object b) {
            Comparable x = (Comparable) Store.read(a, field);
            Comparable y = (Comparable) Store.read(b, field);
            int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            return sort == Sort.DESCENDING ? -result : result;
        }
    }

    private final Store store;
    private final Class<E> type;
    private final RealmQuery.Condition where;
    private final List<Order> orders;

    RealmResults(Store store, Class<E> type, RealmQuery.Condition where, List<Order> orders) {
        this.store = store;
        this.type = type;
        this.where = where;
        this.orders = new ArrayList<>(orders);
    }

    private List<E> snapshot() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : store.objectsOf(type)) {
            if (where.test(object)) {
                found.add(type.cast(object));
            }
        }
        for (Order order : orders) {
            Collections.sort(found, order);
        }
        return found;
    }

    @Override
    public E get(int index) {
        return snapshot().get(index);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    public RealmResults<E> sort(String field, Sort sort) {
        List<Order> sorted = new ArrayList<>(orders);
        sorted.add(new Order(field, sort));
        return new RealmResults<>(store, type, where, sorted);
    }

    public boolean deleteFirstFromRealm() {
        List<E> found = snapshot();
        if (found.isEmpty()) {
            return false;
        }
        store.delete(found.get(0));
        return true;
    }
}
