/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * The untyped view a migration works on: classes and fields are named by strings in the schema,
 * objects are DynamicRealmObjects. The in-memory stores never need migrating (they are created at
 * the current schema), so only a migration run builds one of these.
 */
package io.realm;

public class DynamicRealm {
    final ObjectStore store;
    private final RealmSchema mSchema = new RealmSchema(this);

    DynamicRealm(ObjectStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return mSchema;
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        RealmObjectSchema schema = mSchema.get(className);
        if (schema == null || schema.primaryKey == null) {
            throw new IllegalArgumentException("Class '" + className + "' does not exist or has no primary key.");
        }
        DynamicRealmObject object = schema.newObject();
        object.values.put(schema.primaryKey, primaryKeyValue);
        store.insert(className, primaryKeyValue, object);
        return object;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(store, className, null);
    }
}
