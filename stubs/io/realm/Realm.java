/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric, where
 * Realm's native core cannot load. Every instance opened with the same configuration works on the
 * same in-memory store; writes happen inside transactions and commits notify change listeners.
 */
package io.realm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

public class Realm implements Closeable {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final ObjectStore mStore;
    private boolean mClosed;

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm(ObjectStore store) {
        mStore = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        // Real Realm gives back a reference-counted instance that is cached per thread and checks
        // that it is used only on that thread. This stub builds a new Realm around the shared
        // store on every call and never checks the thread.
        return new Realm(ObjectStore.forConfiguration(configuration));
    }

    /**
     * Stores live in memory and are created at the configuration's schema version, so there is
     * never data in an older schema for the migration to upgrade.
     */
    public static void migrateRealm(RealmConfiguration configuration) {
    }

    /**
     * Drops the configuration's store; the next instance starts again from the initial data.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return ObjectStore.delete(configuration);
    }

    @Override
    public void close() {
        // Only marks this instance as closed, so the in-memory store and every other instance on
        // it go on working. Real Realm counts its references and closes the underlying instance
        // when the count reaches zero.
        mClosed = true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(mStore, clazz, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        mStore.beginWrite();
    }

    public void commitTransaction() {
        // Real Realm rejects a commit on a closed instance. This stub does not check whether this
        // instance was closed.
        mStore.commitWrite();
    }

    /**
     * Commits when execute returns; when it throws, the write is ended without notifying anyone
     * and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (mStore.isInWrite()) {
                mStore.cancelWrite();
            }
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        mStore.requireWrite();
        Field key = ModelFields.primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        }
        E object = ModelFields.newInstance(clazz);
        ModelFields.set(object, key, primaryKeyValue);
        ModelFields.fillLists(object);
        mStore.insert(clazz, primaryKeyValue, (RealmObject) object);
        return object;
    }

    public void insertOrUpdate(RealmModel object) {
        mStore.requireWrite();
        copyOrUpdate(object, new IdentityHashMap<>());
    }

    /**
     * Stores an unmanaged object, or writes its values over the stored object with the same
     * primary key; linked unmanaged objects are stored the same way.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        mStore.requireWrite();
        // Real Realm throws IllegalArgumentException here when the object's class has no primary
        // key. This stub instead stores such an object as a new one, because copyOrUpdate finds no
        // stored object for a null key.
        return (E) copyOrUpdate(object, new IdentityHashMap<>());
    }

    /**
     * A deep unmanaged copy: linked objects and lists are copied too.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (!isManaged(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) detach(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, String json) {
        importJson(clazz, json, false);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        importJson(clazz, json, true);
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private boolean isManaged(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == mStore
                && !((RealmObject) object).realmDeleted;
    }

    private Object copyOrUpdate(Object object, Map<Object, Object> copies) {
        if (isManaged(object)) {
            return object;
        }
        Object copy = copies.get(object);
        if (copy != null) {
            return copy;
        }
        Class<?> type = object.getClass();
        Object key = ModelFields.primaryKeyValue(object);
        Object target = key == null ? null : mStore.find(type, key);
        boolean isNew = target == null;
        if (isNew) {
            target = ModelFields.newInstance(type);
        }
        copies.put(object, target);
        for (Field field : ModelFields.of(type).values()) {
            Object value = ModelFields.get(object, field);
            if (value instanceof RealmModel) {
                value = copyOrUpdate(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copyOrUpdate(item, copies) : item);
                }
                value = list;
            }
            ModelFields.set(target, field, value);
        }
        if (isNew) {
            ModelFields.fillLists(target);
            mStore.insert(type, key, (RealmObject) target);
        }
        return target;
    }

    private Object detach(Object object, Map<Object, Object> copies) {
        Object copy = copies.get(object);
        if (copy != null) {
            return copy;
        }
        copy = ModelFields.newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : ModelFields.of(object.getClass()).values()) {
            Object value = ModelFields.get(object, field);
            if (value instanceof RealmModel) {
                value = detach(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detach(item, copies) : item);
                }
                value = list;
            }
            ModelFields.set(copy, field, value);
        }
        return copy;
    }

    /**
     * Imports a JSON array (lenient syntax, e.g. unquoted keys and single quotes). Keys are matched
     * to field names; keys without a field are skipped.
     */
    private void importJson(Class<?> clazz, String json, boolean update) {
        mStore.requireWrite();
        // Real Realm wraps JSON that cannot be read as an array in a RealmException. Here Gson's
        // own exceptions pass through unchanged.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            fromJson(clazz, element.getAsJsonObject(), update);
        }
    }

    /**
     * Creates the object, or when update is set fills the stored one with the same primary key.
     * Nested objects such as {id: 3} resolve to the stored object with that key and are created
     * if there is none.
     */
    private Object fromJson(Class<?> type, JsonObject json, boolean update) {
        Field key = ModelFields.primaryKey(type);
        Object target;
        if (key != null) {
            JsonElement keyJson = json.get(key.getName());
            if (keyJson == null || keyJson.isJsonNull()) {
                throw new IllegalArgumentException("JSON object for " + type.getSimpleName() + " has no primary key '" + key.getName() + "'.");
            }
            Object keyValue = scalar(keyJson, key.getType());
            target = mStore.find(type, keyValue);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + keyValue + " ('" + type.getSimpleName() + "')");
            }
            if (target == null) {
                target = createObject(type.asSubclass(RealmModel.class), keyValue);
            }
        } else {
            target = ModelFields.newInstance(type);
            ModelFields.fillLists(target);
            mStore.insert(type, null, (RealmObject) target);
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            Field field = ModelFields.of(type).get(entry.getKey());
            if (field != null && field != key) {
                ModelFields.set(target, field, jsonValue(entry.getValue(), field));
            }
        }
        return target;
    }

    private Object jsonValue(JsonElement json, Field field) {
        Class<?> type = field.getType();
        if (json.isJsonNull()) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Field '" + field.getName() + "' is not nullable.");
            }
            return type == RealmList.class ? new RealmList<>() : null;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return fromJson(type, json.getAsJsonObject(), true);
        }
        if (type == RealmList.class) {
            Class<?> itemType = ModelFields.elementType(field);
            RealmList<Object> list = new RealmList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(RealmModel.class.isAssignableFrom(itemType)
                        ? fromJson(itemType, item.getAsJsonObject(), true) : scalar(item, itemType));
            }
            return list;
        }
        return scalar(json, type);
    }

    private static Object scalar(JsonElement json, Class<?> type) {
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (type == int.class || type == Integer.class) {
            return value.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return value.getAsLong();
        } else if (type == short.class || type == Short.class) {
            return value.getAsShort();
        } else if (type == byte.class || type == Byte.class) {
            return value.getAsByte();
        } else if (type == double.class || type == Double.class) {
            return value.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return value.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return value.getAsBoolean();
        } else if (type == String.class) {
            return value.getAsString();
        } else if (type == Date.class) {
            // Dates are given as milliseconds since the epoch, as a number or a numeric string.
            return new Date(value.getAsLong());
        }
        throw new IllegalArgumentException("Unsupported field type for JSON: " + type.getName());
    }
}
