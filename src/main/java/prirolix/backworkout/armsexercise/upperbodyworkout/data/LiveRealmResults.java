package prirolix.backworkout.armsexercise.upperbodyworkout.data;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

/**
 * LiveData over live Realm results. The value is the results list itself from the start; while
 * observed, every committed change to the matching rows sets it again so observers redraw.
 */
public class LiveRealmResults<T extends RealmModel> extends LiveData<List<T>> {
    private final RealmResults<T> mResults;

    private final RealmChangeListener<RealmResults<T>> mListener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            setValue(results);
        }
    };

    public LiveRealmResults(RealmResults<T> results) {
        super(results);
        mResults = results;
    }

    @Override
    protected void onActive() {
        // The results are live Realm results, so the list reflects changes; the listener only sets
        // it again so observers are told.
        mResults.addChangeListener(mListener);
    }

    @Override
    protected void onInactive() {
        // Removed when unobserved, so Realm holds no listener for a stopped screen.
        mResults.removeChangeListener(mListener);
    }
}
