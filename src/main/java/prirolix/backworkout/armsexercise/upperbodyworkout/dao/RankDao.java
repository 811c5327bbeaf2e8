/*
 * Maps a point total to stored ranks: getUserRank finds the rank reached, getNextRank the rank to
 * aim for, and getUserProgress turns the gap between them into a whole percentage.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Rank;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RankDao {
    private Realm mRealm;

    public RankDao(Realm realm) {
        mRealm = realm;
    }

    //Gets a rank by id
    public Rank getById(int id) {
        return mRealm.where(Rank.class).equalTo("id", id).findFirst();
    }

    public Rank getNextRank(int points) {
        Rank next = mRealm.where(Rank.class).greaterThan("points", points).findFirst();

        // With no rank above the points, the rank with the highest threshold is returned, so at
        // the top the next rank equals the current one and progress reports 100.
        if (next == null) {
            next = mRealm.where(Rank.class).sort("points", Sort.DESCENDING).findFirst();
        }

        return next;
    }

    public int getUserProgress(int points) {
        Rank current = getUserRank(points);
        Rank next = getNextRank(points);

        if (current.getId() == next.getId()) {
            return 100;
        }

        float needed = next.getPoints() - current.getPoints();
        float userNeeded = points - current.getPoints();

        // Example: current rank at 100, next at 250, user at 175 gives 75 * 100 / 150 = 50; the
        // cast truncates, and 0 points gives 0.
        return points == 0 ? 0 : (int) (userNeeded * 100 / needed);
    }

    public Rank getUserRank(int points) {
        // Ranks up to the points count, so a user exactly on a threshold reaches that rank.
        RealmResults<Rank> ranks = mRealm.where(Rank.class).lessThanOrEqualTo("points", points).findAll();

        // When no rank sits at or below the points, the first stored rank is used.
        if (ranks.size() == 0) {
            return mRealm.where(Rank.class).findFirst();
        } else {
            return ranks.last();
        }
    }
}
