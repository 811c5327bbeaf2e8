/*
 * Creates, finds and edits user rows in Realm; each write wraps a single change in its own write
 * transaction, so none of them may be called while one is already open.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;

import io.realm.Realm;

public class UserDao {
    private Realm mRealm;

    public UserDao(Realm realm) {
        mRealm = realm;
    }

    /**
     * The id comes from User.getNextKey; sub is the value that getUserBySub later matches exactly.
     */
    public User create(String sub, String name, String token) {
        mRealm.beginTransaction();

        User user = mRealm.createObject(User.class, User.getNextKey(mRealm));
        user.setSub(sub);
        user.setToken(token);
        user.setName(name);

        mRealm.commitTransaction();

        return user;
    }

    public User getUserById(int id) {
        return mRealm.where(User.class).equalTo("id", id).findFirst();
    }

    public int getUserCount() {
        return (int) mRealm.where(User.class).count();
    }

    public User getUserBySub(String sub) {
        return mRealm.where(User.class).equalTo("sub", sub).findFirst();
    }

    /**
     * After the commit, the passed object no longer refers to a stored row and must not be read.
     */
    public void remove(User user) {
        mRealm.beginTransaction();

        user.deleteFromRealm();

        mRealm.commitTransaction();
    }

    /**
     * Only the token is cleared, set to an empty string; unlike remove, the row, its id and its
     * sub stay.
     */
    public void reset(User user) {
        mRealm.beginTransaction();

        user.setToken("");

        mRealm.commitTransaction();
    }

    public void updateToken(User user, String token) {
        mRealm.beginTransaction();

        user.setToken(token);

        mRealm.commitTransaction();
    }
}
