/*
 * Serves statistics screens with live user statistics, history for a month or a single day, and
 * the plans behind a history entry. Each LiveData is created on first request and cached. A later
 * request returns the cached one whatever date is passed, until the matching remove method
 * detaches a lifecycle owner's observers and clears the cache. For signed-in users, viewing a
 * month also queues a history download when that month or the global history cache has no recorded
 * sync time.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.PrefUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticsViewModel extends BaseViewModel {

    private LiveData<UserStat> mUserStat;
    private LiveData<List<History>> mDayHistory;
    private LiveData<List<History>> mMonthHistory;

    public StatisticsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Cached after the first call, so the statistics query runs once per view model.
     */
    @Override
    public LiveData<UserStat> getUserStatObservable() {
        if (mUserStat == null) {
            mUserStat = RealmUtils.statModel(mDb).getByUserIdLive(mCurrentUser.getId());
        }
        return mUserStat;
    }

    public LiveData<List<History>> getMonthHistory(@NonNull Date month){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (!isGuest()) {
            // The per-month key is "PREF_CACHE_HISTORY_TIME" followed by the month's first and
            // last day in yyyy-MM-dd. A value of 0 under that key or under the plain key, which
            // SignInViewModel resets to 0, queues SYNC_HISTORY_GET for that date range.
            if ((PrefUtils.getSynced(mContext, "PREF_CACHE_HISTORY_TIME" + dateFormat.format(DateUtils.firstDayOfMonth(month)) + dateFormat.format(DateUtils.lastDayOfMonth(month))) == 0) || (PrefUtils.getSynced(mContext, "PREF_CACHE_HISTORY_TIME") == 0)){
                SyncWorker.runJobImmediately(mContext, SyncWorker.getDatesExtra(SyncWorker.SYNC_HISTORY_GET, DateUtils.firstDayOfMonth(month), DateUtils.lastDayOfMonth(month)));
            }
        }
            // Only the first month requested is queried; removeMonthObservers must run before
            // another month can be loaded.
            if (mMonthHistory == null)
                mMonthHistory = RealmUtils.historyModel(mDb).getHistoryByPeriod(mCurrentUser.getId(), DateUtils.firstDayOfMonth(month), DateUtils.lastDayOfMonth(month));
            return mMonthHistory;
    }

    public void removeMonthObservers(@NonNull LifecycleOwner lifecycleOwner) {
        if (mMonthHistory != null) {
            mMonthHistory.removeObservers(lifecycleOwner);
            // Clearing the field lets the next getMonthHistory call build a query for a new month.
            mMonthHistory = null;
        }
    }

    public LiveData<List<History>> getDayHistory(@NonNull Date date){
        // The day range runs from the given date to one day later, and like the month it is fixed
        // until removeDayObservers clears it.
        if (mDayHistory == null)
            mDayHistory = RealmUtils.historyModel(mDb).getHistoryByPeriod(mCurrentUser.getId(), date, DateUtils.addDays(date, 1));
        return mDayHistory;
    }

    public void removeDayObservers(@NonNull LifecycleOwner lifecycleOwner){
        if (mDayHistory != null) {
            mDayHistory.removeObservers(lifecycleOwner);
            mDayHistory = null;
        }
    }

    /**
     * Copies the stored plans for the history's level and day into a new RealmList.
     */
    public RealmList<Plan> getPlans(@NonNull History history) {
        RealmList<Plan>  plans = new RealmList<>();
        RealmResults<Plan> storedPlans = RealmUtils.planModel(mDb).getPlansByLevelAndDay(history.getLevel().getId(),history.getDay());
        plans.addAll(storedPlans);

        return plans;
    }
}
