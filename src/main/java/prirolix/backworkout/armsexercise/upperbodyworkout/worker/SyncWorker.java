/*
 * Runs one background sync task with the app's server for each WorkManager request, chosen by an
 * integer code carried in the request's input data. Static helpers build that input (the code
 * alone, the code plus an int under a caller's key, or the code plus start and end dates) and
 * enqueue a one-time request that needs a network. doWork looks up the current user in Realm,
 * builds an API service from that user's token, closes Realm, then passes the service to the
 * SyncUtils call matching the code and turns its boolean into a WorkManager result.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.worker;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SyncUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SyncWorker extends Worker {
    /**
     * Input-data key for the task code; the int constants after it are the codes doWork compares
     * against.
     */
    public static final String SYNC_KEY = "SYNC_KEY";
    public static final int SYNC_SIGN_IN = 0;
    public static final int SYNC_GET_SYNCED = 10;
    public static final int SYNC_HISTORY_GET = 11;
    public static final int SYNC_HISTORY_SEND = 12;
    public static final int SYNC_STAT = 3;
    public static final int SYNC_TRANSACTION_SEND = 4;
    public static final int SYNC_ARCHIVE = 5;
    public static final int SYNC_TRANSACTIONS = 6;
    public static final int SYNC_LEVEL_CREATE = 71;
    public static final int SYNC_LEVEL_ARCHIVE = 72;
    public static final int SYNC_LEVEL_GET = 73;
    public static final int SYNC_SETTINGS_SEND = 81;
    public static final int SYNC_SETTINGS_GET = 82;
    public static final int SYNC_FOOD_SEND = 91;
    public static final String TAG = "BEFIT_WORKER_TAG";


    /**
     * Requests built with these constraints wait until the device has a connected network before
     * doWork runs.
     */
    private static Constraints getConstraints(){
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    public static Data getDatesExtra(int syncKey, Date start, Date end) {
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale, so each date
        // becomes a four-digit year, month and day joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt(SYNC_KEY, syncKey);
        dataBuilder.putString("start", sdf.format(start));
        dataBuilder.putString("end", sdf.format(end));
        return dataBuilder.build();
    }

    public static Data getExtra(int syncKey) {
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt(SYNC_KEY, syncKey);
        return dataBuilder.build();
    }

    /**
     * The extra key must differ from SYNC_KEY, or the second put overwrites the task code.
     */
    public static Data getIntExtra(int syncKey, String key, int id) {
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt(SYNC_KEY, syncKey);
        dataBuilder.putInt(key, id);
        return dataBuilder.build();
    }

    public static void runJobImmediately(Context context, int syncKey) {
        runJobImmediately(context, getExtra(syncKey));
    }

    public static void runJobImmediately(Context context, Data data) {
        // The same code-plus-"_TAG" string serves as the log label, the request tag and the unique
        // work name.
        Log.d(TAG, "sendHistory: " + data.getInt(SYNC_KEY, 0)+ "_TAG");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setInputData(data)
                .addTag(data.getInt(SYNC_KEY, 0)+ "_TAG")
                .setConstraints(getConstraints())
                .build();

        // The unique name is per code, so key 12 gives "12_TAG". With KEEP, while work under that
        // name is pending or running a new request is dropped along with its input, so a second
        // history fetch with other dates is ignored. Data without SYNC_KEY reads as 0 and shares
        // "0_TAG" with sign-in.
        WorkManager.getInstance(context).beginUniqueWork(data.getInt(SYNC_KEY, 0) + "_TAG", ExistingWorkPolicy.KEEP, request).enqueue();
    }

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        int userId = UserUtils.getCurrentUserId(getApplicationContext());
        Data data = getInputData();
        // A missing code defaults to 0, which is SYNC_SIGN_IN.
        int syncKey = data.getInt(SYNC_KEY, 0);
        Log.d(SyncWorker.TAG, "SyncJob onRunJob: " + syncKey);
        Realm userRealm = Realm.getDefaultInstance();
        User user = RealmUtils.userModel(userRealm).getUserById(userId);
        // With no stored user there is nothing to sync; returning success ends the work instead of
        // having it retried.
        if(user == null){
            userRealm.close();
            return Result.success();
        }
        // A null token becomes an empty string before it reaches the service.
        String token = user.getToken() != null ? user.getToken() : "";
        FitAppsService service = ServiceGenerator.createService(FitAppsService.class, token, UserUtils.id(getApplicationContext()));
        // Realm is only needed for the user lookup, so it is closed before the network calls run.
        userRealm.close();

        if(syncKey == SYNC_HISTORY_GET){
            // These strings are set only through getDatesExtra; work enqueued another way reads
            // null here.
            String start = data.getString("start"), end = data.getString("end");
            return SyncUtils.getHistory(getApplicationContext(), service, start, end) ? Result.success(): Result.failure();
        }
        else if(syncKey == SYNC_HISTORY_SEND){
            // Send branches for history, transactions and levels return retry on false so
            // WorkManager reschedules them; the other branches, settings and food sends included,
            // return failure and are not rerun.
            return SyncUtils.sendHistory(getApplicationContext(), service) ? Result.success(): Result.retry();
        }
        else if(syncKey == SYNC_STAT){
            return SyncUtils.getUserStat(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey == SYNC_TRANSACTION_SEND){
            return SyncUtils.sendTransaction(getApplicationContext(), service) ? Result.success(): Result.retry();
        }
        else if(syncKey == SYNC_TRANSACTIONS){
            return SyncUtils.getTransactions(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey == SYNC_LEVEL_CREATE){
            return SyncUtils.sendLevel(getApplicationContext(), service) ? Result.success(): Result.retry();
        }
        else if(syncKey==SYNC_LEVEL_GET){
            return SyncUtils.getCustomLevels(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey==SYNC_SETTINGS_GET){
            return SyncUtils.getUserSettings(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey==SYNC_SETTINGS_SEND){
            return SyncUtils.sendUserSettings(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey==SYNC_FOOD_SEND){
            return SyncUtils.sendFoodHistory(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey==SYNC_SIGN_IN){
            return SyncUtils.signInSync(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        else if(syncKey==SYNC_GET_SYNCED){
            return SyncUtils.getSynced(getApplicationContext(), service) ? Result.success(): Result.failure();
        }
        // Codes with no branch, such as SYNC_ARCHIVE and SYNC_LEVEL_ARCHIVE, end here as failure.
        return Result.failure();
    }
}
