package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.HistoryDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.LevelDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserSettingsDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserStatDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The sync steps SyncWorker runs, one per sync key, for the current user. Each step opens its own
 * Realm, calls the service synchronously and returns false when the server could not be reached
 * or did not answer with success; what was stored before stays as it was.
 */
public class SyncUtils {

    /**
     * Time of the last history fetch; with the month's first and last day (yyyy-MM-dd) appended,
     * the time that month was fetched (StatisticsViewModel reads both).
     */
    private static final String PREF_CACHE_HISTORY_TIME = "PREF_CACHE_HISTORY_TIME";

    /**
     * With the user id appended: the server's change count (user/synced) at the last full fetch.
     */
    private static final String PREF_SYNCED = "PREF_SYNCED";

    /**
     * The user is read from the given Realm, so it is valid only while that Realm stays open.
     */
    private static User currentUser(Context context, Realm realm) {
        return RealmUtils.userModel(realm).getUserById(UserUtils.getCurrentUserId(context));
    }

    /**
     * Returns null both for an error status and for a success without a body. Callers treat either
     * one as a failed step.
     */
    private static <T> T body(Response<T> response) {
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * Fetches the history whose start falls between start and end (yyyy-MM-dd) and stores the
     * entries this device does not have yet.
     */
    public static boolean getHistory(Context context, FitAppsService service, String start, String end) {
        // Each step opens its own Realm and closes it in finally. Objects read from it must not
        // outlive the call.
        Realm realm = Realm.getDefaultInstance();
        try {
            List<History> remote = body(service.getHistory(start, end).execute());
            if (remote == null) {
                return false;
            }
            User user = currentUser(context, realm);
            HistoryDao historyModel = RealmUtils.historyModel(realm);
            LevelDao levelModel = RealmUtils.levelModel(realm);
            for (History history : remote) {
                // Entries are matched by external id, so fetching the same month again adds
                // nothing.
                if (historyModel.getByExternalId(history.getExternalId()) != null) {
                    continue;
                }
                // Entries of levels this device does not know (archived own levels) are left out.
                Level level = levelModel.getByExternalId(history.getLevel().getExternalId());
                if (level == null) {
                    continue;
                }
                // A local entry with the same start and external id 0 is the same workout, not yet
                // sent. It takes the server's id instead of being stored a second time.
                History local = historyModel.getByUserAndStartDate(user.getId(), history.getStartDate());
                if (local != null && local.getExternalId() == 0) {
                    historyModel.markSynced(local, history.getExternalId());
                } else {
                    historyModel.create(user, history.getStartDate(), history.getEndDate(), history.getRounds(),
                            history.getDay(), level, history.getExternalId());
                }
            }
            // Both keys get the same time. The month key is the prefix followed directly by start
            // and end, with no separator, and is written only after a successful fetch.
            long now = System.currentTimeMillis();
            PrefUtils.setSyncedTime(context, PREF_CACHE_HISTORY_TIME + start + end, now);
            PrefUtils.setSyncedTime(context, PREF_CACHE_HISTORY_TIME, now);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Sends the history the server has not stored yet. An entry of an own level that is not on the
     * server yet waits for sendLevel, and the step then reports false so it runs again.
     */
    public static boolean sendHistory(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            HistoryDao historyModel = RealmUtils.historyModel(realm);
            boolean done = true;
            // The list is copied first, so marking entries synced during the loop cannot change
            // the list being walked.
            for (History history : new ArrayList<>(historyModel.toSync(UserUtils.getCurrentUserId(context)))) {
                // External id 0 means the level is not on the server yet. Sending now would point
                // at a level the server does not have.
                if (history.getLevel().getExternalId() == 0) {
                    done = false;
                    continue;
                }
                History saved = body(service.createHistory(history).execute());
                // Stops at the first failure. Entries sent before it stay marked, and the rest
                // wait for the next run.
                if (saved == null) {
                    return false;
                }
                historyModel.markSynced(history, saved.getExternalId());
            }
            return done;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces the local counters with the server's. While history or transactions of this user
     * wait to be sent, the local counters are newer, so they stay and the step reports false.
     */
    public static boolean getUserStat(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            User user = currentUser(context, realm);
            // Checked before any request, so nothing is fetched while local changes are still
            // pending.
            if (!RealmUtils.historyModel(realm).toSync(user.getId()).isEmpty()
                    || !RealmUtils.transactionModel(realm).toSync(user.getId()).isEmpty()) {
                return false;
            }
            UserStat remote = body(service.getUserStat().execute());
            if (remote == null) {
                return false;
            }
            UserStatDao statModel = RealmUtils.statModel(realm);
            // The row is created on the first fetch so that update has a row to write into.
            if (statModel.getByUserId(user.getId()) == null) {
                statModel.create(user);
            }
            statModel.update(statModel.getByUserId(user.getId()), remote);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    public static boolean sendTransaction(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            TransactionDao transactionModel = RealmUtils.transactionModel(realm);
            // Copied first for the same reason as in sendHistory. A failure stops the loop, and
            // the rest is sent on a later run.
            for (Transaction transaction : new ArrayList<>(transactionModel.toSync(UserUtils.getCurrentUserId(context)))) {
                Transaction saved = body(service.createTransaction(transaction).execute());
                if (saved == null) {
                    return false;
                }
                transactionModel.markSynced(transaction, saved.getExternalId());
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Stores the transactions this device does not have yet; the balance they make comes with the
     * user stat.
     */
    public static boolean getTransactions(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            List<Transaction> remote = body(service.getTransactions().execute());
            if (remote == null) {
                return false;
            }
            User user = currentUser(context, realm);
            for (Transaction transaction : remote) {
                // Skips entries already stored, matched by external id.
                if (realm.where(Transaction.class).equalTo("externalId", transaction.getExternalId()).findFirst() != null) {
                    continue;
                }
                // This is Realm's write transaction, not the app's Transaction model. Each entry
                // commits on its own, so entries stored before a failure stay.
                realm.beginTransaction();
                Transaction local = realm.createObject(Transaction.class, Transaction.getNextKey(realm));
                local.setUser(user);
                local.setType(transaction.getType());
                local.setPoints(transaction.getPoints());
                local.setDate(transaction.getDate());
                local.setExternalId(transaction.getExternalId());
                realm.commitTransaction();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Sends the user's own levels, with their plans, that the server has not stored yet.
     */
    public static boolean sendLevel(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            LevelDao levelModel = RealmUtils.levelModel(realm);
            for (Level level : new ArrayList<>(levelModel.toSync(UserUtils.getCurrentUserId(context)))) {
                Level saved = body(service.createCustomLevel(level).execute());
                if (saved == null) {
                    return false;
                }
                levelModel.markSynced(level, saved.getExternalId());
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Stores the user's own levels this device does not have yet, with their plans.
     */
    public static boolean getCustomLevels(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            List<Level> remote = body(service.getCustomLevels().execute());
            if (remote == null) {
                return false;
            }
            // The fetched levels are stored for the current user.
            RealmUtils.levelModel(realm).save(remote, currentUser(context, realm));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Takes the server's settings unless the local ones were changed after them.
     */
    public static boolean getUserSettings(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserSettings remote = body(service.getUserSettings().execute());
            if (remote == null) {
                return false;
            }
            UserSettingsDao settingsModel = RealmUtils.settingsModel(realm);
            UserSettings local = settingsModel.getByUserId(UserUtils.getCurrentUserId(context));
            if (local == null) {
                local = settingsModel.create(currentUser(context, realm));
            }
            Date localModified = local.getLastModified();
            // With no local date, the server wins. With no server date, or an equal or earlier
            // one, the local settings stay.
            if (localModified == null || (remote.getLastModified() != null && remote.getLastModified().after(localModified))) {
                settingsModel.update(local, remote);
                // The reminder follows the settings, as when they are changed on this device.
                if (local.getNotification() == 1) {
                    // The reminder is unset before it is set again, as when the settings change on
                    // this device.
                    AlarmUtils.unsetAlarm(context);
                    AlarmUtils.setAlarm(context, local.getNotificationHour(), local.getNotificationMinute());
                } else {
                    AlarmUtils.unsetAlarm(context);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    public static boolean sendFoodHistory(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Sends one food entry per run.
            FoodHistory food = RealmUtils.foodModel(realm).getOneToSync(UserUtils.getCurrentUserId(context));
            return body(service.updateFoodHistory(food).execute()) != null;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    public static boolean sendUserSettings(Context context, FitAppsService service) {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserSettings settings = RealmUtils.settingsModel(realm).getByUserId(UserUtils.getCurrentUserId(context));
            // Without local settings nothing is sent and the step reports false, so it runs again.
            return settings != null && body(service.updateUserSettings(settings).execute()) != null;
        } catch (IOException e) {
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Everything an account has on the server, for a device it was just signed in on: own levels
     * first (history refers to them), this month's history, transactions, stat and settings.
     */
    public static boolean signInSync(Context context, FitAppsService service) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date now = new Date();
        // Every step runs even when an earlier one failed. The result is true only if all of them
        // succeeded.
        boolean levels = getCustomLevels(context, service);
        boolean history = getHistory(context, service, sdf.format(DateUtils.firstDayOfMonth(now)),
                sdf.format(DateUtils.lastDayOfMonth(now)));
        boolean transactions = getTransactions(context, service);
        boolean stat = getUserStat(context, service);
        boolean settings = getUserSettings(context, service);
        return levels && history && transactions && stat && settings;
    }

    /**
     * Fetches everything again when the server's change count differs from the one of the last
     * full fetch, e.g. after another device sent something.
     */
    public static boolean getSynced(Context context, FitAppsService service) {
        // No Realm is opened here; each step called below opens its own.
        try {
            Integer changes = body(service.getSynced().execute());
            if (changes == null) {
                return false;
            }
            String key = PREF_SYNCED + UserUtils.getCurrentUserId(context);
            // An unchanged count means nothing changed on the server, so nothing is fetched.
            if (PrefUtils.getSynced(context, key) == changes) {
                return true;
            }
            if (!signInSync(context, service)) {
                return false;
            }
            // Stores the change count, not a time. It is stored only after a full successful
            // fetch, so a partial one is repeated next run.
            PrefUtils.setSyncedTime(context, key, changes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
