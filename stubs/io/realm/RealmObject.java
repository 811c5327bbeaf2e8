/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * Base class of the models. A managed object is the stored instance itself, so its setters change
 * the stored data directly.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient ObjectStore realmStore;
    transient boolean realmDeleted;

    /**
     * Removes this object from its store; must run inside a write transaction.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(this);
    }

    /**
     * False once the object was removed from its store.
     */
    public final boolean isValid() {
        // Closing the Realm leaves this true here, while Realm also gives false once its instance
        // is closed.
        return !realmDeleted;
    }

    /**
     * The listener is called after each committed write that changed the object.
     */
    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        managedStore(object).addListener(object, listener);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        managedStore(object).removeListener(object, listener);
    }

    private static ObjectStore managedStore(RealmModel object) {
        ObjectStore store = object instanceof RealmObject ? ((RealmObject) object).realmStore : null;
        if (store == null) {
            throw new IllegalArgumentException("Only managed objects can have change listeners.");
        }
        return store;
    }
}
