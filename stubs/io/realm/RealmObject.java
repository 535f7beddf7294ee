/*
 * Stand-in for Realm's io.realm.RealmObject: the base of the objects that a Realm store keeps.
 * Stored objects are plain Java objects, written to the store's file by Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
