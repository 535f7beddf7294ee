/*
 * Part of the io.realm stand-in: the objects of one Realm file, by class, in the order they were
 * stored. Queries answer with these very objects, so a change made to one inside a transaction is
 * a change to the store.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds every object in memory and, on each commit, writes the whole map with Java serialization
 * instead of Realm's own file format, so a file that Realm wrote cannot be read here.
 */
class Store {
    private final File file;
    private HashMap<Class<?>, ArrayList<RealmObject>> objects = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new AppObjectInputStream(new FileInputStream(file))) {
                objects = (HashMap<Class<?>, ArrayList<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    List<RealmObject> objectsOf(Class<?> type) {
        ArrayList<RealmObject> list = objects.get(type);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(type, list);
        }
        return list;
    }

    void save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * There is no check that a transaction is open, unlike Realm, whose insertOrUpdate and
     * deleteAll throw outside a write transaction.
     */
    void insertOrUpdate(RealmObject object) {
        List<RealmObject> list = objectsOf(object.getClass());
        for (RealmObject held : list) {
            if (held == object) {
                return;
            }
        }
        RealmObject copy = copyOf(object);
        Field key = primaryKey(object.getClass());
        if (key != null) {
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(read(list.get(i), key), read(copy, key))) {
                    list.set(i, copy);
                    return;
                }
            }
        }
        list.add(copy);
    }

    void delete(RealmObject object) {
        List<RealmObject> list = objectsOf(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return;
            }
        }
    }

    void deleteAll() {
        objects.clear();
    }

    /** The value of the named field of a stored object. */
    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return read(object, c.getDeclaredField(fieldName));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    private static Object read(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    /** A copy to keep, as Realm copies an object that it does not manage; a null list is kept empty. */
    private static RealmObject copyOf(RealmObject object) {
        try {
            RealmObject copy = object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // A field that holds another RealmObject keeps that same object and does not
                    // add it to its class's list, unlike Realm, which stores linked objects as
                    // objects of their own.
                    Object value = read(object, field);
                    if (field.getType() == RealmList.class) {
                        value = value == null ? new RealmList<>() : new RealmList<>((RealmList<?>) value);
                    }
                    field.set(copy, value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the app's classes through the loader that holds them. */
    private static class AppObjectInputStream extends ObjectInputStream {
        AppObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Store.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
