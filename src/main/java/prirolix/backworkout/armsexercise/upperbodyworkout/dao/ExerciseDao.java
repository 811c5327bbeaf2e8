/*
 * Finds exercises in Realm in two ways: it picks one at random for a body part while skipping
 * those already chosen, or it lists those matching any of several body-part flags.
 * getExerciseRandom counts the matches first. It then draws an index with Utils.getRand and runs
 * the same query again to fetch that item.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ExerciseDao {

    private Realm mRealm;

    public ExerciseDao(Realm realm) {
        mRealm = realm;
    }

    public Exercise getById(int id) {
        return mRealm.where(Exercise.class).equalTo("id", id).findFirst();
    }

    public Exercise getExerciseRandom(int arms, int back, ArrayList<Exercise> exercises) {
        int r = 1;
        int total = 1;
        // Ids of the exercises already chosen, used to leave them out of the candidates.
        Integer[] excludedIds = new Integer[exercises.size()];
        for (int i = 0; i < exercises.size(); i++)
            excludedIds[i] = exercises.get(i).getId();

        RealmQuery query = mRealm.where(Exercise.class);
        // The arms filter wins: back is only checked when arms is 0, and with both at 0 any
        // exercise qualifies.
        if (arms > 0) {
            query.equalTo("arms", 1);
        } else {
            if (back > 0)
                query.equalTo("back", 1);
        }
        if (exercises.size() > 0)
            query.not().in("id", excludedIds);
        total = (int) query.count();

        // When no candidate remains, falls back to any stored exercise; with fewer than 2 stored,
        // the first is taken.
        if (total <= 0) {
            total = (int) mRealm.where(Exercise.class).count();
            if (total < 2)
                total = 1;
            r = Utils.getRand(1, total);

            return mRealm.where(Exercise.class).findAll().get(r - 1);
        }

        // r is drawn between 1 and the match count and used as the index r - 1 into the results.
        r = Utils.getRand(1, total);
        // Rebuilt with the same conditions as before, so the fetched list matches the count the
        // index was drawn from.
        query = mRealm.where(Exercise.class);
        if (arms > 0) {
            query.equalTo("arms", 1);
        } else {
            if (back > 0)
                query.equalTo("back", 1);
        }
        if (exercises.size() > 0)
            query.not().in("id", excludedIds);
        RealmResults<Exercise> result = query.findAll();
        return result.get(r - 1);
    }

    // Get all exercises
    public RealmResults<Exercise> getExercises() {
        return getExercises(0, 0, 0, 0, 0);
    }

    /**
     * Each non-zero argument adds an equality on that flag. The flags are joined by OR inside one
     * group, which is ANDed with the id exclusion. Example: back 1 and arms 1 give id != 33 AND
     * (back == 1 OR arms == 1).
     */
    public RealmResults<Exercise> getExercises(int ass, int back, int abs, int legs, int arms) {
        RealmQuery query = mRealm.where(Exercise.class);
        // Exclude exercise with id 33
        query.notEqualTo("id", 33);

        query.beginGroup();
        // first stays true until the first condition, so OR is only inserted between conditions.
        boolean first = true;
        if (ass != 0) {
            query.equalTo("ass", ass);
            first = false;
        }
        if (back != 0) {
            if (!first)
                query.or();
            first = false;
            query.equalTo("back", back);
        }
        if (abs != 0) {
            if (!first)
                query.or();
            first = false;
            query.equalTo("abs", abs);
        }
        if (legs != 0) {
            if (!first)
                query.or();
            first = false;
            query.equalTo("legs", legs);
        }
        if (arms != 0) {
            if (!first)
                query.or();
            // first is not cleared here because no condition follows.
            query.equalTo("arms", arms);
        }
        query.endGroup();
        return query.findAll();
    }
}
