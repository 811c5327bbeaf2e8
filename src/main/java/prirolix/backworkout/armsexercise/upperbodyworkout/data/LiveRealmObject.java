package prirolix.backworkout.armsexercise.upperbodyworkout.data;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;

/**
 * LiveData over one stored Realm object. The value is the object itself from the start, so
 * getValue works without an observer; on becoming observed, and while observed on every committed
 * change to the object, it is set again so observers redraw. A null object stays null.
 */
public class LiveRealmObject<T extends RealmModel> extends LiveData<T> {
    private final T mObject;

    private final RealmChangeListener<T> mListener = new RealmChangeListener<T>() {
        @Override
        public void onChange(T object) {
            setValue(object);
        }
    };

    public LiveRealmObject(@Nullable T object) {
        super(object);
        mObject = object;
    }

    @Override
    protected void onActive() {
        if (mObject != null) {
            // Set on each activation so an observer that comes back sees changes made while it was
            // away.
            setValue(mObject);
            // Realm needs a looper thread here; LiveData calls onActive on the main thread.
            RealmObject.addChangeListener(mObject, mListener);
        }
    }

    @Override
    protected void onInactive() {
        if (mObject != null) {
            // Removed when the last observer leaves, so no listener outlives the screen.
            RealmObject.removeChangeListener(mObject, mListener);
        }
    }
}
