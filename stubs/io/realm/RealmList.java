/*
 * Stand-in for the Realm Java SDK (io.realm) so the app runs on the JVM under Robolectric.
 * A list held in a model field; in a stored object it is the stored list itself.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public class RealmList<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> mItems = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return mItems.get(location);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public E set(int location, E object) {
        return mItems.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        mItems.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return mItems.remove(location);
    }
}
