/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * One class of a DynamicRealm: adding or removing a field changes every stored object of the
 * class; transform applies a function to each of them.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm mRealm;
    final String className;
    String primaryKey;
    private final Map<String, Object> mDefaults = new LinkedHashMap<>();

    RealmObjectSchema(DynamicRealm realm, String className) {
        mRealm = realm;
        this.className = className;
    }

    /**
     * New and existing objects get 0 or false for primitive types, null otherwise.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        Object initial = null;
        if (fieldType == boolean.class) {
            initial = false;
        } else if (fieldType.isPrimitive()) {
            initial = ModelFields.convert(0, fieldType);
        }
        add(fieldName, initial, false);
        // Only PRIMARY_KEY has an effect here, and other attributes are ignored. Real Realm builds
        // an index for INDEXED and makes the field non-nullable for REQUIRED.
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                primaryKey = fieldName;
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, null, false);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, null, true);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (!mDefaults.containsKey(fieldName)) {
            throw new IllegalStateException("Field '" + fieldName + "' does not exist in class '" + className + "'.");
        }
        mDefaults.remove(fieldName);
        for (Object object : mRealm.store.all(className)) {
            ((DynamicRealmObject) object).values.remove(fieldName);
        }
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object object : mRealm.store.all(className)) {
            function.apply((DynamicRealmObject) object);
        }
        return this;
    }

    DynamicRealmObject newObject() {
        DynamicRealmObject object = new DynamicRealmObject(mRealm, this);
        for (Map.Entry<String, Object> field : mDefaults.entrySet()) {
            object.values.put(field.getKey(), field.getValue() == LIST ? new RealmList<>() : field.getValue());
        }
        return object;
    }

    private static final Object LIST = new Object();

    private void add(String fieldName, Object initial, boolean list) {
        if (mDefaults.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        mDefaults.put(fieldName, list ? LIST : initial);
        for (Object object : mRealm.store.all(className)) {
            ((DynamicRealmObject) object).values.put(fieldName, list ? new RealmList<>() : initial);
        }
    }
}
