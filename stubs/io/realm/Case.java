/* Stand-in for Realm's io.realm.Case: whether a string condition minds the case of letters. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
