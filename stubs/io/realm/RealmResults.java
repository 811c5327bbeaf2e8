/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * A live, read-only list of the rows matching a query: after any change to the store, the next
 * read runs the query again. Iterators walk the rows as they were when the iterator was made.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public class RealmResults<E> extends AbstractList<E> implements RandomAccess {
    private final RealmQuery<E> mQuery;
    private volatile Snapshot<E> mSnapshot;

    RealmResults(RealmQuery<E> query) {
        mQuery = query;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    /**
     * New live results over the same query, sorted by the field.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(mQuery.copy().sort(fieldName, sortOrder));
    }

    /**
     * Deletes every matching object; must run inside a write transaction.
     */
    public boolean deleteAllFromRealm() {
        mQuery.store().requireWrite();
        List<E> rows = rows();
        for (E row : rows) {
            mQuery.store().delete((RealmObject) row);
        }
        return !rows.isEmpty();
    }

    /**
     * The listener is called after each committed write that changed the rows or their values.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mQuery.store().addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mQuery.store().removeListener(this, listener);
    }

    private List<E> rows() {
        int version = mQuery.store().version();
        Snapshot<E> snapshot = mSnapshot;
        if (snapshot == null || snapshot.version != version) {
            snapshot = new Snapshot<>(version, Collections.unmodifiableList(mQuery.evaluate()));
            mSnapshot = snapshot;
        }
        return snapshot.rows;
    }

    private static final class Snapshot<E> {
        final int version;
        final List<E> rows;

        Snapshot(int version, List<E> rows) {
            this.version = version;
            this.rows = rows;
        }
    }
}
