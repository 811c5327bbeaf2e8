/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * The in-memory store behind one configuration: tables of objects keyed by primary key in
 * insertion order, one write transaction at a time, a version that grows with every change, and
 * the change listeners that a commit notifies.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class ObjectStore {
    private static final Map<String, ObjectStore> STORES = new HashMap<>();

    private final Map<Object, Map<Object, Object>> mTables = new HashMap<>();
    private final ReentrantLock mWriteLock = new ReentrantLock();
    private final List<Registration> mRegistrations = new CopyOnWriteArrayList<>();
    private volatile int mVersion;

    /**
     * One store per configuration name, shared by every Realm opened with it. The initial data
     * transaction runs once, when the store is created.
     */
    static synchronized ObjectStore forConfiguration(RealmConfiguration configuration) {
        ObjectStore store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new ObjectStore();
            STORES.put(configuration.getRealmFileName(), store);
            if (configuration.getInitialDataTransaction() != null) {
                Realm realm = new Realm(store);
                realm.executeTransaction(configuration.getInitialDataTransaction());
                realm.close();
            }
        }
        return store;
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        // This drops the store even while Realms still use it, where Realm.deleteRealm throws
        // IllegalStateException if instances are open.
        return STORES.remove(configuration.getRealmFileName()) != null;
    }

    int version() {
        return mVersion;
    }

    /**
     * A snapshot of a table's objects in insertion order.
     */
    synchronized List<Object> all(Object table) {
        Map<Object, Object> rows = mTables.get(table);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    synchronized Object find(Object table, Object primaryKey) {
        Map<Object, Object> rows = mTables.get(table);
        return rows == null ? null : rows.get(key(primaryKey));
    }

    /**
     * Adds an object under its primary key; objects of classes without one get a key of their own.
     */
    synchronized void insert(Object table, Object primaryKey, RealmObject object) {
        requireWrite();
        Map<Object, Object> rows = mTables.get(table);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            mTables.put(table, rows);
        }
        Object key = primaryKey == null ? new Object() : key(primaryKey);
        if (rows.containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey + " ('" + table + "')");
        }
        rows.put(key, object);
        object.realmStore = this;
        mVersion++;
    }

    /**
     * Removes an object; links to it become null and lists drop it, as in Realm.
     */
    synchronized void delete(RealmObject object) {
        requireWrite();
        Map<Object, Object> rows = mTables.get(ModelFields.table(object));
        if (rows != null) {
            for (Iterator<Object> it = rows.values().iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                }
            }
        }
        object.realmDeleted = true;
        for (Map<Object, Object> table : mTables.values()) {
            for (Object holder : table.values()) {
                ModelFields.unlink(holder, object);
            }
        }
        mVersion++;
    }

    void beginWrite() {
        if (mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        mWriteLock.lock();
    }

    void commitWrite() {
        requireWrite();
        mVersion++;
        mWriteLock.unlock();
        notifyListeners();
    }

    /**
     * Ends a failed write. Changes already made to objects stay; no listener is told.
     */
    void cancelWrite() {
        requireWrite();
        mVersion++;
        mWriteLock.unlock();
    }

    boolean isInWrite() {
        return mWriteLock.isHeldByCurrentThread();
    }

    void requireWrite() {
        if (!mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * The listener runs on the looper of the thread that added it, or on the committing thread
     * when that thread has no looper.
     */
    void addListener(Object target, RealmChangeListener<?> listener) {
        // Realm instead refuses a change listener on a thread without a looper.
        mRegistrations.add(new Registration(target, listener, Looper.myLooper(), stateOf(target)));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        for (Registration registration : mRegistrations) {
            if (registration.target == target && registration.listener == listener) {
                mRegistrations.remove(registration);
            }
        }
    }

    private void notifyListeners() {
        for (final Registration registration : mRegistrations) {
            List<Object> state = stateOf(registration.target);
            if (state.equals(registration.state)) {
                continue;
            }
            registration.state = state;
            if (registration.looper == null || registration.looper == Looper.myLooper()) {
                registration.deliver();
            } else {
                new Handler(registration.looper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRegistrations.contains(registration)) {
                            registration.deliver();
                        }
                    }
                });
            }
        }
    }

    /**
     * What a listener watches: for results the rows and their values, for an object its values
     * and whether it was deleted.
     */
    private static List<Object> stateOf(Object target) {
        List<Object> state = new ArrayList<>();
        if (target instanceof RealmResults) {
            for (Object row : (RealmResults<?>) target) {
                state.add(row);
                state.add(ModelFields.values(row));
            }
        } else {
            state.add(((RealmObject) target).realmDeleted);
            state.add(ModelFields.values(target));
        }
        return state;
    }

    /**
     * Integer and Long keys of the same value find the same row.
     */
    private static Object key(Object primaryKey) {
        if (primaryKey instanceof Integer || primaryKey instanceof Short || primaryKey instanceof Byte) {
            return ((Number) primaryKey).longValue();
        }
        return primaryKey;
    }

    private static final class Registration {
        final Object target;
        final RealmChangeListener<?> listener;
        final Looper looper;
        volatile List<Object> state;

        Registration(Object target, RealmChangeListener<?> listener, Looper looper, List<Object> state) {
            this.target = target;
            this.listener = listener;
            this.looper = looper;
            this.state = state;
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            ((RealmChangeListener<Object>) listener).onChange(target);
        }
    }
}
