/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
