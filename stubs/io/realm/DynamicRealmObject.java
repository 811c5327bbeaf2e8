/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * An object of a DynamicRealm: field values by name, the fields being those of its class schema.
 */
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {
    final DynamicRealm realm;
    final RealmObjectSchema schema;
    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(DynamicRealm realm, RealmObjectSchema schema) {
        this.realm = realm;
        this.schema = schema;
        this.className = schema.className;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) ModelFields.get(this, fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    /**
     * A field of another type fails here with ClassCastException, where Realm throws
     * IllegalArgumentException.
     */
    public String getString(String fieldName) {
        return get(fieldName);
    }

    public Date getDate(String fieldName) {
        return get(fieldName);
    }

    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return get(fieldName);
    }

    public void set(String fieldName, Object value) {
        realm.store.requireWrite();
        ModelFields.get(this, fieldName);
        values.put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        set(fieldName, value);
    }

    public DynamicRealm getDynamicRealm() {
        return realm;
    }
}
