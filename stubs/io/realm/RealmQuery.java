/*
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the Java fields of stored objects,
 * joined by and (the default) or or, in groups, with sorts; findAll gives live results.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

/**
 * Conditions read Java fields by reflection and are tested in memory each time the results are
 * read. equalTo compares with Objects.equals, so an int field matches only an Integer value and
 * never a Long, unlike Realm, whose typed overloads compare numbers across these types.
 */
public class RealmQuery<E extends RealmObject> {

    /** A condition on one stored object. */
    interface Condition {
        boolean test(Object object);
    }

    /** Conditions in parentheses: alternatives (or) of conditions that must all hold (and). */
    static class Group implements Condition {
        private final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        void add(Condition condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        void or() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> all : alternatives) {
                boolean holds = true;
                for (Condition condition : all) {
                    holds = holds && condition.test(object);
                }
                if (holds) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Store store;
    private final Class<E> type;
    private final Group where = new Group();
    private final Deque<Group> open = new ArrayDeque<>();
    private final List<RealmResults.Order> orders = new ArrayList<>();

    RealmQuery(Store store, Class<E> type) {
        this.store = store;
        this.type = type;
        open.push(where);
    }

    private RealmQuery<E> add(Condition condition) {
        open.peek().add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(final String field, final Object value) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                return Objects.equals(Store.read(object, field), value);
            }
        });
    }

    public RealmQuery<E> contains(final String field, final String value, final Case casing) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                String text = (String) Store.read(object, field);
                if (text == null) {
                    return false;
                }
                // Lower-casing here uses the default locale and covers any letter, unlike Realm,
                // whose case-insensitive matching works only for Latin-1 characters.
                if (casing == Case.INSENSITIVE) {
                    return text.toLowerCase().contains(value.toLowerCase());
                }
                return text.contains(value);
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(final String field, final int value) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                return (Integer) Store.read(object, field) >= value;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(final String field, final int value) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                return (Integer) Store.read(object, field) <= value;
            }
        });
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        open.peek().add(group);
        open.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        open.pop();
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        open.peek().or();
        return this;
    }

    public RealmQuery<E> sort(String field) {
        orders.add(new RealmResults.Order(field, Sort.ASCENDING));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, type, where, orders);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
