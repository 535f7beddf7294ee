/*
 * Stand-in for Realm's io.realm.Realm (the registry serves Realm only as an Android library whose
 * native engine does not load here). A working store written for this app: one Store per file
 * name, shared by every Realm opened on it, kept in a file under the files dir of the context
 * given to init, written when a transaction commits and read when the store is first opened.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Realm {
    static final String DEFAULT_NAME = "default.realm";

    private static File directory;
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        File file = new File(directory, configuration.name);
        Store store = STORES.get(file.getAbsolutePath());
        if (store == null) {
            store = new Store(file);
            STORES.put(file.getAbsolutePath(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        store.save();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void insertOrUpdate(RealmObject object) {
        store.insertOrUpdate(object);
    }

    public void deleteAll() {
        store.deleteAll();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }
}
