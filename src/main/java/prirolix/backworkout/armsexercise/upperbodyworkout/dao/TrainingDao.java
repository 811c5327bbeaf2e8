/*
 * Reads workout rows from Realm, listing those with ids above zero before those with ids of zero
 * or below.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class TrainingDao {
    public static int TYPE_OWN = 0;
    public static int TYPE_RANDOM = -1;
    private Realm mRealm;

    public TrainingDao(Realm realm) {
        mRealm = realm;
    }

    public List<Training> get() {
        List<Training> trainings = new ArrayList<>();
        // Positive ids come in query order; ids of 0 and below follow sorted descending, for
        // example 0, -1, -2. The ArrayList is filled once, so later changes to the table do not
        // show in it.
        RealmResults<Training> programs = mRealm.where(Training.class).greaterThan("id", 0).findAll();
        RealmResults<Training> customs = mRealm.where(Training.class).lessThan("id", 1).findAll().sort("id", Sort.DESCENDING);

        trainings.addAll(programs);
        trainings.addAll(customs);

        return trainings;
    }

    public Training getById(int id) {
        return mRealm.where(Training.class).equalTo("id", id).findFirst();
    }
}
