/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * Called after a committed write changed the object or results it was added to.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
