/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * The name picks the in-memory store; the initial data runs once, when that store is created.
 * Schema version and migration are kept but never needed: a store is always created at the
 * current schema.
 */
package io.realm;

public class RealmConfiguration {
    private final String mName;
    private final long mSchemaVersion;
    private final Realm.Transaction mInitialData;
    private final RealmMigration mMigration;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
        mSchemaVersion = builder.mSchemaVersion;
        mInitialData = builder.mInitialData;
        mMigration = builder.mMigration;
    }

    String getRealmFileName() {
        return mName;
    }

    Realm.Transaction getInitialDataTransaction() {
        return mInitialData;
    }

    public static class Builder {
        private String mName = "default.realm";
        private long mSchemaVersion;
        private Realm.Transaction mInitialData;
        private RealmMigration mMigration;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            // Any name is kept here, while Realm rejects a null or empty name with
            // IllegalArgumentException.
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept here, while Realm throws IllegalArgumentException for
            // them.
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder initialData(Realm.Transaction transaction) {
            mInitialData = transaction;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
