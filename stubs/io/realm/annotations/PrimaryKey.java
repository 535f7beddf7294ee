/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm's own runs only under Gradle):
 * marks the field whose value identifies an object, so that insertOrUpdate replaces the stored
 * object with the same key.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
