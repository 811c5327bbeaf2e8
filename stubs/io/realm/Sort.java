/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
