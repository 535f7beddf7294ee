/*
 * Stand-in for Realm's io.realm.RealmList: a list field of a stored object. A change made to the
 * list of a stored object inside a transaction is kept when the transaction commits.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    RealmList(Collection<? extends E> items) {
        super(items);
    }
}
