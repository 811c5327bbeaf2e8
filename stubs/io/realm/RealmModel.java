/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * Marker for classes the in-memory store can hold.
 */
package io.realm;

public interface RealmModel {
}
