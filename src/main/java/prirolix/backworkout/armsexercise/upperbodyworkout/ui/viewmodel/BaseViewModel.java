package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;

import io.realm.Realm;

/**
 * Opens a Realm for the view model's lifetime and looks up the signed-in user (the guest when
 * nobody signed in).
 */
public class BaseViewModel extends AndroidViewModel {
    protected Realm mDb;
    protected User mCurrentUser;
    protected Context mContext;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mContext = application;
        // Each view model opens its own Realm, and onCleared closes it.
        mDb = Realm.getDefaultInstance();
        // This is null when no user has the stored id; isGuest treats that as the guest.
        mCurrentUser = RealmUtils.userModel(mDb).getUserById(UserUtils.getCurrentUserId(application));
    }

    public Realm getRealm() {
        return mDb;
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isGuest() {
        return mCurrentUser == null || mCurrentUser.isGuest();
    }

    public UserStat getLocalUserStat() {
        return RealmUtils.statModel(mDb).getByUserId(mCurrentUser.getId());
    }

    public LiveData<UserStat> getUserStatObservable() {
        return RealmUtils.statModel(mDb).getByUserIdLive(mCurrentUser.getId());
    }

    /**
     * Forgets the account's token on this device and goes back to the guest. An account that was
     * just removed has no token left to forget.
     */
    public void signOut() {
        if (mCurrentUser.isValid()) {
            RealmUtils.userModel(mDb).reset(mCurrentUser);
        }
        // The stored id is switched first, so view models made later also pick up the guest.
        UserUtils.setCurrentUserId(mContext, User.GUEST_ID);
        mCurrentUser = RealmUtils.userModel(mDb).getUserById(User.GUEST_ID);
    }

    @Override
    protected void onCleared() {
        // Objects read through mDb can no longer be used after this.
        mDb.close();
        super.onCleared();
    }
}
