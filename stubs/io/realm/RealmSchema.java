/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * The classes of a DynamicRealm by name.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final DynamicRealm mRealm;
    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    RealmSchema(DynamicRealm realm) {
        mRealm = realm;
    }

    /**
     * The class schema, or null when there is no class with this name.
     */
    public RealmObjectSchema get(String className) {
        return mClasses.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (mClasses.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(mRealm, className);
        mClasses.put(className, schema);
        return schema;
    }
}
